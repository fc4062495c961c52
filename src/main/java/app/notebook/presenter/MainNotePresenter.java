/*
 * Keeps a notebook list and the selected book in step with a note screen, and routes pen input,
 * offline memo import and export for it. Book lists from the repository land in
 * callbackDBResult(List), which rebuilds noteBooks and resolves bookRealIdLast, the index that
 * import, ink-file lookup and page insertion all read. An import goes from onePageNotesComplete to
 * importMemoData, then through BLE callbacks into onWoodMiCmdCallback, where a paint-end result
 * stores the pen view's cached image as a new page and then asks the device to delete the memo.
 * Canvas points go to the Editor, and device points go to the pen view while importing is set. PDF
 * and PNG export run on worker threads gated by saveEnabled, and many calls do nothing until
 * ignoreResult has attached mainNoteView.
 */
package app.notebook.presenter;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ble.support.callback.IWoodMiCmdRequestCallback;
import com.ble.support.entity.WoodMiResultEnum;
import com.evtatec.iink.ConversionState;
import com.evtatec.iink.Editor;
import com.evtatec.iink.PointerType;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.PointEvent;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.ScriptPartModel;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.ble2.BleManager;
import app.ink.InkBox;
import app.logging.Logger;
import pdf.PdfExporter;
import app.notebook.core.export.image.PngSaver;
import device.NoteFileInfo;
import device.WifiConfig;
import app.notebook.core.state.MemoCache;
import app.note.core.utils.DateFormatter;
import app.notes.view.NoteView;
import app.notes.core.ui.thread.MainThreadHandler;
import app.sketch.PointListener;
import app.db.callback.PartSaveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class MainNotePresenter extends NoteBleController implements INoteModuleCallback, IWoodMiCmdRequestCallback,
        PointListener {

    /**
     * Position in noteBooks of the book whose id matches the stored end-edit id, found by
     * callbackDBResult(List); -1 for an empty list, and the last index when nothing matches.
     */
    public int bookIdLast = 0;
    /**
     * Position in noteBooks of the selected book, whose id is stored as the end-real id. It is set
     * by setBookEndRealId and callbackDBResult(List), and -1 means none. loadNoteScript,
     * insertCacheBitmap and hasNoFile index noteBooks with it.
     */
    public int bookRealIdLast = 0;
    /**
     * Lets only one export thread run at a time. sharePdf and savePngNote clear it once the size
     * check passes and set it again when they finish.
     */
    public boolean saveEnabled = true;
    public NoteView mainNoteView;
    public List<NoteBookModel> noteBooks;
    public List<NoteScriptModule> noteScripts;
    /**
     * Set by startRunnable 2000 ms after registerEventBus, and cleared by the first pressed device
     * point outside an import. It is volatile because the runnable writes it on the main thread
     * while emitPenEvent may read it on another thread.
     */
    public volatile boolean startFlag;
    public Editor editor;
    /**
     * While true, onPointEvent drops every point. It starts true and only onPointMove clears it,
     * once both reported sizes exceed 100.
     */
    public boolean viewReady = true;
    /**
     * Makes the next ignoreResult reload books even when noteBooks is already loaded. It is reset
     * right after that reload.
     */
    public boolean forceReload = false;
    public final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startFlag = true;
            Logger.getInstance().debug("runnableStartFlag startFlag : " + startFlag);
        }
    };
    /**
     * True between importMemoData and pauseImport. While set, emitPenEvent sends device points to
     * the pen view instead of using them to open the real-time book.
     */
    public boolean importing = false;
    /**
     * False means the next positive memo count is handled as the first one, and
     * updateMemoCountState switches to fullscreen for it.
     */
    public boolean pagerLoaded = false;
    /**
     * Part saved through savePart with address 1. Its repository id is kept in modifiedTime, which
     * deleteCurrentPart passes back as the part id, and it is cleared once a delete or update
     * reports type 0.
     */
    public NoteFileInfo currentPart;

    @Inject
    public MainNotePresenter() {
        Logger.getInstance().debug("MainNotePresenter");
        // Repositories must exist before any book query. Registering as the BLE command callback
        // here means memo counts can arrive before a view is attached; onWoodMiCmdCallback then
        // only caches them.
        initRepositories();
        BleManager.getInstance().setCommandCallback(this);
    }

    @Override
    public void setBookEndRealId(int position) {
        if (noteBooks == null || noteBooks.size() <= position || position < 0) {
            Logger.getInstance().error("error!");
            return;
        }
        int bookId = noteBooks.get(position).getNoteId();
        bookRealIdLast = position;
        Logger.getInstance().debug("putBookEndRealId bookById : " + bookId);
        super.setBookEndRealId(bookId);
    }

    public void setEditor(Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onPointMove(float maxX, float maxY, float maxPressure) {
        // No editor means no canvas points can be used, so the size report is ignored and
        // viewReady stays true.
        if (this.editor == null) {
            Logger.getInstance().error("viewSettingCallback error!");
            return;
        }
        Logger.getInstance().error("viewSettingCallback ViewSize maxX : " + maxX + ",maxY : " + maxY);
        // Both dimensions must exceed 100 before the canvas counts as ready. For example, maxX 80
        // with maxY 600 is rejected and points stay blocked; 800 by 600 notifies the view and
        // clears viewReady, which unblocks onPointEvent.
        if (maxX > 100 && maxY > 100) {
            if (mainNoteView != null) {
                mainNoteView.onCanvasReady();
            }
            viewReady = false;
        }else{
            Logger.getInstance().error("error!");
        }
    }

    @Override
    public void onPointEvent(PointEvent pointEvent, float x, float y, float pressure) {
        if (viewReady) {
            Logger.getInstance().error("error!");
            return;
        }

        if (editor == null) {
            return;
        }

        // Maps MOVE, DOWN and UP to the matching Editor pointer call as PEN input with fixed time,
        // force and id arguments. Any other PointEvent is dropped.
        if (pointEvent == PointEvent.MOVE) {
            editor.pointerMove(x, y, -1, 0, PointerType.PEN, -1);
        } else if (pointEvent == PointEvent.DOWN) {
            editor.pointerDown(x, y, -1, 0, PointerType.PEN, -1);
        } else if (pointEvent == PointEvent.UP) {
            editor.pointerUp(x, y, -1, 0, PointerType.PEN, -1);
        }
    }

    /**
     * @param position => book position
     * @return noteBookModel
     */
    public NoteBookModel getNoteBookModel(int position) {
        // Unlike most lookups here, a bad position throws instead of logging.
        // buildNoteBookPageEvent and both export threads rely on this method for bounds.
        if (noteBooks == null || noteBooks.size() <= position || position < 0) {
            throw new ArrayIndexOutOfBoundsException("main presenter position : " + position);
        }

        return noteBooks.get(position);
    }

    public void updateSelectedCount(int position) {

    }

    @Override
    public void initRepositories() {
        super.initRepositories();
        getNoteRepository();
    }

    public final void reloadBooks() {
        initRepositories();
        getNoteRepository().selectNoteBookAll();
    }

    public int getBookCount() {
        // Returns -1, not 0, for both a missing list and an empty one, so callers can't tell those
        // two cases apart.
        if (noteBooks == null || noteBooks.size() == 0) {
            return -1;
        }

        return noteBooks.size();
    }

    public void addNoteBookAndNotify(int position) {
        // Registers this presenter for repository errors before each add. The add result is passed
        // on to setPenEnabled together with the position given by the caller.
        getNoteRepository().setNoteModuleException(this);
        boolean addFlag = getNoteRepository().addNoteBook();
        Logger.getInstance().debug("addNoteBook addFlag : " + addFlag);
        if (mainNoteView != null) {
            mainNoteView.setPenEnabled(addFlag, position);
        }
    }

    public void addNoteBook() {
        getNoteRepository().setNoteModuleException(this);
        boolean addFlag = getNoteRepository().addNoteBook();
        Logger.getInstance().debug("addNoteBook addFlag : " + addFlag);
    }

    public void pauseImport() {
        // Without a view, importing is left set and the pen view is not paused.
        if (mainNoteView == null) {
            Logger.getInstance().error("error! import end!");
            return;
        }
        importing = false;
        mainNoteView.getPenView().onPause();
    }

    @Override
    public void noteImportEnd() {
        // Pauses the pen view and clears importing before the view is told that the import ended
        // and saved.
        pauseImport();
        if (mainNoteView != null) {
            mainNoteView.onSaved();
            mainNoteView.noteImportEnd();
        }
    }

    @Override
    public int getCoverImageResource(int position) {
        Logger.getInstance().debug("getCoverImageId position : " + position);
        // Indexes the inherited coverImages array directly, so an out-of-range position throws
        // ArrayIndexOutOfBoundsException.
        return coverImages[position];
    }

    public void deleteNoteBook(int noteID) {
        if (noteBooks == null) {
            Logger.getInstance().error("error!");
            return;
        }

        NoteBookModule noteBookModule = null;
        // The scan does not stop at a match, so if two books share the id, the last one is
        // deleted.
        for (NoteBookModel noteBbookModel : noteBooks) {
            if (noteBbookModel.getNoteId() == noteID) {
                noteBookModule = toNoteBookModule(noteBbookModel);
            }
        }

        if (noteBookModule == null) {
            Logger.getInstance().debug("module logic error!");
            return;
        }

        getNoteRepository().setNoteModuleException(this);
        boolean deleteFlag = getNoteRepository().deleteNoteBookByBookId(noteBookModule);
        Logger.getInstance().error("delete flag : " + deleteFlag);
        // Scripts are keyed by the module's note key. The list is then refetched rather than
        // edited in place, and a new list replaces noteBooks only when it reaches
        // callbackDBResult(List).
        if (deleteFlag) {
            deleteScriptByNoteKey(noteBookModule.getNoteKey());
            reloadBooks();
        } else {
            Logger.getInstance().debug("module logic error!");
        }
    }

    @Override
    public void onProgress(int progress) {
        // The view update is posted to the main thread handler. The null check runs inside the
        // posted task, so a view released after posting is skipped.
        MainThreadHandler.getHandler().post(() -> {
            if (mainNoteView != null) {
                mainNoteView.onProgress(progress);
            }
        });
    }

    @Override
    public <WoodMiModel> void onWoodMiCmdCallback(@NotNull WoodMiModel woodMiModel) {
        String dd = woodMiModel.toString();
        Logger.getInstance().error("onWoodMiCmdCallback WoodMiModel : " + dd + ",mainNoteView : " + mainNoteView);
        // With no view attached, only an Integer count is cached in MemoCache for later use, and
        // result enums are dropped.
        if (mainNoteView == null) {
            Logger.getInstance().error("error! dd : " + dd);
            if (woodMiModel instanceof Integer) {
                MemoCache.memoCount = (Integer) woodMiModel;
                Logger.getInstance().error("onWoodMiCmdCallback memoCount : " + MemoCache.memoCount);
            }
            return;
        }


        if (woodMiModel instanceof Integer) {
            int cacheCount = (Integer) woodMiModel;
            // A count of 5680 is logged and ignored, so MemoCache.memoCount and the view keep
            // their previous state.
            if (cacheCount == 5680) {
                Logger.getInstance().error("----------------------------------------------> error! cacheCount : " + cacheCount);
                return;
            }
            MemoCache.memoCount = cacheCount;
            Logger.getInstance().error("onWoodMiCmdCallback memoCount : " + MemoCache.memoCount);
            // Clearing pagerLoaded right before the update makes updateMemoCountState take its
            // first-count branch on every count that arrives here.
            pagerLoaded = false;
            updateMemoCountState();
        } else if (woodMiModel instanceof WoodMiResultEnum) {
            WoodMiResultEnum woodMiResultEnum = ((WoodMiResultEnum) woodMiModel);
            // Paint end stores the pen view's cached image as a page through saveCacheImage.
            // DELETE_MEMO only clears the pen canvas.
            if (woodMiResultEnum == WoodMiResultEnum.IMPORT_MEMO_PAINT_END) {
                saveCacheImage();
            } else if (woodMiResultEnum == WoodMiResultEnum.DELETE_MEMO) {
                if (mainNoteView.getPenView() != null) {
                    mainNoteView.getPenView().onCleanCanvas();
                }
            }

        }
    }

    public final void updateMemoCountState() {
        if (mainNoteView == null) {
            Logger.getInstance().error("error! memoCount : " + MemoCache.memoCount);
        } else {
            // The exit dialog is shown on every update that has a view, before the count is
            // checked.
            mainNoteView.showExitDialog();
            // A positive count switches to fullscreen on the first call and only resets progress
            // on later calls. A count of zero or less clears pagerLoaded and unlocks the view.
            if (MemoCache.memoCount > 0) {
                if (!pagerLoaded) {
                    mainNoteView.setFullscreen(hasNoFile());
                } else {
                    mainNoteView.onProgress(0);
                }
                pagerLoaded = true;
            } else {
                pagerLoaded = false;
                mainNoteView.setLocked(false);
            }
        }
    }

    @Override
    public void onePageNotesComplete(int memoCount) {
        Logger.getInstance().error("memoCount : " + memoCount + ",this.memoCount : " + MemoCache.memoCount);
        // The count is cached even without a view, but the import only starts when a view exists
        // and the count is positive. For example, 3 starts an import and 0 only notifies the view.
        MemoCache.memoCount = memoCount;
        if (mainNoteView != null) {
            if (memoCount > 0) {
                importMemoData(memoCount, this);
            }
            mainNoteView.onePageNotesComplete(memoCount);
        } else {
            Logger.getInstance().error("error!");
        }
    }

    public void importMemoData(int memoCount, IWoodMiCmdRequestCallback callback) {
        Logger.getInstance().error("importMemoData memoCount : " + memoCount);
        // Setting importing first makes device points reach the pen view as soon as they arrive.
        importing = true;
        loadNoteScript();
        getNoteRepository().setNoteModuleException(this);
        // The pen view is configured only when the stored maximum pressure, X and Y are all
        // positive. If any of them is zero, this step is skipped with no error. A missing pen view
        // reports import error 4.
        if (getMaxPressure() > 0 && getMaxY() > 0 && getMaxX() > 0) {
            if (mainNoteView != null && mainNoteView.getPenView() != null) {
                mainNoteView.getPenView().setMaxXy(getMaxX(), getMaxY(), getMaxPressure());
                mainNoteView.getPenView().onSettingPenOrHand(true);
                mainNoteView.getPenView().onResume();
            } else {
                onImportError(4);
            }
        }

        // convertFirstInk always returns true, so the command thread always starts. It sends the
        // memo command 1100 ms later and lets the caller return at once; an interrupt during the
        // wait skips the command.
        if (convertFirstInk())
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1100);
                        BleManager.getInstance().sendCommand(memoCount, callback);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
    }

    public final void loadNoteScript() {
        if (mainNoteView == null) {
            Logger.getInstance().error("error!");
            return;
        }


        // bookRealIdLast must point into noteBooks. An index past the end or a negative one leaves
        // the pen config unchanged.
        if (noteBooks == null || noteBooks.size() <= bookRealIdLast) {
            Logger.getInstance().error("error!");
            return;
        }

        if (bookRealIdLast < 0) {
            Logger.getInstance().error("error!");
            return;
        }

        // The book's description is used as the note key for the script lookup, the same key
        // hasNoInkFile uses.
        String noteKey = noteBooks.get(bookRealIdLast).getDescription();
        NoteScriptModule noteScriptModule = NoteScriptRepository.getInstance().getNoteScriptModuleByNoteKey(noteKey);
        // The same test as hasNoInkFile, inverted: a script exists and its ink path is non-null
        // and does not contain "error".
        if (noteScriptModule != null && noteScriptModule.getInkFilePath() != null && !noteScriptModule.getInkFilePath().contains("error")) {
            // WifiConfig carries the script data here: the password field holds the book id as
            // text, the ssid holds the script key, and the ip holds the ink file path.
            WifiConfig wifiConfig = new WifiConfig();
            wifiConfig.setPassword("" + noteScriptModule.getBookId());
            wifiConfig.setSsid(noteScriptModule.getNoteScriptKey());
            wifiConfig.setIp(noteScriptModule.getInkFilePath());
            mainNoteView.setPenConfig(wifiConfig);
        }
    }


    @Override
    public void registerEventBus() {
        // The command callback is set again in case another object took it after the constructor
        // ran. The data return callback is also set so that emitPoint and emitPenEvent can receive
        // device data.
        BleManager.getInstance().setCommandCallback(this);
        super.registerEventBus();
        BleManager.getInstance().setDataReturnCallback(this);
        startAutoConnect();
        new Thread() {
            @Override
            public void run() {
                super.run();
                initRepositories();
                getNoteRepository().setNoteModuleException(MainNotePresenter.this);
                // Removing the pending runnable before posting it again means repeated
                // registrations leave only one startRunnable, due 2000 ms after the latest call.
                MainThreadHandler.getHandler().removeCallbacks(startRunnable);
                MainThreadHandler.getHandler().postDelayed(startRunnable, 2000);
            }
        }.start();

        Logger.getInstance().error("resume memoCount : " + MemoCache.memoCount);
        // mainNoteView is read here with no null check, so ignoreResult must attach the view
        // before this is called.
        mainNoteView.getPenView().onResume();
    }

    /**
     * Before an offline import starts: no import is running and the next memo count is taken as
     * the first one.
     */
    public void resetImportState() {
        importing = false;
        pagerLoaded = false;
    }

    public void registerBleCallback() {
        BleManager.getInstance().setCommandCallback(this);
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
    }

    public void onMessage(String message) {
        Logger.getInstance().debug("onMessage : " + message);
    }

    public void clearEvents() {
        // Shuts down the BLE manager itself, not just this presenter's callbacks.
        BleManager.getInstance().shutdown();
    }

    @Override
    public void clearState() {
        super.clearState();
        // The pen view is paused only after the parent class has cleared its state, and only if a
        // view and a pen view exist.
        if (mainNoteView != null && mainNoteView.getPenView() != null) {
            mainNoteView.getPenView().onPause();
        }
    }

    @Override
    public void releaseRepositories() {
        // Auto-connect stops before the parent releases repositories. Dropping noteBooks makes the
        // next ignoreResult reload the list.
        stopAutoConnect();
        super.releaseRepositories();
        mainNoteView = null;
        noteBooks = null;
    }

    /**
     * @param object == mainNoteView
     */
    @Override
    public <T> void ignoreResult(T object) {
        super.ignoreResult(object);
        // Only a NoteView is attached. Other objects go only to the parent, but they can still
        // trigger the reload below.
        if (object instanceof NoteView) {
            this.mainNoteView = (NoteView) object;
        }

        // A reload happens when no list is loaded yet or a reload was requested through
        // setReloadFlag. The flag is cleared after the reload request.
        if (noteBooks == null || forceReload) {
            reloadBooks();
            forceReload = false;
        }
    }

    public boolean isLastBookSelected(int noteId) {
        // Despite its name, noteId is used as a position in noteBooks. The result compares the
        // stored end-real id with that book's note id.
        if (noteBooks == null || noteBooks.size() <= noteId || noteId < 0) {
            Logger.getInstance().error("error!");
            return false;
        }

        NoteBookModel noteBookModel = noteBooks.get(noteId);
        int realLastId = getBookEndRealId();
        Logger.getInstance().debug("realLastId : " + realLastId + ",noteBookModel.getId() : " + noteBookModel.getNoteId());
        return realLastId == noteBookModel.getNoteId();
    }

    @Override
    public void callbackDBResult(@NotNull List<NoteBookModule> noteBookModuleList) {
        List<NoteBookModel> noteBookModels = new ArrayList<>();
        boolean cacheInHead = true;
        boolean cacheInHead2 = true;
        Logger.getInstance().error("---------------callbackDBResult------------------");
        int bookEndEditId = getBookEndEditId();
        int bookEndRealId = getBookEndRealId();
        // Both indices start at -1 and go up once per book while their flag is set. A flag is
        // cleared on the book whose _id matches the stored id, so that book's index is the one
        // kept. For example, with ids 7, 9 and 12 and a stored end-real id of 9, bookRealIdLast
        // ends at 1.
        bookIdLast = -1;
        bookRealIdLast = -1;
        for (NoteBookModule noteBookModule : noteBookModuleList) {
            // A null entry stops the method before noteBooks is replaced, so the old list and
            // indices remain in memory, although both indices have already been reset.
            if (noteBookModule == null) {
                Logger.getInstance().error("error!");
                return;
            }

            NoteBookModel noteBookModel = toNoteBookModel(noteBookModule);
            noteBookModels.add(noteBookModel);
            if (cacheInHead) {
                bookIdLast++;
            }

            if (noteBookModule.getNoteDataBeanChildArrayList() != null) {
                Logger.getInstance().error("noteBookModels page size : " + noteBookModule.getNoteDataBeanChildArrayList().size());
            }

            if (cacheInHead2) {
                bookRealIdLast++;
            }

            if (bookEndRealId == noteBookModule.get_id()) {
                cacheInHead2 = false;
            }

            if (bookEndEditId == noteBookModule.get_id()) {
                cacheInHead = false;
            }
        }

        // When no book matches the stored end-real id, the first book becomes the selection and
        // its _id is stored. bookIdLast has no such fallback and stays at the last index.
        if (cacheInHead2 && noteBookModuleList.size() > 0) {
            bookRealIdLast = 0;
            super.setBookEndRealId(noteBookModuleList.get(0).get_id());
        }

        Logger.getInstance().error("bookRealIdLast : " + bookRealIdLast + ",bookIdLast : " + bookIdLast);

        // noteBooks is replaced even without a view, so later index lookups work before the list
        // is shown.
        noteBooks = noteBookModels;
        if (mainNoteView == null) {
            Logger.getInstance().error("error!");
            return;
        }
        mainNoteView.showNoteList(noteBookModels);
    }

    /**
     * @param <DBResult> 回调结果
     */
    @Override
    public <DBResult> void callbackDBResult(DBResult dbResult) {
        Logger.getInstance().debug("dbResult : " + dbResult);
        // A single inserted book goes only to the view through insertNoteBookPage. noteBooks is
        // not changed here, and other result types are only logged.
        if (dbResult instanceof NoteBookModule) {
            insertNoteBookPage((NoteBookModule) dbResult);
            Logger.getInstance().error("callbackDBResult--------->add note");
        }
    }

    public final void insertNoteBookPage(NoteBookModule noteBookModule) {
        if (noteBookModule == null || mainNoteView == null) {
            Logger.getInstance().error("error!");
            return;
        }

        mainNoteView.addNoteBook(toNoteBookModel(noteBookModule));
    }

    @Override
    public void onBatteryLevel(int remainingBattery) {
        super.onBatteryLevel(remainingBattery);
        if (mainNoteView != null) {
            // The value is shown through showPageNumber. The values 3 and -88 also delete the
            // current part; nothing happens without a view.
            mainNoteView.showPageNumber(remainingBattery);
            if (remainingBattery == 3 || remainingBattery == -88) {
                deleteCurrentPart();
            }
        } else {
            Logger.getInstance().error("error!");
        }
    }

    public void saveCacheImage() {
        boolean insertFlag = insertCacheBitmap();
        Logger.getInstance().debug("CacheImageRepository insertFlag : " + insertFlag);
        // Only a page that was stored successfully leads to deleting the memo on the device. A
        // failure removes the part created for this import and reports import error 1.
        if (insertFlag) {
            BleManager.getInstance().deleteMemo();
        } else {
            deleteCurrentPart();
            onImportError(1);
            Logger.getInstance().error("error!");
        }
    }

    public final void deleteCurrentPart() {
        if (currentPart != null) {
            if (mainNoteView != null) {
                // Shows the part's createdTime on the view before deleting it. The part id comes
                // from modifiedTime, where savePart stored it.
                mainNoteView.showPath(currentPart.getCreatedTime());
            } else {
                Logger.getInstance().error("error!");
            }
            NoteScriptRepository.getInstance().deleteSinglePartByPartID(currentPart.getModifiedTime(), new PartSaveCallback() {
                @Override
                public void onResult(int type) {
                    Logger.getInstance().error("saveCurrentPartCacheByPage type : " + type);
                    // currentPart is cleared only when the delete reports type 0. Any other result
                    // keeps it for a later attempt.
                    if (type == 0) {
                        Logger.getInstance().error("saveCurrentPartCacheByPage success");
                        currentPart = null;
                    }
                }

                @Override
                public <ScriptError> void onError(ScriptError error) {
                    super.onError(error);
                    Logger.getInstance().error("deleteCurrentPartCache ScriptError : " + error);
                }
            });
        } else {
            Logger.getInstance().error("error!");
        }
    }

    public final void updatePartCache(DorneNoChildBean notePage) {
        // Without a current part, the page is not recorded anywhere. The page id is stored as text
        // in coverUrl and the page key in filePath before the part is updated.
        if (currentPart != null) {
            currentPart.setCoverUrl("" + notePage.getPagerId());
            currentPart.setFilePath(notePage.getPagerKey());
            ScriptPartModel scriptPartModel = toScriptPartModel(currentPart);
            NoteScriptRepository.getInstance().updateSingleScriptPart(scriptPartModel, new PartSaveCallback() {
                @Override
                public void onResult(int type) {
                    Logger.getInstance().error("saveCurrentPartCacheByPage type : " + type);
                    if (type == 0) {
                        Logger.getInstance().error("saveCurrentPartCacheByPage success");
                        currentPart = null;
                    }
                }
            });
        }
    }

    public final boolean deleteScriptFiles(NoteScriptModule noteScriptModule) {
        if (noteScriptModule != null) {
            // The database record is removed first, and the file is touched only if that succeeds.
            boolean scriptFileFlag = NoteScriptRepository.getInstance().deleteNoteScriptModule(noteScriptModule);
            Logger.getInstance().error("deleteScriptAboutDBAndFile scriptFileFlag : " + scriptFileFlag);
            if (scriptFileFlag) {
                // The result is false when the ink path is null or empty, or when the database
                // delete failed. It is true when the file is missing or is a directory, since
                // there is nothing to delete. Otherwise the result of File.delete is returned.
                if (noteScriptModule.getInkFilePath() == null || noteScriptModule.getInkFilePath().equals("")) {
                    Logger.getInstance().error("error!");
                } else {
                    File currentFile = new File(noteScriptModule.getInkFilePath());
                    if (currentFile.exists() && !currentFile.isDirectory()) {
                        boolean scriptFileFlag2 = currentFile.delete();
                        Logger.getInstance().error("deleteScriptFileFlag : " + scriptFileFlag2);
                        return scriptFileFlag2;
                    } else {
                        Logger.getInstance().debug("error ! deleteScriptAboutDBAndFile currentFile does it exits" + ",noteKey->" + noteScriptModule.getNoteKey());
                        return true;
                    }
                }
            } else {
                Logger.getInstance().error("error!");
            }
        } else {
            Logger.getInstance().error("error!");
        }

        return false;
    }

    public final void deleteScriptByNoteKey(String noteKey) {
        Logger.getInstance().debug("deleteScriptAboutDBAndFile noteKey : " + noteKey);
        // The script list is loaded once and then reused. Removing an entry below keeps this cache
        // in step with the repository.
        if (noteScripts == null) {
            noteScripts = NoteScriptRepository.getInstance().queryAllNoteScript();
        }

        if (noteScripts == null) {
            Logger.getInstance().error("error!");
            return;
        }

        int size = noteScripts.size();
        Logger.getInstance().error("deleteScriptAboutDBAndFile size : " + size);
        for (int i = 0; i < size; i++) {
            NoteScriptModule noteScriptModule = noteScripts.get(i);
            // Matching uses contains, so a key of "ab" also matches a script keyed "abc". The loop
            // stops after the first successful deletion; a failed match is logged and the search
            // goes on.
            if (noteScriptModule.getNoteKey().contains(noteKey)) {
                Logger.getInstance().error("deleteScriptAboutDBAndFile noteScriptModule.getNoteKey() : " + noteScriptModule.getNoteKey());
                boolean deleteFlag = deleteScriptFiles(noteScriptModule);
                if (deleteFlag) {
                    noteScripts.remove(noteScriptModule);
                    return;
                } else {
                    Logger.getInstance().error("error!");
                }
            }
        }
    }

    public final boolean convertFirstInk() {
        int pointCount = InkBox.getInstance().getCount();
        Logger.getInstance().debug("firstConvert size : " + pointCount + ",editor : " + editor);
        // Runs only when InkBox holds no points and an editor exists. It draws a one-pixel stroke
        // from (0,0) to (1,1) and converts it, and any exception is printed and ignored.
        if (pointCount <= 0 && editor != null) {
            try {
                editor.pointerDown(0, 0, -1, 0, PointerType.PEN, -1);
                editor.pointerMove(1, 1, -1, 0, PointerType.PEN, -1);
                editor.pointerUp(1f, 1f, -1, 0, PointerType.PEN, -1);
                boolean convertFlag = convertInk();
                Logger.getInstance().error("firstConvert add drawText convertFlag : " + convertFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Synchronized, so conversions don't overlap. It converts the whole content (null block) to
     * the first supported target state, and returns false when there is no editor or no target
     * state.
     */
    public final synchronized boolean convertInk() {
        if (editor == null) {
            Logger.getInstance().error("error!");
            return false;
        }

        ConversionState[] conversionStates = editor.getSupportedTargetConversionStates(null);
        int length = conversionStates.length;
        if (length == 0) {
            Logger.getInstance().error("error!");
            return false;
        } else {
            editor.convert(null, conversionStates[0]);
        }

        return true;
    }

    /**
     * The error type reaches the view through setPageIndex. The types used in this class are 0 for
     * no valid selected book, 1 for a failed image save, 2 for a failed page add and 4 for a
     * missing pen view.
     */
    public final void onImportError(int type) {
        if (mainNoteView != null) {
            mainNoteView.setPageIndex(type);
        }
        Logger.getInstance().error("error! importErrorCallback errorType : " + type);
    }

    public boolean insertCacheBitmap() {
        if (mainNoteView == null || mainNoteView.getPenView() == null) {
            Logger.getInstance().error("error!");
            return false;
        }

        // The offline cache bytes come from the pen view; without them there is no page to store.
        byte[] byteCache = mainNoteView.getPenView().getCacheDiskByOffline();
        if (byteCache == null) {
            Logger.getInstance().debug("error");
            return false;
        }

        if (getNoteRepository() == null) {
            Logger.getInstance().debug("error");
            return false;
        }

        Logger.getInstance().debug("byteCache length : " + byteCache.length);

        // bookRealIdLast must be a valid index, or import error 0 is reported.
        if (noteBooks == null || noteBooks.size() <= bookRealIdLast || bookRealIdLast <= -1) {
            onImportError(0);
            Logger.getInstance().error("error!");
            return false;
        }

        NoteBookModel noteBookModel = noteBooks.get(bookRealIdLast);
        boolean addFlag;

        // A new page from the repository gets the cached bytes and the current time. It is added
        // to the in-memory page list before the repository add, so it is in that list whatever the
        // add returns.
        DorneNoChildBean pager = getNoteRepository().getDefaultDiskPager();
        pager.setGetByteBitmap(byteCache);
        pager.setEndEditTime(System.currentTimeMillis());
        Logger.getInstance().debug("page size : " + noteBookModel.getNoteDataBeanChildArrayList().size());
        noteBookModel.getNoteDataBeanChildArrayList().add(pager);
        addFlag = getNoteRepository().addNoteBookPager(noteBookModel.getNoteId(), pager);

        if (addFlag) {
            // After a successful add, the page's id and key are written into currentPart.
            updatePartCache(pager);
            noteBooks.set(bookRealIdLast, noteBookModel);
        } else {
            onImportError(2);
        }

        Logger.getInstance().error("saveCacheByteNotThread addNoteBookPager flag : " + addFlag);

        return addFlag;
    }

    public boolean hasNoFile() {
        Logger.getInstance().debug("-----> getFileIsNull");
        // Returns true, meaning no file, whenever there is no valid selected book, so a missing
        // selection counts the same as a missing ink file.
        if (noteBooks == null || noteBooks.size() <= bookRealIdLast) {
            Logger.getInstance().error("error!");
            return true;
        }

        Logger.getInstance().debug("-----> getFileIsNull bookRealIdLast : " + bookRealIdLast);
        if (bookRealIdLast < 0) {
            Logger.getInstance().error("error!");
            return true;
        }

        NoteBookModel noteBookModel = noteBooks.get(bookRealIdLast);
        boolean fileFlag = hasNoInkFile(noteBookModel);
        Logger.getInstance().error("getFileIsNull fileFlag : " + fileFlag);
        return fileFlag;
    }

    public final boolean hasNoInkFile(@NotNull NoteBookModel noteBookModel) {
        String noteKey = noteBookModel.getDescription();
        NoteScriptModule noteScriptModule = NoteScriptRepository.getInstance().getNoteScriptModuleByNoteKey(noteKey);
        if (noteScriptModule != null) {
            Logger.getInstance().debug("getFileIsNull noteScriptModule.getInkFilePath() : " + noteScriptModule.getInkFilePath());
        }

        // True when no script exists for the book's description key, when its ink path is null, or
        // when the path contains "error".
        return noteScriptModule == null || noteScriptModule.getInkFilePath() == null || noteScriptModule.getInkFilePath().contains("error");
    }

    public boolean isSaveTimeStale() {
        long oldTime = getUpdatedVersionTime();
        long currentTime = System.currentTimeMillis();
        // The absolute value makes a stored time in the future count as well. A difference of 2
        // days returns true, while 1 day returns false.
        return Math.abs(DateFormatter.diffDays(oldTime, currentTime)) > 1;
    }

    public int getMemoCount() {
        // The count is static in MemoCache, so it is shared beyond this presenter and survives the
        // view being released.
        return MemoCache.memoCount;
    }

    public boolean createNoteScript(String filePath, int partCount,
                                    int bookId, String noteKey,
                                    String createdTime, int coverImageId, String pagePathKey) {
        NoteScriptModule noteScriptModule = new NoteScriptModule();
        noteScriptModule.setInkFilePath(filePath);
        noteScriptModule.setPartPosition(partCount);
        // A new script starts with status 0, a single part, a fixed version string and a fresh
        // UUID key.
        noteScriptModule.setNoteScriptStatus(0);
        noteScriptModule.setBookId(bookId);
        noteScriptModule.setVersion("v1.0.0");
        noteScriptModule.setNumberOfParts(1);
        String noteScriptKey = createUuid();
        Logger.getInstance().debug("NoteScriptKey : " + noteScriptKey);
        noteScriptModule.setNoteScriptKey(noteScriptKey);
        noteScriptModule.setNoteKey(noteKey);
        boolean saveNoteScriptModule = NoteScriptRepository.getInstance().saveNoteScriptModule(noteScriptModule);
        if (!saveNoteScriptModule) {
            Logger.getInstance().error("newPackage error!");
        } else {
            Logger.getInstance().debug("newPackage saveNoteScriptModule success");
            // The first part's info carries the cover id as text in coverUrl, the page key in
            // filePath, the script key as author and the book id as text in name.
            NoteFileInfo noteFileInfo = new NoteFileInfo();
            noteFileInfo.setCoverUrl("" + coverImageId);
            noteFileInfo.setFilePath(pagePathKey);
            noteFileInfo.setPageCount(partCount);
            noteFileInfo.setCreatedTime(createdTime);
            noteFileInfo.setAuthor(noteScriptModule.getNoteScriptKey());
            noteFileInfo.setName("" + noteScriptModule.getBookId());
            // Address 0 means this part is not kept as currentPart. The method returns the script
            // save result without waiting for the part save.
            savePart(noteFileInfo, 0);
        }

        return saveNoteScriptModule;
    }

    // address 0: first part created, 1: keep the saved part as the current part
    public void savePart(NoteFileInfo noteFileInfo, final int currentPartAddress) {
        ScriptPartModel scriptPartModel = toScriptPartModel(noteFileInfo);
        NoteScriptRepository.getInstance().savePartModel(scriptPartModel, new PartSaveCallback() {
            @Override
            public void onResult(int type) {
                super.onResult(type);
                Logger.getInstance().debug("--------> type : " + type);
                if (type == 0) {
                    if (currentPartAddress == 0) {
                        Logger.getInstance().debug("--------> The first part is successfully created!");
                    } else if (currentPartAddress == 1) {
                        // The part's repository id is read from scriptPartModel inside the
                        // callback and stored in modifiedTime. deleteCurrentPart later passes that
                        // value back as the part id.
                        noteFileInfo.setModifiedTime(scriptPartModel.getPartDBId());
                        currentPart = noteFileInfo;
                        Logger.getInstance().debug("--------> currentPartCache");
                    } else {
                        Logger.getInstance().error("error!");
                    }
                }
            }
        });
    }

    /**
     * @param position book position
     */
    public void sharePdf(int position, int width, int height) {
        if (mainNoteView == null) {
            Logger.getInstance().error("error!");
            return;
        }
        // Permissions are requested on the calling thread, before the busy check.
        PdfExporter.requestPermissions(mainNoteView.getActivity());
        if (saveEnabled) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // A width or height under 300 ends the thread before saveEnabled is cleared,
                    // so other exports stay allowed.
                    if (width < 300 || height < 300) {
                        Logger.getInstance().error("error!");
                        return;
                    }
                    saveEnabled = false;
                    Logger.getInstance().error("shareSavePdfByMoreApp position : " + position);
                    NoteBookModel noteBookModel = getNoteBookModel(position);
                    Logger.getInstance().error("noteBookModel pagerNum : " + noteBookModel.getPagerNum());
                    String pathStr = "";
                    String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
                    // When external storage is not mounted, pathStr stays empty and exportPdf is
                    // still called with it.
                    if (state.equals(Environment.MEDIA_MOUNTED)
                            && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        pathStr = Environment.getExternalStorageDirectory().getAbsolutePath();
                        Logger.getInstance().error("savePathStr : " + pathStr);
                    } else {
                        Logger.getInstance().error("error! create pdf fail!");
                    }

                    File pdfFile = PdfExporter.exportPdf(noteBookModel.getNoteDataBeanChildArrayList(), width,
                            height, pathStr, "Note+2" + "-" + noteBookModel.getNoteName() + "-" + noteBookModel.getBookId());
                    if (pdfFile == null) {
                        Logger.getInstance().error("error!");
                    } else {
                        if (mainNoteView != null) {
                            mainNoteView.onFileSelected(pdfFile);
                        } else {
                            Logger.getInstance().error("error!");
                        }
                    }
                    saveEnabled = true;
                }
            }.start();
        } else {
            Logger.getInstance().debug("showToast");
        }
    }

    /**
     * The returned flag reflects only the last book in datas. For each book that is deleted, the
     * scripts of that book are removed.
     */
    public boolean deleteNoteBooks(@NotNull List<NoteBookModel> datas) {
        if (noteBooks == null) {
            Logger.getInstance().error("error!");
            return false;
        }

        boolean deleteFlag = false;
        getNoteRepository().setNoteModuleException(this);
        // Repository errors are reported to this presenter for every delete in the loop. Each
        // deleted book is removed from noteBooks, so the list passed to showNoteList is the same
        // list, already trimmed.
        for (NoteBookModel noteBookModel : datas) {
            deleteFlag = getNoteRepository().deleteNoteBookByBookId(toNoteBookModule(noteBookModel));
            if (deleteFlag) {
                deleteScriptByNoteKey(noteBookModel.getDescription());

                noteBooks.remove(noteBookModel);
            }
            Logger.getInstance().error("deleteFlag : " + deleteFlag);
        }

        if (deleteFlag) {
            if (mainNoteView != null) {
                mainNoteView.showNoteList(noteBooks);
            } else {
                Logger.getInstance().error("error!");
            }
        }
        return deleteFlag;
    }

    public void savePngNote(int position, int width, int height) {
        if (saveEnabled) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // A size under 300 tells the view that saving is off and returns without
                    // clearing saveEnabled.
                    if (width < 300 || height < 300) {
                        if (mainNoteView != null) {
                            mainNoteView.setSaveEnabled(false);
                        }
                        Logger.getInstance().error("error!");
                        return;
                    }
                    saveEnabled = false;
                    Logger.getInstance().error("saveNoteByPng position : " + position + "," + "width : " + width + ",height : " + height);
                    NoteBookModel noteBookModel = getNoteBookModel(position);
                    Logger.getInstance().error("noteBookModel pagerNum : " + noteBookModel.getPagerNum());
                    List<DorneNoChildBean> noteDataBeanChildArrayList = noteBookModel.getNoteDataBeanChildArrayList();
                    boolean saveFlag = false;
                    // Each page is rendered and saved under its own creation time. saveFlag ends
                    // with the result of the last page that rendered; a page whose bitmap is null
                    // keeps the previous value, and a book with no pages reports false.
                    for (int i = 0; i < noteDataBeanChildArrayList.size(); i++) {
                        DorneNoChildBean dorneNoChildBean = noteDataBeanChildArrayList.get(i);
                        Bitmap bitmap = PdfExporter.renderPageBitmap(dorneNoChildBean, width, height, true);
                        if (bitmap != null) {
                            if (mainNoteView == null || mainNoteView.getContext() == null) {
                                saveFlag = false;
                            } else {
                                saveFlag = PngSaver.savePng(mainNoteView.getContext(), bitmap, dorneNoChildBean.getCreateTime());
                            }
                        }
                    }

                    if (mainNoteView != null) {
                        mainNoteView.setSaveEnabled(saveFlag);
                    } else {
                        Logger.getInstance().error("error! saveFlag : " + saveFlag);
                    }
                    saveEnabled = true;
                }
            }.start();
        } else {
            Logger.getInstance().debug("showToast");
        }
    }

    public MessageEvent<NoteBookModel> buildNoteBookPageEvent(int position) {
        // A bad position throws ArrayIndexOutOfBoundsException through getNoteBookModel, and the
        // event is not built.
        NoteBookModel noteBookModel = getNoteBookModel(position);
        MessageEvent<NoteBookModel> messageEvent = new MessageEvent<>();
        messageEvent.setClassType(MessageEvent.ClassType.NoteBookPage);
        messageEvent.setBookModel(noteBookModel);
        return messageEvent;
    }

    public MessageEvent<NoteBookModel> buildSearchEvent() {
        MessageEvent<NoteBookModel> noteBookModelMessageEvent = new MessageEvent<>();
        // The event gets a copy, so filtering it doesn't change noteBooks. noteBooks must not be
        // null, or the ArrayList constructor throws NullPointerException.
        ArrayList<NoteBookModel> newFilterNoteBookModels = new ArrayList<>(noteBooks);
        noteBookModelMessageEvent.setBookModels(newFilterNoteBookModels);
        noteBookModelMessageEvent.setClassType(MessageEvent.ClassType.SearchNoteBook);
        return noteBookModelMessageEvent;
    }

    public int getBookIdLast() {
        return bookIdLast;
    }

    public int getBookRealIdLast() {
        return bookRealIdLast;
    }

    public void setReloadFlag(boolean reloadFlag) {
        this.forceReload = reloadFlag;
    }

    @Override
    public void emitPoint(int maxX, int maxY, int maxPressure) {
        Logger.getInstance().error("maxX : " + maxX + ",maxY : " + maxY + ",maxPressure : " + maxPressure);
        if (mainNoteView == null || mainNoteView.getPenView() == null) {
            Logger.getInstance().error("error!");
            return;
        }

        // Device limits are passed to the pen view so it can scale raw points, and the view is
        // switched to pen mode.
        mainNoteView.getPenView().setMaxXy(maxX, maxY, maxPressure);
        mainNoteView.getPenView().onSettingPenOrHand(true);
    }

    @Override
    public void emitPenEvent(byte action, int hoverX, int hoverY, short touchForce) {
        Logger.getInstance().debug("bleX : " + hoverX + ",bleY : " + hoverY + ",blePressure : " + touchForce);

        if (mainNoteView == null) {
            Logger.getInstance().error("error!");
            return;
        }

        // During an import, every raw device point goes to the pen view, whatever its pressure.
        if (importing) {
            if (mainNoteView.getPenView() != null) {
                mainNoteView.getPenView().onXYEvent(action, hoverX, hoverY, touchForce);
            }
        } else {
            // Outside an import, the first pressed point after the start delay opens the real-time
            // book once. startFlag is cleared so that later points do nothing.
            if (startFlag && touchForce > 0) {
                startFlag = false;
                Logger.getInstance().debug("startPager() ");
                MainThreadHandler.getHandler().post(mainNoteView::openRealTimeBook);
            }
        }
    }
}
