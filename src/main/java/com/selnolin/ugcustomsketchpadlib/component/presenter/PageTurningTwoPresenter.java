/*
 * Keeps a notebook as a list of page records and shows one page at a time in a single drawing
 * view, turning pages by writing the current canvas bitmap to a disk cache under the page's key
 * and loading the target page's bitmap, or a blank canvas when none is cached. A page turn usually
 * runs in this order: cacheCurrentPaper when isWriteCanvas is set, change nowPage,
 * isCreateCacheBitmap(true), showDiskNowPagerData, then restoreStatusAndUpdateCallback.
 * showDiskNowPagerData resets the ViewPenStacks undo history and pushes one empty step, so undo
 * and redo only work within the page being shown. The stack reset, the disk reload and undo/redo
 * drawing share one lock on the class object. Saving and loading copy the page list to and from a
 * NoteBookModule through NoteRepository.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selnolin.ugcustomsketchpadlib.component.cache.DiskDataCache;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.stack.ViewPenStacks;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * 翻页，一个页面一个视图
 */
public abstract class PageTurningTwoPresenter extends BasePresenter implements IPageTurningLogic, IStackPresenter {
    //翻页页码抽象层
    public Vector<DorneNoChildBean> listPagerData;
    /**
     * Page cap: onAddBookPager stops adding once nowAllPage reaches 50, and setIndexBookPagerId
     * ignores ids above 50.
     */
    public static final int BOOK_PAGER_MAX=50;//笔记本翻页最大页数
    /**
     * 当前的页面编号
     */
    public int nowPage = 0;
    /**
     * 当前的笔记本总页码数
     */
    public int nowAllPage = 1;
    /**
     * 用户动作使用的 nowPage+"/"+nowAllPage 通讯1/1
     */
    public String strAllPage = "1/1";
    /**
     * 页码单元唯一键的递增计数
     */
    public int pagerNumCount=0;
    /**
     * view翻页之间的堆栈
     */
    public ViewPenStacks viewPenStacks;
    /**
     * 翻页开关标志
     */
    public volatile boolean threadOpenSwitchFlag=false;
    /**
     * 是否开启压入堆栈撤销标志
     */
    public volatile boolean isOpenUndoAddStep=true;
    /**
     * Bytes of a page bitmap loaded from disk; filled only while null and set back to null when
     * the shown page has no cached bitmap.
     */
    public byte[] cacheDiskByte;
    /**
     * Field initializers run before this body, so pagerNumCount is 0 here and the first page key
     * ends in "-0"; starting with one page keeps nowPage 0 a valid index, and page turning starts
     * enabled.
     */
    public PageTurningTwoPresenter(){
        listPagerData=new Vector<>();//初始化顺序前
        listPagerData.add(getDefaultDisk());
        setOpenOrCloseFlipPages(true);
    }

    public void initBase() {
    }

    public void initViewPenStacks() {
    }

    /**
     * 清空堆栈所有记录
     */
    public void clearAllStacks() {
    }

