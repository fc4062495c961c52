/*
 * Renders a sketch page onto an Android SurfaceHolder in a frame loop and manages the bitmaps
 * behind it. run repeatedly calls drawFrame. drawFrame locks either the dirty square that
 * setViewport sets around the pen or, after reset, the whole surface. It then paints the paper,
 * the background, the stroke cache and the pen's live stroke. Strokes are stored in cacheBitmap
 * through cacheCanvas, and refreshLayer hands that canvas to the presenter with both paints and
 * the undo canvas; the methods here that build a new cache or undo canvas call refreshLayer
 * afterwards. Several methods that swap, rewrite or recycle the paper or cache lock
 * SinglePagerBase.class, the same lock drawFrame holds while drawing those layers.
 */
package app.surface.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DiscretePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.resources.DrawableIds;
import app.sketch.CanvasController;
import app.sketch.SketchPadView;
import app.sketch2.SketchController;
import app.logging.Logger;
import app.note.pager.SinglePagerBase;
import app.note.pager.SketchPresenter;
import app.sketch.lib.core.pen.base.PenRenderer;

/**
 * 绘制线程
 */
public final class DrawingThread extends BasePen implements SketchPadView, CanvasController {
    /**
     * 目标画布高
     */
    public int canvasHeight;
    /**
     * 目标画布宽
     */
    public int canvasWidth;

    /**
     * The value goes to secondaryPaint's stroke width, and nothing happens until initPaints has
     * created that paint.
     */
    @Override
    public void setAlpha(float a) {
        if (secondaryPaint != null) {
            secondaryPaint.setStrokeWidth(1f * a);
        }
    }

    /**
     * 绘制开关
     */
    public volatile boolean drawEnabled = true;
    /**
     * 生命周期标志
     */
    public volatile  boolean alive;

    /**
     * When true, drawFrame draws a dot of radius 2 at mouseX, mouseY with mouseCursor on top of
     * every frame; setMouseBitmapAndVis sets it.
     */
    public boolean cursor = true;


    public final SurfaceHolder surHolder;
    public final SketchPresenter drawHost;

    /**
     * Starts at -10, -10, so the radius-2 cursor dot spans -12 to -8 and stays off the surface
     * until moveTo gives a real position; resetInvalidRect puts it back there.
     */
    public float mouseX = -10.0F;

    public float mouseY = -10.0F;

    public Bitmap mouseBitmap = null;

    /**
     * Dirty rectangle that drawFrame copies and locks each frame; setViewport narrows it to a
     * square around the pen and resetInvalidRect widens it to the whole canvas.
     */
    public volatile Rect invalidRect;

    /**
     * refreshLayer hands both paints to the presenter, and setPaintColor, setPaintWidth and
     * setPaintType keep them in step; primaryPaint also goes to the host's setCustomPaint.
     */
    public Paint primaryPaint;

    public Paint secondaryPaint;

    /**
     * Paper image scaled to the canvas size; drawFrame paints it at the bottom, or plain white
     * when it is null.
     */
    public Bitmap pagerBitmap;
    /**
     * 笔迹缓存画布
     */
    public Canvas cacheCanvas;
    /**
     * 笔迹缓存位图
     */
    public Bitmap cacheBitmap;
    /**
     * 撤销笔迹缓存画布
     */
    public Canvas coverPencilCacheCanvas;
    /**
     * 撤销笔迹缓存位图
     */
    public volatile Bitmap lastCacheBitmap;

    public Paint mouseCursor;

    public volatile boolean running = false; // 线程运行标志

    /**
     * Divisor for the dirty square in setViewport; the constructor sets it to 5 once the canvas
     * size is valid, and setScale replaces it.
     */
    public float scale = 1.0F;

    public Bitmap backgroundBitmap;

    /**
     * Read back by isCanvasUndo; setPaintType sets it to false.
     */
    public boolean pagerChanged = false;
    /**
     * 缓存标志
     */
    public boolean isCreateCacheBitmap = false;

    /**
     * Set by reset; the next drawFrame then locks the whole canvas instead of invalidRect and
     * clears the flag again.
     */
    public boolean isInvalidateAll = false;

