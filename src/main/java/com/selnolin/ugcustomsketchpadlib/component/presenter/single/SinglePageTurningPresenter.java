/*
 * Manages a multi-page notebook as a list of page beans with a 0-based current index (nowPage) and
 * a page count (nowAllPage). Adding, deleting, next, previous and jump each follow the same order.
 * First, a drawn-on page is stored as a bitmap in the pager disk cache under its page key. Then
 * nowPage changes, and showDiskNowPagerData reloads the target page from disk or blanks the
 * canvas, clears the undo/redo stacks and seeds one empty step. Last,
 * restoreStatusAndUpdateCallback marks the page unmodified and reports "current/total". Undo runs
 * on a pooled thread and redo runs inline; both, along with stack clearing and page loading, lock
 * on the class object, and subclasses supply canvas creation and step recording.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter.single;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.selnolin.ugcustomsketchpadlib.component.cache.DiskDataCache;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.presenter.BasePresenter;
import com.selnolin.ugcustomsketchpadlib.component.presenter.IPageTurningLogic;
import com.selnolin.ugcustomsketchpadlib.component.presenter.IStackPresenter;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.stack.ViewPenStacks;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses must implement isCreateCacheBitmap, which paging calls before every page reload, and
 * addStep, which receives the empty base step.
 */
public abstract class SinglePageTurningPresenter extends BasePresenter implements IPageTurningLogic, IStackPresenter {

    /**
     * 最大加页限制
     */
    public static final int BOOK_PAGER_MAX = 50;
    /**
     * 翻页的子对象锁
     */
    public static final Object cacheLock = new Object();

    /**
     * 笔记页面集合数据，也是类本地变量数据
     */
    public List<DorneNoChildBean> listPagerData;
    /**
     * 本本当前页号
     */
    public int nowPage = 0;
   /**
     * 笔记本当前最大页
     */
    public int nowAllPage = 1;
   /**
    * 笔记本当前最大页---页面索引数据
    */
    public String strAllPage = "1/1";
    /**
     * 项目临时ID索引
     */
    public int pagerNumCount = 0;

    /**
     * 翻页开关
     */
    public volatile boolean threadOpenSwitchFlag = false;
    /**
     * 是否开启撤销时候是否添加缓存栈到磁盘
     */
    public volatile boolean isOpenUndoAddStep = true;

    /**
     * 多实例各页面
     */
    public ViewPenStacks viewPenStacks;

    /**
     * 线程 --翻页集中使用
     */
    public CacheThread cacheThread;
    /**
     * 线程 --缓存页面数据
     */
    public volatile byte[] getCachePagerScrollByte;

    /**
     * 线程计数
     */
    public int cacheThreadCount;

    /**
     * Holds the PNG bytes of the first disk-loaded page seen while the field was null, is kept
     * across later loads, and is reset to null whenever a page with no stored bitmap is shown.
     */
    public byte[] cacheDiskByte;

    /**
     * true ：线下绘制API调用
     * false：线上绘制API调用
     */
    public volatile boolean isOfflineFlag = false;

    /**
     * setUpdateFlag is overridable, so a subclass version runs here before the subclass's own
     * field initializers have executed.
     */
    public SinglePageTurningPresenter() {
        setUpdateFlag(false);
    }


    /**
     * 多页面操作缓存页面
     */
    private void cacheCurrentPaper() {
        // Fetched before the stacks are cleared; an out-of-range nowPage throws
        // IndexOutOfBoundsException at this point and leaves the stacks intact.
        DorneNoChildBean dorneNoChildBean = listPagerData.get(nowPage);
        clearViewStack();
        if (getPagerViewImpl() == null) {
            throw new NullPointerException("getPagerViewImpl() is null! -157");
        }
        // Stores the view's cache bitmap under the page key, which is the same key
        // showDiskNowPagerData later reads back.
        getPagerDiskDataCache().putBitmapPager(dorneNoChildBean.getPagerKey(), getPagerViewImpl().getCacheBitmaps());
    }

    /**
     * 多页面清空执行栈
     */
    private void clearViewStack() {
        // Uses the class-wide monitor shared with page loading, undo and redo, so a stack reset
        // cannot interleave with a redraw from any instance.
        synchronized (SinglePageTurningPresenter.class) {
            if (getViewPenStacks() == null) {
                Logger.getInstance().e("getViewPenStacks is null!");
            } else {
                getViewPenStacks().onDestroy();
            }
        }
    }

