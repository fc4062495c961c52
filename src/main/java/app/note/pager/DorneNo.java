/*
 * Keeps a notebook as an ordered list of page records, shows one page at a time on the canvas
 * view, and stores each page's drawing as a bitmap in a disk cache under the page key. Adding,
 * removing, stepping and jumping first save the current bitmap when needed and then move
 * currentPage. After that they notify, load the new page through refreshCurrentPage, and call
 * resetDirty to recount pages and report the label. A background RefreshThread encodes the canvas
 * to PNG on request for takePendingBytes. Stroke undo goes through a lazily built StrokeStack,
 * guarded by the SinglePagerBase class lock that page loading also holds.
 */
package app.note.pager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import app.logging.Logger;
import app.sketch.cache.DiskBitmapCache;
import sketch.undo.Stroke;
import sketch.undo.StrokeStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;

public abstract class DorneNo extends PageViewBase {
    public NoteBookModule noteBookModule;
    /**
     * Zero-based index into pagerList; the label shows it plus one.
     */
    public int currentPage = 0;
    /**
     * Cached copy of pagerList.size() that only updatePageLabel refreshes, so the navigation
     * bounds checks use the count from the last resetDirty.
     */
    public int pageCount = 1;
    public String pageLabel = "1/1";

    public RefreshThread updateThread;
    public StrokeStack penStack;

    public List<DorneNoChildBean> pagerList;

    /**
     * Appended to each new page key so that pages created in the same millisecond still get
     * distinct keys.
     */
    public int pagerSerial = 0;
    /**
     * Set once a notebook model arrives; until then remove, previous, next and jump return without
     * doing anything.
     */
    public volatile boolean ready = false;
    public volatile boolean autoUpdate = true;

    /**
     * Latest PNG written by RefreshThread and handed out once by takePendingBytes; volatile so the
     * reading thread sees the background write.
     */
    public volatile byte[] pendingBytes;
    /**
     * PNG of a page bitmap loaded from disk; it is set only while empty and cleared when a page
     * has no stored bitmap.
     */
    public byte[] cachedBytes;

    /**
     * Starting the thread here keeps it polling from construction until stopUpdateThread.
     */
    public DorneNo() {
        setUpdateFlag(false);
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean flag) {
        autoUpdate = flag;
    }

    /**
     * Starts the thread if needed before setting the flag; true makes the thread encode one
     * snapshot on its next pass and then clear the flag.
     */
    public void setUpdateFlag(boolean flag) {
        startUpdateThread();
        updateThread.requestUpdate(flag);
    }

    public final boolean isPagerBlocked() {
        return getViewImpl() == null || !isReady();
    }

    public final boolean isReady() {
        return ready;
    }

    public void setReady(boolean flag) {
        ready = flag;
    }

    public final boolean hasPenStack() {
        return penStack != null;
    }

    /**
     * Inserts a blank page right after the current one and moves to it; on page 1 of 3 the new
     * page lands at index 1 and the label becomes 2/4. Nothing happens once there are 50 pages.
     */
    public void addPager() {
        if (pagerList == null) {
            throw new NullPointerException("listPagerData is null");
        }
        if (pageCount >= 50) {
            return;
        }

        if (pagerList.size() <= currentPage) {
            throw new
                    IndexOutOfBoundsException
                    (
                            "listPagerData.size() index!" +
                                    " listPagerData.size() : " + pagerList.size() +
                                    ",nowPage : " + currentPage +
                                    "-> 101"
                    );
        }
        // Saving before the move keeps unsaved strokes, because createCanvas below blanks the view
        // for the new page.
        if (dirty) {
            saveCurrentPage();
        }
        currentPage = currentPage + 1;
        DorneNoChildBean newPagerChild = newPager();
        pagerList.add(currentPage, newPagerChild);
        createCanvas();
        resetDirty();
        notifyPageChanged(true);
        Logger.getInstance().logInfo("onAddBookPager true");
    }

