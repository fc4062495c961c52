/*
 * Keeps a list of NoteBookModule notebooks in memory and mirrors it to a LiteOrm-backed database
 * through LiteOrmDBUtilSketchpad. Each notebook carries an ArrayList of DorneNoChildBean pages.
 * Some write methods update a single record with a cascade. Others delete the whole NoteBookModule
 * table and reinsert the cached list, so the cache must hold every notebook before those run.
 * Results and errors go to the optional INoteModuleCallback, and several methods return false when
 * it is absent. Notebooks are matched by _id in some methods and by bookId in others, so callers
 * must pass the right identity.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import android.graphics.Bitmap;

import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;
import com.selnolin.ugcustomsketchpadlib.component.cache.DiskDataCache;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 用于管理整个笔记App 界面数据的添加，删除，保存
 */
abstract public class NoteBookControl extends BaseRepository implements INoteOutside {
    /**
     * Set through setNoteModuleException and cleared by onDestroy. addNoteBook, both boolean
     * saveNoteBook/updateNoteBook variants and deleteNoteBookByBookId return false at once while
     * this is null.
     */
    public volatile INoteModuleCallback iNoteModuleCallback;
    /**
     * Cached notebooks. Several methods replace this reference with a fresh database query, while
     * others change the list in place. A caller holding an older reference can therefore see stale
     * contents.
     */
    public volatile List<NoteBookModule> noteDataBeanChildArrayList;
    /**
     * Passed to the callback after a successful deleteNoteBook. It is also embedded in the error
     * text sent when that delete fails.
     */
    public static final String deleteBookSuccess = "deleteSingleSuccess";

    @Override
    public void init() {
        super.init();
        // The list is loaded from the database only when isDbNullFlag() returns true. Otherwise it
        // stays as it was and is replaced by an empty list if null, so later size() and add()
        // calls have a list to work on.
        if (LiteOrmDBUtilSketchpad.isDbNullFlag()) {
            noteDataBeanChildArrayList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
        }
        if (noteDataBeanChildArrayList == null) {
            noteDataBeanChildArrayList = new ArrayList<>();
        }
        Logger.getInstance().i("NoteBookControl bookList size : " + noteDataBeanChildArrayList.size());
    }

    @Override
    public void selectNoteBookAll() {
        // Replaces the cache with a fresh query. The callback then gets a "getAll" marker followed
        // by a copy of the list, so the receiver cannot alter the cached list through it.
        noteDataBeanChildArrayList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
        if (iNoteModuleCallback != null) {
            iNoteModuleCallback.callbackDBResult("getAll");
            iNoteModuleCallback.callbackDBResult(new ArrayList<>(noteDataBeanChildArrayList));
        }
    }