    /**
     * 清空并重置画布
     */
    private synchronized void createCanvasShow() {
        // Without a pager view the canvas is left as is, and the call only logs.
        if (getPagerViewImpl() == null) {
            Logger.getInstance().e("createCanvasShow getPagerViewImpl() is null!");
            return;
        }
        getPagerViewImpl().setBitmapNull();
        getPagerViewImpl().initCanvas();
    }

    /**
     * 删除本地缓存
     *
     * @param key
     */
    private void deleteDiskCache(String key) {
        // A failed removal is only logged; the page is still dropped from the list by the caller.
        boolean deleteFlag = getPagerDiskDataCache().remove(key);
        Logger.getInstance().e("deleteFlag : " + deleteFlag);
    }

    private NoteRepository getNoteRepository() {
        return NoteRepository.getInstance();
    }

    /**
     * 翻页单页逻辑的缓存对象
     *
     * @return
     */
    private DiskDataCache getPagerDiskDataCache() {
        // Throws instead of returning null, so paging fails fast when no disk context is
        // available.
        if (getPagerDiskContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskDataCache.getPagerInstance(getPagerDiskContext());
    }

    private void initCacheThread() {
        // In offline mode no thread object is created or counted. In online mode the thread is
        // created here but not started.
        if (!isOfflineFlag) {
            cacheThread = new CacheThread();
            cacheThreadCount += 1;
        }
    }

    /**
     * true：代表不用继续往下执行
     * false：代表可以执行
     *
     * @return
     */
    private boolean isReturn() {
        // Paging is blocked when no pager view is attached or when the page-turn switch set by
        // setOpenOrCloseFlipPages is off.
        return getPagerViewImpl() == null || !isThreadOpenSwitchFlag();
    }

    private boolean isThreadOpenSwitchFlag() {
        return threadOpenSwitchFlag;
    }

    private boolean isViewPenStacksFlag() {
        return viewPenStacks != null;
    }

    /**
     * 还原绘图状态信息
     */
    private void restoreStatusAndUpdateCallback() {
        // Clearing the flag marks the freshly shown page as unmodified, so the next page switch
        // skips re-caching it unless something is drawn first.
        isWriteCanvas = false;
        updateNoteType();
    }

    /**
     * 磁盘操作方法 -- 供翻页、删页、撤销使用
     */
    private void showDiskNowPagerData() {
        synchronized (SinglePageTurningPresenter.class) {
            DorneNoChildBean dorneNoChildBean = listPagerData.get(nowPage);
            // The stored bitmap is requested at the current canvas width and height, which come
            // from the base presenter.
            Bitmap bitmapCanvas = getPagerDiskDataCache().getBitmapPager(dorneNoChildBean.getPagerKey(), canvasWidth, canvasHeight);
            if (bitmapCanvas != null) {
                // Only the first non-null load is encoded, so later pages shown while the field is
                // set do not overwrite it.
                if (cacheDiskByte == null) {
                    cacheDiskByte = getBytes(bitmapCanvas);
                }
                if (getPagerViewImpl() != null) {
                    getPagerViewImpl().initCanvas(bitmapCanvas);
                }
            } else {
                // With no stored bitmap the page is new or never cached, so the canvas is
                // recreated blank.
                cacheDiskByte = null;
                createCanvasShow();
            }

            //清空执行栈信息
            getViewPenStacks().onDestroy();
            //添加初始空步骤
            addStep(new StackDataModel());
        }
    }

    /**
     * 更新接口指标
     */
    private void updateNoteType() {
        // Example: with 5 pages and nowPage 2, the total becomes 5, the label becomes "3/5", and
        // the callback receives (3, 5, "3/5").
        nowAllPage = listPagerData.size();
        strAllPage = ((nowPage + 1) + "/" + nowAllPage);
        onPagerCallback((nowPage + 1), nowAllPage, strAllPage);
    }

    /**
     * 撤销重绘到画布上
     */
    public void canvasUndoCache() {
        // Undo redraws by reloading the page from the disk cache, which also resets the stacks to
        // a single empty step.
        showDiskNowPagerData();
    }

    @Override
    public void clearAllPenNumberDiskCache() {
        getPenNumberDiskDataCache().deletePen();
    }

    @Override
    public Bitmap getByteBitmap() {
        // Composites the cache bitmap onto a white ARGB_8888 copy, so transparent areas export as
        // white. Without a view or bitmap it falls back to the base implementation.
        if (getPagerViewImpl() != null && getPagerViewImpl().getCacheBitmaps() != null) {
            Bitmap cacheBitmaps = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(), getPagerViewImpl().getCacheBitmaps().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas();
            bitmapCanvas.setBitmap(cacheBitmaps);
            bitmapCanvas.drawColor(Color.WHITE);
            bitmapCanvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0, 0, null);
            return cacheBitmaps;
        }
        return super.getByteBitmap();
    }

