/*
 * Keeps a multi-page sketch note as a list of page beans indexed by currentPage, with each page's
 * drawing stored as a bitmap in a disk cache under that bean's key. Navigation methods check
 * isBlocked, save or delete the current page's bitmap, move the index, then call refreshPagerView,
 * showPage and resetPageState in that order, so the view reloads before the page count and label
 * are recomputed. showPage either loads the stored bitmap or resets the canvas, then restarts the
 * stroke stack. captureCacheBytes and takeCacheBytes export the drawn bitmap as PNG bytes, and
 * subclasses supply addStep and refreshPagerView.
 */
package app.dorneno;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;

import app.sketch.cache.DiskBitmapCache;
import app.logging.Logger;
import app.note.pager.PageViewBase;
import sketch.undo.Stroke;
import sketch.undo.StrokeStack;

import java.io.ByteArrayOutputStream;
import java.util.List;

public abstract class DorneNoController extends PageViewBase {
    public int currentPage = 0;// 当前页
    public int pageCount = 1;// 总页数
    /**
     * Shown to the user as one-based current page over total, e.g. "2/3"; rebuilt by
     * updatePageCount.
     */
    public String pageLabel = "1/1";
    public volatile boolean busy = false;
    public volatile boolean enabled = true;
    public volatile boolean dirty2 = false;
    /**
     * Last PNG snapshot written by captureCacheBytes; volatile so a reader on another thread sees
     * the latest array.
     */
    public volatile byte[] cacheBytes;
    /**
     * PNG of the first stored bitmap shown by showPage; kept until a page with no stored bitmap
     * clears it.
     */
    public byte[] thumbBytes;
    public StrokeStack penStacks;
    public List<DorneNoChildBean> pagerData;
    public PagerWorker worker;

    public DorneNoController() {
        // An override of initPager runs here, before the subclass's own field initializers have
        // run.
        this.initPager(false);
    }

    public abstract <T> void addStep(T t);

    public void cancelAll() {
    }

    public final NoteRepository getRepository() {
        return NoteRepository.getInstance();
    }