    private String getDate() {
        // A new formatter is built on every call. The pattern yields a 19-character local-time
        // string accurate to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Per-instance counter appended to page keys, starting from 0 and not persisted. Two pages
     * created in the same second by this instance differ only in this suffix, for example
     * "<date>-0" and "<date>-1".
     */
    public int pagerNumCount;

    @NotNull
    public DorneNoChildBean getDefaultDiskPager() {
        DorneNoChildBean dorneNoChildBean = new DorneNoChildBean();
        // The key is captured before the increment, so the first page built by this instance ends
        // in "-0".
        String pagerKey = getDate() + "-" + pagerNumCount;
        dorneNoChildBean.setPagerKey(pagerKey);
        pagerNumCount++;

        dorneNoChildBean.setPagerDataFlag(false);
        String noteKeyIos = getRandomUUid();
        dorneNoChildBean.setNoteKeyIos(noteKeyIos);
        // Casting the long millisecond clock to int keeps only its low 32 bits. The id can be
        // negative and is not a usable timestamp.
        dorneNoChildBean.setPagerId((int) System.currentTimeMillis());
        dorneNoChildBean.setGetByteBitmap(null);
        dorneNoChildBean.setPagerName(getDate());
        dorneNoChildBean.setPagerIdModelArrayList(new ArrayList<>());
        dorneNoChildBean.setLabelList(new ArrayList<>());
        dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
        dorneNoChildBean.setCreateTimeLong(System.currentTimeMillis());
        return dorneNoChildBean;
    }

    /**
     * Builds the same blank page as the no-argument overload and attaches it to notebook bookId
     * through addNoteBookPager. It returns the page only if that update reported success;
     * otherwise it returns null.
     */
    public DorneNoChildBean getDefaultDiskPager(int bookId) {
        DorneNoChildBean dorneNoChildBean = new DorneNoChildBean();
        String pagerKey = getDate() + "-" + pagerNumCount;
        dorneNoChildBean.setPagerKey(pagerKey);
        pagerNumCount++;

        dorneNoChildBean.setPagerDataFlag(false);
        dorneNoChildBean.setPagerId((int) System.currentTimeMillis());
        dorneNoChildBean.setGetByteBitmap(null);
        dorneNoChildBean.setPagerName(getDate());
        dorneNoChildBean.setPagerIdModelArrayList(new ArrayList<>());
        dorneNoChildBean.setLabelList(new ArrayList<>());
        dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
        dorneNoChildBean.setCreateTimeLong(System.currentTimeMillis());
        dorneNoChildBean.setNoteKeyIos(getRandomUUid());
        boolean flag = addNoteBookPager(bookId, dorneNoChildBean);
        Logger.getInstance().e("getDefaultDiskPager flag : " + flag);
        return flag ? dorneNoChildBean : null;
    }

    @NotNull
    private String getRandomUUid() {
        UUID uuid = UUID.randomUUID();
        String randomUUID = uuid.toString();
        return randomUUID;

    }

    /**
     * Reloads the cache from the database, then finds the notebook whose _id (not bookId) equals
     * bookId. It appends the page, sets pagerNum to the new page count, and cascade-updates the
     * notebook. Returns true only when the update count is positive. It returns false for an empty
     * table, for no matching notebook, or for any exception.
     */
    public boolean addNoteBookPager(int bookId, DorneNoChildBean dorneNoChildBean) {
        try {
            // A missing callback is only logged here; unlike other writers, this method still
            // continues.
            if (!isINoteException()) {
                Logger.getInstance().e("error!");
            }
            noteDataBeanChildArrayList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
            if (noteDataBeanChildArrayList == null || noteDataBeanChildArrayList.size() <= 0) {
                return false;
            }
            for (NoteBookModule noteBookModule : noteDataBeanChildArrayList) {
                if (noteBookModule.get_id() == bookId) {
                    ArrayList<DorneNoChildBean> dorneNoChildBeanArrayList = noteBookModule.getNoteDataBeanChildArrayList();
                    dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
                    dorneNoChildBeanArrayList.add(dorneNoChildBean);
                    noteBookModule.setNoteDataBeanChildArrayList(dorneNoChildBeanArrayList);
                    // For example, a notebook holding 2 pages gets pagerNum 3 after the add.
                    noteBookModule.setPagerNum(dorneNoChildBeanArrayList.size());
                    noteBookModule.setLastEditTimeLong(System.currentTimeMillis());
                    int update = LiteOrmDBUtilSketchpad.cascadeUpdate(noteBookModule);
                    Logger.getInstance().i("addNoteBookPager cascadeUpdateId : " + update);
                    return update > 0;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isINoteException() {
        return iNoteModuleCallback != null;
    }

    @Override
    public <Note> void deleteNoteBook(Note indicate) {
        Logger.getInstance().i("------------------deleteNoteBook----------------");
        // Arguments that are not a NoteBookModule are ignored, and no callback is made.
        if (indicate instanceof NoteBookModule) {
            NoteBookModule noteBookModule = (NoteBookModule) indicate;
            Logger.getInstance().i("------------------deleteNoteBookModule----------------");
            int databaseCode = LiteOrmDBUtilSketchpad.delete(noteBookModule);
            if (databaseCode > 0) {
                if (noteDataBeanChildArrayList != null) {
                    // Walks backwards so that removing index i does not shift the entries still to
                    // be visited. Every cached entry with the same _id is removed, including
                    // duplicates.
                    for (int i = noteDataBeanChildArrayList.size() - 1; i >= 0; i--) {
                        if (noteDataBeanChildArrayList.get(i).get_id() == noteBookModule.get_id()) {
                            noteDataBeanChildArrayList.remove(i);
                        }
                    }
                }
                if (isINoteException()) {
                    iNoteModuleCallback.callbackDBResult(deleteBookSuccess);
                } else {
                    Logger.getInstance().e("error!");
                }
                Logger.getInstance().i("------------------deleteSuccess----------------");

            } else {
                // The callback gets an error string when the database reports zero rows deleted.
                // The cache is left untouched in that case.
                if (isINoteException()) {
                    iNoteModuleCallback.throwException("error ! " + deleteBookSuccess);
                } else {
                    Logger.getInstance().e("error!");
                }
                Logger.getInstance().i("------------------deleteError----------------");

            }

        }
    }

    @Override
    public void deleteNoteBookAll() {

    }

    public boolean isEditFlag = false;

    /**
     * Plain flag with accessors; nothing in this class reads it.
     */
    public boolean isEditFlag() {
        return isEditFlag;
    }

    public void setEditFlag(boolean editFlag) {
        isEditFlag = editFlag;
    }

    @Override
    public boolean deleteListPager(ArrayList<DorneNoChildBean> dorneNoChildBeanArrayList) {
        // Only non-empty lists reach the database. Any non-negative cascadeDelete result counts as
        // success, including 0 rows deleted. The cached notebooks' page lists are not updated.
        if (dorneNoChildBeanArrayList != null && dorneNoChildBeanArrayList.size() > 0) {

            int deleteResult = LiteOrmDBUtilSketchpad.cascadeDelete(dorneNoChildBeanArrayList);
            if (deleteResult >= 0) {
                return true;
            } else {
                Logger.getInstance().e("deleteListPager error!");
            }
        }
        return false;
    }

    /**
     * Same body as the ArrayList override. Because overloads are chosen at compile time, an
     * argument typed as List arrives here and one typed as ArrayList goes to the override.
     */
    public boolean deleteListPager(List<DorneNoChildBean> dorneNoChildBeanArrayList) {
        if (dorneNoChildBeanArrayList != null && dorneNoChildBeanArrayList.size() > 0) {

            int deleteResult = LiteOrmDBUtilSketchpad.cascadeDelete(dorneNoChildBeanArrayList);
            if (deleteResult >= 0) {
                return true;
            } else {
                Logger.getInstance().e("deleteListPager error!");
            }
        }
        return false;
    }

    /**
     * Accepts either a page bean, which is deleted directly without touching the cache, or an
     * Integer page _id, which is looked up in the cache. Any other type, or an Integer equal to
     * -1, is rejected because -1 is used as the "no id" marker.
     */
    @Override
    public <DorneNo> boolean deleteNoteSinglePager(DorneNo pagerId) {
        int pagerIntCode = -1;
        if (pagerId instanceof Integer) {
            pagerIntCode = (int) pagerId;
        } else if (pagerId instanceof DorneNoChildBean) {
            DorneNoChildBean dorneNoChildBean = (DorneNoChildBean) pagerId;
            int deleteResult = LiteOrmDBUtilSketchpad.cascadeDelete(dorneNoChildBean);
            Logger.getInstance().i("deleteResult : " + deleteResult);
            return deleteResult >= 0;
        }
        if (pagerIntCode == -1) {
            Logger.getInstance().e("error!");
            return false;
        }
        Logger.getInstance().e("de delete pagerId : " + pagerId);
        int noteBookModuleSize = noteDataBeanChildArrayList.size();
        for (int i = 0; i < noteBookModuleSize; i++) {
            NoteBookModule noteBookModule = noteDataBeanChildArrayList.get(i);
            ArrayList<DorneNoChildBean> dorneNoChildBeanArrayList = noteBookModule.getNoteDataBeanChildArrayList();
            // A notebook with a null page list stops the whole search with false, even if a later
            // notebook holds the page.
            if (dorneNoChildBeanArrayList == null) {
                Logger.getInstance().e("error");
                return false;
            }
            for (DorneNoChildBean dorneNoChildBean : dorneNoChildBeanArrayList) {
                if (pagerIntCode == dorneNoChildBean.get_id()) {
                    //测试将数据先删除。
                    int deleteResult = LiteOrmDBUtilSketchpad.cascadeDelete(dorneNoChildBean);
                    Logger.getInstance().i("deleteResult : " + deleteResult);
                    if (deleteResult >= 0) {
                        // Returning right after remove is what keeps the enhanced for loop from
                        // resuming over the changed list. Continuing it would risk a
                        // ConcurrentModificationException.
                        dorneNoChildBeanArrayList.remove(dorneNoChildBean);
                        noteBookModule.setLastEditTimeLong(System.currentTimeMillis());
                        noteBookModule.setNoteDataBeanChildArrayList(dorneNoChildBeanArrayList);
                        // Stores the same notebook object back at its index; the page list was
                        // already changed in place.
                        noteDataBeanChildArrayList.set(i, noteBookModule);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Only a PagerBitmapModel is handled. The bitmap is read from the context's page disk cache by
     * the model's pager key at the model's width and height. Any other argument gives null.
     */
    public <PagerImage> Bitmap getPagerKeyBitmap(PagerImage pagerImage) {
        if (pagerImage instanceof PagerBitmapModel) {
            PagerBitmapModel pagerBitmapModel = (PagerBitmapModel) pagerImage;
            return DiskDataCache.getPagerInstance(pagerBitmapModel.getContext()).getBitmapPager(pagerBitmapModel.getPagerKey(), pagerBitmapModel.getWidth(), pagerBitmapModel.getHeight());
        }
        return null;
    }

    /**
     * 需要对当前的表进行人工维护，需要考虑到数据重复问题。
     */

    @Override
    public boolean saveNoteBook(NoteBookModule noteBookModuleInstance) {
        try {
            if (!isINoteException()) {
                Logger.getInstance().e("error!");
                return false;
            }
            Logger.getInstance().i("bookId : " + noteBookModuleInstance.getBookId());
            boolean isAlreadyFlag = false;
            int size = noteDataBeanChildArrayList.size();
            for (int i = 0; i < size; i++) {
                NoteBookModule noteBookModule = noteDataBeanChildArrayList.get(i);
                if (noteBookModule.get_id() == noteBookModuleInstance.get_id()) {
                    // The edit time is stamped only on the matching path. A newly inserted
                    // notebook keeps whatever time it already had.
                    noteBookModuleInstance.setLastEditTimeLong(System.currentTimeMillis());

                    noteDataBeanChildArrayList.set(i, noteBookModuleInstance);
                    isAlreadyFlag = true;

                    Logger.getInstance().i("noteBook bookId : " + noteBookModule.getBookId());
                    break;
                }

            }
            if (isAlreadyFlag) {
                LiteOrmDBUtilSketchpad.deleteAll(NoteBookModule.class);
                LiteOrmDBUtilSketchpad.insertCascadeAll(noteDataBeanChildArrayList);
                Logger.getInstance().i("saveNoteBook bookList size : " + noteDataBeanChildArrayList.size());

            } else {
                long insertFlag = LiteOrmDBUtilSketchpad.insertCase(noteBookModuleInstance);
                Logger.getInstance().i("insertCaseLong : " + insertFlag);
                noteDataBeanChildArrayList.add(noteBookModuleInstance);
                iNoteModuleCallback.throwException(new NullPointerException("isAlreadyFlag is false!"));
                return insertFlag > 0;
            }
            // The rewrite path returns true without checking the results of deleteAll or
            // insertCascadeAll.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateNoteBook(NoteBookModule noteBookModuleInstance) {
        try {
            if (!isINoteException()) {
                Logger.getInstance().e("error!");
                return false;
            }
            Logger.getInstance().i("bookId : " + noteBookModuleInstance.getBookId());
            boolean isAlreadyFlag = false;
            int size = noteDataBeanChildArrayList.size();
            for (int i = 0; i < size; i++) {
                NoteBookModule noteBookModule = noteDataBeanChildArrayList.get(i);
                if (noteBookModule.getBookId() == noteBookModuleInstance.getBookId()) {
                    noteDataBeanChildArrayList.set(i, noteBookModuleInstance);
                    isAlreadyFlag = true;
                    Logger.getInstance().i("noteBook bookId : " + noteBookModule.getBookId());
                    break;
                }

            }
            noteBookModuleInstance.setLastEditTimeLong(System.currentTimeMillis());
            if (isAlreadyFlag) {
                LiteOrmDBUtilSketchpad.cascadeUpdate(noteBookModuleInstance);
                Logger.getInstance().i("saveNoteBook bookList size : " + noteDataBeanChildArrayList.size());

            } else {
                long insertFlag = LiteOrmDBUtilSketchpad.insertCase(noteBookModuleInstance);
                Logger.getInstance().i("insertCaseLong : " + insertFlag);
                noteDataBeanChildArrayList.add(noteBookModuleInstance);
                iNoteModuleCallback.throwException(new NullPointerException("isAlreadyFlag is false!"));
            }
            return isAlreadyFlag;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works on a fresh query rather than the cache. requireNonNull throws, uncaught here, if the
     * query returns null. This method does not require a callback. It returns whether a notebook
     * with this _id was found, not whether the rewrite succeeded.
     */
    public boolean deleteNoteBookById(int bookId) {
        boolean isDeleteFlag = false;
        String errorText = null;
        List<NoteBookModule> noteModelList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
        int noteModelListSize = Objects.requireNonNull(noteModelList).size();
        Logger.getInstance().i("noteModelListSize : " + noteModelListSize);
        if (noteModelListSize > 0) {
            for (NoteBookModule noteBookModule : noteModelList) {
                if (noteBookModule.get_id() == bookId) {
                    // Removing inside the enhanced for loop is safe only because the break follows
                    // immediately.
                    noteModelList.remove(noteBookModule);
                    isDeleteFlag = true;
                    break;
                }
            }
            // The table is wiped and the cache cleared even when no notebook matched. The
            // remaining notebooks are then reinserted.
            int deleteNoteBookAllModuleSize = LiteOrmDBUtilSketchpad.deleteAll(NoteBookModule.class);
            Logger.getInstance().i("deleteNoteBookAllModuleSize : " + deleteNoteBookAllModuleSize);
            noteDataBeanChildArrayList.clear();
            List<NoteBookModule> dbNoteList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
            // After deleteAll the table should be empty; any rows still present are recorded as
            // error text for the callback.
            if (dbNoteList != null && dbNoteList.size() > 0) {
                errorText = "error! delete all book is error! size > 0";
                Logger.getInstance().e("error! delete all book is error! size > 0");
            }

            int insertCascadeAllSize = LiteOrmDBUtilSketchpad.insertCascadeAll(noteModelList);
            Logger.getInstance().i("insertCascadeAllSize : " + insertCascadeAllSize);
            // The cache takes the reinserted list only when the insert count is positive.
            // Otherwise it stays empty, as cleared above.
            if (insertCascadeAllSize > 0) {
                noteDataBeanChildArrayList = noteModelList;
            } else {
                errorText += "\n" + "insertCascadeAllSize is error ! insertCascadeAllSize <= 0";
                Logger.getInstance().i("insertCascadeAllSize is error ! insertCascadeAllSize <= 0");
            }
        } else {
            Logger.getInstance().i("deleteNoteBookById size is 0;");
        }
        if (errorText != null && isINoteException()) {
            iNoteModuleCallback.throwException(errorText);
        }
        return isDeleteFlag;
    }

    /**
     * Like deleteNoteBookById but matches on bookId and needs a callback. A non-NoteBookModule
     * argument returns false before anything is deleted. Exceptions are caught and logged, and the
     * flag as set so far is returned.
     */
    public <Note> boolean deleteNoteBookByBookId(Note noteBook) {
        boolean isDeleteFlag = false;
        try {
            if (!isINoteException()) {
                Logger.getInstance().e("error!");
                return false;
            }
            List<NoteBookModule> noteModelList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
            int noteModelListSize = Objects.requireNonNull(noteModelList).size();
            Logger.getInstance().i("noteModelListSize : " + noteModelListSize);
            if (noteModelListSize > 0) {
                if (noteBook instanceof NoteBookModule) {
                    NoteBookModule noteBookModule = (NoteBookModule) noteBook;
                    for (NoteBookModule noteModule : noteModelList) {
                        if (noteModule.getBookId() == noteBookModule.getBookId()) {
                            noteModelList.remove(noteModule);
                            isDeleteFlag = true;
                            break;
                        }
                    }

                } else {
                    Logger.getInstance().e("error!");
                    return false;
                }

                int deleteNoteBookAllModuleSize = LiteOrmDBUtilSketchpad.deleteAll(NoteBookModule.class);
                Logger.getInstance().i("deleteNoteBookAllModuleSize : " + deleteNoteBookAllModuleSize);
                noteDataBeanChildArrayList.clear();

                // Removing the only notebook leaves nothing to reinsert. The method returns true
                // with an empty table and an empty cache.
                if (noteModelList.size() == 0) {
                    Logger.getInstance().i("error");
                    return isDeleteFlag;
                }

                int insertCascadeAllSize = LiteOrmDBUtilSketchpad.insertCascadeAll(noteModelList);

                Logger.getInstance().i("insertCascadeAllSize : " + insertCascadeAllSize);
                if (insertCascadeAllSize > 0) {
                    noteDataBeanChildArrayList = noteModelList;
                } else {
                    Logger.getInstance().e("error!");
                    // Reaching this return means the table has already been wiped, but the insert
                    // reported no rows.
                    return false;
                }
            } else {
                Logger.getInstance().i("deleteNoteBookById size is 0;");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteFlag;
    }

    /**
     * 这里插入单个对象，对于数据描述一个表比较清楚的
     */

    @Override
    public boolean saveSingleDorneNo(DorneNoChildBean dorneNoChildBean) {
        if (dorneNoChildBean != null) {
            dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
        }

        long insertId = LiteOrmDBUtilSketchpad.insertCase(dorneNoChildBean);
        return insertId > 0;
    }

    @Override
    public DorneNoChildBean saveSingleDorneNoReturnPager(DorneNoChildBean dorneNoChildBean) {
        if (dorneNoChildBean != null) {

            dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
            long insertId = LiteOrmDBUtilSketchpad.insertCase(dorneNoChildBean);
            if (insertId > 0) {
                return dorneNoChildBean;
            }
        }
        Logger.getInstance().e("saveSingleDorneNoReturnPager error!!!!!!!!!!");
        return null;
    }

    @Override
    public boolean updateSingleDorneNo(DorneNoChildBean dorneNoChildBean) {
        if (dorneNoChildBean == null) {
            Logger.getInstance().e("error!");
            return false;
        }
        // Logs the page's bitmap byte length, or its _id when there are no bytes, to help trace
        // pages saved without image data.
        if (dorneNoChildBean.getGetByteBitmap() != null) {
            Logger.getInstance().i("updateSingleDorneNo ByteBitmap length : " + dorneNoChildBean.getGetByteBitmap().length);
        } else {
            Logger.getInstance().e("updateSingleDorneNo error! dorneNoChildBean.getGetByteBitmap() may be null ! id : " + dorneNoChildBean.get_id());
        }
        dorneNoChildBean.setEndEditTime(System.currentTimeMillis());
        // The long result from insert is narrowed to int before the check. On success the cache is
        // reloaded so the cached notebooks reflect the saved page.
        int updatePagerFlag = (int) LiteOrmDBUtilSketchpad.insert(dorneNoChildBean);
        Logger.getInstance().i("updatePagerFlag : " + updatePagerFlag);
        if (updatePagerFlag >= 0) {
            noteDataBeanChildArrayList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
        }
        return updatePagerFlag >= 0;
    }

    /**
     * Only an INoteModuleCallback is accepted as the callback, and null clears it. Any other
     * object leaves the current callback unchanged.
     */
    public <INoteError> void setNoteModuleException(INoteError iNoteModuleException) {
        if (iNoteModuleException instanceof INoteModuleCallback) {
            iNoteModuleCallback = (INoteModuleCallback) iNoteModuleException;
            Logger.getInstance().i("iNoteModuleCallback : " + iNoteModuleCallback);
        } else if (iNoteModuleException == null) {
            iNoteModuleCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        // After this, the methods that require a callback return false and notifications stop.
        iNoteModuleCallback = null;
        Logger.getInstance().i("iNoteModuleCallback onDestroy");
    }

    @Override
    public void addNoteBook(int notebookType) {

    }

    /**
     * Needs a callback. It bumps the persisted notebook counter first, then builds a notebook with
     * one blank page. The counter feeds both the cover and the name: a count of 9 gives cover type
     * 9 % 7 = 2 and the name "Note Book 9". The book is added to the cache and reported to the
     * callback, and true is returned, whatever the insert result.
     */
    public boolean addNoteBook() {
        try {
            if (!isINoteException()) {
                Logger.getInstance().e("error!");
                return false;
            }
            int csCount = updateNoteBookCount();
            DorneNoChildBean dorneNoChildBean = getDefaultDiskPager();
            String noteKey = getRandomUUid();
            NoteBookModule bookModule = new NoteBookModule();
            ArrayList<DorneNoChildBean> dorneNoChildBeanArrayList = new ArrayList<>();
            dorneNoChildBeanArrayList.add(dorneNoChildBean);

            bookModule.setNoteDataBeanChildArrayList(dorneNoChildBeanArrayList);
            // Same 32-bit truncation of the clock as page ids, so bookId may be negative.
            bookModule.setBookId((int) System.currentTimeMillis());
            bookModule.setCoverType(csCount % 7);
            bookModule.setNoteKey(noteKey);
            bookModule.setPagerBg(0);
            bookModule.setPagerNum(dorneNoChildBeanArrayList.size());
            String date = getDate();
            bookModule.setNoteBookName("Note Book " + csCount);
            bookModule.setNoteCreateTime(date);
            bookModule.setNoteCreateTimeByLong(System.currentTimeMillis());
            bookModule.setLastEditTime(date);
            bookModule.setLastEditTimeLong(System.currentTimeMillis());
            long insertResult = LiteOrmDBUtilSketchpad.insertCase(bookModule);
            noteDataBeanChildArrayList.add(bookModule);
            iNoteModuleCallback.callbackDBResult("insert long a : " + insertResult);
            iNoteModuleCallback.callbackDBResult(bookModule);
            Logger.getInstance().i("addNoteBook insert long : " + insertResult + ",noteDataBeanChildArrayList size : " + noteDataBeanChildArrayList.size());

            Logger.getInstance().e("noteKey : " + noteKey);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private int updateNoteBookCount() {
        // Uses the first stored NoteCountTablet row, or creates one when none exists. The count is
        // raised before insert persists it, so the first notebook gets 1 and the next gets 2.
        List<NoteCountTablet> noteCountTabletsList = LiteOrmDBUtilSketchpad.getQueryAll(NoteCountTablet.class);
        NoteCountTablet noteCountTablet;
        if (noteCountTabletsList == null || noteCountTabletsList.size() == 0) {
            // 创建当前数据信息。
            noteCountTablet = new NoteCountTablet();
            noteCountTablet.setCount(1);
        } else {
            noteCountTablet = noteCountTabletsList.get(0);
            noteCountTablet.setCount(noteCountTablet.getCount() + 1);
        }
        LiteOrmDBUtilSketchpad.insert(noteCountTablet);
        return noteCountTablet.getCount();
    }

    @Override
    public <Note> void saveNoteBook(Note noteBook) {
        //创建的时候需要同步到数据库中。
        try {
            Logger.getInstance().i("------------------saveNoteBook----------------");
            if (noteBook instanceof NoteBookModule) {
                NoteBookModule noteBookModuleInstance = (NoteBookModule) noteBook;

                if (noteDataBeanChildArrayList == null) {
                    throw new NullPointerException("NullPointerException");
                }
                Logger.getInstance().i("bookId : " + noteBookModuleInstance.getBookId());
                boolean isAlreadyFlag = false;
                int alreadyAddBookCount = 0;
                int bookIndex = 0;
                int alreadyBookIndex = -1;
                for (NoteBookModule noteBookModule : noteDataBeanChildArrayList) {
                    Logger.getInstance().i("noteBook bookId : " + noteBookModule);
                    if (noteBookModule.get_id() == noteBookModuleInstance.get_id()) {
                        isAlreadyFlag = true;
                        alreadyAddBookCount++;
                        alreadyBookIndex = bookIndex;
                    }
                    bookIndex++;

                }

                if (alreadyAddBookCount > 1) {
                    Logger.getInstance().e("Notebook data duplication !! ");
                }
                // Stamped before the list is rewritten, so the stored copy carries the new edit
                // time on both the replace path and the append path.
                noteBookModuleInstance.setLastEditTimeLong(System.currentTimeMillis());
                if (isAlreadyFlag) {
                    noteDataBeanChildArrayList.set(alreadyBookIndex, noteBookModuleInstance);
                } else {
                    noteDataBeanChildArrayList.add(noteBookModuleInstance);
                    Logger.getInstance().i("add");
                }
                LiteOrmDBUtilSketchpad.deleteAll(NoteBookModule.class);
                LiteOrmDBUtilSketchpad.insertCascadeAll(noteDataBeanChildArrayList);
                Logger.getInstance().i("saveNoteBook bookList size : " + noteDataBeanChildArrayList.size());
            } else {
                Logger.getInstance().e("saveNoteBook not NoteBookModule");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the Debug flag is set. For each page it logs either its bitmap byte length or
     * its _id when the bytes are null.
     */
    public void debugPrintln(@NotNull NoteBookModule noteBookModule) {
        if (Debug) {
            int pagerSize = noteBookModule.getNoteDataBeanChildArrayList().size();
            for (int i = 0; i < pagerSize; i++) {
                Logger.getInstance().e("[------------------------------------------]");
                if (noteBookModule.getNoteDataBeanChildArrayList().get(i).getGetByteBitmap() == null) {
                    Logger.getInstance().e("noteBookModule.getNoteDataBeanChildArrayList().get(i).getGetByteBitmap() null ,id : " + noteBookModule.getNoteDataBeanChildArrayList().get(i).get_id());
                } else {
                    Logger.getInstance().e(" noteBookModule.getNoteDataBeanChildArrayList().get(i).getGetByteBitmap().length : " + noteBookModule.getNoteDataBeanChildArrayList().get(i).getGetByteBitmap().length);
                }

                Logger.getInstance().e("[------------------------------------------]");
            }
        }
    }
    @Override
    public <Note> NoteBookModule selectNoteBook(Note object) {
        if (object instanceof String) {
            String noteStrBookId = ((String) object);
            Logger.getInstance().i("noteStrBookId : " + noteStrBookId);
            List<NoteBookModule> noteBookModuleList = LiteOrmDBUtilSketchpad.getQueryByWhere(NoteBookModule.class, "_id", new String[]{noteStrBookId});
            if (noteBookModuleList != null && noteBookModuleList.size() > 0) {
                NoteBookModule noteBookModule = noteBookModuleList.get(0);
                debugPrintln(noteBookModule);
                return noteBookModule;
            }
            Logger.getInstance().e("error!");
        } else if (object instanceof Integer) {
            int bookId = ((int) object);
            noteDataBeanChildArrayList = LiteOrmDBUtilSketchpad.getQueryAll(NoteBookModule.class);
            Logger.getInstance().i("book size : " + noteDataBeanChildArrayList.size() + ",bookId : " + bookId);
            for (NoteBookModule noteBookModule : noteDataBeanChildArrayList) {
                if (noteBookModule.getBookId() == bookId) {
                    if (iNoteModuleCallback != null){
                        iNoteModuleCallback.callbackDBResult(noteBookModule);
                    }
                    return noteBookModule;
                }

            }
        }
        return null;
    }

}
