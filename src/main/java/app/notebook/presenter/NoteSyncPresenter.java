/*
 * Reconciles notebooks in the local database with note and script index lists kept as remote JSON,
 * for both restore and backup. For restore, the index JSON is parsed into lists, the local book
 * list handed to callbackDBResult is compared with them by book id, and index entries with no
 * local book are rebuilt as models. Their page images and script files are then requested through
 * the attached NoteBookView, and the books are saved. For backup, buildNoteIndexes and
 * buildScriptIndexes merge local data with the remote lists, Google ids from queued mappings are
 * bound into them, and the serializer methods turn the result into JSON. Three counters, changed
 * under the instance lock, track outstanding books, page bitmaps and script files, and trigger
 * view updates when they run out.
 */
package app.notebook.presenter;

import com.google.api.services.drive.model.File;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptRepository;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.google.note.MapGoogleByNote;
import com.xp.altenix.google.note.NoteIndexesJson;
import com.xp.altenix.google.note.NoteOrPagerEnum;
import com.xp.altenix.google.note.DorneNoIndexesJson;
import com.xp.altenix.google.note.NoteScriptIndexesJson;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.notes.view.NoteBookView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class NoteSyncPresenter extends NoteBleController {

    /**
     * Number of books from the last updateNoteBooks call not yet reported finished;
     * finishPendingNote lowers it, and together with bitmapCount it decides when the view is
     * refreshed.
     */
    public volatile int pendingCount;
    /**
     * Number of pages that updateNoteBooks counted as having a non-empty bitmap; finishScriptLoad
     * lowers it.
     */
    public volatile int bitmapCount;
    /**
     * Script files still expected; set from scriptFileCountSum on the last book in updateNoteBooks
     * and lowered once per onScriptIndexAdded call.
     */
    public volatile int scriptFileCount;

    /**
     * Running total of script indexes matched by countScriptFiles; updateNoteBooks resets it to 0
     * before counting, so it covers a single book list.
     */
    public int scriptFileCountSum = 0;
    /**
     * Remote note indexes parsed from JSON or copied in by syncNoteIndexes; buildNoteIndexes
     * removes from it each entry whose book id also exists locally, and releaseRepositories sets
     * it to null.
     */
    public List<NoteIndexesJson> noteIndexesJsonList = null;

    /**
     * Merged index list built by buildNoteIndexes, holding local books first and then remote-only
     * entries; bindGoogleIdToIndex writes Google ids into it and toNoteIndexesJsonString
     * serializes it.
     */
    public List<NoteIndexesJson> noteIndexesJsons = null;

    /**
     * Merged script index list built by buildScriptIndexes; countScriptFiles counts against it and
     * mergeScriptIndex updates it before serialization.
     */
    public List<NoteScriptIndexesJson> noteScriptIndexes;
    /**
     * Local script entries that matched a remote entry in the last buildScriptIndexes run, with
     * the remote Google id copied in.
     */
    public List<NoteScriptIndexesJson> matchedScriptIndexes;
    /**
     * Page-to-file mappings that toNoteBookModels creates for each recovered page with a Google
     * id; this class only appends to it, and refreshRecoveredNotes looks pages up in it by _id.
     */
    public List<MapGoogleByNote> googleNotes;
    /**
     * Mappings queued by addGoogleNote and bound into noteIndexesJsons when
     * toNoteIndexesJsonString runs; clearGoogleNotes empties it.
     */
    public List<MapGoogleByNote> mapGoogleByNotes = null;
    /**
     * Script indexes reported by onScriptIndexAdded, merged into noteScriptIndexes later by
     * toScriptIndexesJsonString.
     */
    public List<NoteScriptIndexesJson> scriptFileIndexes = null;

    /**
     * Remote script indexes parsed from JSON; buildScriptIndexes removes the entries it matched,
     * and dispatchScriptDownloads scans whatever the list holds at the time it runs.
     */
    public List<NoteScriptIndexesJson> scriptIndexesJsonList = null;
    public List<NoteBookModel> bookModels;

    /**
     * Books last passed to notifyLoadedBooks, returned by getLoadedBooks.
     */
    public List<NoteBookModel> displayedBooks;
    /**
     * Books selected for recovery through setRecoveredBooks; refreshRecoveredNotes and
     * onPagerBitmapLoaded fill in their page bitmaps, and saveRecoveredBooks stores them.
     */
    public List<NoteBookModel> loadedBookModels;
    /**
     * Drive files listed for the current sync; updateNoteBookEntry drops the ones whose name
     * occurs in a saved book's id.
     */
    public List<File> driveFiles = null;
    /**
     * Models built from remote indexes that have no local book; saveRecoveredBooks removes books
     * from it once they are stored and shows the rest.
     */
    public List<NoteBookModel> recoveredBooks = null;


    /**
     * Remote indexes that shared a book id with a local book in the last buildNoteIndexes run that
     * had a non-empty remote list.
     */
    public List<NoteIndexesJson> removedIndexes;

    /**
     * View that receives results; attachView sets it only when the attached view is a
     * NoteBookView, and it stays null until then.
     */
    public NoteBookView callback;

    public String mainFolderId;

    /**
     * Injectable constructor; repositories are initialised up front and driveFiles starts empty,
     * so addDriveFile can append straight away.
     */
    @Inject
    public NoteSyncPresenter() {
        initRepositories();
        driveFiles = new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Adds one to scriptFileCountSum for each entry of noteScriptIndexes that has the book's id or
     * whose note key contains the book's description, and publishes the total to scriptFileCount
     * only when isEndCountPathSum is true. Example: with indexes for books 7, 7 and 9 and no key
     * overlap, calling for book 7 and then for book 9 as last adds 2, then 1, and sets
     * scriptFileCount to 3.
     */
    public final void countScriptFiles(NoteBookModel noteBookModel, boolean isEndCountPathSum) {
        if (noteBookModel == null) {
            Logger.getInstance().d("error!");
            return;
        }

        if (noteScriptIndexes == null) {
            Logger.getInstance().d("error!");
            return;
        }

        Logger.getInstance().d("noteScriptIndexesJsonList cacheScriptListIndex size : " + noteScriptIndexes.size());

        // An entry that matches on both book id and key is still counted once, because the two
        // tests are joined by ||.
        for (int j = 0; j < noteScriptIndexes.size(); j++) {
            NoteScriptIndexesJson index = noteScriptIndexes.get(j);

            if (index.getBookId() == noteBookModel.getBookId() ||
                    index.getNoteKey().contains(noteBookModel.getDescription())) {
                scriptFileCountSum++;
            }
        }

        if (isEndCountPathSum) {
            Logger.getInstance().d("setAllScriptFilePathSum num : " + scriptFileCountSum);
            setScriptFileCount(scriptFileCountSum);
        }
    }

    /**
     * Parses a JSON array into note indexes, using a TypeToken so Gson keeps the element type;
     * Gson exceptions reach the caller, and loadNoteIndexesJson catches them.
     */
    public final List<NoteIndexesJson> parseNoteIndexes(String json) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<NoteIndexesJson>>() {
        }.getType();
        List<NoteIndexesJson> items = gson.fromJson(json, type);
        Logger.getInstance().d("getJsonList : " + items);
        return items;
    }

    public List<NoteBookModel> getBookModels() {
        return bookModels;
    }

    /**
     * Counters are read under the same lock that the decrement methods hold, so a reader never
     * sees one of those updates half done.
     */
    public synchronized int getPendingCount() {
        return pendingCount;
    }

    @NotNull
    public final NoteScriptModule toScriptModule(NoteScriptIndexesJson noteScriptIndexesJsonString) {
        NoteScriptModule noteScriptModule = new NoteScriptModule();
        if (noteScriptIndexesJsonString != null) {
            noteScriptModule.setNoteKey(noteScriptIndexesJsonString.getNoteKey());
            noteScriptModule.setBookId(noteScriptIndexesJsonString.getBookId());
            noteScriptModule.setNoteScriptKey(noteScriptIndexesJsonString.getNoteScriptKey());
            noteScriptModule.setNumberOfParts(noteScriptIndexesJsonString.getNumberOfParts());
            noteScriptModule.setNoteScriptStatus(noteScriptIndexesJsonString.getNoteScriptStatus());
            noteScriptModule.setVersion(noteScriptIndexesJsonString.getVersion());
            noteScriptModule.setPartPosition(0);
            noteScriptModule.setInkFilePath(noteScriptIndexesJsonString.getInkFilePath());
        } else {
            Logger.getInstance().a("error!");
        }
        return noteScriptModule;
    }


    /**
     * Re-initialises repositories, registers this object on the note repository and starts the
     * query for all local books.
     */
    public void loadAllNotes() {
        initRepositories();
        getNoteRepository().setNoteModuleException(this);
        getNoteRepository().selectNoteBookAll();
    }

    /**
     * Same parsing as parseNoteIndexes, for script indexes; the raw input is logged before
     * parsing.
     */
    public final List<NoteScriptIndexesJson> parseScriptIndexes(String scriptJson) {
        Logger.getInstance().a("getScriptJsonList : " + scriptJson);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<NoteScriptIndexesJson>>() {
        }.getType();
        List<NoteScriptIndexesJson> items = gson.fromJson(scriptJson, type);
        Logger.getInstance().d("getScriptJsonList : " + items);
        return items;
    }

    /**
     * Stores the script module only when it has an ink file path; the save result is logged, not
     * returned, so callers cannot see a failed save.
     */
    public final void insertScriptToDb(NoteScriptIndexesJson noteScriptIndexesJsonString) {
        Logger.getInstance().d("insertDbByScriptFile");
        NoteScriptModule noteScriptModule = toScriptModule(noteScriptIndexesJsonString);
        boolean saveNoteScriptModuleFlag = false;
        if (noteScriptModule.getInkFilePath() != null) {
            saveNoteScriptModuleFlag = NoteScriptRepository.getInstance().saveNoteScriptModule(noteScriptModule);
            Logger.getInstance().d("--->saveNoteScriptModule flag : " + saveNoteScriptModuleFlag);
        } else {
            Logger.getInstance().a("error!");
        }
    }


    /**
     * Uses <= 0 rather than == 0, so decrements past zero still count as done.
     */
    public final boolean isScriptFileCountDone() {
        return getScriptFileCount() <= 0;
    }

    /**
     * Both counters must be exactly zero, so a counter decremented below zero keeps this false.
     */
    public final boolean isLoadingComplete() {
        return getPendingCount() == 0 && getBitmapCount() == 0;
    }

    /**
     * Called once per finished book; the decrement and the completion check run under one lock, so
     * no other counter change can slip in between them.
     */
    public synchronized void finishPendingNote() {
        pendingCount--;
        notifyIfAllLoaded();
    }

    /**
     * No completion check here; onScriptIndexAdded tests isScriptFileCountDone after calling this.
     */
    public synchronized void decrementScriptCount() {
        scriptFileCount--;
    }


    /**
     * After this call the field is never null: a parse exception leaves the previous list in
     * place, and a null field becomes an empty list. The local book query starts afterwards, so
     * callbackDBResult compares against this list.
     */
    public void loadNoteIndexesJson(String jsonString) {
        try {
            noteIndexesJsonList = parseNoteIndexes(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (noteIndexesJsonList == null) {
            noteIndexesJsonList = new ArrayList<NoteIndexesJson>();
        }
        loadAllNotes();
        Logger.getInstance().d("getJsonList : " + noteIndexesJsonList);
    }

    /**
     * Keeps this object registered on the note repository after the base class registration.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        getNoteRepository().setNoteModuleException(this);
    }

    /**
     * Same handling as loadNoteIndexesJson but starts no query: a parse exception keeps the
     * previous list, and the field is never left null.
     */
    public void loadScriptIndexesJson(String scriptJsonString) {
        try {
            scriptIndexesJsonList = parseScriptIndexes(scriptJsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scriptIndexesJsonList == null) {
            scriptIndexesJsonList = new ArrayList<NoteScriptIndexesJson>();
        }
        Logger.getInstance().d("getScriptJsonList : " + scriptIndexesJsonList);
    }

    public synchronized void setBitmapCount(int bitmapCount) {
        this.bitmapCount = bitmapCount;
    }

    public synchronized void setScriptFileCount(int scriptFileCount) {
        this.scriptFileCount = scriptFileCount;
    }

    /**
     * Stores the list as loadedBookModels, not recoveredBooks; it becomes the working set for
     * refreshRecoveredNotes, onPagerBitmapLoaded and saveRecoveredBooks.
     */
    public void setRecoveredBooks(List<NoteBookModel> recoveredBooks) {
        this.loadedBookModels = recoveredBooks;
    }

    /**
     * Resets the progress counters for a new book list: pendingCount becomes the list size,
     * scriptFileCount the number of matching script indexes over all books, and bitmapCount the
     * number of pages with a non-empty bitmap. Example: book one with bitmaps of 10 and 0 bytes
     * and book two with a null bitmap give pendingCount 2 and bitmapCount 1. An empty list sets
     * both counts to 0 and leaves scriptFileCount unchanged.
     */
    public void updateNoteBooks(List<NoteBookModel> noteBookModels) {
        if (noteBookModels == null) {
            Logger.getInstance().a("error!");
            return;
        }
        setPendingCount(noteBookModels.size());
        bookModels = noteBookModels;
        scriptFileCountSum = 0;
        int bitmapSum = 0;
        for (int i = 0; i < noteBookModels.size(); i++) {
            NoteBookModel noteBookModel = noteBookModels.get(i);
            boolean isCount = false;
            // Only the last book publishes the script total, so scriptFileCount is written once,
            // after all books are counted; if that last book is null, countScriptFiles returns
            // early and the total is not published.
            if (i == noteBookModels.size() - 1) {
                isCount = true;
            }
            countScriptFiles(noteBookModel, isCount);
            if (noteBookModel != null) {
                if (noteBookModel.getNoteDataBeanChildArrayList() != null) {
                    for (DorneNoChildBean dorneNoChildBean : noteBookModel.getNoteDataBeanChildArrayList()) {
                        if (dorneNoChildBean.getGetByteBitmap() != null) {
                            if (dorneNoChildBean.getGetByteBitmap().length > 0) {
                                bitmapSum += 1;
                            }
                        }
                    }
                }
            }
        }

        setBitmapCount(bitmapSum);
    }

    public synchronized void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * Makes the merged index list the new remote baseline, so a later buildNoteIndexes merges
     * against it.
     */
    public void syncNoteIndexes() {
        if (noteIndexesJsons != null) {
            noteIndexesJsonList = noteIndexesJsons;
        }
    }

    /**
     * Makes the merged script list the remote list that buildScriptIndexes and
     * dispatchScriptDownloads use next.
     */
    public void syncScriptIndexes() {
        if (noteScriptIndexes != null) {
            scriptIndexesJsonList = noteScriptIndexes;
        }
    }

    /**
     * Records the books and appends them to the view; the list is stored even when no view is
     * attached.
     */
    public final void notifyLoadedBooks(List<NoteBookModel> noteBookModels) {
        this.displayedBooks = noteBookModels;
        if (callback != null) {
            callback.appendNoteBooks(noteBookModels);
        }
    }

    public final void showRecoveredBooks(List<NoteBookModel> noteBookModels) {
        if (callback != null) {
            callback.showNoteBooks(noteBookModels);
        } else {
            Logger.getInstance().a("error!");
        }
    }

    @Override
    public <T> void attachView(T view) {
        super.attachView(view);
        if (view instanceof NoteBookView) {
            callback = (NoteBookView) view;
        }
    }

    /**
     * Replaces every entry that shares the note key or the book id with scriptIndex, and appends
     * it only when nothing matched. Example: if entries 0 and 2 both have book id 7, both become
     * scriptIndex, and the list then holds it twice.
     */
    public final void mergeScriptIndex(NoteScriptIndexesJson scriptIndex) {
        if (noteScriptIndexes == null) {
            Logger.getInstance().a("error!");
            return;
        }

        boolean isNew = true;
        for (int i = 0; i < noteScriptIndexes.size(); i++) {
            NoteScriptIndexesJson n = noteScriptIndexes.get(i);
            if (n.getNoteKey().equals(scriptIndex.getNoteKey()) ||
                    scriptIndex.getBookId() == n.getBookId()) {
                noteScriptIndexes.set(i, scriptIndex);
                isNew = false;
            }
        }

        if (isNew) {
            noteScriptIndexes.add(scriptIndex);
        }

    }

    /**
     * Tells the view to refresh once both counters reach zero; finishPendingNote and
     * finishScriptLoad call it after each decrement.
     */
    public final void notifyIfAllLoaded() {
        boolean isCompleted = isLoadingComplete();
        if (isCompleted) {
            if (callback != null) {
                callback.onRefresh(1);
            }
        }
    }


    /**
     * Sorts remote indexes and local books by book id: a remote index with no local book is
     * rebuilt and shown as a recovered book, a local book whose last edit time equals its index's
     * is dropped as already in sync, and each other local book is converted and appended to the
     * view. Example: remote ids {1, 2} and local ids {2, 3}, with equal times for 2, give
     * recovered [1] and loaded [3]. Removals change backUpList itself.
     */
    @Override
    public void callbackDBResult(List<NoteBookModule> backUpList) {
        List<NoteBookModel> noteBookModels = new ArrayList<>();
        // Local list of unmatched remote indexes; it shadows the field of the same name, so the
        // field is read through this.
        List<NoteIndexesJson> noteIndexesJsonList = new ArrayList<>();
        if (backUpList != null && backUpList.size() != 0) {
            Logger.getInstance().d("backUpList size : " + backUpList.size());
            if (this.noteIndexesJsonList != null) {
                Logger.getInstance().d("----------getJsonList.size() : " + this.noteIndexesJsonList.size());

                for (int i = 0; i < this.noteIndexesJsonList.size(); i++) {
                    NoteIndexesJson noteIndexesJson = this.noteIndexesJsonList.get(i);
                    Logger.getInstance().d("----------backUpList.size() : " + backUpList.size());
                    // set once any local book shares the index's book id
                    boolean isFileCreatedInDb = false;
                    for (int j = 0; j < backUpList.size(); j++) {
                        // Each local book is converted again for every remote index; only its id
                        // and edit time are used here.
                        NoteBookModel noteBookModel = toNoteBookModel(backUpList.get(j));
                        if (noteIndexesJson.getBookId() == noteBookModel.getBookId()) {
                            Logger.getInstance().d("-----bookId is true ");
                            Logger.getInstance().d("noteBookModel getLastEditTimeByLong : " + noteBookModel.getLastEditTimeLong() +
                                    ",noteIndexesJson getLastEditTimeByLong : " + noteIndexesJson.getLastEditTimeByLong());
                            isFileCreatedInDb = true;
                            if (noteIndexesJson.getLastEditTimeByLong() == noteBookModel.getLastEditTimeLong()) {
                                // Breaking right after the removal keeps the index j valid; only
                                // the first local book with the same id and time is removed.
                                backUpList.remove(backUpList.get(j));
                                Logger.getInstance().a("end edit time ==");
                                break;
                            }
                        } else {
                            Logger.getInstance().a("-----bookId is false");
                        }
                    }
                    // An index whose book exists locally with a different edit time is neither
                    // recovered nor removed, so that local book stays in the loaded list.
                    if (!isFileCreatedInDb) {
                        noteIndexesJsonList.add(noteIndexesJson);
                    }
                }


            }

            if (noteIndexesJsonList.size() > 0) {
                Logger.getInstance().d("getJsonListCache : " + toJsonString(noteIndexesJsonList));
                recoveredBooks = toNoteBookModels(noteIndexesJsonList);
                showRecoveredBooks(recoveredBooks);
            } else {
                Logger.getInstance().d("getJsonListCache is null!");
            }

            if (backUpList.size() > 0) {
                for (NoteBookModule noteBookModule : backUpList) {
                    NoteBookModel noteBookModel = toNoteBookModel(noteBookModule);
                    noteBookModels.add(noteBookModel);
                }
            }

            notifyLoadedBooks(noteBookModels);
        } else {
            // With an empty or null local result, every remote index with a Google file id becomes
            // a recovered book, and an empty list still goes to notifyLoadedBooks so the view's
            // list is set.
            recoveredBooks = toNoteBookModels(this.noteIndexesJsonList);
            showRecoveredBooks(recoveredBooks);
            notifyLoadedBooks(noteBookModels);
        }
    }

    /**
     * Recreates the list if it was set to null; the constructor normally provides one already.
     */
    public void addDriveFile(File file) {
        if (driveFiles == null) {
            driveFiles = new ArrayList<>();
            Logger.getInstance().d("error!");
        }
        driveFiles.add(file);
    }

    /**
     * A null result is logged and ignored; otherwise the script index is stored as a local module.
     */
    public void onScriptFileLoaded(NoteScriptIndexesJson loadFile) {
        if (loadFile == null) {
            Logger.getInstance().a("error!loadFile is null!");
            return;
        }
        insertScriptToDb(loadFile);
    }

    /**
     * Applies one downloaded page bitmap. The book is matched by book id and the page by _id, and
     * only the first matching page in the first matching book is changed. The download flagged as
     * last triggers saving all loaded books, even when its own bitmap matched nothing. Empty or
     * missing bitmaps return early, so an empty last download never triggers that save.
     */
    public void onPagerBitmapLoaded(MapGoogleByNote loadFile) {
        if (loadFile == null) {
            Logger.getInstance().a("error!loadFile is null!");
            return;
        }
        if (loadFile.getByteToPager() == null || loadFile.getByteToPager().length == 0) {
            Logger.getInstance().a("error!loadFile getByteToPager null!");
            return;
        }

        // A null or empty loadedBookModels skips the matching, but the end-flag check below still
        // runs.
        if (loadedBookModels != null) {
            if (loadedBookModels.size() > 0) {
                for (int n = 0; n < loadedBookModels.size(); n++) {
                    NoteBookModel noteBookModel = loadedBookModels.get(n);

                    if (noteBookModel.getBookId() == loadFile.getNoteBookDateId()) {
                        ArrayList<DorneNoChildBean> dorneNoChildBeans =
                                noteBookModel.getNoteDataBeanChildArrayList();
                        boolean pagerOfMatch = false;
                        for (int b = 0; b < dorneNoChildBeans.size(); b++) {
                            DorneNoChildBean dorneNoChildBean = dorneNoChildBeans.get(b);

                            if (dorneNoChildBean.get_id() == loadFile.getPagerIds()) {
                                dorneNoChildBean.setGetByteBitmap(loadFile.getByteToPager());
                                dorneNoChildBeans.set(b, dorneNoChildBean);
                                noteBookModel.setNoteDataBeanChildArrayList(dorneNoChildBeans);
                                loadedBookModels.set(n, noteBookModel);
                                pagerOfMatch = true;
                                break;
                            }
                        }

                        if (pagerOfMatch) {
                            break;
                        }
                    }
                }
            }
        }

        if (loadFile.isEndRecoveryFlag()) {
            saveRecoveredBooks(loadedBookModels);
        }
    }

    /**
     * Collects mappings in call order; toNoteIndexesJsonString binds them into the index list.
     */
    public void addGoogleNote(MapGoogleByNote note) {
        if (mapGoogleByNotes == null) {
            mapGoogleByNotes = new ArrayList<>();
        }
        mapGoogleByNotes.add(note);
    }

    /**
     * Records one script file as handled: the index is kept for serialization, the remaining count
     * drops by one, and the view's selection is cleared once the count reaches zero or below.
     * Example: with scriptFileCount 2, the second call brings it to 0 and calls clearSelection.
     */
    public void onScriptIndexAdded(NoteScriptIndexesJson scriptFile) {
        if (scriptFileIndexes == null) {
            scriptFileIndexes = new ArrayList<>();
        }
        scriptFileIndexes.add(scriptFile);
        Logger.getInstance().d("noteScriptIndexesJsonList size : " + scriptFileIndexes.size() +
                ",getAllScriptFilePathSum() : " + getScriptFileCount());
        decrementScriptCount();
        if (isScriptFileCountDone()) {
            if (callback != null) {
                callback.clearSelection();
            } else {
                Logger.getInstance().a("error!");
            }
        }
    }

    /**
     * 保存文件到本地
     *
     * @param noteBookModel NoteBookModel
     */
    public void updateNoteBookEntry(NoteBookModel noteBookModel) {
        // Needs both a view and a file list; the book update goes through the repository, and only
        // on success are matching Drive files taken off the list.
        if (callback == null) {
            Logger.getInstance().a("error!");
            return;
        }

        if (driveFiles == null) {
            Logger.getInstance().a("error!");
            return;
        }

        getNoteRepository().setNoteModuleException(this);
        boolean saveNoteBookFlag = getNoteRepository().updateNoteBook(toNoteBookModule(noteBookModel));
        Logger.getInstance().d("saveNoteBookFlag : " + saveNoteBookFlag);
        if (saveNoteBookFlag) {
            // Matching is a substring test on the id's decimal text: for book id 1234, files named
            // "1234" and "23" are both removed.
            String checkStr = "" + noteBookModel.getBookId();
            Iterator<File> iterator = driveFiles.iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                if (checkStr.contains(file.getName())) {
                    iterator.remove();
                }
            }
        } else {
            Logger.getInstance().a("error!");
        }
    }

    /**
     * Saves each book in turn; a failed save is logged and the loop goes on, and only the last
     * save's result decides whether the view is updated.
     */
    public void saveRecoveredBooks(List<NoteBookModel> noteBookModels) {
        if (callback == null) {
            Logger.getInstance().a("error!");
            return;
        }
        if (noteBookModels == null || noteBookModels.size() == 0) {
            Logger.getInstance().a("error!");
            return;
        }

        boolean saveNoteBookFlag = false;
        for (NoteBookModel noteBookModel : noteBookModels) {
            saveNoteBookFlag = getNoteRepository().saveNoteBook(toNoteBookModule(noteBookModel));
            Logger.getInstance().d("saveNoteBookFlag : " + saveNoteBookFlag);
            if (!saveNoteBookFlag) {
                Logger.getInstance().a("error!");
            }
        }

        Logger.getInstance().d("end saveNoteBookFlag : " + saveNoteBookFlag);

        if (saveNoteBookFlag) {
            // The saved books are removed from recoveredBooks by equals and the rest are shown
            // again; when recoveredBooks is missing or smaller than loadedBookModels, the view
            // gets showSearchResults(null) instead. Example: 5 recovered and 2 saved leave 3
            // shown.
            if (recoveredBooks != null && recoveredBooks.size() >= loadedBookModels.size()) {
                Logger.getInstance().d("getModelListRecoveryByAll size : " + recoveredBooks.size());
                recoveredBooks.removeAll(loadedBookModels);
                Logger.getInstance().d("addRecoveryNote after getModelListRecoveryByAll size : " + recoveredBooks.size());
                callback.showNoteBooks(recoveredBooks);
            } else {
                callback.showSearchResults(null);
            }
        }
    }

    /**
     * Lowers bitmapCount, not scriptFileCount, then checks for completion under the same lock.
     */
    public synchronized void finishScriptLoad() {
        bitmapCount--;
        notifyIfAllLoaded();
    }

    /**
     * Empties mapGoogleByNotes only; googleNotes is left as it is.
     */
    public void clearGoogleNotes() {
        if (mapGoogleByNotes != null) {
            mapGoogleByNotes.clear();
        }
    }

    /**
     * Writes one Google id into noteIndexesJsons. A Pager mapping is matched by pager id alone
     * across all indexes in list order, regardless of book id, and sets the Google id of the first
     * matching page; a Note mapping sets the file id of the first index with the same book id.
     * Nothing is written when no entry matches, and the outcome is only logged.
     */
    public final void bindGoogleIdToIndex(@NotNull MapGoogleByNote mapGoogleByNote) {
        if (noteIndexesJsons == null || noteIndexesJsons.size() <= 0) {
            Logger.getInstance().a("error!");
            return;
        }
        boolean isErrorWithAdd = true;

        for (int i = 0; i < noteIndexesJsons.size(); i++) {
            NoteIndexesJson noteIndexesJson = noteIndexesJsons.get(i);
            // Once a page has matched, the next outer pass takes the else branch and leaves the
            // loop; a Note match breaks out directly.
            if (isErrorWithAdd) {
                Logger.getInstance().d("Pager noteIndexesJson getBookId : " + mapGoogleByNote.getNoteBookDateId() +
                        ",noteIndexesJson.getBookId() : " + noteIndexesJson.getBookId());
                if (mapGoogleByNote.getNoteOrPagerEnum() == NoteOrPagerEnum.Pager) {
                    Logger.getInstance().d("Pager createJsonAndGoogleId mapGoogleByNote : " + mapGoogleByNote.getNoteOrPagerEnum());

                    List<DorneNoIndexesJson> dorneNoIndexesJsonList =
                            noteIndexesJson.getDorneNoIndexesJsonList();

                    if (dorneNoIndexesJsonList != null && dorneNoIndexesJsonList.size() > 0) {
                        Logger.getInstance().d("Pager dorneNoIndexesJsonList s : " + dorneNoIndexesJsonList.size());
                        for (int k = 0; k < dorneNoIndexesJsonList.size(); k++) {
                            DorneNoIndexesJson dorneNoIndexesJson = dorneNoIndexesJsonList.get(k);

                            Logger.getInstance().d("dorneNoIndexesJson.getPagerId() : " + dorneNoIndexesJson.getPagerId() +
                                    ",mapGoogleByNote.getPagerId() : " + mapGoogleByNote.getPagerId());

                            if (dorneNoIndexesJson.getPagerId() == mapGoogleByNote.getPagerId()) {
                                Logger.getInstance().a("Pager mapGoogleByNote.getFolderOrFileId() : " +
                                        mapGoogleByNote.getFolderOrFileId()
                                        + ",j : " + k);
                                dorneNoIndexesJson.setGoogleId(mapGoogleByNote.getFolderOrFileId());
                                dorneNoIndexesJsonList.set(k, dorneNoIndexesJson);
                                noteIndexesJson.setDorneNoIndexesJsonList(dorneNoIndexesJsonList);
                                noteIndexesJsons.set(i, noteIndexesJson);
                                isErrorWithAdd = false;
                                break;
                            }
                        }
                    } else {
                        Logger.getInstance().a("error!");
                    }
                } else if (mapGoogleByNote.getNoteOrPagerEnum() == NoteOrPagerEnum.Note
                        && noteIndexesJson.getBookId() == mapGoogleByNote.getNoteBookDateId()) {

                    Logger.getInstance().d("Note createJsonAndGoogleId mapGoogleByNote : " + mapGoogleByNote.getNoteOrPagerEnum());
                    noteIndexesJson.setGoogleFileId(mapGoogleByNote.getFolderOrFileId());
                    Logger.getInstance().d("Note mapGoogleByNote.getFolderOrFileId() : " + mapGoogleByNote.getFolderOrFileId());
                    noteIndexesJsons.set(i, noteIndexesJson);
                    isErrorWithAdd = false;
                    break;
                }
            } else {
                Logger.getInstance().a("createJsonAndGoogleId break");
                break;
            }
        }

        boolean isErrorFlag = isErrorWithAdd;
        Logger.getInstance().d("addMapGoogleByNote -------- isErrorFlag : " + isErrorFlag + ",mapGoogleByNote type : " + mapGoogleByNote.getNoteOrPagerEnum());
    }

    /**
     * Binds every queued mapping first, then serializes with nulls kept, so missing ids appear as
     * JSON null; returns the empty string when there is no merged index list.
     */
    public String toNoteIndexesJsonString() {
        if (noteIndexesJsons == null || noteIndexesJsons.size() == 0) {
            return "";
        }
        if (mapGoogleByNotes != null) {

            Logger.getInstance().d("mapGoogleByNoteList.size() : " + mapGoogleByNotes.size());

            for (int i = 0; i < mapGoogleByNotes.size(); i++) {
                MapGoogleByNote mapGoogleByNote =
                        mapGoogleByNotes.get(i);
                bindGoogleIdToIndex(mapGoogleByNote);
            }
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        String str = gson.toJson(noteIndexesJsons);

        Logger.getInstance().a("NoteIndexesJson cache json : " + str);
        return str;
    }

    /**
     * Serializes any index list the same way; callbackDBResult uses it to log the unmatched
     * indexes.
     */
    public String toJsonString(List<NoteIndexesJson> noteIndexesJsonList) {
        if (noteIndexesJsonList == null || noteIndexesJsonList.size() == 0) {
            return "";
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        String str = gson.toJson(noteIndexesJsonList);
        Logger.getInstance().a("NoteIndexesJson g str : " + str);
        return str;
    }

    /**
     * Merges the script indexes reported by onScriptIndexAdded into noteScriptIndexes, which
     * changes that list itself, then serializes it with nulls kept.
     */
    public String toScriptIndexesJsonString() {
        if (noteScriptIndexes == null || noteScriptIndexes.size() == 0) {
            return "";
        }
        if (scriptFileIndexes != null) {
            Logger.getInstance().d("noteScriptIndexesJsonList.size() : " + scriptFileIndexes.size());

            for (int i = 0; i < scriptFileIndexes.size(); i++) {
                NoteScriptIndexesJson s = scriptFileIndexes.get(i);
                mergeScriptIndex(s);
            }

        } else {
            Logger.getInstance().d("noteScriptIndexesJsonList is null!");
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        String str = gson.toJson(noteScriptIndexes);
        Logger.getInstance().a("NoteScriptIndexesJson cache json : " + str);
        return str;
    }


    /**
     * Builds one model per remote index that has a Google file id; indexes without one are skipped
     * with a log entry, so the result can be shorter than the input. A page with a Google id gets
     * an empty bitmap and a mapping in googleNotes, and a page without one gets a null bitmap.
     * Null or empty input gives an empty list.
     */
    @NotNull
    public final List<NoteBookModel> toNoteBookModels(List<NoteIndexesJson> noteIndexesJsonList) {
        if (googleNotes == null) {
            googleNotes = new ArrayList<>();
        }
        List<NoteBookModel> noteBookModelList = new ArrayList<>();
        if (noteIndexesJsonList != null && noteIndexesJsonList.size() > 0) {
            Logger.getInstance().d("getJsonList.size() : " + noteIndexesJsonList.size());
            for (int i = 0; i < noteIndexesJsonList.size(); i++) {
                NoteIndexesJson noteIndexesJson = noteIndexesJsonList.get(i);
                NoteBookModel noteBookModel = new NoteBookModel();

                if (noteIndexesJson.getGoogleFileId() != null) {

                    noteBookModel.setLastEditTimeLong(noteIndexesJson.getLastEditTimeByLong());

                    List<DorneNoIndexesJson> dorneNoIndexesJsonList =
                            noteIndexesJson.getDorneNoIndexesJsonList();

                    noteBookModel.setBookId(noteIndexesJson.getBookId());
                    // The page list is read twice here, so it must be non-null for any index that
                    // has a file id.
                    noteBookModel.setPagerNum(noteIndexesJson.getDorneNoIndexesJsonList().size());
                    noteBookModel.setNoteCreateTime(noteIndexesJson.getCreateTime());
                    noteBookModel.setCoverType(noteIndexesJson.getCover());
                    noteBookModel.setPagerBg(noteIndexesJson.getBackground());
                    noteBookModel.setNoteName(noteIndexesJson.getNoteName());
                    noteBookModel.setDescription(noteIndexesJson.getNoteKey());
                    noteBookModel.setUpdateTime(noteIndexesJson.getCreateTimeByLong());


                    ArrayList<DorneNoChildBean> noteDataBeanChildArrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < dorneNoIndexesJsonList.size(); i1++) {
                        DorneNoIndexesJson dorneNoIndexesJson = dorneNoIndexesJsonList.get(i1);
                        DorneNoChildBean dorneNoChildBean = new DorneNoChildBean();
                        dorneNoChildBean.setPagerName(dorneNoIndexesJson.getPagerName());
                        dorneNoChildBean.setEndEditTime(dorneNoIndexesJson.getLastEditTimeByLong());
                        dorneNoChildBean.setCreateTime(dorneNoIndexesJson.getCreateTime());
                        dorneNoChildBean.setPagerId(dorneNoIndexesJson.getPagerId());
                        dorneNoChildBean.set_id(dorneNoIndexesJson.getPagerIds());
                        dorneNoChildBean.setCreateTimeLong(dorneNoIndexesJson.getCreateTimeByLong());
                        dorneNoChildBean.setNoteKeyIos(dorneNoIndexesJson.getBlockKey());
                        if (dorneNoIndexesJson.getGoogleId() != null) {
                            MapGoogleByNote map = new MapGoogleByNote();
                            // The model's note id has not been set at this point (it is 0); the
                            // page is matched to its book by noteBookDateId (the book id).
                            map.setNoteBookId(noteBookModel.getNoteId());
                            map.setNoteBookDateId(noteBookModel.getBookId());
                            map.setPagerIds(dorneNoIndexesJson.getPagerIds());
                            map.setNoteOrPagerEnum(NoteOrPagerEnum.Pager);
                            map.setFolderOrFileId(dorneNoIndexesJson.getGoogleId());
                            map.setPagerName(dorneNoIndexesJson.getPagerName());
                            map.setLastEditTimeByLong(dorneNoIndexesJson.getLastEditTimeByLong());
                            map.setCreateTime(dorneNoIndexesJson.getCreateTime());
                            map.setPagerId(dorneNoIndexesJson.getPagerId());
                            map.setCreateTimeByLong(dorneNoIndexesJson.getCreateTimeByLong());
                            map.setBlockKey(dorneNoIndexesJson.getBlockKey());
                            // The empty array versus null is the signal: refreshRecoveredNotes
                            // requests images only for pages with a zero-length bitmap, and
                            // updateNoteBooks counts only non-empty ones.
                            dorneNoChildBean.setGetByteBitmap(new byte[0]);
                            googleNotes.add(map);
                        } else {
                            dorneNoChildBean.setGetByteBitmap((byte[]) null);
                        }


                        noteDataBeanChildArrayList.add(dorneNoChildBean);
                    }
                    noteBookModel.setNoteDataBeanChildArrayList(noteDataBeanChildArrayList);
                    noteBookModelList.add(noteBookModel);
                } else {
                    Logger.getInstance().a("error!");
                }

            }
        } else {
            Logger.getInstance().d("error!");
        }
        return noteBookModelList;
    }

    /**
     * Builds index entries for all local books, then appends the remote entries whose book id has
     * no local book, removing the others from noteIndexesJsonList and recording them in
     * removedIndexes. Example: local ids {1, 2} and remote {2, 3} give [1, 2, 3], with 2 taken
     * from the local book, and removedIndexes [2]. The result becomes noteIndexesJsons and feeds
     * buildScriptIndexes; null input only makes sure noteIndexesJsons exists and returns null.
     */
    public List<NoteIndexesJson> buildNoteIndexes(List<NoteBookModel> backupNoteList) {
        if (backupNoteList == null) {
            if (noteIndexesJsons == null) {
                noteIndexesJsons = new ArrayList<>();
            }
            return null;
        }
        List<NoteIndexesJson> noteIndexesJsonList = new ArrayList<NoteIndexesJson>();

        for (NoteBookModel noteModel : backupNoteList) {
            // New entries carry no Google ids; bindGoogleIdToIndex fills them in later from queued
            // mappings, while appended remote entries keep theirs.
            NoteIndexesJson noteIndexesJson = new NoteIndexesJson();
            noteIndexesJson.setCreateTime(noteModel.getNoteCreateTime());
            noteIndexesJson.setCreateTimeByLong(noteModel.getUpdateTime());
            noteIndexesJson.setNoteKey(noteModel.getDescription());
            noteIndexesJson.setBookId(noteModel.getBookId());
            noteIndexesJson.setLastEditTimeByLong(noteModel.getLastEditTimeLong());
            noteIndexesJson.setNoteIds(noteModel.getNoteId());
            noteIndexesJson.setNoteName(noteModel.getNoteName());
            noteIndexesJson.setBackground(noteModel.getPagerBg());
            noteIndexesJson.setCover(noteModel.getCoverType());

            List<DorneNoIndexesJson> dorneNoIndexesJsonList = new ArrayList<DorneNoIndexesJson>();
            for (DorneNoChildBean noteDataBean : noteModel.getNoteDataBeanChildArrayList()) {
                DorneNoIndexesJson dorneNoIndexesJson = new DorneNoIndexesJson();
                dorneNoIndexesJson.setPagerId(noteDataBean.getPagerId());
                dorneNoIndexesJson.setCreateTime(noteDataBean.getCreateTime());
                dorneNoIndexesJson.setLastEditTimeByLong(noteDataBean.getEndEditTime());
                dorneNoIndexesJson.setPagerIds(noteDataBean.get_id());
                dorneNoIndexesJson.setPagerName(noteDataBean.getPagerName());
                dorneNoIndexesJson.setBlockKey(noteDataBean.getNoteKeyIos());
                dorneNoIndexesJson.setCreateTimeByLong(noteDataBean.getCreateTimeLong());

                dorneNoIndexesJsonList.add(dorneNoIndexesJson);
            }
            noteIndexesJson.setDorneNoIndexesJsonList(dorneNoIndexesJsonList);

            noteIndexesJsonList.add(noteIndexesJson);
        }

        if (this.noteIndexesJsonList != null && this.noteIndexesJsonList.size() > 0) {

            Logger.getInstance().d("getJsonList.size() : " + this.noteIndexesJsonList.size());
            Logger.getInstance().d("before noteIndexesJsonList.size() : " + noteIndexesJsonList.size());

            // Reset only on this path, so with an empty remote list removedIndexes keeps its
            // previous contents.
            removedIndexes = new ArrayList<>();

            for (int i = 0; i < this.noteIndexesJsonList.size(); i++) {
                NoteIndexesJson noteIndexesJson = this.noteIndexesJsonList.get(i);
                for (int j = 0; j < noteIndexesJsonList.size(); j++) {
                    NoteIndexesJson x = noteIndexesJsonList.get(j);
                    if (noteIndexesJson.getBookId() == x.getBookId()) {
                        removedIndexes.add(noteIndexesJson);
                        break;
                    }
                }
            }

            this.noteIndexesJsonList.removeAll(removedIndexes);
            noteIndexesJsonList.addAll(this.noteIndexesJsonList);
            Logger.getInstance().d("after noteIndexesJsonList.size() : " + noteIndexesJsonList.size());
        } else {
            Logger.getInstance().d("getJsonList.size() 0 or null ! ");
        }

        noteIndexesJsons = noteIndexesJsonList;
        buildScriptIndexes(noteIndexesJsonList);
        return noteIndexesJsonList;
    }

    /**
     * Collects a script entry for each note index whose local script module has an ink file path,
     * then reconciles it with the remote script list. A remote entry that has the same book id, or
     * whose key contains the local key, gives its Google id to the first such local entry and is
     * removed. The unmatched remote entries are appended, and the result replaces
     * noteScriptIndexes.
     */
    public void buildScriptIndexes(List<NoteIndexesJson> noteIndexesJsonList) {
        if (noteIndexesJsonList == null) {
            Logger.getInstance().a("error!");
            return;
        }
        List<NoteScriptIndexesJson> noteScriptIndexesList = new ArrayList<>();
        for (int i = 0; i < noteIndexesJsonList.size(); i++) {
            NoteIndexesJson noteIndexesJson = noteIndexesJsonList.get(i);
            String noteKey = noteIndexesJson.getNoteKey();
            NoteScriptModule noteScriptModule = NoteScriptRepository.getInstance().getNoteScriptModuleByNoteKey(noteKey);
            if (noteScriptModule != null && noteScriptModule.getInkFilePath() != null) {
                NoteScriptIndexesJson json = new NoteScriptIndexesJson();
                json.setBookId(noteScriptModule.getBookId());
                json.setInkFilePath(noteScriptModule.getInkFilePath());
                json.setVersion(noteScriptModule.getVersion());
                json.setNoteScriptKey(noteScriptModule.getNoteScriptKey());
                json.setNoteScriptStatus(noteScriptModule.getNoteScriptStatus());
                json.setNumberOfParts(noteScriptModule.getNumberOfParts());
                json.setNoteKey(noteScriptModule.getNoteKey());
                json.setPartPosition(noteScriptModule.getPartPosition());
                noteScriptIndexesList.add(json);
            }
        }
        Logger.getInstance().d("before noteScriptIndexesList.size() : " + noteIndexesJsonList.size());
        if (scriptIndexesJsonList != null && scriptIndexesJsonList.size() > 0) {

            List<NoteScriptIndexesJson> removedScriptIndexes = new ArrayList<>();

            Logger.getInstance().d("getScriptJsonList.size() : " + scriptIndexesJsonList.size());
            matchedScriptIndexes = new ArrayList<>();
            for (int i = 0; i < scriptIndexesJsonList.size(); i++) {
                NoteScriptIndexesJson scriptIndexesJson = scriptIndexesJsonList.get(i);
                for (int j = 0; j < noteScriptIndexesList.size(); j++) {
                    NoteScriptIndexesJson noteScriptIndexesJson = noteScriptIndexesList.get(j);
                    if (scriptIndexesJson.getBookId() == noteScriptIndexesJson.getBookId() ||
                            scriptIndexesJson.getNoteKey().contains(noteScriptIndexesJson.getNoteKey())) {
                        noteScriptIndexesJson.setIdentifyTheGoogleId(scriptIndexesJson.getIdentifyTheGoogleId());
                        matchedScriptIndexes.add(noteScriptIndexesJson);
                        removedScriptIndexes.add(scriptIndexesJson);
                        break;
                    }
                }
            }
            // This removal changes scriptIndexesJsonList itself, so entries matched here are no
            // longer seen by dispatchScriptDownloads.
            scriptIndexesJsonList.removeAll(removedScriptIndexes);
            noteScriptIndexesList.addAll(scriptIndexesJsonList);

            Logger.getInstance().d("after noteScriptIndexesList.size() : " + noteScriptIndexesList.size());
        }

        noteScriptIndexes = noteScriptIndexesList;
        Logger.getInstance().a("noteScriptIndexesList size : " + noteScriptIndexesList.size());
    }

    /**
     * 保存文件到本地并更新数据库
     */
    public void refreshRecoveredNotes() {
        // Script downloads are requested for each recovered book first; then each page with an
        // empty bitmap is looked up in googleNotes by _id. If no page needs an image, the books
        // are saved at once; otherwise each mapping found goes to the view, and the last one is
        // flagged so that onPagerBitmapLoaded saves once it arrives.
        Logger.getInstance().a("downloadFileRefreshDbLite");
        if (loadedBookModels != null && loadedBookModels.size() > 0) {
            Logger.getInstance().a("downloadFileRefreshDbLite size ：" + loadedBookModels.size());
            boolean isPagerByNull = false;
            List<MapGoogleByNote> list = new ArrayList<>();
            for (int i = 0; i < loadedBookModels.size(); i++) {
                NoteBookModel noteBookModel = loadedBookModels.get(i);
                dispatchScriptDownloads(noteBookModel);

                List<DorneNoChildBean> dorneNoChildBeanList = noteBookModel.getNoteDataBeanChildArrayList();
                if (dorneNoChildBeanList != null && dorneNoChildBeanList.size() > 0) {
                    for (int p = 0; p < dorneNoChildBeanList.size(); p++) {
                        DorneNoChildBean dorneNoChildBean = dorneNoChildBeanList.get(p);
                        if (dorneNoChildBean.getGetByteBitmap() != null
                                && dorneNoChildBean.getGetByteBitmap().length == 0) {
                            // A page that needs an image while googleNotes is empty ends the whole
                            // method: no image is requested and nothing is saved.
                            if (googleNotes != null && googleNotes.size() != 0) {
                                for (int j = 0; j < googleNotes.size(); j++) {
                                    MapGoogleByNote mapGoogleByNote = googleNotes.get(j);

                                    if (dorneNoChildBean.get_id() == mapGoogleByNote.getPagerIds()) {
                                        list.add(mapGoogleByNote);
                                        break;
                                    }
                                }
                                isPagerByNull = true;
                            } else {
                                Logger.getInstance().a("error!");
                                return;
                            }
                        }
                    }

                } else {
                    Logger.getInstance().a("error!");
                }
            }

            if (!isPagerByNull && list.size() == 0) {
                saveRecoveredBooks(loadedBookModels);
            } else {
                for (int j = 0; j < list.size(); j++) {
                    MapGoogleByNote mapGoogleByNote = list.get(j);

                    // Exactly one mapping, the last, carries the end flag.
                    if (j == list.size() - 1) {
                        mapGoogleByNote.setEndRecoveryFlag(true);
                    } else {
                        mapGoogleByNote.setEndRecoveryFlag(false);
                    }
                    callback.showFile(mapGoogleByNote);
                }
            }
        }
    }

    /**
     * Sends to the view each remote script index whose note key contains the book's description
     * and that has a non-empty Google id; entries without an id are logged and skipped.
     */
    public final void dispatchScriptDownloads(NoteBookModel noteBookModel) {
        if (scriptIndexesJsonList == null) {
            Logger.getInstance().d("error!");
            return;
        }
        for (int j = 0; j < scriptIndexesJsonList.size(); j++) {
            NoteScriptIndexesJson indexesJson = scriptIndexesJsonList.get(j);
            if (indexesJson.getNoteKey().contains(noteBookModel.getDescription())) {
                Logger.getInstance().d("script file path : " + indexesJson.getInkFilePath());
                Logger.getInstance().d("script file google id : " + indexesJson.getIdentifyTheGoogleId());
                if (indexesJson.getIdentifyTheGoogleId() == null ||
                        indexesJson.getIdentifyTheGoogleId().equals("")) {
                    Logger.getInstance().a("error!");
                } else {
                    if (callback != null) {
                        callback.showFile(indexesJson);
                    } else {
                        Logger.getInstance().a("error!");
                    }
                }
            }
        }
    }

    /**
     * Returns the list last given to notifyLoadedBooks, creating an empty one on first use; it is
     * not loadedBookModels.
     */
    public List<NoteBookModel> getLoadedBooks() {
        if (displayedBooks == null) {
            displayedBooks = new ArrayList<>();
        }
        return displayedBooks;
    }

    public synchronized int getBitmapCount() {
        return bitmapCount;
    }

    /**
     * Drops the parsed remote indexes along with the base class resources, so loadNoteIndexesJson
     * must run again before the next comparison.
     */
    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
        noteIndexesJsonList = null;
    }

    public synchronized int getScriptFileCount() {
        return scriptFileCount;
    }

    public void setMainFolderId(String mainFolderId) {
        this.mainFolderId = mainFolderId;
    }

    public List<NoteIndexesJson> getRemovedIndexes() {
        return removedIndexes;
    }

    /**
     * Zero when buildNoteIndexes has not yet recorded any removals.
     */
    public int getRemovedCount() {
        if (removedIndexes == null) {
            return 0;
        } else {
            return removedIndexes.size();
        }
    }
}