    /**
     * 普通笔颜色
     */
    public int paintColor = Color.BLACK;


    /**
     * onDestroy runs before any field here is set, so it only resets flags and finds the bitmap
     * fields still null. If the host size is zero or negative, the thrown exception skips
     * initPaints and setPagerInterface, leaving paints and cache unset, but initialize and the
     * frame interval still run.
     */
    public DrawingThread(@NonNull SurfaceHolder surfaceHolder, SketchPresenter presenter) {
        super();
        onDestroy();
        surHolder = surfaceHolder;
        drawHost = presenter;
        alive = true;
        if (presenter != null) {
            canvasWidth = drawHost.getCanvasWidth();
            canvasHeight = drawHost.getCanvasHeight2();
        }

        try {
            if(canvasWidth <= 0 || canvasHeight <= 0) {
                throw new Exception("init error");
            }

            Logger.getInstance().logError(canvasWidth + ",canvasHeight : " + canvasHeight);
            // With scale 5, setViewport's dirty square has a half-side of one fifth of the host
            // canvas width.
            scale = 5.0F;
            initPaints();
            if(drawHost != null){
                // Registers this object with the presenter only after initPaints has built the
                // paints and the cache.
                this.drawHost.setPagerInterface(this);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        this.initialize(this.getContext());
        // The wait in run ends only once more than 16 ms have passed, so each drawn frame takes at
        // least 17 ms.
        this.frameIntervalMs = 16;
    }

    public Context getContext() {
        // Needs a host; with a null presenter this throws NullPointerException.
        return drawHost.getContext();
    }

    @Override
    public void onDestroy() {
        // Clears alive and running so the run loop stops, then frees the cache and the undo bitmap
        // and drops the paper and background.
        alive = false;
        stopRunning();
        recycleCache();
        releaseBitmaps();
    }



    @Override
    public void run() {
        Logger.getInstance().logError("isRun : " + running);
        // Makes sure a dirty rectangle exists and requests a full redraw, so the first frame
        // paints the whole surface.
        initInvalidRect();
        reset();
        try {
            while (running) {
                // When the host is paused or the SketchController checks fail, no frame is drawn
                // and no wait happens; the loop checks running again at once.
                if (alive && SketchController.isVersionReady() && SketchController.hasCanvasFlag()) {
                    long now = System.currentTimeMillis();

                    drawFrame();

                    // Elapsed milliseconds since the frame began; for example, a 5 ms frame gives
                    // 5, and the loop below yields until this exceeds frameIntervalMs, so with 16
                    // the next pass starts at 17 ms.
                    int v = (int) (System.currentTimeMillis() - now);

                    // 至少等待一帧的间隔
                    while (v <= frameIntervalMs) {
                        v = (int) (System.currentTimeMillis() - now);
                        Thread.yield();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception that reaches here ends the loop for good, unlike drawFrame's own
            // catch, which only drops one frame.
            e.printStackTrace();
        }

        Logger.getInstance().logInfo("surface RunEnd");
    }


    @Override
    public synchronized Bitmap getBackupBitmap() {
        // Returns the live cache, not a copy, so later writes, flip or recycleCache affect what
        // the caller holds.
        return cacheBitmap;
    }

    @Override
    public void setBitmap3(Bitmap bitmap) {
        // Holds SinglePagerBase.class for the whole swap so drawFrame never draws a half-built
        // cache; the old strokes are discarded because createCacheBitmap starts a blank one.
        synchronized (SinglePagerBase.class) {
            createCacheBitmap();
            Logger.getInstance().logInfo("setCacheBitmapA : " + bitmap);
            if (bitmap != null) {
                // Scaled to the canvas size; for example, an 800x600 input on a 1600x1200 canvas
                // is doubled before it is drawn at the origin.
                Bitmap bitmapA = Bitmap.createScaledBitmap(bitmap, canvasWidth,
                        canvasHeight, true);


                if (cacheCanvas != null) {
                    cacheCanvas.drawBitmap(bitmapA, 0f, 0f, new Paint());
                } else {
                    Logger.getInstance().logError("error!");
                }

            }



            // The new cacheCanvas must be handed to the host again, and reset makes the next frame
            // repaint the whole surface.
            refreshLayer();
            reset();
        }

    }
    @Override
    public void setBitmap2(@NonNull Bitmap bitmap) {
        // Unlike setBitmap3, the bitmap is drawn unscaled at the origin, so a larger input is
        // cropped and a smaller one leaves the rest transparent; bitmap must not be null, and flip
        // also recycles the mouse bitmap.
        flip();
        createCacheBitmap();
        cacheCanvas.drawBitmap(bitmap, 0, 0, null);
        clear();
        refreshLayer();

    }

    /**
     * 回收笔迹缓存与鼠标位图
     */
    @Override
    public void flip() {
        synchronized (SinglePagerBase.class) {
            Bitmap cache = cacheBitmap;
            if (cache != null && !cache.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
                Logger.getInstance().logInfo("setBitmapNull cacheBitmap");
            }
            cacheBitmap = null;
        }
        Bitmap mouse = mouseBitmap;
        if (mouse != null && !mouse.isRecycled()) {
            mouseBitmap.recycle();
            cacheBitmap = null;
        }
        mouseBitmap = null;
        // cacheCanvas is dropped together with its bitmap, so callers such as setBitmap2 must call
        // createCacheBitmap before drawing again.
        cacheCanvas = null;
    }


    @Override
    public void moveTo(float x, float y) {
        // Only the cursor position changes; no redraw is requested here.
        setMousePosition(x, y);
    }

    public final void setMousePosition(float x, float y) {
        mouseX = x;
        mouseY = y;
    }


    @Override
    public Bitmap getBitmap() {
        if(canvasWidth <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        Canvas canvas = new Canvas();
        // Builds a new bitmap every call; the caller owns it. The background is drawn first and
        // the stroke cache over it.
        bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        }
        // The paper bitmap and the pen's live stroke are not part of this export, unlike a drawn
        // frame.
        Bitmap cache = cacheBitmap;
        if (cache != null) {
            canvas.drawBitmap(cache, 0f, 0f, null);
        }
        return bitmap;
    }


    @Override
    public void setLockState(boolean b) {

    }

    @Override
    public void undo() {
        // Undo here wipes everything: clearDrawing drops the background and erases the whole
        // stroke cache, not just the last stroke.
        clearDrawing();
    }

    @Override
    public void clear() {
        // Erases nothing; it only schedules a full repaint through reset.
        reset();
    }


    @Override
    public void save() {
        // Does nothing while paused. Both branches leave an empty cache: a missing one is created
        // blank and an existing one is wiped with CLEAR, so strokes not read out beforehand are
        // lost.
        if (alive) {
            if (cacheBitmap == null) {
                createCacheBitmap();
            } else {
                Paint xfermodePaint = new Paint();
                xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                cacheCanvas.drawPaint(xfermodePaint);
            }
            refreshLayer();
            clear();
        }
    }






    /**
     * [方法功能] canvas初始化
     */
    public void initPaints() {
        // initCanvases first makes fresh blank paints, which the configureStroke calls then style;
        // onSizeChanged then builds the cache at canvasWidth by canvasHeight and hands it to the
        // host.
        initCanvases();
        primaryPaint = configureStroke(new Paint(), Color.BLUE, 5.0F);
        secondaryPaint = configureStroke(new Paint(), Color.BLACK, 4.0F);
        mouseCursor = configureStroke(new Paint(), Color.BLACK, 5.0F);
        onSizeChanged(canvasWidth, canvasHeight);
        Logger.getInstance().logInfo("initSurfaceViewThread");
    }

    public final void initCanvases() {
        primaryPaint = new Paint();
        secondaryPaint = new Paint();
        mouseCursor = new Paint();
        // This canvas has no bitmap yet; createCacheBitmap replaces it once the sizes are known.
        cacheCanvas = new Canvas();
        initInvalidRect();
        reset();
    }

    /**
     * [方法功能] 描述：页面改变
     *
     * @param b boolean
     */
    public void setPagerChanged(boolean b) {
        this.pagerChanged = b;
    }

    /**
     * [方法功能] 绘制canvas
     *
     * @param canvas Canvas
     */
    public void drawCanvas(@NonNull Canvas canvas) {
        // White fills the surface when no paper is set, covering what the previous frame left in
        // the locked region.
        if (pagerBitmap != null)
            canvas.drawBitmap(pagerBitmap, 0f, 0f, null);
        else
            canvas.drawColor(Color.WHITE);

        if (backgroundBitmap != null) {
            Logger.getInstance().logInfo("");
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        }
    }

    /**
     * [方法功能] 按脏矩形刷新绘制一帧
     */
    public final void drawFrame() {
        Rect rect = null;

        // The frame works on its own copy of invalidRect, not on the shared object that
        // setViewport changes.
        rect = new Rect();
        Canvas canvas = null;
        rect.set(invalidRect);

        // With drawing disabled, no canvas is locked and the frame is skipped.
        if (drawEnabled) {
            // After reset, the whole canvas is locked once and the flag is cleared; invalidRect
            // itself stays as reset left it, covering the full canvas, until setViewport narrows
            // it.
            if (isInvalidateAll) {
                initInvalidRect();
                rect.set(0, 0, canvasWidth, canvasHeight);
                canvas = surHolder.lockCanvas(rect);
                isInvalidateAll = false;
            } else {
                canvas = surHolder.lockCanvas(rect);
            }
        }

        // lockCanvas can return null, for example when the surface is not ready; then nothing is
        // drawn or posted.
        if (canvas != null) {
            try {
                // Turns on anti-aliasing and bitmap filtering for everything drawn in this frame.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG
                                | Paint.FILTER_BITMAP_FLAG));
                canvas.save();
                // Layer order, bottom to top: paper or white, background, stroke cache, the pen's
                // live stroke, then the cursor dot.
                // Locks on the same class object as setBitmap3, mergeUndoBitmap and setPagerType,
                // so the paper and cache are not drawn while those replace, rewrite or recycle
                // them.
                synchronized (SinglePagerBase.class){
                    drawCanvas(canvas);
                    if (cacheBitmap != null) {
                        canvas.drawBitmap(cacheBitmap, 0f, 0f, null);
                    }
                }

                // The inherited pen drawing goes above the stored strokes.
                draw(canvas);
                if (cursor) {
                    canvas.drawCircle(mouseX, mouseY, 2, mouseCursor);
                }
                canvas.restore();
            } catch (Exception e) {
                // A failed frame is dropped; the loop goes on with the next one.
                e.printStackTrace();
            } finally {
                // A locked canvas is always posted, even if drawing was turned off meanwhile, so
                // the surface is never left locked.
                surHolder.unlockCanvasAndPost(canvas);
            }
        }

    }


    /**
     * Styles and returns the same paint so it can be built and stored in one expression; round
     * caps and joins give rounded stroke ends.
     */
    public final Paint configureStroke(Paint paint, int paint_color, float width) {

        paint.setColor(paint_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(1.0F);
        return paint;
    }


    /**
     * Set to 16 in the constructor; run waits until more than this many milliseconds have passed
     * after each drawn frame.
     */
    public final int frameIntervalMs;


    /**
     * [方法功能] 停止线程
     */
    public void stopRunning() {
        running = false;
    }

    /**
     * 清理缓存
     */
    public final void recycleCache() {
        // Locks like drawFrame so the cache is never recycled mid-draw; cacheCanvas is dropped
        // with it, so createCacheBitmap must rebuild the cache before strokes are stored again.
        synchronized (SinglePagerBase.class) {
            if (getCacheBitmap() != null && !getCacheBitmap().isRecycled()) {
                getCacheBitmap().recycle();
                cacheCanvas = null;
                Logger.getInstance().logError("cacheBitmap reBitmap");
                cacheBitmap = null;
            }
        }

        // Requests a collection on every call, even when nothing was recycled.
        System.gc();
    }


    public void onSizeChanged(int w, int h) {
        // w and h only decide whether to rebuild; the new cache is sized by canvasWidth and
        // canvasHeight, so onSizeChanged(800, 0) still makes a canvasWidth by canvasHeight cache.
        recycleCache();

        if (w > 0 || h > 0) {
            createCacheBitmap();
            refreshLayer();
        }
    }

    /**
     * [方法功能]
     * 描述：撕纸
     */
    public final void clearDrawing() {
        // Only the reference to the background is dropped; the stroke cache is wiped in place, so
        // the host's canvas stays the same object, and refreshLayer sends it again anyway.
        backgroundBitmap = null;
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        Canvas canvas = cacheCanvas;
        if (canvas != null) {
            canvas.drawPaint(clearPaint);

        }
        refreshLayer();
        Logger.getInstance().logInfo("clearCanvas");
        reset();
    }

    /**
     * [方法功能] 回收bitmap
     */
    public final void releaseBitmaps() {
        // The paper and background references are dropped without a recycle call; only the undo
        // bitmap is recycled, by recycleUndo.
        if (pagerBitmap != null) {
            pagerBitmap.isRecycled();
            pagerBitmap = null;
        }

        recycleUndo();

        if (backgroundBitmap != null) {
            backgroundBitmap.isRecycled();
            backgroundBitmap = null;
        }
    }

    /**
    *[方法功能]
    * 描述：是否能 撤销
    * @return boolean
    * */
    @Override
    public boolean isCanvasUndo() {
        // Reports pagerChanged, which setPaintType turns off and setPagerChanged sets from
        // outside.
        return pagerChanged;
    }

    @Override
    public synchronized void reset() {
        // Synchronized on this; the full-canvas rectangle plus the flag make the next drawFrame
        // repaint every layer, and the cursor moves off-screen until the next moveTo.
        resetInvalidRect();
        isInvalidateAll = true;
    }

    /**
     * [方法功能] 将缓存画布和画笔交给宿主
     */
    public void refreshLayer() {
        SketchPresenter host = drawHost;
        if (host != null) {
            // The host gets references to the current canvases; after createCacheBitmap or
            // setLocked builds new ones, this must run again or the host keeps drawing into the
            // old ones.
            host.attachDesignView(this, cacheCanvas, secondaryPaint, primaryPaint, coverPencilCacheCanvas);
        }
    }

    /**
     * [方法功能] 获取当前透明蒙版画布bitmap
     *
     * @return Bitmap
     */
    public final synchronized Bitmap getCacheBitmap() {
        return cacheBitmap;
    }

    /**
     * [方法功能] 创建画布
     */
    public final void createCacheBitmap() {
        // Needs positive canvasWidth and canvasHeight, because Bitmap.createBitmap rejects zero or
        // negative sizes. ARGB_4444 uses four bits per channel, so each pixel takes two bytes; for
        // example, 1000 by 800 takes about 1.6 MB.
        cacheBitmap = null;
        cacheCanvas = null;
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_4444);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);
        cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * [方法功能] 初始化锁定脏矩形
     */
    public final void initInvalidRect() {
        // Created once and then reused; the resetting methods change its bounds rather than
        // replacing it.
        if (invalidRect == null) {
            invalidRect = new Rect();
        }
    }

    /**
     * [方法功能] 更新失效区域
     *
     * @param x1 中心X方向坐标
     * @param y1 中心Y方向坐标
     * @param x2 是否换算坐标
     */
    @Override
    public void setViewport(int x1, int y1, boolean x2) {

        // Locks BasePen.class, a different lock from the bitmap methods. The dirty area is a
        // square centred on (x1, y1) whose half-side is the host canvas width divided by scale, on
        // both axes; width 1000 and scale 5 give 200, so (300, 400) yields left 100, top 200,
        // right 500, bottom 600. The x2 branch multiplies by 1, leaving the point as given, and
        // with no host the rectangle is left unchanged.
        synchronized (BasePen.class){
            initInvalidRect();

            if (drawHost != null) {
                if (x2) {
                    x1 = (int) (x1 * 1.0F);
                    y1 = (int) (y1 * 1.0F);
                }
                invalidRect.left = x1 - (int) (drawHost.getCanvasWidth() / scale);
                invalidRect.top = y1 - (int) (drawHost.getCanvasWidth() / scale);
                invalidRect.right = x1 + (int) (drawHost.getCanvasWidth() / scale);
                invalidRect.bottom = y1 + (int) (drawHost.getCanvasWidth() / scale);
            }
        }


    }

    @Override
    public PenRenderer getStroke() {
        // Returns the inherited renderer field.
        return penRenderer;
    }

    /**
     * [方法功能]上锁脏矩形位置复原
     * 描述：重绘页面主要是对 invalidRect 重置
     */
    public void resetInvalidRect() {
        initInvalidRect();
        // Covers the whole canvas, for example 0, 0, 1000, 800; the multiplications by 1 leave the
        // sizes unchanged.
        invalidRect.set(0, 0, (int) (canvasWidth * 1.0F), (int) (canvasHeight * 1.0F));
        mouseX = -10.0F;
        mouseY = -10.0F;
    }

    @Override
    public void setScale(float value) {
        scale = value;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // The matrix is not applied; only a full-canvas dirty rectangle is set, without the
        // isInvalidateAll flag that reset also sets.
        resetInvalidRect();
    }



    @Override
    public void onPause() {
        // The run loop keeps going but draws nothing while alive is false; save also becomes a
        // no-op, and isLocked reports false.
        alive = false;
        Logger.getInstance().logInfo("onPause lifeFlag : " + alive);
    }

    @Override
    public void onResume() {
        alive = true;
        Logger.getInstance().logInfo("onResume lifeFlag : " + alive);
    }

    /**
     * [功能描述]
     * 描述：为 false 时创建撤销缓存画布，否则回收撤销缓存
     *
     * @param b boolean
     */
    @Override
    public void setLocked(boolean b) {
        // false builds the undo layer once at canvas size if it is missing, and true recycles it.
        // In both cases release then merges, and refreshLayer passes the current undo canvas, or
        // null after recycling, to the host; with true, the merge finds no undo bitmap and only
        // logs.
        isCreateCacheBitmap = b;
        if (!isCreateCacheBitmap) {
            if (coverPencilCacheCanvas == null) {
                coverPencilCacheCanvas = new Canvas();
                lastCacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                        Bitmap.Config.ARGB_4444);
                coverPencilCacheCanvas.setBitmap(lastCacheBitmap);
                Logger.getInstance().logError("isCreateCacheBitmap createCacheCanvas : " + coverPencilCacheCanvas + ",cacheFlag : " + isCreateCacheBitmap);
            }
        } else {

            recycleUndo();
        }
        release();
        refreshLayer();


    }

    /**
     * [功能描述]
     * 描述：合并撤销缓存到笔迹画布
     */
    @Override
    public void release() {
        // Same as mergeUndoBitmap.
        mergeUndoBitmap();
    }

    /**
     * [功能描述]是否处于活动状态
     * @return boolean
     * */
    @Override
    public boolean isLocked() {
        // Returns the lifecycle flag that onPause clears and that onResume and the constructor
        // set.
        return alive;
    }

    /**
     * [方法功能] 回收上一步笔迹
     */
    public final void recycleUndo() {
        // Recycles the undo bitmap and drops its canvas together, so mergeUndoBitmap's null check
        // also covers the canvas; refreshLayer must run afterwards for the host to see the null
        // canvas.
        if (lastCacheBitmap != null) {
            lastCacheBitmap.recycle();
            lastCacheBitmap = null;
            coverPencilCacheCanvas = null;
            Logger.getInstance().logError("setUndoBitmapNull");
        }
    }

    /**
     * [方法功能] 合并笔迹
     */
    public final void mergeUndoBitmap() {
        // Needs both the undo bitmap and cacheCanvas; otherwise it logs and returns.
        if (lastCacheBitmap == null) {
            Logger.getInstance().logError("merge undo bitmap error ! undoLastCacheBitmap is null ! undoLastCacheBitmap ： " + lastCacheBitmap);
            return;
        }

        if (cacheCanvas == null) {
            Logger.getInstance().logError("merge undo bitmap error ! createCanvas is null !");
            return;
        }

        // Builds the combined image outside the lock: the undo layer first and the current strokes
        // on top, so current strokes win where both have pixels. Only the final clear-and-copy
        // into the cache runs under SinglePagerBase.class, so drawFrame never shows the cache half
        // cleared.
        Canvas canvas = new Canvas();
        Bitmap merged = Bitmap.createBitmap(lastCacheBitmap.getWidth(), lastCacheBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        canvas.setBitmap(merged);
        canvas.drawBitmap(lastCacheBitmap, 0, 0, null);
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        synchronized (SinglePagerBase.class){
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR comes first because drawBitmap blends: without it, the merged image would be
            // drawn over the old strokes and semi-transparent pixels would stack.
            cacheCanvas.drawPaint(clearPaint);
            cacheCanvas.drawBitmap(merged, 0, 0, null);
        }
    }

    /**
     * [方法功能] 加载并缩放页面图片
     *
     * @param resId int
     * @return Bitmap
     */
    public final Bitmap loadScaledPager(int resId) {
        Bitmap scaled = null;
        if (drawHost != null) {
            // Returns null without a host; otherwise the resource is decoded and stretched to the
            // canvas size, so the paper fills the surface whatever the image's own size.
            Bitmap decoded = BitmapFactory.decodeResource(getContext().getResources(), resId, null);
            Logger.getInstance().logInfo("mipmapId : " + resId);
            scaled = Bitmap.createScaledBitmap(decoded, canvasWidth, canvasHeight, true);
        }

        return scaled;
    }

    /**
     * [方法功能] 设置绘制的笔迹颜色
     *
     * @param penColor int
     */
    @Override
    public void setPaintColor(int penColor) {
        String message = "setPaintColor paintColor : " + penColor;
        Logger.getInstance().logInfo(message);
        // The colour is stored even when the paints are missing, so getColor still reports it;
        // applyPaintSettings runs in both cases.
        paintColor = penColor;
        if (primaryPaint == null || secondaryPaint == null) {
            Logger.getInstance().logError("error!");
        } else {
            primaryPaint.setColor(penColor);
            secondaryPaint.setColor(penColor);
        }

        applyPaintSettings();
    }

    /**
     * [方法功能] 设置笔类型，橡皮，铅笔，马克笔，圆珠笔
     *
     * @param typesOfPen TypesOfPensEnum
     */
    @Override
    public void setPaintType(TypesOfPensEnum typesOfPen) {
        // typesOfPen and both paints must not be null: a switch on a null enum and calls on a
        // missing paint throw NullPointerException. Pencil adds a DiscretePathEffect with 1-pixel
        // segments and 1-pixel deviation for a rough line, BallPen and MarkerPen remove that
        // effect and turn on anti-aliasing, and EraserPen sets CLEAR so strokes make pixels
        // transparent where drawn.
        switch (typesOfPen) {
            case Pencil://铅笔
                primaryPaint.setPathEffect(new DiscretePathEffect(1f, 1f));
                secondaryPaint.setPathEffect(new DiscretePathEffect(1f, 1f));

                break;
            case BallPen://圆珠笔
                primaryPaint.setPathEffect(null);
                secondaryPaint.setPathEffect(null);
                primaryPaint.setAntiAlias(true);
                secondaryPaint.setAntiAlias(true);
                break;
            case MarkerPen:
                primaryPaint.setAntiAlias(true);
                secondaryPaint.setAntiAlias(true);
                primaryPaint.setPathEffect(null);
                secondaryPaint.setPathEffect(null);
                break;
            case EraserPen:
                primaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                secondaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
            default:
                break;
        }
        onPenChanged(typesOfPen);
        // Marks the page as unchanged, so isCanvasUndo returns false after a pen switch.
        setPagerChanged(false);
    }

    /**
     * [方法功能] 设置笔宽
     *
     * @param penWidth float
     */
    @Override
    public void setPaintWidth(float penWidth) {

        // Both paints get the same width, and getWidth reads it back from secondaryPaint.
        if (primaryPaint != null && secondaryPaint != null) {

            secondaryPaint.setStrokeWidth(1f * penWidth);
            primaryPaint.setStrokeWidth(1f * penWidth);
        }
        applyPaintSettings();
    }

    @Override
    public int getColor() {
        // Both branches return paintColor; the null check only logs.
        if (secondaryPaint == null) {
            Logger.getInstance().logError("getPaintColor is null!");
            return paintColor;
        }
        return paintColor;
    }

    @Override
    public float getWidth() {
        Paint paint = secondaryPaint;
        if (paint == null) {
            // Returns 5 when no paint exists yet.
            return 5.0F;
        } else {
            return paint.getStrokeWidth();

        }
    }

    /**
     * [方法功能] 切换笔型并通知宿主
     *
     * @param penType TypesOfPensEnum
     */
    @Override
    public synchronized void onPenChanged(TypesOfPensEnum penType) {

        // Without a host nothing changes; otherwise the inherited setPen picks the pen and the
        // host receives primaryPaint.
        if (drawHost != null) {
            setPen(getContext(), penType);
            drawHost.setCustomPaint(primaryPaint);
        }
    }

    /**
     * [方法功能]
     * 描述：设置页面的图片
     *
     * @param bitmap Bitmap
     */
    @Override
    public void setPagerType(Bitmap bitmap) {
        Logger.getInstance().logInfo("setPagerType pagerBitmap : " + bitmap);
        // No reset is requested here, unlike the enum overload, so the new paper shows only in
        // regions that later frames repaint.
        if (bitmap != null) {
            pagerBitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * [方法功能] 设置页面的类型
     *
     * @param mPagerStyle TypesOfPapersEnum
     */
    @Override
    public void setPagerType(TypesOfPapersEnum mPagerStyle) {
        // TransversePager through PointPager take pagerResIds 0 to 3 in order; WhitePager recycles
        // the paper under the lock so drawFrame falls back to white. clear then repaints the whole
        // surface with the new paper.
        initResIds();

        Logger.getInstance().logError("pagerType : " + mPagerStyle);

        switch (mPagerStyle) {
            case  WhitePager:
                synchronized (SinglePagerBase.class) {
                    if (pagerBitmap != null) {
                        pagerBitmap.recycle();
                        pagerBitmap = null;
                    }
                }
                break;
            case TransversePager:
                pagerBitmap = loadScaledPager(pagerResIds[0]);
                break;
            case VerticalPager:
                pagerBitmap = loadScaledPager(pagerResIds[1]);
                break;
            case SquarePager:
                pagerBitmap = loadScaledPager(pagerResIds[2]);
                break;
            case PointPager:
                pagerBitmap = loadScaledPager(pagerResIds[3]);
                break;
            default:
                break;
        }

        clear();
    }

    /**
     * 页面图片资源
     */
    public int[] pagerResIds;


    /**
     * [方法功能] 初始化页面资源
     */
    public final void initResIds() {

        // Built once with five ids, of which setPagerType reads indexes 0 to 3.
        if (pagerResIds == null) {
            pagerResIds = new int[]{
                    DrawableIds.img_canvas_dotted_line,
                    DrawableIds.img_canvas_shu_line,
                    DrawableIds.img_canvas_tian,
                    DrawableIds.img_canvas_point,
                    DrawableIds.note_book_bg2};


        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Reports every event as handled without acting on it.
        return true;
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {
        Logger.getInstance().logInfo("backgroundBitmap : " + bitmap);
        // A non-null bitmap is scaled to the canvas size, and null recycles and removes the
        // current background; clear then repaints the whole surface.
        if (bitmap != null) {
            backgroundBitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
        } else {
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
        }
        clear();

    }

    @Override
    public void setMouseBitmapAndVis(Bitmap bitmap, boolean visible) {
        // The bitmap argument is not used; only the cursor visibility changes, then a full repaint
        // is requested.
        cursor = visible;
        clear();


    }


}
