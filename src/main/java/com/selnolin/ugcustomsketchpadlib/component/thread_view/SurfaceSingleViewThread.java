/*
 * Renders one sketch page onto a SurfaceHolder from a background loop and owns the bitmaps behind
 * that page. Strokes live in cacheBitmap, which createCanvas draws into and which is handed with
 * the paints to SingleViewPresenter. Each frame draws the paper or white, then the background
 * image, cacheBitmap, onDraw output and a cursor dot. Callers choose the area to repaint with
 * setSurface, or ask for a full repaint with surfaceViewIn. The loop paints only while isRun,
 * lifeFlag and both Verification flags hold. Several bitmap swaps and recycles take the
 * PageTurningTwoPresenter class lock, which myDraw also holds while it draws the paper and the
 * strokes.
 */
package com.selnolin.ugcustomsketchpadlib.component.thread_view;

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
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.R;
import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import com.selnolin.ugcustomsketchpadlib.component.ISingleView;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.presenter.PageTurningTwoPresenter;
import com.selnolin.ugcustomsketchpadlib.component.presenter.single.SingleViewPresenter;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import app.util.BitmapUtil;
import com.selnolin.ugcustomsketchpadlib.component.verification.Verification;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the single-page view and pager contracts on top of the pen and paper logic of
 * SurfacePenTypeAndPagerView, whose onDraw, initParameter, setPaintTypeEnum and
 * setPaintWidthAndColor it calls.
 */
public final class SurfaceSingleViewThread extends SurfacePenTypeAndPagerView implements ISingleView, IPagerView {

    /**
     * 记录线程状态
     */
    public volatile boolean surfaceLock = true;

    /**
     * 画笔是否需要显示
     */
    public boolean mouseFlag = true;

    /**
     * 画笔位置
     */
    public float mouseX = -10;
    public float mouseY = -10;
    /**
     * 笔宽度的倍数
     */
    public float bNum = 1.0f;

    /**
     * 是否在运行
     */
    public volatile boolean isRun = false;
    /**
     * 设置刷新频率
     */
    public final int TIME_IN_FRAME;
    /**
     * 控制区域,Surface画图控制框(更新区域)
     */
    public volatile Rect canvasSurfaceRect;

    /**
     * Divisor for the repaint half-size: setSurface uses canvas width / rectSize on each side of
     * the touch point. The constructor sets it to 5.
     */
    public float rectSize = 1.0f;

    public SurfaceHolder holder;
    /**
     * paint
     */
    // 记录wdgt文件的画笔
    public Paint paint;
    // 根据型号需要传进来，真正画图（热区活动笔画的画笔）
    public Paint mPaint;
    // 画背景和画笔位置以及光标
    public Paint paintBackground;
    /**
     * 绑定Canvas
     */
    public Canvas createCanvas;
    /**
     * Canvas宽高
     */
    public int canvasWidth, canvasHeight;

    /**
     * Reset to white by clearCanvas and run, but frames paint white directly, not from this field.
     */
    public int backgroundColor = Color.WHITE;


    public SingleViewPresenter singleViewPresenter;
    public boolean isBackGroundFlag = false;
    /**
     * 当前cacheBitmap
     */
    public Bitmap cacheBitmap;
    /**
     * undo回退当前cacheBitmap
     */
    public volatile Bitmap undoLastCacheBitmap;
    /**
     * 画纸类型的背景图
     */
    public Bitmap pagerBitmap;
    /**
     * 画纸背景
     */
    public Bitmap backGround;

    /**
     * undo缓存Canvas
     */
    public Canvas createCacheCanvas;

    /**
     * 包含页码类型的图像id
     */
    public int[] pagerTypeMipmapId;
    /**
     * view的变形方法
     */
    public Matrix matrix;

    /**
     * 全屏刷新标志，true时下一帧刷新整个画布
     */
    public boolean isScreenFlag = false;
    /**
     * getCacheBitmap位图
     */
    public Bitmap getCacheBitmap = null;
    /**
     * 生命周期标识，暂停时为false
     */
    public volatile boolean lifeFlag;