    /**
     * Throws instead of returning null, so callers such as clearAllPenNumberDiskCache fail at once
     * without a context.
     */
    public DiskDataCache getPenNumberDiskDataCache() {
        if (getPagerDiskContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskDataCache.getPenNumberInstance(getPagerDiskContext());
    }

    /**
     * 获取页码图片的磁盘缓存
     */
    private DiskDataCache getPagerDiskDataCache() {
        if (getPagerDiskContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        // A separate cache instance from the pen number one; it holds one bitmap per page key.
        return DiskDataCache.getPagerInstance(getPagerDiskContext());
    }

    private NoteRepository getNoteRepository() {
        return NoteRepository.getInstance();
    }

    @Override
    public void clearAllPenNumberDiskCache() {
       getPenNumberDiskDataCache().deletePen();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 压入一步堆栈数据模型
     * @param t 数据
     * @param <T> 数据类型
     */
    abstract public <T> void addStep(T t);
    abstract public void isCreateCacheBitmap(boolean b);

    /**
     * undo动作撤销缓存
     */
    public void canvasUndoCache(){
        // Reloads the current page's last saved bitmap from disk, dropping strokes not yet cached,
        // and restarts the undo history for that page.
        showDiskNowPagerData();
    }



    private void clearViewStack(){
        // Locks the class object, not this instance, so it also excludes undo, redo and page
        // loading in every instance.
        synchronized (PageTurningTwoPresenter.class) {
            if (getViewPenStacks() == null) {
                Logger.getInstance().e("getViewPenStacks is null!");
                return;
            }
            getViewPenStacks().onDestroy();
        }
    }

    /**
     * 后端缓存当前画布的信息
     */
    private void cacheCurrentPaper(){
        // Read before anything else, so an out-of-range nowPage throws before the stack is
        // cleared.
        DorneNoChildBean dorneNoChildBean = listPagerData.get(nowPage);
        clearViewStack();//先清空堆栈，然在再缓存bitmap
        if (getPagerViewImpl() == null) {
            throw new NullPointerException("getPagerViewImpl() is null! -157");
        }
        //==============================写入后台缓存===================================
        String pagerDataName = dorneNoChildBean.getPagerKey();
        // Writing under the same key replaces the page's older bitmap.
        getPagerDiskDataCache().putBitmapPager(pagerDataName, getPagerViewImpl().getCacheBitmaps());
    }

    /**
     * 显示当前页码的磁盘缓存数据，没有缓存时显示空白画布
     */
    private synchronized void showDiskNowPagerData() {
        synchronized (PageTurningTwoPresenter.class) {
            DorneNoChildBean pagerBean = listPagerData.get(nowPage);
            // canvasWidth and canvasHeight are passed along with the key when reading the cached
            // bitmap.
            Bitmap cache_show_bitmap = getPagerDiskDataCache().getBitmapPager(pagerBean.getPagerKey(), canvasWidth, canvasHeight);
            if (cache_show_bitmap != null) {
                // Only the first cached bitmap shown is converted; later pages keep the earlier
                // bytes until a page with no cache resets them to null.
                if (cacheDiskByte == null) {
                    cacheDiskByte = getBytes(cache_show_bitmap);
                }
                if (getPagerViewImpl() != null) {
                    getPagerViewImpl().initCanvas(cache_show_bitmap);
                }
            } else {
                cacheDiskByte = null;
                createCanvasShow();
            }
            // The previous page's undo history is discarded and one empty StackDataModel becomes
            // the first record for the page now shown.
            getViewPenStacks().onDestroy();
            addStep(new StackDataModel());
        }
    }

    /**
     * 刷新状态与回调函数封装
     */
    private void restoreStatusAndUpdateCallback(){
        // Cleared so the next page turn skips cacheCurrentPaper unless isWriteCanvas is set true
        // again.
        isWriteCanvas = false;
        updateNoteType();
    }

    /**
     * 更新总页数与页码字符串并回调
     */
    private void updateNoteType() {
        // Example: three pages with nowPage 1 gives nowAllPage 3, strAllPage "2/3" and
        // onPagerCallback(2, 3, "2/3").
        nowAllPage = listPagerData.size();
        strAllPage = (nowPage + 1) + "/" + nowAllPage;
        onPagerCallback(nowPage + 1, nowAllPage, strAllPage);
    }

    /**
     * 翻页是否结束判断
     * @return true or false
     */
    private boolean isThreadOpenSwitchFlag() {
        return threadOpenSwitchFlag;
    }

    /**
     * 翻页是否结束判断
     * @return  true or false
     */
    private boolean isReturn() {
        // True when there is no view or page turning is switched off; delete, next and direct
        // jumps then do nothing.
        return getPagerViewImpl() == null || !isThreadOpenSwitchFlag();
    }
    /**
     * 创建一个普通纯白画布显示
     */
    private synchronized void createCanvasShow() {
        if (getPagerViewImpl() == null) {
            throw new NullPointerException("createCanvasShow getPagerViewImpl() is null!");
        }
        // The old bitmap is dropped before initCanvas builds a blank canvas.
        getPagerViewImpl().setBitmapNull();
        getPagerViewImpl().initCanvas();
    }
    /**
     * 删除页码对应的磁盘缓存图片
     * @param pagerDataName 删除图片通过唯一建
     */
    private void deleteDiskCache(String pagerDataName) {//删除缓存列表页码对应的那个图片
        boolean deleteFlag = getPagerDiskDataCache().remove(pagerDataName);
        Logger.getInstance().e("deleteFlag : " + deleteFlag);
    }

    /**
     * 获取一个默认的笔记本页码单元
     * @return 默认的笔记本页码单元
     */
    private DorneNoChildBean getDefaultDisk(){
        DorneNoChildBean dorneNoChildBean = new DorneNoChildBean();
        // Keys are getDate() plus a running counter, so pages created while getDate() returns the
        // same value still get different keys.
        dorneNoChildBean.setPagerKey(getDate() + "-" + pagerNumCount);
        pagerNumCount++;
        dorneNoChildBean.setPagerDataFlag(false);
        return dorneNoChildBean;
    }


    public void setPaintEraser(boolean isEraser){}
    @Override
    public void onDeleteBookPager() {//删除这一页
        // Runs only while more than one page exists, so the last remaining page cannot be deleted;
        // the deleted page's drawing is not cached first.
        if (nowAllPage > 1) {
            if (isReturn()) {
                return;
            }
            // Example: three pages on index 2 removes index 2 and moves to index 1; on index 1 it
            // removes index 1 and stays there, now showing the page that came after.
            if (nowPage == listPagerData.size() - 1) {//最后一页，删除后前移
                deleteDiskCache(listPagerData.get(nowPage).getPagerKey());
                listPagerData.remove(nowPage);
                nowPage--;
            } else {
                deleteDiskCache(listPagerData.get(nowPage).getPagerKey());
                listPagerData.remove(nowPage);
            }
            isCreateCacheBitmap(true);
            showDiskNowPagerData();
            restoreStatusAndUpdateCallback();
        }
    }

    @Override
    public void onAddBookPager(){
        if (listPagerData == null) {
            throw new NullPointerException("listPagerData is null");
        }
        // nowAllPage is the count from the last updateNoteType, used here as the page count.
        if (nowAllPage < BOOK_PAGER_MAX){
            if (listPagerData.size() <= nowPage) {
                throw new IndexOutOfBoundsException("listPagerData.size() index! listPagerData.size() : " + listPagerData.size() + ",nowPage : " + nowPage + "-> 101");
            }
            if (isWriteCanvas) {
                cacheCurrentPaper();
            }
            nowPage++;
            // Inserted directly after the current page, not at the end; example: pages 0–2 on page
            // 0 puts the new page at index 1 and shifts the old 1 and 2 to 2 and 3.
            listPagerData.add(nowPage,getDefaultDisk());
            // A new page has nothing on disk, so a blank canvas is built directly and
            // showDiskNowPagerData is not called, leaving the undo stack as it was.
            createCanvasShow();
            restoreStatusAndUpdateCallback();
            isCreateCacheBitmap(true);
        }
    }

    @Override
    public void onLastBookPager() {//上一页
        // Makes the same view and switch checks as isReturn, as two separate returns.
        if (nowPage > 0) {
            if (getPagerViewImpl() == null) {
                return;
            }
            if (!isThreadOpenSwitchFlag()) {
               return;
            }
            Logger.getInstance().i("isWriteCanvas : " + isWriteCanvas);
            if (isWriteCanvas) {//有数据的话，要保存下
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

    @Override
    public void onNextBookPager() {//下一页
        // Moves forward only when a next page already exists; onAddBookPager or
        // setIndexBookPagerId create new ones.
        if (nowPage+1 < nowAllPage) {
            if (isReturn()) {
                return;
            }
            if (isWriteCanvas) {//有数据的话，要保存下
                cacheCurrentPaper();
            }
            nowPage++;
            isCreateCacheBitmap(true);
            showDiskNowPagerData();
            restoreStatusAndUpdateCallback();
        }
    }

    @Override
    public void setIndexBookPagerId(int bookId){//手动改变笔记本页码
        Logger.getInstance().i("bookId : " + bookId);
        // bookId is one-based, so only 1 to 50 are accepted, and page 1 is nowPage 0.
        if (bookId > BOOK_PAGER_MAX || bookId <= 0){return;}
        if (nowPage == (bookId - 1)) {//如果是当前页，就不管了
            return;
        }
        if (isReturn()) {return;}
        // Unlike the other page turns, the current page is cached whether or not isWriteCanvas is
        // set.
        cacheCurrentPaper();//按键先压缩当前bitmap,在做修改
        if (bookId <= nowAllPage){//如果翻页的页码范围属于正常内
            nowPage = bookId - 1;
        }else {//页码添加补齐
            nowPage = bookId - 1;
            // Example: nowAllPage 3 and bookId 6 appends default pages at indices 3, 4 and 5,
            // giving six pages with nowPage 5.
            for (int a = nowAllPage ; a < bookId ; a++){
                listPagerData.add(a,getDefaultDisk());
            }
        }
        isCreateCacheBitmap(true);
        showDiskNowPagerData();
        restoreStatusAndUpdateCallback();
        surfaceInvalidate();
    }

    @Override
    public Bitmap getByteBitmap() {
        if (getPagerViewImpl() == null) {
            return super.getByteBitmap();
        }
        Bitmap cacheBitmaps = getPagerViewImpl().getCacheBitmaps();
        if (cacheBitmaps == null) {
            return super.getByteBitmap();
        }
        // Same size as the view's bitmap; drawColor(-1) is opaque white (0xFFFFFFFF), so
        // transparent areas of the drawing come out white.
        Bitmap photo = Bitmap.createBitmap(cacheBitmaps.getWidth() , cacheBitmaps.getHeight() , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(photo);
        canvas.drawColor(-1);//白色底
        canvas.drawBitmap(cacheBitmaps, 0, 0, null);
        return photo;
    }

    @Override
    public boolean onUndo() {
        // Undo runs on a pool thread and this method returns false at once, whatever the outcome.
        ThreadPoolUtils.getInstanceCachedThread().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                // Does nothing if the stack was never created through getViewPenStacks.
                if (isViewPenStacksFlag()) {
                    synchronized (PageTurningTwoPresenter.class) {//要用锁
                        if (viewPenStacks.onUndo()) {
                            Logger.getInstance().i("onUndo is true!");
                            try {
                                // The canvas is redrawn from the full list of steps left after the
                                // undo.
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

    @Override
    public ViewPenStacks getViewPenStacks() {
        if (getPagerDiskContext() == null) {
            return null;
        }
        // Each call with a context resets strAllPage to "1/1"; updateNoteType writes the real
        // value again after a page turn.
        strAllPage="1/1";
        if (viewPenStacks == null) {
            // Created once and kept; this presenter is registered as its canvas stack
            // implementation.
            viewPenStacks = new ViewPenStacks(getPagerDiskContext());
            viewPenStacks.setCanvasStackImpl(this);
        }
        return viewPenStacks;
    }

    private boolean isViewPenStacksFlag() {
        return viewPenStacks != null;
    }

    @Override
    public boolean onRedo(){
        try {
            if (isViewPenStacksFlag()) {
                // After onRedo, the step to replay is read, drawn under the class lock, then
                // removed; true is returned only when a step was drawn, and any exception gives
                // false.
                viewPenStacks.onRedo();
                StackDataModel stackDataModel = viewPenStacks.getRedoStepData();
                if (stackDataModel != null) {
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

    @Override
    public int saveNoteBook(int bookId) {
        // The current page is written to disk first so the saved page keys match up-to-date
        // bitmaps; the list is then copied and its size returned as the page count.
        cacheCurrentPaper();
        NoteBookModule noteBookModule = new NoteBookModule();
        noteBookModule.setBookId(bookId);
        ArrayList<DorneNoChildBean> listPagerData2 = new ArrayList(listPagerData);
        noteBookModule.setNoteDataBeanChildArrayList(listPagerData2);
        if (getNoteRepository() != null) {
            getNoteRepository().saveNoteBook(noteBookModule);
            Logger.getInstance().i("pager num : " + listPagerData2.size());
        } else {
            Logger.getInstance().e("noteRepository is null!");
        }
        return listPagerData2.size();
    }

    @Override
    public synchronized void selectNoteBook(int numberOfNotebooks) {
        if (getNoteRepository() != null) {
            Logger.getInstance().i("numberOfNotebooks : " + numberOfNotebooks);
            NoteBookModule noteBookModule = getNoteRepository().selectNoteBook(numberOfNotebooks);
            if (noteBookModule != null) {
                ArrayList<DorneNoChildBean> noteDataBeanChildArrayList = noteBookModule.getNoteDataBeanChildArrayList();
                if(noteDataBeanChildArrayList != null){
                    // The page list is replaced as a whole. nowPage is kept when it is still inside
                    // the new list, else moved to its last page, and is used right away to pick the page to show.
                    listPagerData = new Vector<DorneNoChildBean>(noteDataBeanChildArrayList);
                    if (nowPage >= listPagerData.size()) {
                        nowPage = listPagerData.size() - 1;
                    }
                    //更新网格图片与 listBeans size , pager string
                    showDiskNowPagerData();
                    // Recomputes nowAllPage and the page string from the loaded list and reports
                    // them through the callback.
                    restoreStatusAndUpdateCallback();
                    Logger.getInstance().i("listPagerData size : " + listPagerData.size());
                } else {
                    Logger.getInstance().e("noteBookModule is null or noteBook pager list is null!");
                }
            }else {
                Logger.getInstance().e("noteBookModule is null or noteBook pager list is null!");
            }
        } else {
            Logger.getInstance().e("noteRepository is null!");
        }
    }

    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        this.isOpenUndoAddStep = isOpenUndoAddStep;
    }

    public boolean isOpenUndoAddStep() {
        return isOpenUndoAddStep;
    }

    @Override
    public void initDb(){
        // Called only to create the NoteRepository instance.
        getNoteRepository();//初始化笔记仓库
    }

    @Override
    public void setVectorListPagerBean(ArrayList<DorneNoChildBean> list) {
        // Null or empty lists are ignored; otherwise the list is replaced without changing
        // nowPage, pagerNumCount or the shown canvas.
        if(list != null && list.size() > 0){
            listPagerData = new Vector<DorneNoChildBean>();
            listPagerData.addAll(list);
            Logger.getInstance().e("listPagerData.size() : " + listPagerData.size());
        }
    }

    @Override
    public void setOpenOrCloseFlipPages(boolean isOpenOrClose){
        // While false, isReturn and onLastBookPager block page turns; onAddBookPager does not
        // check this flag.
        threadOpenSwitchFlag=isOpenOrClose;
    }

    @Override
    public void setStackPenNumber(int penNumber) {

    }

}