    public byte[] getCacheByte() {
        // The bytes are handed out at most once per modification, because reading them clears
        // isWriteCanvas. They are whatever getCacheByteNotThread last stored.
        if (!isWriteCanvas) {
            return null;
        }
        isWriteCanvas = false;
        return getCachePagerScrollByte;
    }

    public byte[] getCacheByteNotThread() {
        Logger.getInstance().i("getCacheByteNotThread isWriteCanvas : " + isWriteCanvas);
        // Copies the cache bitmap without a white background, stores its PNG encoding for
        // getCacheByte, and encodes again for the return value. The stored bytes and the returned
        // bytes are therefore separate arrays.
        if (isWriteCanvas) {
            if (getPagerViewImpl() == null || getPagerViewImpl().getCacheBitmaps() == null) {
                return null;
            }
            Bitmap cacheBitmaps = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(), getPagerViewImpl().getCacheBitmaps().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas();
            bitmapCanvas.setBitmap(cacheBitmaps);
            bitmapCanvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0, 0, null);
            getCachePagerScrollByte = getCacheBytes(cacheBitmaps);
            return getCacheBytes(cacheBitmaps);
        } else {
            Logger.getInstance().i("not write pager!");
        }
        return null;
    }


    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output. A null bitmap
     * yields null.
     */
    public byte[] getCacheBytes(Bitmap bitmap) {
        if (null != bitmap) {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
            return bao.toByteArray();
        } else {
            Logger.getInstance().e("AndroidRuntime BitmapUtil getBytes bitmap : null");
        }
        return null;
    }


    /**
     * Unlike getCacheByteNotThread, this ignores isWriteCanvas and always encodes the current
     * cache bitmap, using the base class getBytes.
     */
    public byte[] getCacheDiskByOffline() {
        if (getPagerViewImpl() == null || getPagerViewImpl().getCacheBitmaps() == null) {
            return null;
        }
        Bitmap cacheBitmaps = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(), getPagerViewImpl().getCacheBitmaps().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(cacheBitmaps);
        bitmapCanvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0, 0, null);
        return getBytes(cacheBitmaps);
    }


    public Bitmap getNowBitmapByPagerId(String pagerId) {
        if (getPagerViewImpl() == null || getPagerViewImpl().getCanvasBitmaps() == null) {
            return super.getByteBitmap();
        }
        // Copies the visible canvas bitmap rather than the cache bitmap. It uses ARGB_4444, which
        // stores 2 bytes per pixel (half of ARGB_8888) at 4 bits per channel.
        Bitmap canvasBitmaps = Bitmap.createBitmap(getPagerViewImpl().getCanvasBitmaps().getWidth(), getPagerViewImpl().getCanvasBitmaps().getHeight(), Bitmap.Config.ARGB_4444);
        Canvas bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(canvasBitmaps);
        bitmapCanvas.drawBitmap(getPagerViewImpl().getCanvasBitmaps(), 0, 0, null);
        return canvasBitmaps;
    }

    /**
     * 笔号磁盘缓存对象
     *
     * @return : PenNumberDiskDataCache
     */
    public DiskDataCache getPenNumberDiskDataCache() {
        // The pen-number cache is a separate DiskDataCache instance from the pager cache, built
        // from the same disk context.
        if (getPagerDiskContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskDataCache.getPenNumberInstance(getPagerDiskContext());
    }

    @Override
    public ViewPenStacks getViewPenStacks() {
        if (getPagerDiskContext() == null) {
            return null;
        }
        strAllPage = "1/1";
        // The stack is created lazily on first access and wired back to this presenter. Without a
        // disk context, null is returned and no stack is created.
        if (viewPenStacks == null) {
            viewPenStacks = new ViewPenStacks(getPagerDiskContext());
            viewPenStacks.setCanvasStackImpl(SinglePageTurningPresenter.this);
        }
        return viewPenStacks;
    }


    @Override
    public void initDb() {
        // Obtaining the singleton is enough to initialise the note repository.
        getNoteRepository();
    }

    public boolean isOpenUndoAddStep() {
        return isOpenUndoAddStep;
    }

    public boolean isWriteCanvas() {
        return isWriteCanvas;
    }

    /**
     * 加页
     */
    @Override
    public void onAddBookPager() {
        if (listPagerData == null) {
            Logger.getInstance().e("error!listPagerData is null");
            return;
        }
        // Limits the notebook to BOOK_PAGER_MAX (50) pages. The new page is inserted right after
        // the current one and becomes current. A modified current page is cached first.
        if (nowAllPage < BOOK_PAGER_MAX) {
            // Guards the insert below, because nowPage + 1 must not exceed the list size.
            if (listPagerData.size() <= nowPage) {
                throw new IndexOutOfBoundsException("listPagerData.size() index! listPagerData.size() : " + listPagerData.size() + ",nowPage : " + nowPage + "-> 101");
            }
            if (isWriteCanvas) {
                this.cacheCurrentPaper();
            }
            nowPage += 1;
            // Example: with pages [A,B,C] and nowPage 1, a drawn-on B is cached first, nowPage
            // becomes 2, and the list becomes [A,B,new,C], shown as "3/4".
            listPagerData.add(nowPage, new DorneNoChildBean());
            isCreateCacheBitmap(true);
            this.showDiskNowPagerData();
            this.restoreStatusAndUpdateCallback();
            Logger.getInstance().i("onAddBookPager true");
        } else {
            Logger.getInstance().e("error!nowAllPage : " + nowAllPage);
        }
    }

    /**
     * 删页
     */
    @Override
    public void onDeleteBookPager() {
        // Requires at least two pages and an open page-turn switch. The deleted page is not
        // cached; instead its disk bitmap is removed.
        if (nowAllPage > 1) {
            if (isReturn()) {
                return;
            }
            // Example for the last page: deleting C from [A,B,C] at nowPage 2 moves back to B and
            // shows "2/2". Deleting A at nowPage 0 lets B slide into index 0 and shows "1/2".
            if (nowPage == listPagerData.size() - 1) {
                deleteDiskCache(listPagerData.get(nowPage).getPagerKey());
                listPagerData.remove(nowPage);
                nowPage -= 1;
            } else {
                deleteDiskCache(listPagerData.get(nowPage).getPagerKey());
                listPagerData.remove(nowPage);
            }
            isCreateCacheBitmap(true);
            showDiskNowPagerData();
            this.restoreStatusAndUpdateCallback();
        }
    }

    @Override
    public void onDestroy() {
        // quit only lowers the thread's flags, and the reference is dropped.
        if (cacheThread != null) {
            cacheThread.quit();
            cacheThread = null;
        }
    }


    /**
     * 上一页
     */
    @Override
    public void onLastBookPager() {
        // Moving to the previous page needs nowPage above 0, a pager view and an open page-turn
        // switch.
        if (nowPage > 0) {
            if (getPagerViewImpl() == null) {
                return;
            }
            if (!isThreadOpenSwitchFlag()) {
                return;
            }
            Logger.getInstance().i("isWriteCanvas : " + isWriteCanvas);
            //画布操作
            if (isWriteCanvas) {
                this.cacheCurrentPaper();
            }
            nowPage -= 1;
            isCreateCacheBitmap(true);
            this.showDiskNowPagerData();
            this.restoreStatusAndUpdateCallback();
        }
    }

    /**
     * 下一页
     */
    @Override
    public void onNextBookPager() {
        // Moving forward only stays within existing pages and never appends a new one.
        if (nowPage + 1 < nowAllPage) {
            if (isReturn()) {
                return;
            }
            if (isWriteCanvas) {
                this.cacheCurrentPaper();
            }
            nowPage += 1;
            isCreateCacheBitmap(true);
            this.showDiskNowPagerData();
            this.restoreStatusAndUpdateCallback();
        }
    }

    /**
     * 重新绘制
     *
     * @return RedoState
     */
    @Override
    public boolean onRedo() {
        try {
            // The redo step is drawn under the class lock. Its data is deleted only after drawing,
            // and true is returned only when a step was actually drawn; any exception yields
            // false.
            if (isViewPenStacksFlag()) {
                viewPenStacks.onRedo();
                //返回刚撤销的栈数据，重新绘制
                StackDataModel stackDataModel = viewPenStacks.getRedoStepData();
                //真正执行逻辑
                if (stackDataModel != null) {
                    synchronized (SinglePageTurningPresenter.class) {
                        this.drawRedoShowLogic(stackDataModel);
                    }
                    //删除已完成数据
                    viewPenStacks.deleteRedoData();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 撤销逻辑业务
     *
     * @return UndoState
     */
    @Override
    public boolean onUndo() {
        // The undo is queued on a cached pool thread, and the method returns false at once, before
        // the undo has run. Only the Thread object's run body is used, as a Runnable.
        ThreadPoolUtils.getInstanceCachedThread().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                if (isViewPenStacksFlag()) {
                    synchronized (SinglePageTurningPresenter.class) {
                        // When the stack undo succeeds, every remaining step is redrawn, so the
                        // canvas is rebuilt from the full history rather than by removing one
                        // stroke.
                        if (viewPenStacks.onUndo()) {
                            Logger.getInstance().i("onUndo is true!");
                            //数据完备后重绘撤销后的栈数据
                            try {
                                List<StackDataModel> stackDataModelList = viewPenStacks.getStackDataModelListAll();
                                drawUndoShowLogic(stackDataModelList);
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
     * 保存
     */
    @Override
    public int saveNoteBook(int bookId) {
        // Caches the current page whether or not it was drawn on, so the saved book matches the
        // disk bitmaps.
        this.cacheCurrentPaper();
        NoteBookModule noteBookModule = new NoteBookModule();
        noteBookModule.setBookId(bookId);
        // The list is copied so that later page edits do not alter the saved module. The page
        // count is returned in both branches.
        ArrayList<DorneNoChildBean> noteDataBeanChildArrayList = new ArrayList<>(listPagerData);
        noteBookModule.setNoteDataBeanChildArrayList(noteDataBeanChildArrayList);
        if (getNoteRepository() != null) {
            getNoteRepository().saveNoteBook(noteBookModule);
            Logger.getInstance().i("pager num : " + noteDataBeanChildArrayList.size());
            return noteDataBeanChildArrayList.size();
        } else {
            Logger.getInstance().e("noteRepository is null!");
        }
        return noteDataBeanChildArrayList.size();
    }

    /**
     * 加载选中的笔记本
     *
     * @param numberOfNotebooks 当前笔记本
     */
    @Override
    public void selectNoteBook(int numberOfNotebooks) {
        if (getNoteRepository() != null) {
            Logger.getInstance().i("numberOfNotebooks : " + numberOfNotebooks);
            // The notebook number is looked up as a string key.
            NoteBookModule noteBookModule = getNoteRepository().selectNoteBook(numberOfNotebooks + "");
            if (noteBookModule == null || noteBookModule.getNoteDataBeanChildArrayList() == null) {
                Logger.getInstance().e("noteBookModule is null or noteBook pager list is null!");
            } else {
                // Wrapped in a Vector, so the page list is synchronized per call. nowPage is reset
                // to the first page when it is out of range of the loaded list.
                listPagerData = new Vector<>(noteBookModule.getNoteDataBeanChildArrayList());
                if (nowPage >= listPagerData.size()) {
                    nowPage = 0;
                }
                showDiskNowPagerData();
                this.restoreStatusAndUpdateCallback();
                Logger.getInstance().i("listPagerData size : " + listPagerData.size());
            }
        } else {
            Logger.getInstance().e("noteRepository is null!");
        }
    }

    /**
     * 移动某个页
     *
     * @param bookId :当前页
     */
    @Override
    public void setIndexBookPagerId(int bookId) {
        Logger.getInstance().i("bookId : " + bookId);
        // bookId is 1-based and limited to 1..50. Jumping to the current page does nothing.
        if (bookId <= BOOK_PAGER_MAX && bookId > 0) {
            if (nowPage != bookId - 1) {
                if (isReturn()) {
                    return;
                }
                //缓存当前页面
                cacheCurrentPaper();
                if (bookId <= nowAllPage) {
                    nowPage = bookId - 1;
                } else {
                    nowPage = bookId - 1;
                    // Example: with 3 pages and bookId 5, default pages are inserted at indexes 3
                    // and 4, nowPage becomes 4, and the label becomes "5/5".
                    for (int m = nowAllPage; m < bookId; m++) {
                        listPagerData.add(m, getNoteRepository().getDefaultDiskPager(bookId));
                    }
                }
                //重绘
                isCreateCacheBitmap(true);
                showDiskNowPagerData();
                //更新状态
                this.restoreStatusAndUpdateCallback();
                // Requests a surface redraw after the new page is loaded.
                surfaceInvalidate();
            }
        }

    }

    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        this.isOpenUndoAddStep = isOpenUndoAddStep;
    }

    public void setOfflineFlag(boolean offLineState) {
        this.isOfflineFlag = offLineState;
    }

    /**
     * @param openOrClose true:开启
     *                    false:关闭
     */
    @Override
    public void setOpenOrCloseFlipPages(boolean openOrClose) {
        // Gates every path through isReturn, and onLastBookPager's own check of this flag.
        this.threadOpenSwitchFlag = openOrClose;

    }

    /**
     * 外部数据赋值给内部数据
     *
     * @param listData
     */
    @Override
    public void setVectorListPagerBean(ArrayList<DorneNoChildBean> listData) {
        // Null or empty input is ignored. Once an internal list exists, later calls leave it
        // unchanged.
        if (listData != null && listData.size() > 0) {
            //赋值到内部
            if (listPagerData == null) {
                listPagerData = new Vector<>();
                listPagerData.addAll(listData);
                Logger.getInstance().e("listPagerData.size() : " + listPagerData.size());
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * These hooks have empty bodies here, so a subclass must override them to give them effect.
     */
    public void clearAllStacks() {

    }

    public void setPaintEraser(boolean eraser) {

    }


    @Override
    public void setStackPenNumber(int papNumber) {

    }

    /**
     * Called from the constructor with false, and empty in this class.
     */
    public void setUpdateFlag(boolean isUpdateFlag) {

    }

    public void initBase() {

    }

    public void initViewPenStacks() {

    }

    /**
     * 是否创建新的Canvas对象，只有初始化和划删页面时需要创建
     *
     * @param isCreate :true 新建
     */
    public abstract void isCreateCacheBitmap(boolean isCreate);

    /**
     * Always returns null in this class.
     */
    public Bitmap getCacheByteOrBitmap() {
        return null;
    }

    /**
     * Receives the empty StackDataModel that seeds the stacks each time a page is shown.
     */
    public abstract <T> void addStep(T stackDataModel);


    /**
     * When run, the thread produces one snapshot of the modified page, logs its size and
     * decrements cacheThreadCount. The isCacheRun and isUpdateFlag flags are only written by quit
     * and setUpdateFlag.
     */
    public final class CacheThread extends Thread {
        public volatile boolean isCacheRun = true;
        public volatile boolean isUpdateFlag;

        public void quit() {
            isCacheRun = false;
            isUpdateFlag = false;
        }

        @Override
        public void run() {
            super.run();
            try {
                Logger.getInstance().e("CacheThread run cacheThreadCount cacheThreadCount : " + cacheThreadCount);
                //耗时操作
                getCacheByteNotThread();
                if (getCachePagerScrollByte != null) {
                    Logger.getInstance().i("CacheThread getCachePagerScrollByte : " + getCachePagerScrollByte.length);
                } else {
                    Logger.getInstance().i("getCachePagerScrollByte is null!");
                }
                // An exception before this line leaves cacheThreadCount undecremented.
                --cacheThreadCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setUpdateFlag(boolean updateFlag) {
            isUpdateFlag = updateFlag;
        }
    }

}
