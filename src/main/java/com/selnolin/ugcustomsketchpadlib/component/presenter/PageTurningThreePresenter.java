/*
 * Keeps a notebook of pages in listPagerData and moves between them, with nowPage as the index of
 * the page on screen. Before leaving a page, its cache bitmap is saved to the pager disk cache
 * under the page's pager key. The target page is then redrawn from disk, or from a blank canvas if
 * nothing is stored, and the pen stack is reset. Every page change ends in
 * restoreStatusAndUpdateCallback, which clears isWriteCanvas and reports the "current/total" text
 * through onPagerCallback. A background CacheThread, started from the constructor, turns the cache
 * bitmap into bytes on request, and undo and redo replay pen stack data under a shared class lock.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.selnolin.ugcustomsketchpadlib.component.cache.DiskDataCache;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.stack.ViewPenStacks;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;

public abstract class PageTurningThreePresenter extends BasePresenter
        implements IPageTurningLogic, IStackPresenter {

    /**
     * book pagers default max number
     */
    public static final int BOOK_PAGER_MAX = 50;

    /**
     * Set by onSendNoteBookModel; getDefaultDisk registers each new page under this module's book
     * id, and only logs an error when it is null.
     */
    public NoteBookModule noteBookModule;

    /**
     * Zero-based index into listPagerData of the page being shown; the callbacks report it as
     * nowPage + 1.
     */
    public int nowPage = 0;

    /**
     * nowAllPage is refreshed from listPagerData.size() after each page change; pagerNumCount only
     * grows and gives each new pager key a distinct suffix.
     */
    public int nowAllPage = 1, pagerNumCount = 0;

    /**
     * current page paging parameter
     */
    public String strAllPage = "1/1";


    /**
     * Ordered pages of the open notebook; a page's position here is its page number minus one.
     */
    public List<DorneNoChildBean> listPagerData;

    /**
     *  stack synchronization cache
     */
    public ViewPenStacks viewPenStacks;

    /**
     * latest page snapshot bytes produced by the cache thread, cleared when read
     */
    public volatile byte[] getCachePagerScrollByte;


    /**
     * Created lazily by initCacheThread and stopped by onDestroy.
     */
    public CacheThread cacheThread;

    /**
     * bytes of the page last loaded from the disk cache
     */
    public byte[] cacheDiskByte;

    /**
     * Calling setUpdateFlag here also creates and starts the cache thread, so it runs from
     * construction, idle until a flag is set.
     */
    public PageTurningThreePresenter() {
        setUpdateFlag(false);
    }


    /**
     * Called with true after each page add, delete, flip or jump, once nowPage has moved.
     */
    public abstract void isCreateCacheBitmap(boolean flag);

    /**
     * update notebook parameter -> flipping
     */
    private void updateNoteType() {
        // Example: with 4 pages and nowPage 2, strAllPage becomes "3/4".
        nowAllPage = listPagerData.size();
        strAllPage = (nowPage + 1) + "/" + nowAllPage;
        onPagerCallback(nowPage + 1, nowAllPage, strAllPage);
    }

    /**
     * init notebook resource
     */
    public void initBase() {
    }

    /**
     * init stack
     */
    public void initViewPenStacks() {
    }

    public abstract <T> void addStep(T step);


    /**
     * Inserts a blank page right after the current one and moves to it; for example, on page index
     * 1 of 3 pages the new page goes in at index 2, the old third page shifts to index 3, and the
     * callback reports "3/4".
     */
    @Override public void onAddBookPager() {
        if (listPagerData == null)
            throw new NullPointerException("listPagerData is null");
        // Adding past the limit does nothing and reports nothing to the caller.
        if (nowAllPage >= BOOK_PAGER_MAX) return;
        if (listPagerData.size() > nowPage) {
            // The current drawing is saved to disk only if something was written on it since the
            // last page change.
            if (isWriteCanvas)
                cacheCurrentPaper();
            nowPage++;
            DorneNoChildBean dorneNoChildBean = getDefaultDisk();
            // getDefaultDisk also registers the page with the repository before it is placed in
            // the list.
            listPagerData.add(nowPage, dorneNoChildBean);
            // The new page has no cached bitmap, so the view is cleared to a fresh canvas instead
            // of being loaded from disk.
            createCanvasShow();
            restoreStatusAndUpdateCallback();
            isCreateCacheBitmap(true);
            Logger.getInstance().i("onAddBookPager true");
        } else {
            throw new IndexOutOfBoundsException("listPagerData.size() index! listPagerData.size() : "
                    + listPagerData.size() + ",nowPage : " + nowPage + "-> 101");
        }
    }


    @Override public void onDeleteBookPager() {
        // The last remaining page is never deleted.
        if (nowAllPage > 1) {
            if (isReturn()) return;
            // Deleting the final page steps back one index, because nowPage would otherwise point
            // past the end of the list.
            if (nowPage == (listPagerData.size() - 1)) {
                /**
                 * delete last one page
                 */
                deleteDiskCache(listPagerData.get(nowPage).getPagerKey());
                listPagerData.remove(nowPage);
                nowPage--;
            } else {
                /**
                 * delete middle page, show next page
                 */
                deleteDiskCache(listPagerData.get(nowPage).getPagerKey());
                // For a middle page nowPage stays the same and now refers to the page that
                // followed; for example, deleting index 1 of 3 shows the old third page and
                // reports "2/2".
                listPagerData.remove(nowPage);
            }
            isCreateCacheBitmap(true);
            showDiskNowPagerData();
            restoreStatusAndUpdateCallback();
        }
    }


    @Override public void onLastBookPager() {
        if (nowPage > 0) {
            if (getPagerViewImpl() == null) return;
            // Same checks as isReturn, written inline: no view or flipping switched off means no
            // flip.
            if (!isThreadOpenSwitchFlag()) return;
            Logger.getInstance().i("isWriteCanvas : " + isWriteCanvas);
            if (isWriteCanvas) {
                cacheCurrentPaper();
                nowPage--;
            } else {
                nowPage--;
            }
            isCreateCacheBitmap(true);
            showDiskNowPagerData();
            restoreStatusAndUpdateCallback();
        }
    }


    @Override public void onNextBookPager() {
        // Compares against nowAllPage, which is only refreshed by updateNoteType, so it relies on
        // each list change ending in restoreStatusAndUpdateCallback.
        if ((nowPage + 1) < nowAllPage) {
            if (isReturn()) return;
            if (isWriteCanvas) {
                cacheCurrentPaper();
            }
            nowPage++;
            isCreateCacheBitmap(true);
            showDiskNowPagerData();
            restoreStatusAndUpdateCallback();
        }
    }

    public Bitmap getCacheByteOrBitmap() {
        return null;
    }

    public void clearAllStacks() {
    }


    /**
     * Attention!!! not thread Use for stack
     *
     * @return
     */
    public byte[] getCacheByteNotThread() {
        // Does the same bitmap copy as CacheThread, but on the calling thread and returns it
        // directly, without the volatile hand-off; no white background is drawn, so transparent
        // pixels stay transparent.
        if (getPagerViewImpl() != null && getPagerViewImpl().getCacheBitmaps() != null) {
            Bitmap cacheBitmap = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(),
                    getPagerViewImpl().getCacheBitmaps().getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas();
            tempCanvas.setBitmap(cacheBitmap);
            tempCanvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0f, 0f, null);
            return getBytes(cacheBitmap);
        }
        return null;
    }


    /**
     * Returns the latest snapshot from the cache thread and clears it.
     *
     * @return
     */
    public byte[] getCacheByte() {
        // Reads and clears the volatile field, so a snapshot is handed out once; a second call
        // returns null until the cache thread writes a new one.
        byte[] bytes = getCachePagerScrollByte;
        getCachePagerScrollByte = null;
        return bytes;
    }



    /**
     * Jumps to a one-based page id; ids past the current end create blank pages to fill the gap.
     */
    @Override public void setIndexBookPagerId(final int bookId) {
        Logger.getInstance().i("bookId : " + bookId);
        // Ids outside 1 to BOOK_PAGER_MAX and the page already shown are ignored.
        if (bookId > BOOK_PAGER_MAX || bookId <= 0) return;
        if (nowPage == (bookId - 1)) return;
        if (isReturn()) return;
        // Unlike the flip methods, this saves the current page whether or not isWriteCanvas is
        // set.
        cacheCurrentPaper();
        if (bookId <= nowAllPage) {
            nowPage = (bookId - 1);
        } else {
            nowPage = (bookId - 1);
            // Example: with nowAllPage 3 and bookId 5, blank pages go in at indices 3 and 4, the
            // list grows to 5 and nowPage is 4.
            for (int i = nowAllPage; i < bookId; i++) {
                DorneNoChildBean childBean = getDefaultDisk();
                listPagerData.add(i, childBean);
            }
        }
        isCreateCacheBitmap(true);
        showDiskNowPagerData();
        restoreStatusAndUpdateCallback();
        surfaceInvalidate();
    }



    /**
     * Polling worker: while isUpdateFlag is false it sleeps 30 ms per loop; when it is set it
     * copies the view's cache bitmap, stores its bytes in getCachePagerScrollByte and clears the
     * flag.
     */
    public final class CacheThread extends Thread {

        public volatile boolean isCacheRun = true;

        public volatile boolean isUpdateFlag;

        public void quit() {
            isCacheRun = false;
            isUpdateFlag = false;
        }

        @Override public void run() {
            super.run();
            try {
                // quit only clears the flags, so the loop ends after its current step or sleep,
                // within about 30 ms.
                while (isCacheRun) {
                    if (isUpdateFlag) {
                        Logger.getInstance().i("isUpdateFlag");
                        if (getPagerViewImpl() != null && getPagerViewImpl().getCacheBitmaps() != null) {
                            Bitmap cacheBitmap = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(),
                                    getPagerViewImpl().getCacheBitmaps().getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas tempCanvas = new Canvas();
                            tempCanvas.setBitmap(cacheBitmap);
                            tempCanvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0f, 0f, null);
                            // Publishes the bytes through a volatile field, so a thread calling
                            // getCacheByte sees a complete array.
                            getCachePagerScrollByte = getBytes(cacheBitmap);
                        }
                        // Cleared even when the view or bitmap was missing, so one request makes
                        // at most one snapshot.
                        isUpdateFlag = false;
                    } else {
                        sleep(30);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setUpdateFlag(boolean updateFlag) {
            isUpdateFlag = updateFlag;
        }
    }


    /**
     * Starts the cache thread on first use, then forwards the flag; setting true asks for one new
     * snapshot.
     */
    public void setUpdateFlag(boolean flag) {
        initCacheThread();
        cacheThread.setUpdateFlag(flag);
    }

    /**
     * page flipping is only allowed while this flag is set
     */
    public volatile boolean threadOpenSwitchFlag = false;


    /**
     * True means the caller must stop: no page view, or flipping switched off through
     * setOpenOrCloseFlipPages.
     */
    private boolean isReturn() {
        if (getPagerViewImpl() == null)
            return true;
        if (!isThreadOpenSwitchFlag())
            return true;
        return false;
    }

    /**
     *  cache current paper -> first
     */
    private void cacheCurrentPaper() {
        // Uses the pager key of the page at nowPage, so this must run before nowPage is changed.
        DorneNoChildBean nowPage = listPagerData.get(this.nowPage);
        // The pen stack is torn down before the page is stored, so undo history does not carry
        // over to another page.
        clearViewStack();
        if (getPagerViewImpl() == null) {
            throw new NullPointerException("getPagerViewImpl() is null! -157");
        }
        // Throws on a missing view or disk context instead of losing the page silently.
        getPagerDiskDataCache().putBitmapPager(nowPage.getPagerKey(), getPagerViewImpl().getCacheBitmaps());
    }

    /**
     * clear last stacks!
     */
    private void clearViewStack() {
        // Locks on the PageTurningTwoPresenter class object, the same lock showDiskNowPagerData,
        // onRedo and onUndo take, so stack teardown does not overlap a redraw.
        synchronized (PageTurningTwoPresenter.class) {
            if (getViewPenStacks() == null) {
                Logger.getInstance().e("getViewPenStacks is null!");
                return;
            }
            getViewPenStacks().onDestroy();
        }
    }

    /**
     * create Canvas default
     */
    private synchronized void createCanvasShow() {
        if (getPagerViewImpl() == null) {
            throw new NullPointerException("createCanvasShow getPagerViewImpl() is null!");
        }
        // Drops the old bitmap before initCanvas, giving a blank canvas at the current size.
        getPagerViewImpl().setBitmapNull();
        getPagerViewImpl().initCanvas();
    }

    private void deleteDiskCache(String pagerKey) {
        // Only the log records whether removal worked; callers go on to drop the page from the
        // list either way.
        boolean deleteFlag = getPagerDiskDataCache().remove(pagerKey);
        Logger.getInstance().e("deleteFlag : " + deleteFlag);
    }


    private void restoreStatusAndUpdateCallback() {
        isWriteCanvas = false;
        updateNoteType();
    }


    /**
     * Builds a blank page: the pager key is getDate() plus the running pagerNumCount, so two pages
     * made under the same date string still get different keys.
     */
    @NotNull private DorneNoChildBean getDefaultDisk() {
        DorneNoChildBean childBean = new DorneNoChildBean();
        childBean.setPagerKey(getDate() + "-" + pagerNumCount);
        pagerNumCount++;
        childBean.setPagerDataFlag(false);
        // The cast to int keeps only the low 32 bits of the millisecond clock.
        childBean.setPagerId((int) System.currentTimeMillis());
        childBean.setGetByteBitmap((byte[]) null);
        childBean.setPagerName(getDate());
        childBean.setLabelList(new ArrayList<String>());
        childBean.setEndEditTime(System.currentTimeMillis());
        if (noteBookModule != null) {
            // Registers the page in the repository at once; without a module the page exists only
            // in memory.
            boolean addFlag = getNoteRepository().addNoteBookPager(noteBookModule.getBookId(), childBean);
            Logger.getInstance().e("getDefaultDisk flag : " + addFlag);
        } else {
            Logger.getInstance().e("error ! noteBookModule is null!");
        }
        return childBean;
    }

    /**
     * get disk -> cached
     */
    private synchronized void showDiskNowPagerData() {
        synchronized (PageTurningTwoPresenter.class) {
            // Takes the object and instance locks, so this cannot run alongside createCanvasShow
            // or selectNoteBook on another thread.
            DorneNoChildBean nowPage = listPagerData.get(this.nowPage);
            // Loads the stored bitmap scaled to the current canvas size; null means this page was
            // never cached.
            Bitmap bitmap = getPagerDiskDataCache().getBitmapPager(nowPage.getPagerKey(), canvasWidth, canvasHeight);
            if (bitmap != null) {
                // Bytes are taken only while cacheDiskByte is null, so an existing value is kept;
                // a page with no stored bitmap resets it to null below.
                if (cacheDiskByte == null) {
                    cacheDiskByte = getBytes(bitmap);
                }
                if (getPagerViewImpl() != null)
                    getPagerViewImpl().initCanvas(bitmap);
            } else {
                cacheDiskByte = null;
                createCanvasShow();
            }
            // Resets undo history and pushes an empty StackDataModel as the base step for the page
            // just shown.
            getViewPenStacks().onDestroy();
            addStep(new StackDataModel());

        }
    }


    /**
     * Unlike the byte copies, this fills the copy with white first, so transparent parts of the
     * drawing come out white.
     */
    @Override public Bitmap getByteBitmap() {
        if (getPagerViewImpl() != null && getPagerViewImpl().getCacheBitmaps() != null) {
            Bitmap cacheBitmap = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(),
                    getPagerViewImpl().getCacheBitmaps().getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas();
            tempCanvas.setBitmap(cacheBitmap);
            // white background
            tempCanvas.drawColor(Color.WHITE);
            tempCanvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0f, 0f, null);
            return cacheBitmap;
        }
        return super.getByteBitmap();
    }

    public Bitmap getNowBitmapByPagerId(final String noteBookId) {
        if (getPagerViewImpl() != null && getPagerViewImpl().getCanvasBitmaps() != null) {
            // ARGB_4444 keeps 4 bits per channel, so this copy uses half the memory of the
            // ARGB_8888 snapshots and has less colour depth.
            Bitmap canvasBitmaps = Bitmap.createBitmap(getPagerViewImpl().getCanvasBitmaps().getWidth(),
                    getPagerViewImpl().getCanvasBitmaps().getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas();
            canvas.setBitmap(canvasBitmaps);
            canvas.drawBitmap(getPagerViewImpl().getCanvasBitmaps(), 0, 0, null);
            return canvasBitmaps;
        }
        return super.getByteBitmap();
    }

    @Override public void setOpenOrCloseFlipPages(boolean flag) {
        threadOpenSwitchFlag = flag;
    }

    private boolean isThreadOpenSwitchFlag() {
        return threadOpenSwitchFlag;
    }


    private NoteRepository getNoteRepository() {
        return NoteRepository.getInstance();
    }


    /**
     * Saves the current page to disk first so the stored notebook includes unsaved strokes;
     * returns the number of pages saved.
     */
    @Override public int saveNoteBook(final int bookId) {
        cacheCurrentPaper();
        NoteBookModule noteBook = new NoteBookModule();
        noteBook.setBookId(bookId);
        // The shallow copy lets the repository keep a list that later page changes here do not
        // alter.
        List<DorneNoChildBean> listNowNoteBook = new ArrayList<>(listPagerData);
        noteBook.setNoteDataBeanChildArrayList((ArrayList<DorneNoChildBean>) listNowNoteBook);
        if (getNoteRepository() != null) {
            getNoteRepository().saveNoteBook(noteBook);
            Logger.getInstance().i("pager num : " + listNowNoteBook.size());
        } else {
            Logger.getInstance().e("noteRepository is null!");
        }
        return listNowNoteBook.size();
    }

    @Override public synchronized void selectNoteBook(final int bookId) {
        if (getNoteRepository() != null) {
            Logger.getInstance().i("numberOfNotebooks : " + bookId);
            NoteBookModule noteBook = getNoteRepository().selectNoteBook(bookId);
            if (noteBook != null && noteBook.getNoteDataBeanChildArrayList() != null) {
                // Wrapped in a Vector, whose methods are synchronized, and the view starts again
                // at the first page.
                listPagerData = new Vector<>(noteBook.getNoteDataBeanChildArrayList());
                nowPage = 0;
                showDiskNowPagerData();
                restoreStatusAndUpdateCallback();
                Logger.getInstance().i("listPagerData size : " + listPagerData.size());
            } else {
                Logger.getInstance().e("noteBookModule is null or noteBook pager list is null!");
            }
        } else {
            Logger.getInstance().e("noteRepository is null!");
        }
    }


    private DiskDataCache getPagerDiskDataCache() {
        if (getPagerDiskContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskDataCache.getPagerInstance(getPagerDiskContext());
    }

    public DiskDataCache getPenNumberDiskDataCache() {
        if (getPagerDiskContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskDataCache.getPenNumberInstance(getPagerDiskContext());
    }

    @Override public void clearAllPenNumberDiskCache() {
        getPenNumberDiskDataCache().deletePen();
    }

    public <NoteBook> void onSendNoteBookModel(final NoteBook noteBookModule) {
        Logger.getInstance().i("onSendNoteBookModel noteBook : " + noteBookModule);
        // Accepts any object; only a NoteBookModule is used, and anything else is ignored.
        if (noteBookModule != null && noteBookModule instanceof NoteBookModule) {
            this.noteBookModule = (NoteBookModule) noteBookModule;
            Logger.getInstance().i("noteBookModule : " + this.noteBookModule);
            // Assigns the module's list as is, without wrapping it in a Vector as selectNoteBook
            // does, then allows flipping.
            listPagerData = this.noteBookModule.getNoteDataBeanChildArrayList();
            setOpenOrCloseFlipPages(true);
        }
    }


    @Override public void initDb() {
        getNoteRepository();
    }

    @Override public void onPause() {
        /**
         * nothing!
         */
    }

    @Override public void onResume() {
        /**
         * nothing!
         */
    }

    @Override public void onDestroy() {
        // Nulling the field means the next setUpdateFlag call starts a new thread.
        if (cacheThread != null) {
            cacheThread.quit();
            cacheThread = null;
        }
    }

    private void initCacheThread() {
        // Called from the constructor and each setUpdateFlag call; the null check keeps it to one
        // live thread at a time.
        if (cacheThread == null) {
            cacheThread = new CacheThread();
            cacheThread.start();
        }
    }

    @Override public void setVectorListPagerBean(final ArrayList<DorneNoChildBean> pagerChildBeanList) {
        if (pagerChildBeanList != null && pagerChildBeanList.size() > 0) {
            // Only fills an empty presenter; an existing page list is kept, and null or empty
            // input is ignored.
            if (listPagerData == null) {
                listPagerData = new Vector<>();
                listPagerData.addAll(pagerChildBeanList);
                Logger.getInstance().e("listPagerData.size() : " + listPagerData.size());
            }
        }
    }


    @Override public boolean onRedo() {
        try {
            // Redo does nothing until getViewPenStacks has created the stack.
            if (isViewPenStacksFlag()) {
                viewPenStacks.onRedo();
                StackDataModel stackDataModel = viewPenStacks.getRedoStepData();
                if (stackDataModel != null) {
                    // Drawing holds the shared class lock; the redo entry is deleted only after it
                    // has been drawn, and true is returned only then.
                    synchronized (PageTurningTwoPresenter.class) {
                        drawRedoShowLogic(stackDataModel);
                    }
                    viewPenStacks.deleteRedoData();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override public ViewPenStacks getViewPenStacks() {
        if (getPagerDiskContext() == null) {
            return null;
        }
        strAllPage = "1/1";
        if (viewPenStacks == null) {
            // Created once with this presenter as its canvas callback; later calls return the same
            // instance.
            viewPenStacks = new ViewPenStacks(getPagerDiskContext());
            viewPenStacks.setCanvasStackImpl(this);
        }
        return viewPenStacks;
    }


    private boolean isViewPenStacksFlag() {
        return viewPenStacks != null;
    }

    /**
     * Read and written through the accessors below; volatile so a change is seen on other threads
     * without locking.
     */
    public volatile boolean isOpenUndoAddStep = true;

    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        this.isOpenUndoAddStep = isOpenUndoAddStep;
    }

    public boolean isOpenUndoAddStep() {
        return isOpenUndoAddStep;
    }

    /**
     * Runs the undo on a pooled thread; the result is not reported here.
     *
     * @return always false
     */
    @Override public boolean onUndo() {
        // The undo and redraw happen later on a pool thread, so the false returned below does not
        // tell whether anything was undone.
        ThreadPoolUtils.getInstanceCachedThread().execute(new Thread() {
            @Override public void run() {
                super.run();
                if (isViewPenStacksFlag()) {
                    synchronized (PageTurningTwoPresenter.class) {
                        // Replays the full remaining stack list after a successful undo, while
                        // holding the same class lock as page loads.
                        if (viewPenStacks.onUndo()) {
                            Logger.getInstance().i("onUndo is true!");
                            try {
                                drawUndoShowLogic(viewPenStacks.getStackDataModelListAll());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.getInstance().i("error onUndo is false!");
                        }
                    }
                }
            }
        });
        return false;
    }


    /**
     * reload the current page from the disk cache
     */
    public void canvasUndoCache() {
        // Undo by reload: the page returns to its last disk-saved state and the pen stack is
        // reset.
        showDiskNowPagerData();
    }


    @Override public void setStackPenNumber(final int penNumber) {
        /** nothing! **/
    }

    public void setPaintEraser(final boolean eraser) {
        /** nothing! **/
    }

}