    public final DiskBitmapCache getPagerDiskContext2() {
        if (this.getContext() != null) {
            return DiskBitmapCache.getPagerInstance(this.getContext());
        } else {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
    }

    public DiskBitmapCache getPagerDiskContextReadOnly2() {
        if (this.getContext() != null) {
            return DiskBitmapCache.getPenInstance(this.getContext());
        } else {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
    }

    /**
     * Creates the stroke stack lazily with this controller as its callback; returns null while
     * there is no context, and otherwise resets pageLabel to "1/1" on every call.
     */
    public StrokeStack getPenStacks2() {
        if (this.getContext() == null) {
            return null;
        } else {
            this.pageLabel = "1/1";
            if (penStacks == null) {
                penStacks = new StrokeStack(getContext());
                penStacks.setCallback(this);
            }
            return penStacks;
        }
    }

    public void initPager(boolean isClear) {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * True when there is no view or the pager is not busy.
     */
    public final boolean isBlocked() {
        // Navigation methods return early when this is true, so they only go on while busy is set
        // and a view exists.
        return this.getViewImpl() == null || !this.isBusy();
    }

    public final boolean isBusy() {
        return this.busy;
    }

    public void onEnter() {
        this.getRepository();
    }

    public void onExit() {
    }

    public void onReset() {
    }

    public void onDetach() {
    }

    public boolean isCanvasWritten() {
        return this.dirty;
    }

    public void addPage() {
        if (this.pagerData != null) {
            // At most 50 pages; at the limit the call only logs an error.
            if (this.pageCount < 50) {
                if (this.pagerData.size() > this.currentPage) {
                    // Inserts the new page right after the current one and moves onto it: with 3
                    // pages and currentPage 1, the new bean goes to index 2, the old index 2
                    // shifts to 3, and resetPageState gives pageCount 4 and label "3/4".
                    ++this.currentPage;
                    this.pagerData.add(this.currentPage, new DorneNoChildBean());
                    this.resetPageState();
                    Logger.getInstance().logInfo("onAddBookPager true");
                } else {
                    throw new IndexOutOfBoundsException("listPagerData.size() index! listPagerData.size() : " + this.pagerData.size() + ",nowPage : " + this.currentPage + "-> 101");
                }
            } else {
                Logger.getInstance().logError("error!nowAllPage : " + this.pageCount);
            }
        } else {
            Logger.getInstance().logError("error!listPagerData is null");
        }
    }

    public void deletePage() {
        // The last remaining page is never deleted.
        if (this.pageCount > 1) {
            if (this.isBlocked()) {
                return;
            }
            // When the last index is removed the index steps back so it stays valid: size 3,
            // currentPage 2 leaves currentPage 1; otherwise the following page slides into the
            // current index.
            if (this.currentPage == pagerData.size() - 1) {
                // The key is read from the bean before the bean is removed from the list, so the
                // stored bitmap is deleted first.
                this.deletePagerData(pagerData.get(this.currentPage).getPagerKey());
                pagerData.remove(this.currentPage);
                --this.currentPage;
            } else {
                this.deletePagerData(pagerData.get(this.currentPage).getPagerKey());
                pagerData.remove(this.currentPage);
            }

            this.refreshPagerView(true);
            this.showPage();
            this.resetPageState();
        }
    }

    public final void deletePagerData(String key) {
        boolean deleteFlag = this.getPagerDiskContext2().removePager(key);
        Logger.getInstance().logError("deleteFlag : " + deleteFlag);
    }

    public void cancelWorker() {
        PagerWorker worker = this.worker;
        if (worker != null) {
            worker.runWork();
            throw null;
        }
    }

    public abstract void refreshPagerView(boolean isAll);

    public void nextPage() {
        if (this.currentPage + 1 < this.pageCount) {
            if (this.isBlocked()) {
                return;
            }
            // Only a changed page is written back before the index moves.
            if (this.dirty) {
                this.savePage();
            }
            ++this.currentPage;
            this.refreshPagerView(true);
            this.showPage();
            this.resetPageState();
        }
    }

    /**
     * 设置页码参数
     */
    public final void resetPageState() {
        // Clears the changed flag so the newly shown page starts unmodified.
        this.dirty = false;
        this.updatePageCount();
    }

    public void selectBook(int paint) {
        Logger.getInstance().logInfo("bookId : " + paint);
        // paint is a one-based page number from 1 to 50; out-of-range values, or the page already
        // shown, do nothing.
        if (paint <= 50 && paint > 0) {
            if (this.currentPage != paint - 1) {
                if (this.isBlocked()) {
                    return;
                }
                // Saving must happen before currentPage changes, because savePage writes under the
                // bean at the current index.
                this.savePage();
                if (paint <= this.pageCount) {
                    this.currentPage = paint - 1;
                } else {
                    this.currentPage = paint - 1;
                    // Pads the list up to the requested page: with pageCount 3 and paint 5, beans
                    // are added at indices 3 and 4, and currentPage becomes 4.
                    for (int i = this.pageCount; i < paint; ++i) {
                        this.pagerData.add(i, this.getRepository().getDefaultDiskPager(paint));
                    }
                }
                this.refreshPagerView(true);
                this.showPage();
                this.resetPageState();
                this.onPagerChanged();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDirty(boolean dirty) {
        this.dirty2 = dirty;
    }

    /**
     * 显示当前页
     */
    public final void showPage() {
        DorneNoChildBean b = pagerData.get(currentPage);
        // A null result means no bitmap is stored under this page's key, so the canvas is reset
        // instead.
        Bitmap bitmap = getPagerDiskContext2().getPagerBitmap(b.getPagerKey(), width, height);
        if (bitmap != null) {
            if (thumbBytes == null){
                thumbBytes = toPngBytes(bitmap);
            }
            if (getViewImpl() != null) {
                getViewImpl().setBitmap2(bitmap);
            }
        } else {
            thumbBytes = null;
            this.initCanvas();
        }

        // Strokes from the previous page are dropped, and an empty Stroke is pushed as the new
        // page's first step.
        this.getPenStacks2().clearAll();
        this.addStep(new Stroke());
    }

    public final void updatePageCount() {
        // Derives the count from the list size, so it must run after every insert or removal:
        // currentPage 0 with one bean gives "1/1".
        this.pageCount = this.pagerData.size();
        this.pageLabel = this.currentPage + 1 + "/" + this.pageCount;
        this.onPagerInfo(this.currentPage + 1, this.pageCount, this.pageLabel);
    }

    @Override
    public void onUndoEmpty() {
        this.getPagerDiskContextReadOnly2().close();
    }

    /**
     * 保存当前页
     */
    public final void savePage() {
        DorneNoChildBean b = this.pagerData.get(this.currentPage);
        // Requires pagerData to be set and currentPage to be a valid index; pending strokes are
        // cleared before the view bitmap is written under the bean's key.
        this.flushPenStacks();
        if (this.getViewImpl() != null) {
            String saveResult = b.getPagerKey();
            this.getPagerDiskContext2().putPagerBitmap(saveResult, this.getViewImpl().getBitmap());
        } else {
            throw new NullPointerException("getPagerViewImpl() is null! -157");
        }
    }

    public final void flushPenStacks() {
        if (this.getPenStacks2() == null) {
            Logger.getInstance().logError("getViewPenStacks is null!");
        } else {
            this.getPenStacks2().clearAll();
        }
    }

    public final synchronized void initCanvas() {
        if (this.getViewImpl() == null) {
            Logger.getInstance().logError("createCanvasShow getPagerViewImpl() is null!");
        } else {
            // Calls save before reset on the view; the method is synchronized, so two callers
            // cannot interleave these steps on this controller.
            this.getViewImpl().save();
            this.getViewImpl().reset();
        }
    }

    public byte[] takeCacheBytes() {
        // Hands out the last captured bytes once per change: it clears dirty, so an immediate
        // second call returns null.
        if (!dirty) return null;
        dirty = false;
        return cacheBytes;
    }

    /**
     * 保存当前页数据
     **/
    public byte[] captureCacheBytes() {
        Logger.getInstance().logInfo("getCacheByteNotThread isWriteCanvas : " + dirty);
        // Returns null when nothing has been drawn, or when there is no view or bitmap; the dirty
        // flag is left set.
        if (this.dirty) {
            if (this.getViewImpl() != null && this.getViewImpl().getBitmap() != null) {
                int w = this.getViewImpl().getBitmap().getWidth();
                int h = this.getViewImpl().getBitmap().getHeight();
                // Copies the view bitmap into a new ARGB_8888 bitmap of the same size, so encoding
                // works on a snapshot rather than on the live drawing.
                Bitmap testBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas testCanvas = new Canvas();
                testCanvas.setBitmap(testBmp);
                testCanvas.drawBitmap(this.getViewImpl().getBitmap(), 0.0F, 0.0F, null);
                this.cacheBytes = this.bitmapToBytes(testBmp);
                return this.bitmapToBytes(testBmp);
            }
        } else {
            Logger.getInstance().logInfo("not write pager!");
        }

        return null;
    }

    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } else {
            Logger.getInstance().logError("AndroidRuntime BitmapUtil getBytes bitmap : null");
            return null;
        }
    }

    /**
     * Takes the same kind of snapshot as captureCacheBytes, but whether or not the page has
     * changed, and encodes it with toPngBytes.
     */
    public byte[] getThumbnailBytes() {
        if (this.getViewImpl() != null && this.getViewImpl().getBitmap() != null) {
            int w = this.getViewImpl().getBitmap().getWidth();
            int h = this.getViewImpl().getBitmap().getHeight();
            Bitmap testBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas testCanvas = new Canvas();
            testCanvas.setBitmap(testBmp);
            testCanvas.drawBitmap(this.getViewImpl().getBitmap(), 0.0F, 0.0F, null);
            return this.toPngBytes(testBmp);
        } else {
            return null;
        }
    }

    public final class PagerWorker extends Thread {
        public void runWork() {
            throw null;
        }
    }
}
