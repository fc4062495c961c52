/*
 * Keeps an in-memory list of notebooks in step with the database through DbUtil, and reports
 * results to an optional INoteModuleCallback. init fills the list. Most operations either write
 * one record and patch the list, or rewrite the whole notebook table from the list after deleting
 * every row. Some methods match notebooks by _id and others by bookId, so callers must pass the
 * identifier each method expects. Several operations return false early when no callback has been
 * set through setNoteModuleException, and onDestroy clears it. Pages are created with time-based
 * keys and ids, and page images are read from a disk bitmap cache.
 */
package app.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteCountTablet;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.PagerBitmapModel;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteModuleCallback;

import app.logging.Logger;
import app.sketch.cache.DiskBitmapCache;
import app.storage.DbUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public abstract class NoteBookControl extends BaseDatabase {

    /**
     * Cache of the notebooks loaded from the database. Many methods replace it wholesale, either
     * with a new query result or with a rebuilt list. The volatile modifier makes that
     * reassignment visible to other threads, but it does not lock the list's own contents.
     */
    public volatile
    List<NoteBookModule>  noteDataBeanChildArrayList;
    /**
     * Receiver for results and errors. It stays null until setNoteModuleException supplies one,
     * and onDestroy sets it back to null.
     */
    public volatile
    INoteModuleCallback iNoteModuleCallback;
    /**
     * Sequence number appended to each new page key. It lives only in this object and starts at
     * zero for each instance. It tells apart pages built within the same second.
     */
    public int pagerNumCount;
    public boolean isEditFlag = false;
    /**
     * Message passed to callbackDBResult after deleteNoteBook removes a book from the database.
     */
    public static final String deleteBookSuccess = "deleteSingleSuccess";

    /**
     * Appends a page to the book whose _id equals selectBookPosition, then stores the book with
     * updateStrict; the argument is a row id, not a list index or bookId. Returns false when the
     * table is empty, no _id matches, or an exception is thrown. Returns true only when
     * updateStrict reports more than zero rows.
     */
    public boolean addNoteBookPager(int selectBookPosition,
                                    DorneNoChildBean pagerBean) {
        boolean isAddPagerSuccess = false;
        try {
            // Unlike the other writers, a missing callback is only logged here and the page is
            // still added.
            if (iNoteModuleCallback == null) {
                Logger.getInstance().logError("error!");
            }
            // The cache is replaced by a fresh query first, so the book edited below is the same
            // object held in the cache.
            noteDataBeanChildArrayList = DbUtil.queryAll(NoteBookModule.class);
            int insertBookPagerFlag;
            if (noteDataBeanChildArrayList == null || noteDataBeanChildArrayList.size() <= 0) return false;
            for (NoteBookModule noteDataBeanChild :
                    noteDataBeanChildArrayList) {
                if (noteDataBeanChild.get_id() == selectBookPosition) {
                    // This local list is the book's page list and hides the field of the same name
                    // inside the loop; the page is appended to it and the list is set back on the
                    // book.
                    ArrayList<DorneNoChildBean> noteDataBeanChildArrayList = noteDataBeanChild.getNoteDataBeanChildArrayList();
                    pagerBean.setEndEditTime(System.currentTimeMillis());
                    noteDataBeanChildArrayList.add(pagerBean);

                    noteDataBeanChild.setNoteDataBeanChildArrayList(noteDataBeanChildArrayList);
                    // The page count is recomputed from the list, so a book with 3 pages reports 4
                    // after this call.
                    noteDataBeanChild.setPagerNum(noteDataBeanChildArrayList.size());
                    noteDataBeanChild.setLastEditTimeLong(System.currentTimeMillis());
                    insertBookPagerFlag = DbUtil.updateStrict(noteDataBeanChild);

                    Logger.getInstance().logInfo("addNoteBookPager cascadeUpdateId : " + insertBookPagerFlag);
                    // Returning inside the loop stops at the first book whose _id matches.
                    return insertBookPagerFlag > 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAddPagerSuccess;
    }

    /**
     * Cascade-deletes the given pages. Null or empty input returns false, and any cascadeDelete
     * result of zero or more counts as success. An ArrayList argument binds to this overload and
     * any other List to the next one, which performs the same checks.
     */
    public boolean deleteListPager(ArrayList<DorneNoChildBean> pagerBeans) {
        if (pagerBeans != null && pagerBeans.size() > 0) {
            int contentResultFlag = DbUtil.cascadeDelete(pagerBeans);
            if (contentResultFlag < 0) {
                Logger.getInstance().logError("deleteListPager error!");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean deleteListPager(List<DorneNoChildBean> pagerBeanArrayList) {
        if (pagerBeanArrayList != null && pagerBeanArrayList.size() > 0) {
            int contentResultFlag = DbUtil.cascadeDelete(pagerBeanArrayList);
            if (contentResultFlag < 0) {
                Logger.getInstance().logError("deleteListPager error!");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Creates a notebook holding one blank page, saves it with cascadeSave, adds it to the cache,
     * and sends both a status string and the new book to the callback. It requires a callback. It
     * returns true once the save call completes without throwing, whatever value that call
     * returns.
     */
    public boolean addNoteBook() {
        boolean isAddBookSuccess = false;
        try {
            if (iNoteModuleCallback == null) {
                Logger.getInstance().logError("error!");
                return false;
            }

            // The persisted counter goes up by one for every book created, so names and covers
            // keep advancing after deletions; the first book gets 1.
            int tabletEntityNoteCount = updateNoteBookCount();

            // The page is built without being stored on its own; cascadeSave below writes it
            // together with the book.
            DorneNoChildBean noteDataBeanChild = getDefaultDiskPager();
            String noteKey = getRandomUUid();

            NoteBookModule noteModuleOnlyData = new NoteBookModule();
            ArrayList<DorneNoChildBean> pagerList = new ArrayList<>();

            pagerList.add(noteDataBeanChild);
            noteModuleOnlyData.setNoteDataBeanChildArrayList(pagerList);
            // Narrowing the millisecond clock to int keeps only its low 32 bits, so this bookId
            // can be negative, and books made in the same millisecond get the same value.
            noteModuleOnlyData.setBookId((int) System.currentTimeMillis());
            // Covers cycle through seven values: the ninth book gets 9 % 7 = 2 and is named "Note
            // Book 9".
            noteModuleOnlyData.setCoverType(tabletEntityNoteCount % 7);
            noteModuleOnlyData.setNoteKey(noteKey);
            noteModuleOnlyData.setPagerBg(0);
            noteModuleOnlyData.setPagerNum(pagerList.size());

            String date = getDate();
            noteModuleOnlyData.setNoteBookName("Note Book " + tabletEntityNoteCount);
            noteModuleOnlyData.setNoteCreateTime(date);
            noteModuleOnlyData.setNoteCreateTimeByLong(System.currentTimeMillis());
            noteModuleOnlyData.setLastEditTime(date);
            noteModuleOnlyData.setLastEditTimeLong(System.currentTimeMillis());

            long insertCaseLong = DbUtil.cascadeSave(noteModuleOnlyData);
            // The cache is appended directly rather than reloaded, so it holds the very object
            // that was just saved.
            noteDataBeanChildArrayList.add(noteModuleOnlyData);

            iNoteModuleCallback.callbackDBResult("insert long a : " + insertCaseLong);
            iNoteModuleCallback.callbackDBResult(noteModuleOnlyData);
            Logger.getInstance().logInfo("addNoteBook insert long : " + insertCaseLong + ",noteDataBeanChildArrayList size : " + noteDataBeanChildArrayList.size());
            isAddBookSuccess = true;
            Logger.getInstance().logError("noteKey : " + noteKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAddBookSuccess;
    }

    /**
     * Reads the first counter row, or starts a new row at 1 when none exists, in which case the
     * row is saved without an increment. Otherwise it increments the row, saves it and returns the
     * new value; for example, a stored count of 4 returns 5.
     */
    private int updateNoteBookCount() {
        List<NoteCountTablet> noteCountTabletList = DbUtil.queryAll(NoteCountTablet.class);
        NoteCountTablet noteCountTabletEntity;
        if (noteCountTabletList == null || noteCountTabletList.size() == 0) {
            noteCountTabletEntity = new NoteCountTablet();
            noteCountTabletEntity.setCount(1);
        } else {
            noteCountTabletEntity = noteCountTabletList.get(0);
            noteCountTabletEntity.setCount(noteCountTabletEntity.getCount() + 1);
        }
        DbUtil.save2(noteCountTabletEntity);
        return noteCountTabletEntity.getCount();
    }

    /**
     * Deletes a NoteBookModule with delete2. On success it drops every cached entry with the same
     * _id and sends deleteBookSuccess to the callback; on failure it reports an error through
     * throwException. Arguments of any other type are ignored.
     */
    public <Note> void deleteNoteBook(Note noteStrBookId) {
        Logger.getInstance().logInfo("------------------deleteNoteBook----------------");
        if (noteStrBookId instanceof NoteBookModule) {
            NoteBookModule noteDataBean = (NoteBookModule) noteStrBookId;
            Logger.getInstance().logInfo("------------------deleteNoteBookModule----------------");
            if (DbUtil.delete2(noteDataBean) > 0) {
                if (noteDataBeanChildArrayList != null) {
                    // Walking backwards lets remove(i) run without shifting the entries still to
                    // be checked, so every duplicate with that _id is removed.
                    for (int i = noteDataBeanChildArrayList.size() - 1; i >= 0; i--) {
                        if (noteDataBeanChildArrayList.get(i).get_id() == noteDataBean.get_id()) {
                            noteDataBeanChildArrayList.remove(i);
                        }
                    }
                }
                if (iNoteModuleCallback != null) {
                    iNoteModuleCallback.callbackDBResult(deleteBookSuccess);
                } else {
                    Logger.getInstance().logError("error!");
                }
                Logger.getInstance().logInfo("------------------deleteSuccess----------------");
            } else {
                if (iNoteModuleCallback != null) {
                    iNoteModuleCallback.throwException("error ! deleteSingleSuccess");
                } else {
                    Logger.getInstance().logError("error!");
                }
                Logger.getInstance().logInfo("------------------deleteError----------------");
            }
        }
    }

    /**
     * Deletes the book whose bookId matches the argument by rewriting the table: the list is read,
     * the match removed, every row deleted, and the rest saved again. With no callback set or an
     * empty table it returns false without changes. Otherwise it returns whether a match was
     * found, or false when the re-save stores nothing.
     */
    public <Note> boolean deleteNoteBookByBookId(Note note) {
        boolean result = false;

        try {
            if (!isINoteException()) {
                Logger.getInstance().logError("error!");
                return false;
            }
            List<NoteBookModule> noteModuleList = DbUtil.queryAll(NoteBookModule.class);
            // A null query result throws here and is caught below, so the method returns false.
            int noteModelListSize = Objects.requireNonNull(noteModuleList).size();
            Logger.getInstance().logInfo("noteModelListSize : " + noteModelListSize);
            if (noteModelListSize <= 0) {
                Logger.getInstance().logInfo("deleteNoteBookById size is 0;");
                return false;
            }

            if (note instanceof NoteBookModule) {
                final NoteBookModule noteDataBean = (NoteBookModule) note;


                for (NoteBookModule noteModule : noteModuleList) {
                    if (noteModule.getBookId() == noteDataBean.getBookId()) {
                        // Breaking right after removing from the list being iterated means the
                        // iterator is never advanced again, which avoids a
                        // ConcurrentModificationException.
                        noteModuleList.remove(noteModule);
                        result = true;
                        break;
                    } else {
                        result = false;
                    }
                }
                // Every row is deleted even when no book matched, so in that case the table is
                // rewritten from the unchanged list.
                int deleteNoteBookAllModuleSize = DbUtil.deleteAll(NoteBookModule.class);
                Logger.getInstance().logInfo("deleteNoteBookAllModuleSize : " + deleteNoteBookAllModuleSize);
                noteDataBeanChildArrayList.clear();

                int insertCascadeAllSize;
                // When the removed book was the last one, both the table and the cache are left
                // empty and the match result is returned.
                if (noteModuleList.size() == 0) {
                    Logger.getInstance().logInfo("error");
                    return result;
                } else {
                    insertCascadeAllSize = DbUtil.saveAll(noteModuleList);
                }

                Logger.getInstance().logInfo("insertCascadeAllSize : " + insertCascadeAllSize);
                if (insertCascadeAllSize > 0) {
                    // The cache becomes the re-saved list itself, without another query.
                    noteDataBeanChildArrayList = noteModuleList;
                } else {
                    Logger.getInstance().logError("error!");
                    return false;
                }

            } else {
                Logger.getInstance().logError("error!");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Performs the same table rewrite as deleteNoteBookByBookId, but matches the row _id instead
     * of bookId and runs without a callback check or try block. Problems found after the rewrite
     * are joined into one message and passed to throwException at the end, and only when a
     * callback exists. The return value only says whether a matching _id was found.
     */
    public boolean deleteNoteBookById(int deletePosition) {

        boolean result;
        String resultMsg = null;
        List<NoteBookModule> noteModuleList = DbUtil.queryAll(NoteBookModule.class);

        // Nothing in this method catches exceptions, so a null query result makes this line throw
        // a NullPointerException to the caller.
        int noteModelListSize = Objects.requireNonNull(noteModuleList).size();
        Logger.getInstance().logInfo("noteModelListSize : " + noteModelListSize);
        if (noteModelListSize > 0) {
            result = false;
            for (NoteBookModule noteModule : noteModuleList) {
                if (noteModule.get_id() == deletePosition) {
                    noteModuleList.remove(noteModule);
                    result = true;
                    break;
                }
            }

            int deleteNoteBookAllModuleSize = DbUtil.deleteAll(NoteBookModule.class);
            Logger.getInstance().logInfo("deleteNoteBookAllModuleSize : " + deleteNoteBookAllModuleSize);
            noteDataBeanChildArrayList.clear();

            // after deleting all books the table is expected to be empty
            List<NoteBookModule> noteModuleList1 = DbUtil.queryAll(NoteBookModule.class);
            if (noteModuleList1 != null && noteModuleList1.size() > 0) {
                String msg = "error! delete all book is error! size > 0";
                // Messages accumulate: when both checks fail, resultMsg holds the two messages
                // separated by a newline.
                resultMsg = resultMsg == null ? msg : resultMsg + "\n" + msg;
                Logger.getInstance().logError(msg);
            }
            int insertCascadeAllSize = DbUtil.saveAll(noteModuleList);
            Logger.getInstance().logInfo("insertCascadeAllSize : " + insertCascadeAllSize);
            if (insertCascadeAllSize > 0) {
                noteDataBeanChildArrayList = noteModuleList;
            } else {
                String msg = "insertCascadeAllSize is error ! insertCascadeAllSize <= 0";
                resultMsg = resultMsg == null ? msg : resultMsg + "\n" + msg;
                Logger.getInstance().logInfo(msg);
            }
        } else {
            result = false;
            Logger.getInstance().logInfo("deleteNoteBookById size is 0;");
        }

        if (resultMsg != null) {
            if (isINoteException()) {
                iNoteModuleCallback.throwException(resultMsg);
            }
        }

        return result;

    }

    /**
     * Deletes one page and returns whether the delete call succeeded; a cascadeDelete result of
     * zero or more counts as success.
     */
    public <DorneNo> boolean deleteNoteSinglePager(DorneNo dorneNo) {
        boolean deleteResultFlag = true;
        int deletePagerId = -1;
        // An Integer is treated as a pager _id and searched within the cached books. A
        // DorneNoChildBean is deleted directly, and the cache is not touched. Any other type
        // returns false.
        if (dorneNo instanceof Integer) {
            deletePagerId = (Integer) dorneNo;
        } else if (dorneNo instanceof DorneNoChildBean) {
            int deleteSinglePagerResult = DbUtil.cascadeDelete((DorneNoChildBean) dorneNo);
            Logger.getInstance().logInfo("deleteResult : " + deleteSinglePagerResult);
            if (deleteSinglePagerResult >= 0) {
                deleteResultFlag = true;
            } else {
                deleteResultFlag = false;
            }
            return deleteResultFlag;
        }
        // A value of -1 here means the argument was not an Integer, or was an Integer equal to -1.
        if (deletePagerId == -1) {
            Logger.getInstance().logError("error!");
        } else {
            Logger.getInstance().logError("de delete pagerId : " + deletePagerId);
            for (int i = 0; i < noteDataBeanChildArrayList.size(); i++) {
                NoteBookModule noteDataBean = noteDataBeanChildArrayList.get(i);
                ArrayList<DorneNoChildBean> pagerChildList = noteDataBean.getNoteDataBeanChildArrayList();
                // A book with a null page list ends the whole search with false, so later books
                // are not checked.
                if (pagerChildList == null) {
                    Logger.getInstance().logError("error");
                    return false;
                }
                for (DorneNoChildBean pagerChild : pagerChildList) {
                    if (deletePagerId == pagerChild.get_id()) {
                        int deleteResult = DbUtil.cascadeDelete(pagerChild);
                        Logger.getInstance().logInfo("deleteResult : " + deleteResult);
                        if (deleteResult >= 0) {
                            // Removing from the list being iterated is followed at once by return,
                            // so iteration never resumes.
                            pagerChildList.remove(pagerChild);
                            // Only the cached book gets the new edit time and page list; the book
                            // row itself is not written here.
                            noteDataBean.setLastEditTimeLong(System.currentTimeMillis());
                            noteDataBean.setNoteDataBeanChildArrayList(pagerChildList);
                            noteDataBeanChildArrayList.set(i, noteDataBean);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void init() {
        // Loads the cache only when DbUtil reports ready. Otherwise it keeps any earlier list or
        // creates an empty one, so later methods can iterate the cache without a null check.
        super.init();
        if (DbUtil.isReady()) {
            noteDataBeanChildArrayList = DbUtil.queryAll(NoteBookModule.class);
        }
        if (noteDataBeanChildArrayList == null)
            noteDataBeanChildArrayList = new ArrayList<>();
        Logger.getInstance().logInfo("NoteBookControl bookList size : " + noteDataBeanChildArrayList.size());
    }

    @Override
    public void onDestroy() {
        // After this, methods that require a callback return false until setNoteModuleException is
        // called again.
        iNoteModuleCallback = null;
        Logger.getInstance().logInfo("iNoteModuleCallback onDestroy");
    }

    /**
     * Upserts a book by _id into the cache, then rewrites the whole table from the cache by
     * deleting every row and saving every cached book again. A null cache or a non-NoteBookModule
     * argument leaves the database unchanged. A caller holding a NoteBookModule-typed reference
     * reaches the non-generic overload below instead, because Java picks the more specific
     * signature.
     */
    public <Note> void saveNoteBook(Note note) {
        try {
            Logger.getInstance().logInfo("------------------saveNoteBook----------------");
            if (note instanceof NoteBookModule) {
                if (noteDataBeanChildArrayList == null) {
                    throw new NullPointerException("NullPointerException");
                }
                final NoteBookModule noteDataBean = (NoteBookModule) note;
                Logger.getInstance().logInfo("bookId : " + noteDataBean.getBookId());
                boolean isAlreadyFlag = false;
                int alreadyFlagCount = 0;
                int alreadyIndex = -1;
                for (NoteBookModule noteBook : noteDataBeanChildArrayList) {
                    Logger.getInstance().logInfo("noteBook bookId : " + noteBook);
                    if (noteBook.get_id() == noteDataBean.get_id()) {
                        isAlreadyFlag = true;
                        alreadyFlagCount++;
                        // alreadyIndex keeps the value from the last matching entry, and indexOf
                        // locates that entry through equals.
                        alreadyIndex = noteDataBeanChildArrayList.indexOf(noteBook);
                    }
                }
                if (alreadyFlagCount > 1) Logger.getInstance().logError("Notebook data duplication !! ");
                // The time is stamped on the incoming object, which is what ends up in both the
                // cache and the table.
                noteDataBean.setLastEditTimeLong(System.currentTimeMillis());
                if (isAlreadyFlag) {
                    noteDataBeanChildArrayList.set(alreadyIndex, noteDataBean);
                } else {
                    noteDataBeanChildArrayList.add(noteDataBean);
                    Logger.getInstance().logInfo("add");
                }
                DbUtil.deleteAll(NoteBookModule.class);
                DbUtil.saveAll(noteDataBeanChildArrayList);
                Logger.getInstance().logInfo("saveNoteBook bookList size : " + noteDataBeanChildArrayList.size());
            } else {
                Logger.getInstance().logError("saveNoteBook not NoteBookModule");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param note NoteBookModule noteDataBean
     */
    public boolean updateNoteBook(NoteBookModule note) {
        // Matches by bookId. A found book replaces the cached entry and is written with
        // updateStrict, and the method returns true. A missing book is inserted with cascadeSave
        // and appended to the cache, yet the method returns false and hands a NullPointerException
        // to throwException. With no callback, or on any exception, it returns false.
        boolean isAlreadyFlag = false;
        try {

            if (iNoteModuleCallback == null) {
                Logger.getInstance().logError("error!");
                return false;
            }
            final NoteBookModule noteDataBean = note;
            Logger.getInstance().logInfo("bookId : " + noteDataBean.getBookId());
            for (int i = 0, size = noteDataBeanChildArrayList.size(); i < size; i++) {
                NoteBookModule noteBook = noteDataBeanChildArrayList.get(i);
                if (noteBook.getBookId() == noteDataBean.getBookId()) {
                    isAlreadyFlag = true;
                    noteDataBeanChildArrayList.set(i, noteDataBean);
                    Logger.getInstance().logInfo("noteBook bookId : " + noteBook.getBookId());
                    break;
                }
            }

            // Stamping after the replacement still reaches the cached entry, since the cache now
            // holds this same object.
            noteDataBean.setLastEditTimeLong(System.currentTimeMillis());
            if (isAlreadyFlag) {
                DbUtil.updateStrict(noteDataBean);
                Logger.getInstance().logInfo("saveNoteBook bookList size : " + noteDataBeanChildArrayList.size());
            } else {
                long insertCaseLong = DbUtil.cascadeSave(noteDataBean);
                Logger.getInstance().logInfo("insertCaseLong : " + insertCaseLong);

                noteDataBeanChildArrayList.add(noteDataBean);
                iNoteModuleCallback.throwException(new NullPointerException("isAlreadyFlag is false!"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isAlreadyFlag;
    }

    /**
     * Overload for NoteBookModule-typed arguments; it matches by _id. A found book replaces its
     * cache slot, the table is deleted and re-saved from the cache, and true is returned. A new
     * book is inserted alone with cascadeSave, appended to the cache and reported through
     * throwException; the result is whether cascadeSave returned a positive value. Only a found
     * book gets a new edit time.
     */
    public boolean saveNoteBook(NoteBookModule note) {
        try {
            if (iNoteModuleCallback == null) {
                Logger.getInstance().logError("error!");
                return false;
            }
            Logger.getInstance().logInfo("bookId : " + note.getBookId());
            boolean isAlreadyFlag = false;
            for (int i = 0, size = noteDataBeanChildArrayList.size(); i < size; i++) {
                NoteBookModule noteBook = noteDataBeanChildArrayList.get(i);
                if (noteBook.get_id() == note.get_id()) {
                    note.setLastEditTimeLong(System.currentTimeMillis());
                    noteDataBeanChildArrayList.set(i, note);
                    Logger.getInstance().logInfo("noteBook bookId : " + noteBook.getBookId());
                    isAlreadyFlag = true;
                    break;
                }
            }

            if (isAlreadyFlag) {
                DbUtil.deleteAll(NoteBookModule.class);
                DbUtil.saveAll(noteDataBeanChildArrayList);
                Logger.getInstance().logInfo("saveNoteBook bookList size : " + noteDataBeanChildArrayList.size());
                return true;
            }
            long insertCaseLong = DbUtil.cascadeSave(note);
            Logger.getInstance().logInfo("insertCaseLong : " + insertCaseLong);
            noteDataBeanChildArrayList.add(note);
            iNoteModuleCallback.throwException(new NullPointerException("isAlreadyFlag is false!"));
            return insertCaseLong > 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public
    <Note> NoteBookModule selectNoteBook(Note note) {
        // Looks a book up two ways. A String is used as an _id value in a DbUtil query, while an
        // Integer is compared with bookId after reloading the whole cache. Only the Integer path
        // sends the found book to the callback, and only the String path passes it to
        // debugPrintln. Any other type, or no match, returns null.
        if (note instanceof String) {
            String noteStrBookId = (String) note;
            Logger.getInstance().logInfo("noteStrBookId : " + noteStrBookId);
            List<NoteBookModule> noteEntity = DbUtil.queryWhere(NoteBookModule.class, "_id", new String[]{noteStrBookId});
            if (noteEntity != null && noteEntity.size() > 0) {
                NoteBookModule noteDataBean = noteEntity.get(0);
                debugPrintln(noteDataBean);
                return noteDataBean;
            } else {
                Logger.getInstance().logError("error!");
            }
        } else if (note instanceof Integer) {
            int selectSinglePosition = (Integer) note;
            // This lookup replaces the cache as a side effect.
            noteDataBeanChildArrayList = DbUtil.queryAll(NoteBookModule.class);
            Logger.getInstance().logInfo("book size : " + noteDataBeanChildArrayList.size() + ",bookId : " + selectSinglePosition);
            for (NoteBookModule noteDataBean : noteDataBeanChildArrayList) {
                if (noteDataBean.getBookId() == selectSinglePosition) {
                    if (iNoteModuleCallback != null) {
                        iNoteModuleCallback.callbackDBResult(noteDataBean);
                    }
                    return noteDataBean;
                }
            }
        }
        return null;
    }

    /**
     * Called with each book found by a String lookup; it does nothing here, so subclasses can
     * override it.
     */
    public void debugPrintln(@NotNull NoteBookModule noteDataBean) {}

    public void selectNoteBookAll() {
        // Reloads the cache even when no callback is set. With a callback, it sends the string
        // "getAll" and then a copy of the list, so changes the receiver makes to that copy do not
        // reach the cache.
        noteDataBeanChildArrayList = DbUtil.queryAll(NoteBookModule.class);
        if (iNoteModuleCallback != null) {
            iNoteModuleCallback.callbackDBResult("getAll");
            if (noteDataBeanChildArrayList != null) {
                Logger.getInstance().logError("noteDataBeanChildArrayList size : " + noteDataBeanChildArrayList.size());
                ArrayList<NoteBookModule> noteDB = new ArrayList<>(noteDataBeanChildArrayList);
                iNoteModuleCallback.callbackDBResult(noteDB);
            } else {
                Logger.getInstance().logError("error!");
            }
        }
    }

    private boolean isINoteException() {
        // Returns true when a callback is set.
        return iNoteModuleCallback != null;
    }

    public <INoteError> void setNoteModuleException(INoteError note) {
        // Only an INoteModuleCallback or null changes the field; an argument of any other type is
        // ignored and the current callback stays.
        if (note instanceof INoteModuleCallback) {
            iNoteModuleCallback = (INoteModuleCallback) note;
            Logger.getInstance().logInfo("iNoteModuleCallback : " + iNoteModuleCallback);
        } else if (note == null) {
            iNoteModuleCallback = null;
        }
    }

    public boolean isEditFlag() {
        return isEditFlag;
    }

    public void setEditFlag(boolean editFlag) {
        isEditFlag = editFlag;
    }

    public void addNoteBook(int addNoteBookPositionCount) {}

    /**
     * 保存笔记本里面的单页
     *
     * @param dorneNoChildBean dorneNo child bean
     */

    public boolean saveSingleDorneNo(DorneNoChildBean dorneNoChildBean) {
        // The edit time is stamped only on a non-null page, but cascadeSave is called either way;
        // true means it returned a positive value.
        if (dorneNoChildBean != null) {
            dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
        }
        long saveResult = DbUtil.cascadeSave(dorneNoChildBean);
        if (saveResult > 0L) return true;
        else return false;
    }

    /**
     * @param dorneNoChildBean
     * @return result null is failure
     */
    public DorneNoChildBean saveSingleDorneNoReturnPager(DorneNoChildBean dorneNoChildBean) {
        // Returns the same page object after a positive cascadeSave result; a null page or a
        // failed save logs an error and returns null.
        if (dorneNoChildBean != null) {
            dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
            long saveResult = DbUtil.cascadeSave(dorneNoChildBean);
            if (saveResult > 0L) {
                return dorneNoChildBean;
            }
        }
        Logger.getInstance().logError("saveSingleDorneNoReturnPager error!!!!!!!!!!");
        return null;
    }

    public boolean updateSingleDorneNo(DorneNoChildBean dorneNoChildBean) {
        // Stores an edited page with save2. When the result is zero or more, the whole cache is
        // reloaded so cached books reflect the change. A null page returns false at once; a
        // missing bitmap is only logged.
        if (dorneNoChildBean == null) {
            Logger.getInstance().logError("error!");
            return false;
        }
        if (dorneNoChildBean.getGetByteBitmap() != null) {
            Logger.getInstance().logInfo("updateSingleDorneNo ByteBitmap length : " + dorneNoChildBean.getGetByteBitmap().length);
        } else {
            Logger.getInstance().logError("updateSingleDorneNo error! dorneNoChildBean.getGetByteBitmap() may be null ! id : " + dorneNoChildBean.get_id());
        }
        dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
        int updatePagerFlag = (int) DbUtil.save2(dorneNoChildBean);
        Logger.getInstance().logInfo("updatePagerFlag : " + updatePagerFlag);
        if (updatePagerFlag >= 0) {
            noteDataBeanChildArrayList = DbUtil.queryAll(NoteBookModule.class);
        }
        return updatePagerFlag >= 0;
    }

    private String getDate() {
        // A new SimpleDateFormat on each call avoids sharing one between threads, since the class
        // is not thread-safe; the pattern gives local time to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public DorneNoChildBean getDefaultDiskPager(int noteBook_id) {
        // Builds a blank page and attaches it to the book whose _id is noteBook_id through
        // addNoteBookPager. Returns the page when that call succeeds and null when it fails.
        DorneNoChildBean noteBookBean = new DorneNoChildBean();
        // With pagerNumCount at 3, the key is the formatted time, a dash and 3, and the counter
        // moves to 4, so pages made within the same second still get different keys.
        noteBookBean.setPagerKey(getDate() + "-" + pagerNumCount);
        pagerNumCount++;
        noteBookBean.setPagerDataFlag(false);
        // Same narrowing as bookId: only the low 32 bits of the millisecond clock are kept.
        noteBookBean.setPagerId((int) System.currentTimeMillis());
        noteBookBean.setGetByteBitmap((byte[]) null);
        noteBookBean.setPagerName(getDate());
        noteBookBean.setPagerIdModelArrayList(new ArrayList<>());
        noteBookBean.setLabelList(new ArrayList<>());
        noteBookBean.setEndEditTime(System.currentTimeMillis());
        noteBookBean.setCreateTimeLong(System.currentTimeMillis());
        noteBookBean.setNoteKeyIos(getRandomUUid());

        boolean addNoteBookPagerFlag = addNoteBookPager(noteBook_id, noteBookBean);
        Logger.getInstance().logError("getDefaultDiskPager flag : " + addNoteBookPagerFlag);

        return addNoteBookPagerFlag ? noteBookBean : null;
    }

    @NotNull
    private String getRandomUUid() {
        return UUID.randomUUID().toString();
    }

    @NotNull
    public DorneNoChildBean getDefaultDiskPager() {
        // Builds a blank page keyed the same way as the overload above, but stores nothing;
        // addNoteBook saves it as part of a new book.
        DorneNoChildBean noteBookBean = new DorneNoChildBean();
        noteBookBean.setPagerKey(getDate() + "-" + pagerNumCount);
        pagerNumCount++;
        noteBookBean.setPagerDataFlag(false);
        noteBookBean.setNoteKeyIos(getRandomUUid());
        noteBookBean.setPagerId((int) System.currentTimeMillis());
        noteBookBean.setGetByteBitmap((byte[]) null);
        noteBookBean.setPagerName(getDate());
        noteBookBean.setPagerIdModelArrayList(new ArrayList<>());
        noteBookBean.setLabelList(new ArrayList<>());
        noteBookBean.setEndEditTime(System.currentTimeMillis());
        noteBookBean.setCreateTimeLong(System.currentTimeMillis());

        return noteBookBean;
    }

    /**
     * Subclasses supply how every notebook is removed.
     */
    public abstract void deleteNoteBookAll();

    public <PagerImage> Bitmap getPagerKeyBitmap(PagerImage pagerImage) {
        // Only a PagerBitmapModel is handled: its context selects the page disk cache, and its
        // key, width and height select the bitmap. Any other argument returns null.
        if (pagerImage instanceof PagerBitmapModel) {
            PagerBitmapModel pagerBitmapModel = (PagerBitmapModel) pagerImage;
            Context context = pagerBitmapModel.getContext();
            String pagerKey = pagerBitmapModel.getPagerKey();
            int width = pagerBitmapModel.getWidth();
            int height = pagerBitmapModel.getHeight();
            DiskBitmapCache instance = DiskBitmapCache.getPagerInstance(context);
            return instance.getPagerBitmap(pagerKey, width, height);
        }
        return null;
    }
}