    public SurfaceSingleViewThread(@NonNull SurfaceHolder holder, SingleViewPresenter singleViewPresenter) {
        // Resets the state first: lifeFlag false, isRun false, bitmaps released and holder null.
        // The assignments that follow set the real values.
        onDestroy();
        this.backgroundColor = Color.WHITE;
        this.holder = holder;
        this.singleViewPresenter = singleViewPresenter;
        this.lifeFlag = true;
        Logger.getInstance().i(" SurfaceSingleViewThread ");
        if (singleViewPresenter != null) {
            canvasWidth = this.singleViewPresenter.getCanvasWidth();
            canvasHeight = this.singleViewPresenter.getCanvasHeight();
        }
        try {
            // A zero or negative size skips canvas, paint and presenter setup entirely; the
            // exception is caught, so the object is still constructed, without a cache bitmap.
            if (canvasWidth <= 0 || canvasHeight <= 0) {
                throw new Exception("init error");
            }
            Logger.getInstance().e(canvasWidth + ",canvasHeight : " + canvasHeight);

            this.rectSize = 5.0f;
            // 初始化画布和画笔
            initSurfaceViewThread();
            // Registers this view with the presenter only after the canvas and paints exist, so
            // the presenter never receives a view without them.
            this.singleViewPresenter.setView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initParameter(getContext());
        this.TIME_IN_FRAME = 16;
    }

    @Override
    public void showLogError(String logStr) {

    }

    /**
     * 绘制画纸和背景
     */
    private void canvasNowImpl(@NonNull Canvas canvas) {
        // Without a paper image the whole surface is filled white, which also wipes the previous
        // frame in the locked area.
        if (pagerBitmap != null) {
            canvas.drawBitmap(pagerBitmap, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        if (backGround != null) {
            Logger.getInstance().i("");
            // 画纸背景
            canvas.drawBitmap(backGround, 0, 0, null);
        }
    }


    /**
     * View的回退方法
     */
    private void canvasUndoBitmap() {

        if (undoLastCacheBitmap == null) {
            Logger.getInstance().i("merge undo bitmap error ! undoLastCacheBitmap is null ! undoLastCacheBitmap ： " + undoLastCacheBitmap);
            return;
        }

        if (createCanvas == null) {
            Logger.getInstance().i("merge undo bitmap error ! createCanvas is null !");
            return;
        }
        // The merge is built in a separate bitmap because createCanvas draws into cacheBitmap
        // itself; clearing it first would lose the strokes being merged. The result has the undo
        // layer underneath and the current strokes on top.
        Canvas createCanvasUndo = new Canvas();

        Bitmap undoBitmap = Bitmap.createBitmap(undoLastCacheBitmap.getWidth(), undoLastCacheBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        createCanvasUndo.setBitmap(undoBitmap);
        createCanvasUndo.drawBitmap(undoLastCacheBitmap, 0, 0, null);
        createCanvasUndo.drawBitmap(cacheBitmap, 0, 0, null);

        // Clearing and redrawing happen under the lock myDraw takes, so a frame never shows the
        // cleared cache before the merged image is drawn back.
        synchronized (PageTurningTwoPresenter.class) {
            Paint paintDraw = new Paint();
            paintDraw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            createCanvas.drawPaint(paintDraw);
            createCanvas.drawBitmap(undoBitmap, 0, 0, null);
        }
    }

    /**
     * 清空公共函数
     */
    private void clearCanvas() {
        // Clears the background image and every stroke, but keeps the paper pattern and the undo
        // layer.
        backGround = null;
        backgroundColor = Color.WHITE;
        Paint paintDraw = new Paint();
        paintDraw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (createCanvas != null) {
            createCanvas.drawPaint(paintDraw);
        }
        // Rebinds the presenter and then requests a full repaint, so the next frame shows the
        // empty page.
        initCanvasPresenter();
        Logger.getInstance().i("clearCanvas");
        surfaceViewIn();
    }


    /**
     * Releases the paper and background references and recycles the undo layer through
     * setUndoBitmapNull; onDestroy calls it.
     */
    private void destroyBgAndPager() {
        if (pagerBitmap != null) {
            pagerBitmap.isRecycled();
            pagerBitmap = null;
        }
        setUndoBitmapNull();
        if (backGround != null) {
            backGround.isRecycled();
            backGround = null;
        }
    }

    // 得到cacheBitmap
    private synchronized Bitmap getCacheBitmap() {
        return cacheBitmap;
    }

    /**
     * 根据res ID得到bitmap
     *
     * @param mipmapId 资源ID
     */
    private Bitmap getPagerBitmapBgRes(int mipmapId) {
        // Returns null when there is no presenter, because the resources come from the presenter's
        // Context. Otherwise the image is stretched to exactly canvasWidth x canvasHeight.
        Bitmap bitmap = null;
        if (singleViewPresenter != null) {
            bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), mipmapId, null);
            Logger.getInstance().i("mipmapId : " + mipmapId);
            bitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
        }
        return bitmap;
    }


    /**
     * 初始化Canvas
     *
     * @param canvasWidth  Canvas宽度
     * @param canvasHeight Canvas高度
     */
    private void initCanvas(int canvasWidth, int canvasHeight) {
        // The old cache is recycled before a new one is allocated. The size checks below use the
        // parameters, while initCanvasAndCache reads the fields canvasWidth and canvasHeight.
        reBitmap();
        if (canvasWidth > 0 || canvasHeight > 0) {
            initCanvasAndCache();
            initCanvasPresenter();
        }
    }

    /**
     * 初始化Canvas和cacheBitmap
     */
    private void initCanvasAndCache() {
        // Replaces the cache bitmap and its canvas without recycling the old bitmap.
        // initCanvas(int, int) and initCanvas(Bitmap) recycle it first.
        cacheBitmap = null;
        createCanvas = null;
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        createCanvas = new Canvas();
        createCanvas.setBitmap(cacheBitmap);

        // The draw filter clears no flags and adds anti-aliasing and bitmap filtering to every
        // draw made through createCanvas.
        createCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }


    /**
     * 将相应执行的结果绑定到Presenter上，再进一步与SurfaceView进行绑定
     */
    private void initCanvasPresenter() {
        if (singleViewPresenter != null) {
            // Passes the current canvas, both paints and the undo canvas. Every method that
            // replaces one of these objects calls this again, so the presenter gets the new ones.
            singleViewPresenter.setView(this, createCanvas, mPaint, paint, createCacheCanvas);
            singleViewPresenter.setView(this);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * 初始化图片资源值
     */
    private void initDrawableRes() {
        // Built once. setPagerType reads indices 0 to 3, in the order horizontal lines, vertical
        // lines, grid and dots.
        if (pagerTypeMipmapId == null) {
            /**
             * 横线 竖线 方格 点阵 米子格
             */
            pagerTypeMipmapId = new int[]{
                    R.drawable.img_canvas_dotted_line,
                    R.drawable.img_canvas_shu_line,
                    R.drawable.img_canvas_tian,
                    R.drawable.img_canvas_point,
                    R.drawable.note_book_bg2
            };
        }
    }

    /**
     * 初始化画布更新区域
     */
    private void initRect() {
        // Created lazily so that setSurface, surfaceViewIn and run can each be the first to use
        // the rect.
        if (canvasSurfaceRect == null) {
            canvasSurfaceRect = new Rect();
        }
    }

    private void initSurfaceViewThread() {
        initView();
        // The paints made in initView are replaced here with configured ones: paint blue at 5,
        // mPaint black at 4, and paintBackground black at 5, which also draws the cursor dot.
        paint = paintSetting(new Paint(), Color.BLUE, 5.0f);
        mPaint = paintSetting(new Paint(), Color.BLACK, 4.0f);
        paintBackground = paintSetting(new Paint(), Color.BLACK, 5.0f);
        initCanvas(canvasWidth, canvasHeight);
        Logger.getInstance().i("initSurfaceViewThread");
    }

    /**
     * 常见各个类
     */
    private void initView() {
        paint = new Paint();
        mPaint = new Paint();
        paintBackground = new Paint();
        createCanvas = new Canvas();
        initRect();
        // Requests a full repaint for the first frame.
        surfaceViewIn();
    }


    /**
     * 真正的画方法
     *
     * @throws InterruptedException if interrupted while sleeping
     */
    private void myDraw() throws InterruptedException {
        Canvas canvasSurface = null;
        Rect rect = new Rect();
        // A copy is taken so that setSurface, running on another thread, cannot change the area
        // between the lock and the drawing.
        rect.set(canvasSurfaceRect);
        // 全屏
        if (surfaceLock) {

            // A full-screen request is consumed by one frame; later frames go back to the dirty
            // rect unless surfaceViewIn is called again.
            if (isScreenFlag) {
                canvasSurface = holder.lockCanvas();
                isScreenFlag = false;
            } else {
                // 指定区域
                canvasSurface = holder.lockCanvas(rect);
            }
        }

        if (canvasSurface != null) {
            try {
                canvasSurface.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvasSurface.save();
                // With no matrix set, a scale of 1,1 is applied, which leaves the drawing
                // unchanged.
                if (matrix != null) {
                    canvasSurface.concat(matrix);
                } else {
                    float sx = 1.0f;
                    float sy = 1.0f;
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.postScale(sx, sy);
                    canvasSurface.concat(scaleMatrix);
                }
                // The paper is drawn under the same lock as setPagerType, which recycles it.
                synchronized (PageTurningTwoPresenter.class) {
                    canvasNowImpl(canvasSurface);
                    if (cacheBitmap != null) {
                        canvasSurface.drawBitmap(cacheBitmap, 0, 0, null);
                    }
                }
                // 画笔
                onDraw(canvasSurface);
                /**
                 * 画位置
                 */
                if (mouseFlag) {
                    // Cursor dot with a 2 px radius, drawn after the matrix is applied, so it uses
                    // the same coordinates as the strokes.
                    canvasSurface.drawCircle(mouseX, mouseY, 2, paintBackground);
                }
                canvasSurface.restore();
            } catch (Exception e) {
                // A failed frame is dropped; the loop goes on with the next one.
                e.printStackTrace();
            } finally {
                // A locked canvas is always posted, even if surfaceLock was cleared meanwhile, so
                // the surface is never left locked.
                if (holder != null) {
                    holder.unlockCanvasAndPost(canvasSurface);
                }
            }
        } else {
            // When no canvas was obtained, either because surfaceLock is false or because the lock
            // failed, the loop sleeps instead of retrying at once.
            Thread.sleep(20);
        }
    }


    /**
     * 画笔设置
     *
     * @param paint       Paint对象
     * @param paintColor  画笔颜色
     * @param strokeWidth 画笔宽度
     * @return 画笔
     */
    private Paint paintSetting(Paint paint, int paintColor, float strokeWidth) {
        // Configures the given paint in place and returns it, so it can be used inline: a
        // round-capped, round-joined, anti-aliased stroke.
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(1.0f);
        return paint;
    }

    /**
     * 复位Bitamp
     */
    private void reBitmap() {
        // Recycles under the drawing lock so that myDraw never draws a cacheBitmap that is being
        // recycled. createCanvas is dropped with it, so it must be recreated before drawing.
        synchronized (PageTurningTwoPresenter.class) {
            if (getCacheBitmap() != null && !getCacheBitmap().isRecycled()) {
                getCacheBitmap().recycle();
                createCanvas = null;
                Logger.getInstance().e("cacheBitmap reBitmap");
                cacheBitmap = null;
            }
        }
        // Only asks the VM to collect the released bitmap memory; nothing depends on that
        // happening.
        System.gc();
    }

    /**
     * 设置Canvas中的bitmap
     *
     * @param bitmap 自定义bitmap
     */
    private void setCacheBitmap(Bitmap bitmap) {
        // Allocates a fresh blank cache and copies the bitmap in at the origin, without scaling.
        initCanvasAndCache();
        if (bitmap != null) {
            createCanvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
    }

    /**
     * 设置画笔坐标
     *
     * @param mouseX x 坐标
     * @param mouseY y 坐标
     */
    private void setMouseXY(float mouseX, float mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    /**
     * 将undoLastCacheBitmap设置为Null
     */
    private void setUndoBitmapNull() {
        // Nulling createCacheCanvas as well makes isCreateCacheBitmap and setLastBitmapIsUndoAbout
        // rebuild the layer, since both test that canvas for null.
        if (undoLastCacheBitmap != null) {
            undoLastCacheBitmap.recycle();
            undoLastCacheBitmap = null;
            createCacheCanvas = null;
            Logger.getInstance().e("setUndoBitmapNull");
        }
    }

    @Override
    public void canvasUndoCache() {
        // Draws the undo layer over the current strokes, the reverse of mergeUndoBitmap, which
        // puts it underneath.
        if (createCanvas != null && undoLastCacheBitmap != null) {
            createCanvas.drawBitmap(undoLastCacheBitmap, 0, 0, null);
        }
    }

    @Override
    public void cleanCanvas() {
        // 清空
        clearCanvas();
    }

    @Override
    public synchronized Bitmap getCacheBitmaps() {
        return cacheBitmap;
    }

    @Override
    public Bitmap getCanvasBitmaps() {
        // The exported image holds the background image with the strokes drawn over it, as on
        // screen. The paper pattern is not included. The method returns null when the width is 0
        // or less.
        if (canvasWidth <= 0) {
            return null;
        }
        // 创建空的bitmap
        Canvas canvasTemp = new Canvas();
        // The export is a new ARGB_4444 bitmap, each time separate from cacheBitmap, so drawing
        // into it leaves the view unchanged.
        Bitmap pagerAndPaintBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        // 将之周围所有的绘制全部存入到临时bitmap内
        canvasTemp.setBitmap(pagerAndPaintBitmap);
        if (backGround != null) {
            canvasTemp.drawBitmap(backGround, 0, 0, null);
        }
        if (cacheBitmap != null) {
            canvasTemp.drawBitmap(cacheBitmap, 0, 0, null);
        }
        return pagerAndPaintBitmap;
    }

    @Override
    public ArrayList<StackDataModel> getCacheStack() {
        // This view keeps no stroke stack and returns null.
        return null;
    }

    @Override
    public Context getContext() {
        // Depends on the presenter; a view built without one has no Context.
        return singleViewPresenter.getContext();
    }

    @Override
    public Canvas getCreateCanvas() {
        return createCanvas;
    }

    @Override
    public BasePenExtend getCustomPen() {
        return mStokeBrushPen;
    }

    @Override
    public float getHeight() {
        // A height of 0, for example before a successful init, is reported as 800; negative values
        // are returned as they are.
        if (canvasHeight == 0) {
            return 800f;
        }
        return this.canvasHeight;
    }

    @Override
    public int getPaintColor() {
        // Falls back to black when the paint was never created, as happens after a failed
        // constructor.
        if (mPaint == null) {
            Logger.getInstance().e("getPaintColor is null!");
            return Color.BLACK;
        }
        return mPaint.getColor();
    }

    @Override
    public float getPaintWidth() {
        if (mPaint == null) {
            // Falls back to 5.0 when the paint was never created.
            return 5.0f;
        }
        return mPaint.getStrokeWidth();
    }

    @Override
    public boolean getPauseAndResume() {
        // Reports whether the view is currently resumed; onPause and onDestroy make it false.
        return lifeFlag;
    }

    @Override
    public int getResImageId() {
        return 0;
    }

    @Override
    public float getWidth() {
        // A width of 0 is reported as 800, the same fallback as getHeight.
        if (canvasWidth == 0) {
            return 800f;
        }
        return this.canvasWidth;
    }

    @Override
    public void isBgImage(boolean isBgImage) {
        this.isBackGroundFlag = isBgImage;
    }

    @Override
    public void isCreateCacheBitmap(boolean isUndoCancelRepeat) {
        // False creates a blank undo layer the size of the canvas if none exists yet, and an
        // existing one is kept. True recycles it. Either way, a merge and a presenter rebind
        // follow; the merge logs and returns when no layer exists.
        if (!isUndoCancelRepeat) {
            if (createCacheCanvas == null) {
                createCacheCanvas = new Canvas();
                undoLastCacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
                createCacheCanvas.setBitmap(undoLastCacheBitmap);
                Logger.getInstance().e("isCreateCacheBitmap createCacheCanvas : " + createCacheCanvas);
            }
        } else {
            setUndoBitmapNull();
        }
        mergeUndoBitmap();
        initCanvasPresenter();
    }

    @Override
    public boolean isBgImage() {
        return isBackGroundFlag;
    }

    @Override
    public void mergeUndoBitmap() {
        canvasUndoBitmap();
    }

    @Override
    public void onDestroy() {
        // Stops drawing first, then ends the loop, then frees the bitmaps. The holder is nulled
        // last, and myDraw checks it before posting.
        this.lifeFlag = false;
        // 停止线程
        quit();
        this.reBitmap();
        destroyBgAndPager();
        holder = null;
    }

    @Override
    public void onPause() {
        // Stops painting without ending the loop; onResume lets the next pass draw again.
        this.lifeFlag = false;
    }

    @Override
    public void onResume() {
        this.lifeFlag = true;
    }

    public void quit() {
        // Takes effect at the next check of the while condition, so a frame already in progress
        // still completes.
        isRun = false;
    }

    @Override
    public void run() {
    	Logger.getInstance().e("isRun : " + isRun);
        // Sets up the dirty rect and requests a full repaint, so the first frame covers the whole
        // canvas.
        initRect();
        surfaceViewIn();
        backgroundColor = Color.WHITE;
        try {
            while (isRun) {
                // 添加其他判断条件（限定操作时是否停止）
                if (lifeFlag && Verification.isIsVerificationFlag() && Verification.getFlag()) {
                    long startTime = System.currentTimeMillis();
                    // 真正画图
                    myDraw();
                    // 记录每一次画图的时长
                    long endTime = System.currentTimeMillis();
                    int thisTime = (int) (endTime - startTime);
                    // Pacing example: a 5 ms draw is followed by yielding until 17 ms have passed,
                    // because the test stops only when the elapsed time exceeds 16. A frame that
                    // already took 20 ms goes straight on.
                    while (thisTime <= TIME_IN_FRAME) {
                        endTime = System.currentTimeMillis();
                        thisTime = (int) (endTime - startTime);
                        Thread.yield();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().i("surface RunEnd");
    }

    @Override
    public void saveBitmapNote(List<byte[]> fileCacheOffLineLineList, long timeNote) {

    }

    @Override
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        Logger.getInstance().i("backgroundBitmap : " + backgroundBitmap);
        if (backgroundBitmap != null) {
            // Stores a copy scaled to the canvas size. Null recycles the current background, and
            // in both cases a full repaint is requested.
            this.backGround = Bitmap.createScaledBitmap(backgroundBitmap, canvasWidth, canvasHeight, true);
        } else {
            if (this.backGround != null) {
                this.backGround.recycle();
                this.backGround = null;
            }
        }
        surfaceInvalidate();
    }

    @Override
    public void setBitmapNull() {
        synchronized (PageTurningTwoPresenter.class) {
            // Recycled under the drawing lock so a frame in progress cannot use a freed cache.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
                Logger.getInstance().i("setBitmapNull cacheBitmap");
            }
            cacheBitmap = null;
        }
        // Also frees the source bitmap kept by initCanvas(byte[]). createCanvas is dropped, so
        // initCanvasAndCache must run before anything draws again.
        if (getCacheBitmap != null && !getCacheBitmap.isRecycled()) {
            getCacheBitmap.recycle();
            cacheBitmap = null;
        }
        getCacheBitmap = null;
        createCanvas = null;
    }

    @Override
    public void setCacheBitmapA(Bitmap cacheBitmapA) {
        // The whole swap holds the drawing lock, so no frame sees the new blank cache before the
        // image is copied into it.
        synchronized (PageTurningTwoPresenter.class) {
            initCanvasAndCache();
            if (cacheBitmapA != null) {
                Bitmap cacheBitmapATemp = cacheBitmapA;
                if (canvasWidth > 0 && canvasHeight > 0) {
                    // Scaled to the canvas size only when both dimensions are positive; otherwise
                    // it is drawn at its own size from the origin.
                    cacheBitmapATemp = Bitmap.createScaledBitmap(cacheBitmapA, canvasWidth, canvasHeight, true);
                }
                createCanvas.drawBitmap(cacheBitmapATemp, 0, 0, new Paint());
                surfaceInvalidate();
            } else {
                Logger.getInstance().e("error!");
            }
            initCanvasPresenter();
        }
    }

    @Override
    public void setDigitalPlatePaintColor(int color) {
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    @Override
    public void setDigitalPlatePaintWidth(float inPaintDensityF) {
        if (mPaint != null) {
            // Changes only the stroke width of mPaint, scaled by bNum; paint keeps its width.
            mPaint.setStrokeWidth(inPaintDensityF * bNum);
        }
    }

    @Override
    public void setInFlag(boolean flag) {

    }

    @Override
    public void setLastBitmapIsUndoAbout(byte[] byteBitmap) {
        // Builds and fills the undo layer only when none exists; while one exists, the bytes are
        // ignored and only the merge runs.
        if (createCacheCanvas == null) {
            createCacheCanvas = new Canvas();
            undoLastCacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
            createCacheCanvas.setBitmap(undoLastCacheBitmap);
            Bitmap bBitmap = BitmapUtil.Bytes2Bitmap(byteBitmap, canvasWidth, canvasHeight);
            if (bBitmap != null) {
                createCacheCanvas.drawBitmap(bBitmap, 0, 0, null);
            } else {
                // A failed decode throws here, before the merge, the rebind and the repaint.
                throw new NullPointerException("error 137!");
            }
        }
        mergeUndoBitmap();
        initCanvasPresenter();
        surfaceInvalidate();
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Kept by reference and concatenated onto the surface canvas in every later frame; null
        // goes back to no transform.
        this.matrix = matrix;
        surfaceInvalidate();
    }

    @Override
    public void setMouseBitmapAndVis(Bitmap mouseBitmap, boolean flag) {
        // Only the visibility flag is stored and used.
        this.mouseFlag = flag;
        surfaceInvalidate();
    }

    @Override
    public void setMouseXy(float mouseX, float mouseY) {
        // Sets the cursor position without requesting a repaint; the dot shows in the next frame
        // that covers that position.
        setMouseXY(mouseX, mouseY);
    }

    /**
     * 设置Pager的类型
     *
     * @param mTypesOfPapersEnum 传入参数枚举 TypesOfPapersEnum
     */
    @Override
    public void setPagerType(TypesOfPapersEnum mTypesOfPapersEnum) {
        initDrawableRes();
        Logger.getInstance().e("pagerType : " + mTypesOfPapersEnum);
        // Each case uses an index into pagerTypeMipmapId, so the order of that array matters.
        switch (mTypesOfPapersEnum) {
            case WhitePager:
                // Recycles under the drawing lock because myDraw may be drawing this paper at the
                // same moment.
                synchronized (PageTurningTwoPresenter.class) {
                    if (pagerBitmap != null) {
                        pagerBitmap.recycle();
                        pagerBitmap = null;
                    }
                }
                break;
            case TransversePager:
                // Pattern cases decode and scale a new image and assign it outside the lock; the
                // old paper is not recycled here.
                pagerBitmap = getPagerBitmapBgRes(pagerTypeMipmapId[0]);
                break;
            case VerticalPager:
                pagerBitmap = getPagerBitmapBgRes(pagerTypeMipmapId[1]);
                break;
            case SquarePager:
                pagerBitmap = getPagerBitmapBgRes(pagerTypeMipmapId[2]);
                break;
            case PointPager:
                pagerBitmap = getPagerBitmapBgRes(pagerTypeMipmapId[3]);
                break;
        }
        surfaceInvalidate();
    }

    /**
     * 设置Pager的Bitmap
     *
     * @param pagerBitmap Pager的Bitmap
     */
    @Override
    public void setPagerType(Bitmap pagerBitmap) {
        Logger.getInstance().i("setPagerType pagerBitmap : " + pagerBitmap);
        if (pagerBitmap != null) {
            // Stores a copy scaled to the canvas size, but, unlike the enum overload, requests no
            // repaint.
            this.pagerBitmap = Bitmap.createScaledBitmap(pagerBitmap, canvasWidth, canvasHeight, true);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * @param paint 画笔
     */
    @Override
    public void setPaint(Paint paint) {
        if (paint != null) {
            if (this.mPaint != null) {
                // Copies the given paint's settings into both paints only when they exist, so the
                // caller's object is never kept.
                this.mPaint.set(paint);
                this.paint.set(paint);
            }
        }
        setPaintWidthAndColor();
    }

    /**
     * 设置画笔颜色
     *
     * @param color 画笔颜色
     */
    @Override
    public void setPaintColor(int color) {
        if (paint != null && mPaint != null) {
            paint.setColor(color);
            mPaint.setColor(color);
            Logger.getInstance().e("------setPaintColor-----");
        } else {
            Logger.getInstance().e("setPaintColor error!");
        }
        if (singleViewPresenter != null) {
            // Reapplies the presenter's current pen type after the color change, then lets the
            // superclass sync the width and color.
            setPaintEnum(singleViewPresenter.getTypesOfPensEnum());
        } else {
            Logger.getInstance().e("setPaintColor singleViewPresenter error!");
        }
        setPaintWidthAndColor();
    }

    /**
     * 设置画笔的枚举类型
     *
     * @param mTypesOfPensEnum 画笔的枚举类型
     */
    @Override
    public void setPaintEnum(TypesOfPensEnum mTypesOfPensEnum) {
        Logger.getInstance().e("setPaintEnum paintType : " + mTypesOfPensEnum);
        if (singleViewPresenter != null) {
            // 初始化画笔
            setPaintTypeEnum(getContext(), mTypesOfPensEnum);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * 设置画笔为橡皮擦模式
     *
     * @param paintEraserFlag boolean  是否是橡皮擦
     */
    @Override
    public void setPaintEraser(boolean paintEraserFlag) {
        if (paint != null && mPaint != null) {
            // Turning the eraser on only logs here. Turning it off removes any transfer mode from
            // both paints and restores the current pen type.
            if (paintEraserFlag) {
                Logger.getInstance().i("paintEraserFlag : " + paintEraserFlag);
            } else {
                paint.setXfermode(null);
                mPaint.setXfermode(null);
                if (singleViewPresenter != null) {
                    setPaintEnum(singleViewPresenter.getTypesOfPensEnum());
                }
            }
        } else {
            Logger.getInstance().e("paint is null");
        }
        // Rebinds the presenter whether or not the paints exist.
        initCanvasPresenter();
        Logger.getInstance().e("setPaintEraser paintEraserFlag : " + paintEraserFlag);
    }

    @Override
    public void setPaintFingerWidth(float paintWidth) {
        if (paint != null) {
            // Changes only paint, scaled by bNum; mPaint keeps its width.
            paint.setStrokeWidth(paintWidth * bNum);
        }
        setPaintWidthAndColor();
    }

    /**
     * 设置画笔类型
     *
     * @param typesOfPensEnum 画笔类型
     */
    @Override
    public void setPaintType(TypesOfPensEnum typesOfPensEnum) {
        setPaintEnum(typesOfPensEnum);
        // Choosing a pen type also clears the background-image flag.
        isBgImage(false);
    }

    /**
     * 设置画笔粗细
     *
     * @param inPaintDensityF 画笔的粗细
     */
    @Override
    public void setPaintWidth(float inPaintDensityF) {
        if (paint != null && mPaint != null) {
            // Sets both paints to the same width; for example 3.0 with bNum 1.0 gives 3.0 for
            // each.
            mPaint.setStrokeWidth(inPaintDensityF * bNum);
            paint.setStrokeWidth(inPaintDensityF * bNum);
        }
        setPaintWidthAndColor();
    }

    /**
     * 设置局部更新区域的大小系数
     *
     * @param size 画布宽度除以该值得到更新区域的半径
     */
    @Override
    public void setRectSize(float size) {
        // Affects only later setSurface calls; the current dirty rect is not recomputed.
        this.rectSize = size;
    }

    @Override
    public void setShowUndoBitmap(boolean isShowUndoBitmapFlag) {
        // Only checks for a missing undo layer and logs; neither branch changes any state.
        if (isShowUndoBitmapFlag) {
            if (undoLastCacheBitmap == null) {
                Logger.getInstance().e("setShowUndoBitmap isShowUndoBitmapFlag is true and undoLastCacheBitmap is null!!");
            }
        }
        Logger.getInstance().i("isShowUndoBitmapFlag : " + isShowUndoBitmapFlag);
    }

    /**
     * 画图区域确定方法
     *
     * @param x        x位置
     * @param y        y位置
     * @param isScreen 是否放到全屏中去
     */
    @Override
    public void setSurface(int x, int y, boolean isScreen) {
        // Uses a different lock from the PageTurningTwoPresenter lock that myDraw takes; the frame
        // reads the rect through its own copy.
        synchronized (SurfacePenTypeAndPagerView.class) {
            initRect();
            if (singleViewPresenter != null) {
                int tempX = x;
                int tempY = y;
                // Multiplying by 1.0 leaves the coordinates unchanged, so both branches give the
                // same rect.
                if (isScreen) {
                    tempX = (int) (x * 1.0f);
                    tempY = (int) (y * 1.0f);
                }
                // The half-size comes from the canvas width on both axes, so the rect is square.
                // Example: width 1000 with rectSize 5 gives 200, and a touch at 300,400 gives the
                // rect 100,200 to 500,600.
                canvasSurfaceRect.left = tempX - (int) (singleViewPresenter.getCanvasWidth() / rectSize);
                canvasSurfaceRect.top = tempY - (int) (singleViewPresenter.getCanvasWidth() / rectSize);
                canvasSurfaceRect.right = tempX + (int) (singleViewPresenter.getCanvasWidth() / rectSize);
                canvasSurfaceRect.bottom = tempY + (int) (singleViewPresenter.getCanvasWidth() / rectSize);
            }
        }
    }

    /**
     * 通知surface更新所有区域
     */
    @Override
    public void surfaceInvalidate() {
        // Every full-repaint request goes through surfaceViewIn.
        surfaceViewIn();
    }

    /**
     * 全屏更新（格式化之前更新有问题...）
     **/
    @Override
    public synchronized void surfaceViewIn() {
        initRect();
        // Covers the whole canvas, and the flag makes the next frame lock the entire surface.
        canvasSurfaceRect.set(0, 0, (int) (canvasWidth * 1.0f), (int) (canvasHeight * 1.0f));
        isScreenFlag = true;
        // The cursor is moved off the canvas, so a full repaint shows no stale dot until
        // setMouseXy is called again.
        mouseX = -10;
        mouseY = -10;
    }

    /**
     * Draws one full frame right away, outside the loop. It applies no matrix and draws the cache
     * only while resumed, with a 5 px cursor dot.
     */
    public void tryCache() {

        Canvas surC = null;
        try {
            Rect rect = new Rect();
            initRect();
            rect.set(canvasSurfaceRect);
            surC = holder.lockCanvas();
            if (surC != null) {
                canvasNowImpl(surC);
                if (cacheBitmap != null) {
                    if (lifeFlag) {
                        surC.drawBitmap(cacheBitmap, 0, 0, paintBackground);
                    }
                }
                // 画位置
                surC.drawCircle(mouseX, mouseY, 5, paintBackground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (surC != null) {
                holder.unlockCanvasAndPost(surC);
            }
        }

    }


    @Override
    public void surfaceInvalidate(Rect rect) {
        // Sets the dirty rect without a full-screen request. It expects canvasSurfaceRect to exist
        // already, as initView and run create it.
        canvasSurfaceRect.set(rect);
    }

    /**
     * 初始化CacheBitmap
     *
     * @param cacheByte byte数据
     */
    @Override
    public void initCanvas(byte[] cacheByte) {
        if (lifeFlag) {
            // The decoded bitmap is kept in getCacheBitmap so that setBitmapNull can free it. A
            // null result leaves a blank cache.
            Bitmap getCacheBitmapTemp = BitmapUtil.Bytes2Bitmap(cacheByte, canvasWidth, canvasHeight);
            this.getCacheBitmap = getCacheBitmapTemp;

            if (getCacheBitmapTemp != null) {
                setCacheBitmap(getCacheBitmapTemp);
            } else {
                initCanvasAndCache();
            }
            initCanvasPresenter();
        }
    }

    @Override
    public void initCanvas() {
        if (lifeFlag) {
            // Reuses the existing cache by clearing it to transparent; only a missing cache is
            // newly allocated.
            if (cacheBitmap == null) {
                initCanvasAndCache();
            } else {
                Paint paintDraw = new Paint();
                paintDraw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                createCanvas.drawPaint(paintDraw);
            }
            initCanvasPresenter();
            surfaceInvalidate();
        }
    }

    @Override
    public void initCanvas(@NonNull Bitmap cacheBitmapAA) {
        // The old cache is freed first. The new bitmap is then copied in at the origin without
        // scaling, so an image larger than the canvas is cropped.
        setBitmapNull();
        initCanvasAndCache();
        createCanvas.drawBitmap(cacheBitmapAA, 0, 0, null);
        surfaceInvalidate();
        initCanvasPresenter();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Consumes every touch event without acting on it.
        return true;
    }
}
