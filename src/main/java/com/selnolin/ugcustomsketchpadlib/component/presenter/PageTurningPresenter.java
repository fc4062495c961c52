/*
 * Keeps a multi-page sketch book as a list of page images encoded as byte arrays, plus a parallel
 * list of per-page undo base images, and drives the view through add, delete, next, previous and
 * jump page turns. Each turn follows the same order: merge pending undo strokes into the canvas,
 * write the canvas back into the current slot, hand the view the target page's undo base, reload
 * the canvas from the target slot, clear the pen stacks, then publish "current/total". A
 * background ThreadSave keeps copying the live canvas into the current slot. Page turns, undo and
 * that save loop all lock on ViewPenStacks.class, so none of them sees a list in mid-change.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.stack.ViewPenStacks;

import java.util.ArrayList;
import java.util.Vector;

public abstract class PageTurningPresenter extends BasePresenter implements IPageTurningLogic, IStackPresenter {

    /**
     * One-based number of the page on screen; slot nowPage - 1 of listBitmapByte holds its image.
     * It is 0 while a book is loading and after onDestroy.
     */
    public int nowPage = 1;
    /**
     * Page count, recomputed from listBitmapByte.size() in callbackListPager, so delete never has
     * to lower it by hand in every branch.
     */
    public int allNowPage = 1;
    public String strAllPage = "1/1";
    /**
     * Volatile because ThreadSave reads it on its own thread; it also gates every page-turn entry
     * point, which return early while it is false.
     */
    public volatile boolean threadOpenSwitchFlag = false;
    public boolean isPagerFlag = false;
    public boolean isEraserFlag = false;

    /**
     * Bytes taken from the cache bitmap during init; every added page starts from this same array.
     */
    public byte[] byteBitmap;
    public ArrayList<byte[]> listBitmapByte;
    public ThreadSave mThreadSave;
    /**
     * 最多100页
     */
    public final static int BOOK_PAGER_MAX = 100;
    /**
     * Undo base image per page, indexed like listBitmapByte; the view receives the entry for the
     * page being shown through setLastBitmapIsUndoAbout.
     */
    public ArrayList<byte[]> lastBitmapByteList;
    public ViewPenStacks viewPenStacks;

    private void setLastNowPage() {
    }

    /**
     * base class init,draw view
     */
    public void initBase() {
        // Any failure, including a missing view, is only printed, which leaves the lists
        // uninitialised.
        try {
            if (getPagerViewImpl() == null) {
                throw new Exception("PagerViewImpl is null!");
            }
            // The canvas has to exist first so that initListBitmapByte has a cache bitmap to
            // snapshot.
            getPagerViewImpl().initCanvas();
            initListBitmapByte();
            setCanvasNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListBitmapByte() {
        // Each call starts a fresh one-page book: the counters go back to 1 before any early
        // return.
        listBitmapByte = new ArrayList<>();
        nowPage = 1;
        allNowPage = 1;
        if (getPagerViewImpl() == null) {
            return;
        }
        if (getPagerViewImpl().getCacheBitmaps() == null) {
            return;
        }
        byteBitmap = getBytes(getPagerViewImpl().getCacheBitmaps());
        Logger.getInstance().i("listBitmapByte.size() : " + listBitmapByte.size());
        Logger.getInstance().e("allNowPage : " + allNowPage);
        Logger.getInstance().i("isPagerFlag : " + isPagerFlag);
        if (listBitmapByte.size() == 0 && allNowPage < 2) {
            // Page 1 and its undo base both start as the same init snapshot.
            listBitmapByte.add(byteBitmap);
            // lastBitmapByteList must already exist, so initViewPenStacks has to run before this
            // method. An earlier book's undo bases are dropped with its pages.
            lastBitmapByteList.clear();
            lastBitmapByteList.add(byteBitmap);
            Logger.getInstance().i("listBitmapByte.add");
        }
    }

    //----pager number show
    private void callbackListPager() {
        // For example, three slots while on page 2 publish 2, 3 and "2/3".
        allNowPage = listBitmapByte.size();
        strAllPage = "" + nowPage + "/" + allNowPage;
        onPagerCallback(nowPage, allNowPage, strAllPage);
    }

    /**
     * callback out ViewPenStacks
     *
     * @return ViewPenStacks
     */
    @Override
    public ViewPenStacks getViewPenStacks() {
        strAllPage = "" + "1" + "/" + "1";
        return viewPenStacks;
    }

    /**
     * callback out view PenStacks data vector
     *
     * @return Vector<byte [ ]>
     */
    @Override
    public Vector<byte[]> getListBitmapByte() {
        // Takes the same lock as the save thread, so the merge and the copy cannot interleave with
        // a write into listBitmapByte.
        synchronized (ViewPenStacks.class) {
            // Writes the current canvas into its slot first, so the returned copy includes strokes
            // made since the last save tick.
            initMerge();
            // The copy returned is a new Vector, so callers can keep it while pages keep changing.
            return new Vector<>(listBitmapByte);
        }
    }

    /**
     * Callback current screen bitmaps to the outside
     *
     * @return Bitmap
     */
    @Override
    public Bitmap getByteBitmap() {
        // Same size as the cache bitmap, in ARGB_8888.
        Bitmap b = Bitmap.createBitmap(getPagerViewImpl().getCacheBitmaps().getWidth(), getPagerViewImpl().getCacheBitmaps().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(b);
        // White is painted first, so transparent parts of the cache bitmap come out white rather
        // than clear.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(getPagerViewImpl().getCacheBitmaps(), 0, 0, null);
        return b;
    }

    /**
     * Operations against the stack
     */
    public void initViewPenStacks() {
        viewPenStacks = new ViewPenStacks();
        // An existing list is kept, so undo bases set earlier through setVectorListPager survive
        // re-creation of the stacks.
        if (lastBitmapByteList == null) {
            lastBitmapByteList = new ArrayList<>();
        }
    }

    /**
     * Only set the Stack number
     *
     * @param stackPenNumber stackPenNumber
     */
    @Override
    public void setStackPenNumber(int stackPenNumber) {
        viewPenStacks.setStackPenNumber(stackPenNumber);
    }

    /**
     * Only set the Stack flag
     *
     * @param flag stackFlag
     */
    private void setStackFlag(boolean flag) {
        if (viewPenStacks != null) {
            viewPenStacks.setStackFlag(flag);
        }
    }

    /**
     * cancel the save thread
     */
    private void desThreadSave() {
        if (mThreadSave != null) {
            // Clearing both the flag and the reference ends the old thread's loop, which checks
            // both each pass.
            threadOpenSwitchFlag = false;
            mThreadSave = null;
        }
    }

    private void startSave() {
        // The old thread is stopped before the new one is built; the ThreadSave constructor sets
        // the flag back to true, and the old loop still exits because mThreadSave no longer points
        // to it.
        desThreadSave();
        mThreadSave = new ThreadSave(true);
        mThreadSave.start();
    }

    /**
     * callback out Undo logic, run on a background thread
     *
     * @return always false
     */
    @Override
    public boolean onUndo() {
        // The undo work runs on a new thread, so the caller gets false at once, whatever the
        // outcome.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    synchronized (ViewPenStacks.class) {
                        if (isViewPenStacksFlag() && viewPenStacks.onUndo()) {
                            Logger.getInstance().i("onUndo size : " + viewPenStacks.getStackDataModelListAll().size() + ",isPagerFlag : " + isPagerFlag);
                            // The full list of remaining stack entries is passed, not only the
                            // step removed.
                            drawUndoShowLogic(viewPenStacks.getStackDataModelListAll());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return false;
    }

    /**
     * callback out redo logic
     *
     * @return boolean is redo();
     */
    @Override
    public boolean onRedo() {
        try {
            if (isViewPenStacksFlag()) {
                // The redo step is read after onRedo and removed only once it has been drawn; true
                // is returned only in that case.
                viewPenStacks.onRedo();
                StackDataModel stackData = viewPenStacks.getRedoStepData();
                if (stackData != null) {
                    drawRedoShowLogic(stackData);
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
     * callback out current find bitmap that canvas undo cached!
     */
    public void canvasUndoCache() {
        if (getPagerViewImpl() != null) {
            getPagerViewImpl().canvasUndoCache();
        }
    }

    /**
     * clear all stacks
     */
    public void clearAllStacks() {
        if (getViewPenStacks() != null) {
            getViewPenStacks().onDestroy();
        }
    }

    /**
     * whether that its viewPenStacks
     *
     * @return boolean is true or false
     */
    private boolean isViewPenStacksFlag() {
        return viewPenStacks != null;
    }

    /**
     * then Vector<byte[]> insert that now page logic
     */
    private void initMerge() {
        if (getPagerViewImpl() == null) {
            return;
        }
        if (viewPenStacks == null) {
            // Without pen stacks the merge always runs; with them it runs only under the checks in
            // merageUndoBitmap.
            getPagerViewImpl().mergeUndoBitmap();
        } else {
            merageUndoBitmap();
        }
        // The size check skips the write when nowPage points past the list, for instance at 0.
        if (listBitmapByte != null && listBitmapByte.size() > nowPage - 1) {
            listBitmapByte.set(nowPage - 1, getBytes(getPagerViewImpl().getCacheBitmaps()));
        }
    }

    /**
     * initNext pager logic
     */
    private void nextPagerLogic() {
        // Only moves within existing pages; on the last page nothing turns, and the count is still
        // republished.
        if (nowPage < allNowPage) {
            merageUndoBitmap();
            if (lastBitmapByteList != null) {
                // Only when strokes are stacked is the current canvas written back as this page's
                // new undo base and page image.
                if (viewPenStacks.getStackDataModelListAll().size() > 0) {
                    if (lastBitmapByteList.size() > nowPage - 1 && nowPage - 1 >= 0) {
                        // With nowPage 1 of 3, slot 0 is rewritten here, the view gets base index
                        // 1, the next page's zero-based index, and nowPage becomes 2.
                        lastBitmapByteList.set(nowPage - 1, getBytes(getPagerViewImpl().getCacheBitmaps()));
                        listBitmapByte.set(nowPage - 1, lastBitmapByteList.get(nowPage - 1));
                        if (lastBitmapByteList.size() > nowPage) {
                            getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage));
                            Logger.getInstance().i("pager onNextBookPager nowPage : " + nowPage);
                        } else {
                            Logger.getInstance().e("pager onNextBookPager lastBitmapByteList.size<=nowPage is size : " + lastBitmapByteList.size());
                        }
                    } else {
                        Logger.getInstance().e("pager onNextBookPager lastBitmapByteList size is less!error nowPager : " + nowPage);
                    }
                } else {
                    // No strokes stacked: the stored base and page image stay as they are, and
                    // only the next page's base is handed over.
                    if (lastBitmapByteList.size() > nowPage) {
                        getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage));
                        Logger.getInstance().i("pager onNextBookPager no undo size nowPage : " + nowPage);
                    } else {
                        Logger.getInstance().e("pager onNextBookPager no undo size lastBitmapByteList.size<=nowPage is size : " + lastBitmapByteList.size());
                    }
                }
            } else Logger.getInstance().e("pager onNextBookPager lastBitmapByteList is null!error");
            nowPage++;
            pagerTurningLogic();
        }
        setCanvasNum();
    }

    /**
     * init last pager logic
     */
    private void initLastNowPagerMerge() {
        if (getPagerViewImpl() == null) {
            return;
        }
        // Saves the current canvas as the undo base of the page on screen after merging pending
        // strokes.
        merageUndoBitmap();
        if (isLastBitmapAsNull(nowPage - 1)) {
            if (nowPage - 1 >= 0) {
                lastBitmapByteList.set(nowPage - 1, getBytes(getPagerViewImpl().getCacheBitmaps()));
            } else {
                Logger.getInstance().e("initLast error!");
            }
        } else {
            Logger.getInstance().e("initLast error!");
        }
    }

    private void pagerTurningLogic() {
        // A number past the count appends a new page from byteBitmap onto a fresh canvas;
        // otherwise the canvas is rebuilt from the stored slot.
        if (nowPage > allNowPage) {
            getPagerViewImpl().setBitmapNull();
            getPagerViewImpl().initCanvas();
            listBitmapByte.add(byteBitmap);
        } else {
            getPagerViewImpl().setBitmapNull();
            getPagerViewImpl().initCanvas(listBitmapByte.get(nowPage - 1));
        }
        // The stacks and the undo display are cleared after the new canvas is set, so no stroke
        // from the page left behind can be undone on the new one.
        setIsShowUndoCache(false);
        getPagerViewImpl().surfaceViewIn();
        clearAllStacks();
    }

    private boolean isLastBitmapAsNull(int index) {
        // True when the index exists in lastBitmapByteList, not when the entry is null.
        return lastBitmapByteList != null && lastBitmapByteList.size() > index;
    }

    /**
     * Sets whether the possible undo logic is performed after the drawing flag is true.
     *
     * @param flag is true or false
     */
    private void setIsShowUndoCache(boolean flag) {
        if (getPagerViewImpl() != null) {
            getPagerViewImpl().setShowUndoBitmap(flag);
        }
    }

    private void setCanvasNum() {
        // listBitmapByte is null after onDestroy, so the one-page book is rebuilt before the count
        // is published.
        if (listBitmapByte == null) {
            initListBitmapByte();
        }
        callbackListPager();
    }

    /**
     * Moves only backwards to a page in 1..BOOK_PAGER_MAX-1, hands the view that page's undo base
     * and publishes the page number. An id equal to or above nowPage leaves the page as it is.
     */
    @Override
    public void setIndexBookPagerId(int indexBookPagerId) {
        int id = indexBookPagerId;
        if (getPagerViewImpl() == null) {
            return;
        }
        if (!isThreadOpenSwitchFlag()) {
            return;
        }
        if (id < BOOK_PAGER_MAX && id > 0) {
            synchronized (ViewPenStacks.class) {
                if (id < nowPage) {
                    nowPage = id;
                    // nowPage is one-based while undoCache takes a zero-based index into
                    // lastBitmapByteList.
                    undoCache(nowPage - 1);
                    pagerTurningLogic();
                }
                // The stack flag is cleared even when the id was not below nowPage and no turn
                // happened.
                setStackFlag(false);
            }
        }
        setCanvasNum();
        Logger.getInstance().e("");
    }

    private void initShowLastPager() {
        // Reloads the canvas from the slot of the page now current, without touching the pen
        // stacks.
        getPagerViewImpl().setBitmapNull();
        getPagerViewImpl().initCanvas(listBitmapByte.get(nowPage - 1));
        getPagerViewImpl().surfaceViewIn();
        setIsShowUndoCache(false);
    }

    private boolean isThreadOpenSwitchFlag() {
        return threadOpenSwitchFlag;
    }

    @Override
    public void onDeleteBookPager() {
        synchronized (ViewPenStacks.class) {
            if (getPagerViewImpl() == null) {
                return;
            }
            if (!isThreadOpenSwitchFlag()) {
                return;
            }
            // From page 2 onward the current page is removed; with 3 pages on page 3, index 2 goes
            // and, as 2 < 3, nowPage becomes 2. On page 2 of 3, index 1 goes and nowPage stays 2,
            // which now shows the former page 3.
            if (nowPage > 1) {
                merageUndoBitmap();
                if (lastBitmapByteList != null && lastBitmapByteList.size() > nowPage - 1) {
                    lastBitmapByteList.remove(nowPage - 1);
                }
                listBitmapByte.remove(nowPage - 1);
                if ((allNowPage - 1) < nowPage) {
                    nowPage = nowPage - 1;
                }
                if (lastBitmapByteList != null && lastBitmapByteList.size() > 0) {
                    getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage - 1));
                }
                initShowLastPager();
            } else if (nowPage == 1 && allNowPage > nowPage) {
                merageUndoBitmap();
                if (lastBitmapByteList != null && lastBitmapByteList.size() > nowPage - 1)
                    lastBitmapByteList.remove(nowPage - 1);
                listBitmapByte.remove(nowPage - 1);
                allNowPage = allNowPage - 1;
                if (lastBitmapByteList != null && lastBitmapByteList.size() > 0) {
                    getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage - 1));
                }
                initShowLastPager();
            }
            // Stacks are cleared in both branches, and also when nothing was deleted.
            clearAllStacks();
            setStackFlag(false);
        }
        // Republishes the count from the new list size, outside the lock.
        setCanvasNum();
    }

    private void deleteLastPager(int lastNowPage) {
        if (isLastBitmapAsNull(lastNowPage)) {
            lastBitmapByteList.remove(lastNowPage);
        } else {
            Logger.getInstance().e("delete Last error!");
        }
    }

    private void setLastBitmapByteListIndex(int index) {
        if (isLastBitmapAsNull(index) && listBitmapByte != null && listBitmapByte.size() > index) {
            // Copies the page image at the index into the undo base list when both lists reach
            // that index.
            lastBitmapByteList.set(index, listBitmapByte.get(index));
        }
    }

    private void undoCache(int nowPage) {
        if (isLastBitmapAsNull(nowPage)) {
            if (getPagerViewImpl() == null) {
                return;
            }
            if (nowPage >= 0) {
                getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage));
            }
        }
    }

    @Override
    public void onAddBookPager() {
        synchronized (ViewPenStacks.class) {
            if (getPagerViewImpl() == null) {
                return;
            }
            if (!isThreadOpenSwitchFlag()) {
                return;
            }
            Logger.getInstance().i("onAddBookPager allNowPage : " + allNowPage);
            // The count stops at BOOK_PAGER_MAX, so at 100 pages the call only clears the stack
            // flag and republishes.
            if (allNowPage < BOOK_PAGER_MAX) {
                merageUndoBitmap();
                if (lastBitmapByteList != null) {
                    if (viewPenStacks.getStackDataModelListAll().size() > 0) {
                        if (lastBitmapByteList.size() > nowPage - 1 && nowPage - 1 >= 0) {
                            lastBitmapByteList.set(nowPage - 1, getBytes(getPagerViewImpl().getCacheBitmaps()));
                            listBitmapByte.set(nowPage - 1, lastBitmapByteList.get(nowPage - 1));
                            // The new page's base is inserted right after the current page,
                            // keeping both lists aligned.
                            lastBitmapByteList.add(nowPage, byteBitmap);
                            Logger.getInstance().i("pager onAddBookPager lastBitmapByteList.add(nowPage,byteBitmap)");
                        } else {
                            Logger.getInstance().e("pager onAddBookPager lastBitmapByteList size is less!error nowPager : " + nowPage + ",lastBitmapByteList.size() : " + lastBitmapByteList.size());
                        }
                    } else {
                        lastBitmapByteList.add(nowPage, byteBitmap);
                        // With no strokes stacked the undo display is switched off before the
                        // turn.
                        getPagerViewImpl().setShowUndoBitmap(false);
                        Logger.getInstance().i("pager onAddBookPager lastBitmapByteList.add nowPage : " + nowPage);
                    }
                    // The view gets no undo base for the new page.
                    getPagerViewImpl().setLastBitmapIsUndoAbout(null);
                } else Logger.getInstance().e("pager onAddBookPager lastBitmapByteList is null!error");
                // Inserted at index nowPage, right after the current page; from 1 of 1 the count
                // becomes 2, nowPage 2, and pagerTurningLogic loads slot 1.
                listBitmapByte.add(nowPage, byteBitmap);
                allNowPage = allNowPage + 1;
                nowPage++;
                pagerTurningLogic();
            }
            setStackFlag(false);
        }
        setCanvasNum();
    }

    @Override
    public void onNextBookPager() {
        // Unlike add, delete and previous, the count is published inside nextPagerLogic while the
        // lock is held.
        synchronized (ViewPenStacks.class) {
            Logger.getInstance().i("onNextBookPager");
            if (getPagerViewImpl() == null) {
                return;
            }
            if (!isThreadOpenSwitchFlag()) {
                return;
            }
            nextPagerLogic();
            setStackFlag(false);
        }
    }

    /**
     * last Pager logic
     */
    @Override
    public void onLastBookPager() {
        synchronized (ViewPenStacks.class) {
            if (getPagerViewImpl() == null) {
                return;
            }
            if (!isThreadOpenSwitchFlag()) {
                return;
            }
            Logger.getInstance().i("onLastBookPager nowPage : " + nowPage);
            // Page 1 has no previous page, so nothing turns there.
            if (nowPage > 1) {
                merageUndoBitmap();
                if (lastBitmapByteList != null) {
                    if (viewPenStacks.getStackDataModelListAll().size() > 0) {
                        if (lastBitmapByteList.size() > nowPage - 1) {
                            lastBitmapByteList.set(nowPage - 1, getBytes(getPagerViewImpl().getCacheBitmaps()));
                            listBitmapByte.set(nowPage - 1, lastBitmapByteList.get(nowPage - 1));
                            // With nowPage 3, slot 2 is stored, the view gets base index 1,
                            // nowPage becomes 2 and slot 1 is loaded.
                            if (lastBitmapByteList.size() > nowPage - 2 && nowPage - 2 >= 0) {
                                getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage - 2));
                                Logger.getInstance().i("pager onLastBookPager nowPage-2 : " + (nowPage - 2));
                            } else {
                                Logger.getInstance().e("pager onLastBookPager lastBitmapByteList.size<=nowPage is size : " + lastBitmapByteList.size());
                            }
                        } else {
                            Logger.getInstance().e("pager onLastBookPager lastBitmapByteList size is less!error nowPager : " + nowPage);
                        }
                    } else {
                        if (lastBitmapByteList.size() > nowPage - 2) {
                            getPagerViewImpl().setLastBitmapIsUndoAbout(lastBitmapByteList.get(nowPage - 2));
                            Logger.getInstance().i("pager onLastBookPager nowPage-2 : " + (nowPage - 2));
                        } else {
                            Logger.getInstance().e("pager onLastBookPager lastBitmapByteList.size<=nowPage is size : " + lastBitmapByteList.size());
                        }

                    }
                } else {
                    Logger.getInstance().e("pager onLastBookPager lastBitmapByteList is null!error");
                }
                nowPage--;
                getPagerViewImpl().setBitmapNull();
                getPagerViewImpl().initCanvas(listBitmapByte.get(nowPage - 1));
                clearAllStacks();
                setIsShowUndoCache(false);
                getPagerViewImpl().surfaceViewIn();
            }
            setStackFlag(false);
        }
        setCanvasNum();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Setting nowPage to 0 makes the save loop skip its write before its thread has ended.
        nowPage = 0;
        desThreadSave();
        if (listBitmapByte != null) {
            listBitmapByte.clear();
            listBitmapByte = null;
        }
        clearLastUndoByte();
        isPagerFlag = false;
        clearAllStacks();
    }

    private void clearLastUndoByte() {
        if (lastBitmapByteList != null) {
            lastBitmapByteList.clear();
            lastBitmapByteList = null;
        }
    }

    private void merageUndoBitmap() {
        if (getPagerViewImpl() == null) {
            return;
        }
        // In eraser mode the merge is skipped here; setEraserIsUndoLogic merges directly instead.
        if (viewPenStacks != null && viewPenStacks.isStackFlagCheck() && !isEraserFlag) {
            getPagerViewImpl().mergeUndoBitmap();
        }
    }

    @Override
    public void setOpenOrCloseFlipPages(boolean flag) {
        // Turning paging on publishes the count and starts a save thread; turning it off only
        // clears the flag, which ends the running loop.
        threadOpenSwitchFlag = flag;
        if (threadOpenSwitchFlag) {
            setCanvasNum();
            startSave();
        }
    }

    @Override
    public void setVectorListPager(ArrayList<byte[]> vectorListPager) throws Exception {
        if (vectorListPager == null || vectorListPager.size() <= 0) {
            throw new Exception("vectorListPager cannot be null !");
        }
        // The pages given become the undo bases as well as the page images.
        lastBitmapByteList = new ArrayList<>(vectorListPager);
        Logger.getInstance().i("setVectorListPager lastBitmapByteList.size() : " + lastBitmapByteList.size());
        // 0 means no page is loaded yet: the save thread skips writing, and the onNextBookPager
        // below steps to page 1.
        nowPage = 0;
        isPagerFlag = true;
        desThreadSave();
        if (listBitmapByte != null) {
            listBitmapByte.clear();
        } else {
            listBitmapByte = new ArrayList<>();
        }
        listBitmapByte.addAll(vectorListPager);
        Logger.getInstance().i("setVectorListPager listBitmapByte.size() : " + listBitmapByte.size());
        callbackListPager();
        // The save thread must be started before onNextBookPager, because desThreadSave cleared
        // the flag and onNextBookPager returns at once while it is false.
        startSave();
        // From nowPage 0 the stack-empty path hands the view base index 0, then page 1 is loaded
        // and shown.
        onNextBookPager();
    }

    public void setEraserIsUndoLogic() {
        // In eraser mode pending strokes merge at once and the undo display goes off; otherwise
        // the undo display is switched on.
        if (isEraserFlag) {
            isEraserTrue();
        } else {
            setIsShowUndoCache(true);
        }
    }

    private void isEraserTrue() {
        if (getPagerViewImpl() != null) {
            getPagerViewImpl().mergeUndoBitmap();
        }
        setIsShowUndoCache(false);
    }

    public void setPaintEraser(boolean isEraser) {
        if (getPagerViewImpl() != null) {
            // Turning the eraser on sets the stack flag only when a view exists; turning it off
            // leaves the flag unchanged.
            if (isEraser) {
                setStackFlag(true);
            }
        }
        isEraserFlag = isEraser;
    }

    //----------Thread Save picture logic
    public class ThreadSave extends Thread {

        public ThreadSave(boolean run) {
            // The flag is set here in the constructor, so it is already true when start() returns.
            threadOpenSwitchFlag = run;
        }

        /**
         * Loops until threadOpenSwitchFlag is false or a newer save thread replaces it, and copies
         * the live canvas into the slot of the current page about every 200 ms. It sleeps only
         * when a cache bitmap exists, so with the view paused or no bitmap the loop spins without
         * a pause.
         */
        @Override
        public void run() {
            super.run();
            try {
                while (isThreadOpenSwitchFlag() && mThreadSave == this) {
                    if (getPagerViewImpl() != null && getPagerViewImpl().getPauseAndResume()) {
                        if (getPagerViewImpl().getCacheBitmaps() != null) {
                            synchronized (ViewPenStacks.class) {
                                // The bytes are taken under the lock, so a page turn cannot swap
                                // the canvas mid-copy.
                                byte[] temp = getBytes(getPagerViewImpl().getCacheBitmaps());
                                // Guards against nowPage being 0 during load or after onDestroy,
                                // and against a list shorter than the page number.
                                if (listBitmapByte != null && nowPage > 0 && listBitmapByte.size() > nowPage - 1) {
                                    listBitmapByte.set(nowPage - 1, temp);
                                }
                            }
                            Thread.sleep(200);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