    //删除
    public void removePager() {
        if (pageCount <= 1) {
            return;
        }
        if (isPagerBlocked()) {
            return;
        }
        if (currentPage == pagerList.size() - 1) {
            deletePagerKey(pagerList.get(currentPage).getPagerKey());
            pagerList.remove(currentPage);
            currentPage = currentPage - 1;
        } else {
            deletePagerKey(pagerList.get(currentPage).getPagerKey());
            pagerList.remove(currentPage);
        }
        notifyPageChanged(true);
        refreshCurrentPage();
        resetDirty();
    }

    /**
     * Nulling the reference lets a later setUpdateFlag start a fresh thread.
     */
    public void stopUpdateThread() {
        if (updateThread != null) {
            updateThread.stopThread();
            updateThread = null;
        }
    }

    /**
     * Steps to the previous page, saving the bitmap only if something was drawn; both branches
     * step back by one.
     */
    public void undoPage() {
        if (currentPage <= 0) {
            return;
        }
        if (getViewImpl() == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        Logger.getInstance().logInfo("isWriteCanvas : " + dirty);
        if (dirty) {
            saveCurrentPage();
            currentPage = currentPage - 1;
        } else {
            currentPage = currentPage - 1;
        }
        notifyPageChanged(true);
        refreshCurrentPage();
        resetDirty();
    }

    /**
     * Steps to the next existing page and never creates one, so on the last page it just returns.
     */
    public void redoPage() {
        if (currentPage + 1 >= pageCount) {
            return;
        }
        if (isPagerBlocked()) {
            return;
        }
        if (dirty) {
            saveCurrentPage();
        }
        currentPage = currentPage + 1;
        notifyPageChanged(true);
        refreshCurrentPage();
        resetDirty();
    }

    //获取笔迹
    public StrokeStack getPenStackLazy() {

        // Without a context no stack is built and null is returned; otherwise the stack is created
        // once, with this object as callback, and reused.
        if (getContext() == null) {
            return null;
        }
        pageLabel = "1/1";
        if (penStack == null) {
            penStack = new StrokeStack(getContext());
            penStack.setCallback(this);
        }
        return penStack;
    }

    public final void startUpdateThread() {
        if (updateThread == null) {
            updateThread = new RefreshThread();
            updateThread.start();
        }
    }


    /**
     * Polls every 30 ms for updateFlag; stopThread ends the loop within one pass.
     */
    public final class RefreshThread extends Thread {
        public volatile boolean updateFlag;
        public volatile boolean running = true;

        public void stopThread() {
            running = false;
            updateFlag = false;
        }

        public void requestUpdate(boolean flag) {
            updateFlag = flag;
        }

        @Override
        public void run() {
            super.run();

            try {
                // An exception, including an interrupt during the sleep, leaves this loop for
                // good.
                while (running) {
                    if (updateFlag) {
                        Logger.getInstance().logInfo("isUpdateFlag");
                        if (getViewImpl() != null && getViewImpl().getBackupBitmap() != null) {
                            // Encoding works on this private copy, so strokes drawn on the backup
                            // bitmap during encoding do not reach the snapshot.
                            Bitmap copyBitmap = Bitmap.createBitmap
                                    (
                                            getViewImpl().getBackupBitmap().getWidth(),
                                            getViewImpl().getBackupBitmap().getHeight(),
                                            Bitmap.Config.ARGB_8888
                                    );
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(copyBitmap);
                            canvas.drawBitmap(getViewImpl().getBackupBitmap(), 0, 0, null);
                            pendingBytes = toPngBytes(copyBitmap);
                        }
                        // Cleared even when no view or bitmap was there, so one request gives at
                        // most one snapshot.
                        updateFlag = false;
                    } else {
                        Thread.sleep(30);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initRepository() {
        getNoteRepository();
    }

    /**
     * Acts only on a NoteBookModule, whose page list is used directly rather than copied, and then
     * unblocks navigation.
     */
    public <NoteBook> void onNoteBookReceived(NoteBook noteBook) {
        Logger.getInstance().logInfo("onSendNoteBookModel noteBook : " + noteBook);
        if (noteBook instanceof NoteBookModule) {
            noteBookModule = (NoteBookModule) noteBook;
            Logger.getInstance().logInfo("noteBookModule : " + noteBookModule);
            pagerList = noteBookModule.getNoteDataBeanChildArrayList();
            setReady(true);
        }
    }

    /***
     * 笔迹-STACK
     */
    public boolean asyncUndo() {

        // Returns false at once, before the pooled task restores anything; the class lock keeps
        // the restore from overlapping page loads and saves, which clear the same stack.
        ThreadPoolUtils.getInstanceCachedThread().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                if (hasPenStack()) {
                    synchronized (SinglePagerBase.class) {
                        if (penStack.canRedo()) {
                            Logger.getInstance().logInfo("onUndo is true!");
                            try {
                                restoreStrokes(penStack.getUndoStack());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.getInstance().logInfo("error onUndo is false!");
                        }
                    }
                }
            }
        });
        return false;
    }

    /**
     * 恢复上一次笔迹
     */
    public boolean restoreLastStroke() {
        // Replays the top redo stroke, then drops it from the redo side; returns true only when a
        // stroke was applied.
        try {
            if (hasPenStack()) {
                penStack.canUndo();
                Stroke stroke = penStack.peekRedo();
                if (stroke != null) {
                    synchronized (SinglePagerBase.class) {
                        addStroke(stroke);
                    }
                    penStack.discardRedo();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onUndoEmpty() {
        // Closes the pen cache, not the page cache that getPagerDisk returns.
        getPagerDiskInstance().close();
    }

    public DiskBitmapCache getPagerDiskInstance() {
        if (getContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskBitmapCache.getPenInstance(getContext());
    }

    /**
     * 加载笔记本
     *
     * @param noteId 指定笔记本
     */
    public synchronized void loadNoteBook(int noteId) {
        // Copying into a new Vector means list changes made here do not touch the model's own
        // list.
        if (getNoteRepository() != null) {
            Logger.getInstance().logInfo("numberOfNotebooks : " + noteId);
            NoteBookModule noteBook = getNoteRepository().selectNoteBook(noteId);
            if (noteBook == null || noteBook.getNoteDataBeanChildArrayList() == null) {
                Logger.getInstance().logError("noteBookModule is null or noteBook pager list is null!");
                return;
            }
            pagerList = new Vector<>(noteBook.getNoteDataBeanChildArrayList());
            // Example: on index 4, loading a 3-page notebook falls back to the first page.
            if (currentPage >= pagerList.size()) {
                currentPage = 0;
            }
            //创建画布

            refreshCurrentPage();
            resetDirty();
            Logger.getInstance().logInfo("listPagerData size : " + pagerList.size());
        } else {
            Logger.getInstance().logError("noteRepository is null!");
        }

    }

    /**
     * Writes the current page bitmap first, then saves a copy of the page list under the given id;
     * the size is returned even when no repository exists.
     */
    public int saveNoteBook2(int noteBookId) {
        saveCurrentPage();
        NoteBookModule noteBookSave = new NoteBookModule();
        noteBookSave.setBookId(noteBookId);
        ArrayList<DorneNoChildBean> pagerChilds = new ArrayList<>(pagerList);
        noteBookSave.setNoteDataBeanChildArrayList(pagerChilds);
        if (getNoteRepository() != null) {
            getNoteRepository().saveNoteBook(noteBookSave);
            Logger.getInstance().logInfo("pager num : " + pagerChilds.size());
        } else {
            Logger.getInstance().logError("noteRepository is null!");
        }
        return pagerChilds.size();
    }

    /**
     * Takes a one-based page number from 1 to 50 and always saves the current page. Past the end
     * it adds blank pages: with 3 pages, gotoBook(6) fills indices 3, 4 and 5 and shows 6/6.
     */
    public void gotoBook(int pagerId) {
        Logger.getInstance().logInfo("bookId : " + pagerId);
        if (pagerId > 50 || pagerId <= 0) {
            return;
        }
        /**页码相同 不作处理*/
        if (currentPage == pagerId - 1) {
            return;
        }
        if (isPagerBlocked()) {
            return;
        }
        /**保存当前页面*/
        saveCurrentPage();
        if (pageCount - 1 < pagerId - 1) {
            /**循环添加空page*/
            currentPage = pagerId - 1;
            //临时切页到当前页后，补足之间的空白页
            for (int i = pageCount; i < pagerId; i++) {
                // Each filler page is also registered with the repository by newPager.
                pagerList.add(i, newPager());
            }
        } else {
            currentPage = pagerId - 1;
        }
        notifyPageChanged(true);
        refreshCurrentPage();
        resetDirty();
        onPagerChanged();
    }

    @Override
    public Bitmap getBitmap() {
        // Draws the backup bitmap over white, so transparent areas export as white; without a view
        // or bitmap the base method returns null.
        if (getViewImpl() != null && getViewImpl().getBackupBitmap() != null) {
            Bitmap bitmap = Bitmap.createBitmap
                    (
                            getViewImpl().getBackupBitmap().getWidth(),
                            getViewImpl().getBackupBitmap().getHeight(),
                            Bitmap.Config.ARGB_8888
                    );
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(getViewImpl().getBackupBitmap(), 0, 0, null);
            return bitmap;
        }
        return super.getBitmap();
    }

    public Bitmap getSnapshotBitmap(String param) {
        //获取当前画布
        if (getViewImpl() != null && getViewImpl().getBitmap() != null) {
            Bitmap bitmap =
                    Bitmap.createBitmap
                            (
                                    getViewImpl().getBitmap().getWidth(),
                                    getViewImpl().getBitmap().getHeight(),
                                    Bitmap.Config.ARGB_4444
                            );
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.drawBitmap(getViewImpl().getBitmap(), 0, 0, null);
            return bitmap;
        }
        return super.getBitmap();
    }

    /**
     * Every move between pages ends here, which also refreshes pageCount and the label.
     */
    public final void resetDirty() {
        dirty = false;
        updatePageLabel();
    }

    public final NoteRepository getNoteRepository() {
        return NoteRepository.getInstance();
    }

    /**
     * Used when a page is added or has no stored bitmap; a missing view throws instead of being
     * skipped.
     */
    public final synchronized void createCanvas() {
        if (getViewImpl() == null) {
            throw new NullPointerException("createCanvasShow getPagerViewImpl() is null!");
        }
        getViewImpl().flip();
        getViewImpl().save();
    }


    /**
     * Same copy and PNG encoding as RefreshThread, but done on the calling thread; returns null
     * without a view or bitmap.
     */
    public byte[] snapshotBytes() {
        if (getViewImpl() == null || getViewImpl().getBackupBitmap() == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap
                (
                        getViewImpl().getBackupBitmap().getWidth(),
                        getViewImpl().getBackupBitmap().getHeight(),
                        Bitmap.Config.ARGB_8888
                );
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.drawBitmap(getViewImpl().getBackupBitmap(), 0, 0, null);
        return toPngBytes(bitmap);
    }

    public byte[] takePendingBytes() {
        // Hands off the latest snapshot once; a second call returns null until the thread encodes
        // another.
        byte[] b = pendingBytes;
        pendingBytes = null;
        return b;
    }


    public abstract <T> void dispatchEvent(T event);

    /**
     * 分页状态监听通知
     *
     * @param pageChanged 当pager发生改变时true否则false
     */
    public abstract void notifyPageChanged(boolean pageChanged);

    public void onRelease() {
    }

    public void onInit() {
    }

    public void onPageChanged(int currentPage) {

    }

    public void onResume() {
    }


    public void onPause() {
    }

    //增加NotePager
    @NotNull
    public final DorneNoChildBean newPager() {
        // The key is a timestamp plus serial and the id is the millisecond clock cast to int. The
        // page is registered only when a notebook model is known, but it is returned either way.
        DorneNoChildBean child = new DorneNoChildBean();
        child.setPagerKey(currentTimeString() + "-" + (pagerSerial));
        pagerSerial++;
        child.setPagerDataFlag(false);
        child.setPagerId((int) System.currentTimeMillis());
        child.setGetByteBitmap(null);
        child.setPagerName(currentTimeString());
        child.setLabelList(new ArrayList<>());
        child.setEndEditTime(System.currentTimeMillis());
        if (noteBookModule != null) {
            boolean flag = getNoteRepository().addNoteBookPager(noteBookModule.getBookId(), child);
            Logger.getInstance().logError("getDefaultDisk flag : " + flag);
        } else {
            Logger.getInstance().logError("error ! noteBookModule is null!");
        }

        return child;
    }

    /**
     * 刷新当前页数据
     */
    public final synchronized void refreshCurrentPage() { //加载 LoadView
        // Loads the stored bitmap at the view size, or blanks the canvas when none exists. It then
        // clears the stroke stack, so undo cannot reach the previous page, and dispatches an empty
        // Stroke.
        synchronized (SinglePagerBase.class) {
            DorneNoChildBean drawPager = pagerList.get(currentPage);
            Bitmap renewBitmap = getPagerDisk().getPagerBitmap(drawPager.getPagerKey(), width, height);
            if (renewBitmap != null) {
                // Only the first loaded bitmap is encoded; later loads keep those bytes until a
                // page without a bitmap clears them.
                if (cachedBytes == null) {
                    cachedBytes = toPngBytes(renewBitmap);
                }
                if (getViewImpl() != null) {
                    getViewImpl().setBitmap2(renewBitmap);
                }
            } else {
                cachedBytes = null;
                createCanvas();
            }
            getPenStackLazy().clearAll();
            dispatchEvent(new Stroke());
        }
    }

    public final DiskBitmapCache getPagerDisk() {
        if (getContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskBitmapCache.getPagerInstance(getContext());
    }

    /**
     * 更新页码显示与回调
     */
    public final void updatePageLabel() {
        // Example: index 1 of 4 pages gives 2/4, which is also passed to onPagerInfo.
        pageCount = pagerList.size();
        pageLabel = (currentPage + 1) + "/" + pageCount;
        onPagerInfo((currentPage + 1), pageCount, pageLabel);
    }

    /**
     * 保存当前浏览页数据到缓存
     */
    public final void saveCurrentPage() {
        // Clearing the stroke stack first means strokes on this page can no longer be undone once
        // it is saved.
        DorneNoChildBean nowPagerChild = pagerList.get(currentPage);

        ensurePenStack();

        if (getViewImpl() == null) {
            throw new NullPointerException("getPagerViewImpl() is null! -157");
        }
        String thisPagerKey = nowPagerChild.getPagerKey();
        getPagerDisk().putPagerBitmap(thisPagerKey, getViewImpl().getBackupBitmap());
    }


    public final void ensurePenStack() {
        synchronized (SinglePagerBase.class) {
            if (getPenStackLazy() == null) {
                Logger.getInstance().logError("getViewPenStacks is null!");
            } else {
                getPenStackLazy().clearAll();
            }
        }
    }

    //删除pagerKey 删除File
    public final void deletePagerKey(String pagerKey) {
        // The delete result is only logged, not returned.
        boolean deleteFlag = getPagerDisk().removePager(pagerKey);
        Logger.getInstance().logError("deleteFlag : " + deleteFlag);
    }

    public Bitmap getBitmapOrNull() {
        return null;
    }

}
