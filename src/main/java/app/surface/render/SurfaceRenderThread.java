/*
 * Runs a render loop for a SurfaceHolder. The presenter draws strokes into an offscreen ARGB_4444
 * cache bitmap, and each frame paints onto the locked surface in this order: the paper bitmap (or
 * plain white), the user background, the cache, the inherited pen drawing, and a cursor dot. The
 * area to lock comes from dirtyRect: reset marks the whole canvas and asks for a full redraw,
 * while setViewport narrows it to a square around a point. Code that reads, recycles or rebuilds
 * the paper and cache bitmaps synchronizes on SinglePagerBase.class. Whenever the cache or undo
 * canvas is replaced, initCanvasPresenter has to hand the new canvases and paints back to the
 * presenter.
 */
package app.surface.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.resources.DrawableIds;
import app.sketch.CanvasController;
import app.sketch.PadListener;
import app.logging.Logger;
import app.note.pager.SinglePagerBase;
import app.dorneno.SketchPresenter;
import app.sketch.lib.core.pen.base.PenRenderer;
import app.sketch2.SketchController;

/*****************************************************************
 * Surface 渲染线程
 ***************************************************************/
public final class SurfaceRenderThread extends BasePen implements PadListener,
        CanvasController {

    /**
     * The loop in run continues only while this is true. The constructor's onDestroy call sets it
     * false, so it must be set true before run starts, or run exits at once.
     */
    public volatile boolean running = false;
    public SurfaceHolder surfaceHolder;


    // 状态变量
    public volatile boolean active;          // 可见?
    /**
     * When false, renderFrame locks no canvas and sleeps 20 ms instead.
     */
    public volatile boolean drawEnabled = true;
    public boolean showCursor = true;



    // 位图与资源
    public Bitmap backgroundBitmap;          // 背景纸张（用户背景）
    /**
     * Drawn at the origin under every other layer; when null, drawBackground fills the frame with
     * white instead. The setPagerType overloads scale it to the canvas size.
     */
    public Bitmap pagerBitmap;               // 预置纸张样式
    /**
     * setPagerType reads these by index: 0 transverse, 1 vertical, 2 square, 3 point.
     */
    public int[] pagerResIds;


    // 画笔与缓存画布
    public Paint outlinePaint;               // 描边画笔
    /**
     * Handed to the presenter in attachView; getColor and getWidth report its color and width.
     */
    public Paint strokePaint;                // 本地绘制笔线条 paint
    public Paint cursorPaint;                // 触笔光标 paint

    /**
     * Draws into cacheBitmap. It is replaced or nulled each time the cache is rebuilt or freed, so
     * the presenter must be re-attached afterwards.
     */
    public Canvas cacheCanvas;               // 缓存画布（绘制离屏内容）


    /**
     * Taken from the presenter in the constructor; the cache, undo, paper and background bitmaps
     * are all created at or scaled to this size.
     */
    public int canvasWidth, canvasHeight;    // 当前画布尺寸
    /**
     * Copied at the start of each frame and used as the lock region whenever no full redraw is
     * pending.
     */
    public volatile Rect dirtyRect;          // 重绘脏矩形
    /**
     * Created by setLocked(false); mergeUndo composites it underneath the cache strokes.
     */
    public volatile Bitmap undoBitmap;
    public Bitmap cacheBitmap;

    public Canvas undoCanvas;
    /**
     * Minimum duration of a frame; at 16 ms that is at most 1000/16 = 62.5 frames per second.
     */
    public final int frameIntervalMs;        // 帧间隔

    // 变换
    public float scale = 1.0f;
    // 本地触笔状态
    public boolean eraserMode = false;
    /**
     * Set by reset; the next frame locks the whole surface once and then clears it.
     */
    public boolean needsFullRedraw = false;
    /**
     * At -10 the 2-pixel cursor circle lies off-canvas until moveTo supplies a real position.
     */
    public float touchX = -10, touchY = -10;

    /** 背景色，初始白色 */
    public int backgroundColor;

    public final SketchPresenter presenter;
    public Matrix matrix;
    /**
     * Per-frame copy of dirtyRect; lockCanvas gets this copy, not the rect that setViewport writes
     * to.
     */
    public final Rect dirtyBounds = new Rect();
    // 备份位图
    public Bitmap backupBitmap = null;

    /**
     * Flags value 3 adds Paint.ANTI_ALIAS_FLAG and Paint.FILTER_BITMAP_FLAG to everything drawn on
     * the surface canvas.
     */
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

    /**
     * onDestroy runs first and resets the state (active and running false, bitmaps dropped, holder
     * nulled) before the holder and presenter are stored. getContext dereferences presenter, so
     * the presenter must be non-null here.
     */
    public SurfaceRenderThread(@NonNull SurfaceHolder surfaceHolder, SketchPresenter presenter) {
        new Matrix();
        onDestroy();
        backgroundColor = Color.WHITE;
        Logger.getInstance().logInfo("backgroundColor : " + backgroundColor);

        this.surfaceHolder = surfaceHolder;
        this.presenter = presenter;
        active = true;

        Logger.getInstance().logInfo(" SurfaceSingleViewThread ");

        if(presenter!=null) {
            this.canvasWidth = this.presenter.getCanvasWidth();
            this.canvasHeight = this.presenter.getCanvasHeight();
        }
        // The default pen comes first: attaching the canvases below hands the view to the page,
        // which then applies the stored pen over it.
        initialize(getContext());
        // If the size is not positive, the thrown exception is caught right away. Construction
        // still completes, but with no paints, no cache and no setPagerView call, so the paint
        // setters later take their null branches.
        try {
            if (canvasWidth > 0 && canvasHeight > 0) {
                Logger.getInstance().logError(canvasWidth + ",canvasHeight : " + canvasHeight);
                // Used by setViewport: with a canvas width of 1000, the dirty square reaches
                // 1000/5 = 200 pixels on each side of the point.
                this.scale = 5.0f;
                initPaints();
                if(this.presenter!=null)
                    this.presenter.setPagerView(this);
            } else {
                throw new Exception("init error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        frameIntervalMs = 16;

    }

    // ========================= 绘制流程 =========================

    /**
     * 绘制背景层
     */
    public final void drawBackground(@NonNull final Canvas canvas) {
        // The paper goes first so the background bitmap is composited over it, alpha included.
        if (pagerBitmap != null) {
            canvas.drawBitmap(pagerBitmap, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        if (backgroundBitmap != null) {
            Logger.getInstance().logInfo("");
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
    }

    /**
     * 合并撤销图层
     */
    public final void mergeUndo() {
        // Builds undo-underneath, cache-on-top in a separate bitmap first, because the cache is
        // cleared before the result is copied back; clearing first would lose the strokes. The new
        // bitmap takes undoBitmap's size.
        if (undoBitmap == null) {
            Logger.getInstance().logInfo("merge undo bitmap error ! undoLastCacheBitmap is null ! undoLastCacheBitmap \uff1a " + undoBitmap);
            return;
        }
        if (cacheCanvas == null) {
            Logger.getInstance().logInfo("merge undo bitmap error ! createCanvas is null !");
            return;
        }
        Canvas temp = new Canvas();
        Bitmap newBitmap = Bitmap.createBitmap(undoBitmap.getWidth(), undoBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        temp.setBitmap(newBitmap);
        temp.drawBitmap(undoBitmap, 0, 0, null);

        temp.drawBitmap(cacheBitmap, 0, 0, null);
        // Clearing and redrawing happen under the frame's lock, so a frame never shows the cache
        // in its cleared state.
        synchronized (SinglePagerBase.class) {
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            cacheCanvas.drawPaint(clearPaint);
            cacheCanvas.drawBitmap(newBitmap, 0, 0, null);
        }

    }



    /**
     * 完整清屏（重置缓存 + 还原背景）
     */
    public final void clearCanvas() {
        // Drops the user background and wipes the cache to transparent, but keeps pagerBitmap;
        // then it re-attaches the presenter and resets for a full redraw.
        backgroundBitmap = null;
        backgroundColor = Color.WHITE;
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Canvas t = cacheCanvas;
        if (t != null) {
            t.drawPaint(clearPaint);
        }
        initCanvasPresenter();
        Logger.getInstance().logInfo("clearCanvas");
        reset();
    }

    // ========================= 资源释放 =========================

    public final void releaseBitmaps() {
        if (pagerBitmap != null) {
            pagerBitmap.isRecycled();
            pagerBitmap = null;
        }
        // Recycles the undo bitmap and also nulls undoCanvas.
        recycleUndoBitmap();
        if (backgroundBitmap != null) {
            backgroundBitmap.isRecycled();
            backgroundBitmap = null;
        }
    }

    public final synchronized Bitmap getCacheBitmap() {
        return cacheBitmap;
    }

    /**
     * Needs a non-null presenter.
     */
    public Context getContext() {
        return presenter.getAppContextOrNull();
    }

    /**
     * Decodes at the resource's own size, then stretches to exactly canvasWidth × canvasHeight
     * without keeping the aspect ratio. Without a presenter it returns null, so the paper falls
     * back to white.
     */
    public final Bitmap loadScaledBitmap(int resId) {
        if( this.presenter!=null) {
            Bitmap original = BitmapFactory.decodeResource(getContext().getResources(), resId, null);
            Logger.getInstance().logInfo("mipmapId : " + resId);
            return Bitmap.createScaledBitmap(original, canvasWidth, canvasHeight, true);
        }
        else{
            return null;
        }
    }

    /**
     * The arguments only gate the rebuild, which happens when either one is positive; the new
     * cache always uses canvasWidth and canvasHeight.
     */
    public final void resizeCanvas(int newWidth, int newHeight) {
        recycleCacheBitmap();
        if (newWidth > 0 || newHeight > 0) {
            initCacheBitmap();
            initCanvasPresenter();
        }
    }

    /**
     * A new bitmap starts fully transparent. ARGB_4444 stores 4 bits per channel.
     * Bitmap.createBitmap throws if either canvas dimension is not positive.
     */
    public final void initCacheBitmap() {
        cacheBitmap = null;
        cacheCanvas = null;
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);
        cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    }

    /**
     * attachView passes the current cacheCanvas, paints and undoCanvas. After any of these is
     * replaced, this must run, or the presenter keeps drawing on the old canvas.
     */
    public void initCanvasPresenter() {
        if (presenter != null) {
            Logger.getInstance().logError("-------------------------> initCanvasPresenter");
            presenter.attachView(this, cacheCanvas, strokePaint, outlinePaint, undoCanvas);
            presenter.setPagerView(this);
        } else {
            Logger.getInstance().logError("-------------------------> initCanvasPresenter error");
            Logger.getInstance().logError("error!");
        }
    }

    public final void initPagerResIds() {
        // Filled once; later calls keep the existing array.
        if (pagerResIds == null) {
            pagerResIds = new int[]{
                    DrawableIds.img_canvas_dotted_line,
                    DrawableIds.img_canvas_shu_line,
                    DrawableIds.img_canvas_tian,
                    DrawableIds.img_canvas_point,
                    DrawableIds.note_book_bg2
            };
        }
    }

    // ========================= 初始化 =========================

    public final void ensureDirtyRect() {
        // renderFrame and setViewport dereference dirtyRect, so it is created on first need.
        if (dirtyRect == null) dirtyRect = new Rect();
    }

    public final void initPaints() {
        // initDefaults creates placeholder paints that the three configured ones below replace.
        // resizeCanvas then builds the cache and attaches the presenter.
        initDefaults();
        outlinePaint = configurePaint(new Paint(), Color.BLUE, 5.0f);
        strokePaint = configurePaint(new Paint(), Color.BLACK, 4.0f);
        cursorPaint = configurePaint(new Paint(), Color.BLACK, 5.0f);

        resizeCanvas(canvasWidth, canvasHeight);
        Logger.getInstance().logInfo("initSurfaceViewThread");
    }

    /**
     * reset, called at the end, sets dirtyRect to the full canvas and requests a full redraw.
     */
    public final void initDefaults() {
        outlinePaint = new Paint();
        strokePaint = new Paint();
        cursorPaint = new Paint();
        cacheCanvas = new Canvas();
        ensureDirtyRect();
        reset();
    }

    // ========================= 画笔配置 =========================

    public void setEraserMode(boolean eraser) {
        this.eraserMode = eraser;
    }

    // ========================= 渲染 =========================

    @Override
    public void run() {
        // An exception, including an InterruptedException from wait or sleep, ends the loop and
        // the thread.
        Logger.getInstance().logError("isRun : " + running);
        ensureDirtyRect();
        reset();
        backgroundColor = 0xffffffff;
        try {
            while (running) {
                // While inactive or not version-ready, the thread waits in 300 ms steps. When
                // active and ready but hasCanvasFlag is false, it loops straight back without
                // waiting.
                if (active && SketchController.isVersionReady()) {
                    if (SketchController.hasCanvasFlag()) {
                        long tStart = System.currentTimeMillis();
                        renderFrame();
                        int spent = (int) (System.currentTimeMillis() - tStart);
                        // 等待至帧间隔结束
                        while (spent <= frameIntervalMs) {
                            spent = (int) (System.currentTimeMillis() - tStart);
                            Thread.yield();
                        }
                    }
                    continue;
                }
                // wait needs the monitor of the object it is called on, hence the synchronized
                // block on the same thread object.
                synchronized (Thread.currentThread()) {
                    Thread.currentThread().wait(300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().logInfo("surface RunEnd");
    }

    /**
     * 核心渲染循环
     */
    public final void renderFrame() throws InterruptedException {
        Canvas canvas = null;
        dirtyBounds.set(dirtyRect);
        if (drawEnabled) {
            canvas = needsFullRedraw
                    ? surfaceHolder.lockCanvas()
                    : surfaceHolder.lockCanvas(dirtyBounds);
            // Cleared after a single full lock; later frames use the dirty rect again until reset
            // runs.
            needsFullRedraw = false;
        }

        if (canvas != null) {
            try {
                canvas.setDrawFilter(drawFilter);
                // save and restore keep the matrix concat limited to this frame's drawing.
                canvas.save();
                if (matrix != null) canvas.concat(matrix);
                // Locking on this class serializes reads of the paper and cacheBitmap with
                // setPagerType, mergeUndo and setPageBitmap, which recycle, clear and redraw them.
                synchronized (SinglePagerBase.class) {
                    drawBackground(canvas);
                    if (cacheBitmap != null) {
                        canvas.drawBitmap(cacheBitmap, 0, 0, null);
                    }
                }
                // The inherited draw and the cursor run outside the SinglePagerBase lock, after
                // the background and cache are drawn.
                draw(canvas);
                if (showCursor) {
                    canvas.drawCircle(touchX, touchY, 2, cursorPaint);
                }
                canvas.restore();
            } catch (Exception e) {
                // A failed frame is dropped; the loop goes on with the next one.
                e.printStackTrace();
            } finally {
                // A canvas locked in this frame is posted even if drawing was turned off
                // meanwhile, so the surface is never left locked.
                if (surfaceHolder != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        } else {
            Thread.sleep(20);
        }
    }

    /**
     * 基础 paint 配置
     */
    public final Paint configurePaint(Paint p, int color, float strokeWidth) {
        // Returns the same paint so calls can be chained. With a ROUND join, the miter limit has
        // no effect.
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        p.setAntiAlias(true);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeMiter(1.0f);
        return p;
    }

    public void stopRunning() {
        running = false;
    }

    public final void recycleCacheBitmap() {
        // Recycles under the frame's lock so a frame never draws a recycled cache. An
        // already-recycled bitmap is left in the field untouched.
        synchronized (SinglePagerBase.class) {
            if (getCacheBitmap() != null) {
                if (!getCacheBitmap().isRecycled()) {
                    getCacheBitmap().recycle();
                    cacheCanvas = null;

                    Logger.getInstance().logError("cacheBitmap reBitmap");
                    cacheBitmap = null;
                }
            }
        }
        System.gc();
    }

    /**
     * 光标位置
     */
    public final void setTouchPosition(float x, float y) {
        // Does not mark anything dirty; the cursor shows wherever the next locked region covers
        // it.
        touchX = x;
        touchY = y;
    }

    public final void recycleUndoBitmap() {
        // Nulling undoCanvas as well lets setLocked(false) create a fresh undo layer next time.
        if (undoBitmap != null) {
            undoBitmap.recycle();
            undoBitmap = null;
            undoCanvas = null;
            Logger.getInstance().logError("setUndoBitmapNull");
        }
    }

    @Override
    public void setViewport(int x, int y, boolean flag) {
        // Makes dirtyRect a square centred on (x, y) whose half-side is canvasWidth/scale on both
        // axes. For example, width 1000 and scale 5 at (300, 400) give (100, 200, 500, 600). The
        // flag branch multiplies by 1.0, so the values stay the same.
        synchronized (BasePen.class) {
            ensureDirtyRect();
            if (presenter != null) {
                if (flag) {
                    x = (int) (x * 1.0f);
                    y = (int) (y * 1.0f);
                }
                dirtyRect.left = x - (int) (presenter.getCanvasWidth() / this.scale);
                dirtyRect.top = y - (int) (presenter.getCanvasWidth() / this.scale);
                dirtyRect.right = x + (int) (presenter.getCanvasWidth() / this.scale);
                dirtyRect.bottom = y + (int) (presenter.getCanvasWidth() / this.scale);
            }
        }
    }

    @Override
    public PenRenderer getStroke() {
        // penRenderer is a field inherited from BasePen.
        return penRenderer;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void clear() {
        // Leaves the cache untouched; it only forces the next frame to repaint the whole surface.
        reset();
    }

    @Override
    public void undo() {
        // Goes through clearCanvas, so the whole cache and the user background are wiped.
        clearCanvas();
    }

    @Override
    public void setPageBitmap(Bitmap bitmap) {
        // Builds a fresh transparent cache, then draws the bitmap stretched to the canvas size,
        // all under the frame's lock. A null bitmap leaves the cache empty but still re-attaches
        // the presenter.
        synchronized (SinglePagerBase.class) {
            initCacheBitmap();
            if (bitmap != null) {
                if (canvasWidth > 0 && canvasHeight > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
                }
                cacheCanvas.drawBitmap(bitmap, 0, 0, new Paint());
                clear();
            } else {
                Logger.getInstance().logError("error!");
            }
            initCanvasPresenter();
        }
    }

    @Override
    public void moveTo(float x, float y) {
        setTouchPosition(x, y);
    }

    /**
     * 背景图是否启用
     */
    public boolean hasBackground() {

        // Reports eraserMode as set by setEraserMode, setPaintType and the constructor.
        return this.eraserMode;
    }

    @Override
    public synchronized void reset() {
        ensureDirtyRect();
        dirtyRect.set(0, 0, (int) (1.0f * this.canvasWidth), (int) (1.0f * this.canvasHeight));
        needsFullRedraw = true;
        touchX = -10;
        touchY = -10;
    }

    @Override
    public void setEraser(boolean eraser) {

    }

    @Override
    public void save() {
        // Does nothing while inactive. An existing cache is cleared to transparent and reused;
        // otherwise a new one is created. The presenter is re-attached in both cases.
        if (active) {
            if (cacheBitmap == null) {
                initCacheBitmap();
            } else {
                // 清空并保持透明
                Paint clearPaint = new Paint();
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                cacheCanvas.drawPaint(clearPaint);
            }
            initCanvasPresenter();
            clear();
        }
    }

    /**
     * 合成当前屏幕位图
     */
    @Override
    public Bitmap getBitmap() {
        // Composes the background and the cache into a new bitmap owned by the caller; the paper
        // layer is left out, and areas covered by neither stay transparent. Returns null when the
        // width is not positive.
        if (this.canvasWidth <= 0) {
            return null;
        }
        Canvas temp = new Canvas();
        Bitmap newBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_4444);
        temp.setBitmap(newBitmap);

        if (backgroundBitmap != null) {
            temp.drawBitmap(backgroundBitmap, 0, 0, null);
        }

        if (cacheBitmap != null) {
            temp.drawBitmap(cacheBitmap, 0, 0, null);
        }

        return newBitmap;
    }


    @Override
    public synchronized Bitmap getBackupBitmap() {
        // Returns the live cacheBitmap itself; backupBitmap is not read here.
        return cacheBitmap;
    }

    @Override
    public void setBitmap2(@NonNull Bitmap bitmap) {
        // flip frees the cache and the backup first; the bitmap is then drawn at the origin at its
        // own size, unlike setPageBitmap, which scales it.
        flip();
        initCacheBitmap();
        cacheCanvas.drawBitmap(bitmap, 0, 0, null);
        clear();
        initCanvasPresenter();
    }

    /**
     * 释放缓存位图与备份位图
     */
    @Override
    public void flip() {
        // Afterwards cacheBitmap, backupBitmap and cacheCanvas are all null, so a new cache and an
        // initCanvasPresenter call are needed before drawing again.
        synchronized (SinglePagerBase.class) {
            if (cacheBitmap != null) {
                if (!cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                    cacheBitmap = null;
                    Logger.getInstance().logInfo("setBitmapNull cacheBitmap");
                }
            }
            cacheBitmap = null;
        }
        if (backupBitmap != null) {
            if (!backupBitmap.isRecycled()) {
                backupBitmap.recycle();
                cacheBitmap = null;
            }
        }
        backupBitmap = null;
        cacheCanvas = null;

    }

    @Override
    public void onDestroy() {
        // Clearing running ends the loop the next time run checks it, after any frame in progress
        // finishes.
        this.active = false;
        stopRunning();
        // 释放缓存位图、内存位图和表面持有者的资源，以确保正确清理资源并避免内存泄漏。
        recycleCacheBitmap();
        releaseBitmaps();
        surfaceHolder = null;
    }

    @Override
    public void onPause() {
        // With active false, run falls into its 300 ms wait steps; onResume lets frames start
        // again at the next check.
        this.active = false;
    }

    @Override
    public void onResume() {
        this.active = true;
    }

    @Override
    public void setLocked(boolean skipEnable) {
        // false creates the undo layer once at canvas size; true frees it. release then merges
        // undo under the cache, which returns early when no undo layer exists. The presenter is
        // then re-attached with the current undoCanvas.
        if (!skipEnable) {
            if (undoCanvas == null) {
                undoCanvas = new Canvas();
                undoBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
                undoCanvas.setBitmap(undoBitmap);
                Logger.getInstance().logError("isCreateCacheBitmap createCacheCanvas : " + undoCanvas);
            }
        } else {
            // 撤销缓冲位图回收
            recycleUndoBitmap();
        }
        release();
        initCanvasPresenter();

    }

    @Override
    public boolean isLocked() {
        // Reports active.
        return this.active;
    }

    @Override
    public void release() {
        mergeUndo();
    }

    @Override
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        Logger.getInstance().logInfo("backgroundBitmap : " + backgroundBitmap);
        if (backgroundBitmap != null) {
            // Keeps a copy stretched to the canvas size; passing null recycles and drops the
            // current background. clear makes the change show across the whole surface.
            this.backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, canvasWidth, canvasHeight, true);
        } else {
            if (this.backgroundBitmap != null) {
                this.backgroundBitmap.recycle();
                this.backgroundBitmap = null;
            }
        }
        clear();

    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Applied through concat in every frame; clear repaints the whole surface under the new
        // transform.
        this.matrix = matrix;
        clear();

    }

    @Override
    public void setPagerType(TypesOfPapersEnum pageType) {
        initPagerResIds();
        Logger.getInstance().logError("pageType : " + pageType);
        // WhitePager recycles the paper under the frame's lock. The other listed types replace it
        // with a scaled resource. Enum values not listed keep the current paper.
        switch (pageType) {
            case WhitePager:
                synchronized (SinglePagerBase.class) {
                    if (pagerBitmap != null) {
                        pagerBitmap.recycle();
                        pagerBitmap = null;
                    }
                }
                break;
            case TransversePager:
                pagerBitmap = loadScaledBitmap(pagerResIds[0]);

                break;
            case VerticalPager:
                pagerBitmap = loadScaledBitmap(pagerResIds[1]);
                break;
            case SquarePager:
                pagerBitmap = loadScaledBitmap(pagerResIds[2]);
                break;
            case PointPager:
                pagerBitmap = loadScaledBitmap(pagerResIds[3]);
                break;
        }
        clear();

    }

    @Override
    public void setPaintColor(int color) {
        // Both paints get the color; the pen is then rebuilt from the presenter's current pen type
        // before the inherited applyPaintSettings runs.
        if (this.outlinePaint != null && this.strokePaint != null) {
            this.outlinePaint.setColor(color);
            this.strokePaint.setColor(color);
            Logger.getInstance().logError("------setPaintColor-----");
        } else {
            Logger.getInstance().logError("setPaintColor error!");
        }
        if (presenter != null) {
            onPenChanged(presenter.getPenType());
        } else {
            Logger.getInstance().logError("setPaintColor singleViewPresenter error!");
        }
        applyPaintSettings();

    }

    @Override
    public void setPaintType(TypesOfPensEnum paintType) {
        // Choosing a pen type also leaves eraser mode.
        onPenChanged(paintType);
        setEraserMode(false);
    }

    @Override
    public void setPaintWidth(float paintWidth) {
        // The outline and stroke paints always get the same width.
        if (this.outlinePaint != null && this.strokePaint != null) {
            this.outlinePaint.setStrokeWidth(paintWidth * 1.0f);
            this.strokePaint.setStrokeWidth(paintWidth * 1.0f);
        }
        applyPaintSettings();

    }

    @Override
    public int getColor() {
        // Falls back to black when the paints were never created.
        if (this.strokePaint != null) {
            return this.strokePaint.getColor();
        } else {
            Logger.getInstance().logError("getPaintColor is null!");
            return Color.BLACK;
        }
    }

    @Override
    public float getWidth() {
        if (this.strokePaint == null) {
            // Falls back to 5, while the configured stroke paint starts at 4.
            return 5f;
        } else {
            return strokePaint.getStrokeWidth();
        }
    }

    @Override
    public void onPenChanged(TypesOfPensEnum penType) {
        Logger.getInstance().logError("setPaintEnum paintType : " + penType);
        if (this.presenter != null) {
            // setPen is inherited and needs the presenter's context.
            setPen(getContext(), penType);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    @Override
    public void setPagerType(Bitmap bitmap) {
        Logger.getInstance().logInfo("setPagerType pagerBitmap : " + bitmap);
        if (bitmap != null) {
            // Stretched to the canvas size. A null bitmap keeps the current paper. No reset
            // follows, so the new paper appears only where the dirty region is repainted.
            this.pagerBitmap = Bitmap.createScaledBitmap(bitmap, this.canvasWidth, this.canvasHeight, true);
        } else {
            Logger.getInstance().logError("error!");
        }

    }
}
