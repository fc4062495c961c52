/*
 * Draws a sketch pad onto a SurfaceHolder from a background loop. Strokes land in an off-screen
 * ARGB_4444 bitmap (cacheBitmap) through createCanvas, and that canvas, the pen and finger paints
 * and the undo canvas are handed to the presenter. Each frame, run locks the dirty rectangle and
 * stacks the paper, the background image, the stroke cache, the superclass onDraw and a mouse dot.
 * An optional undo snapshot (undoLastCacheBitmap) can be merged back under the strokes. Callers
 * and the frame thread share the rectangle, flags and bitmaps, and bitmap swaps and frame
 * composition synchronize on PageTurningTwoPresenter.class.
 */
package com.selnolin.ugcustomsketchpadlib.component.thread_view;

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

import com.selnolin.ugcustomsketchpadlib.component.ILcqDesignView;
import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.presenter.LcqDesignPresenter;
import com.selnolin.ugcustomsketchpadlib.component.presenter.PageTurningTwoPresenter;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import app.util.BitmapUtil;
import com.selnolin.ugcustomsketchpadlib.component.verification.Verification;

import com.xp.altenix.R;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceViewThread extends SurfacePenTypeAndPagerView implements ILcqDesignView, IPagerView {

    /**
     * 自己本身的surfaceHolder
     */
    public SurfaceHolder holder;

    /**
     * 撤销缓存画布
     */
    public Canvas createCacheCanvas;
    /**
     * 最后画笔画布 bitmap
     */
    public volatile Bitmap undoLastCacheBitmap;
    /**
     * presenter
     */
    public LcqDesignPresenter lcqDesignPresenter;
    /**
     * 画笔画布的 bitmap
     */
    public Bitmap cacheBitmap;
    /**
     * 画布
     */
    public Canvas createCanvas;
    /**
     * 等待锁
     */
    public volatile boolean surfaceLock = true;
    /**
     * 鼠标指针
     */
    public boolean mouseFlag = true;
    /**
     * 鼠标坐标
     */
    public float mouseX = -10F;
    /**
     * Both coordinates start at -10 so the dot is off the canvas: a radius-2 circle at (-10,-10)
     * reaches only to -8.
     */
    public float mouseY = -10F;
    /**
     * 引入笔迹比例
     */
    public float bNum = 1.0F;
    /**
     * 是否运行
     */
    public volatile boolean isRun = false;

    /**
     * Pause flag: while false, run keeps looping without drawing, the no-argument and byte[]
     * initCanvas variants do nothing, and tryCache leaves out the stroke layer.
     */
    public volatile boolean lifeFlag;
    /**
     * 手不同时需要引入以下参数
     */
    public Paint paint;

    /**
     * mPaint is the pen paint and paint the finger paint; most setters below change both in step,
     * but the digital-plate setters touch only mPaint and setPaintFingerWidth only paint.
     */
    public Paint mPaint;

    /**
     * Used for the mouse dot, and as the paint for the stroke layer in tryCache.
     */
    public Paint paintBackground;

    /**
     * 刷新矩形
     */
    public volatile Rect canvasSurfaceRect;
    /**
     * 刷新矩形范围的除数
     */
    public float rectSize = 1.0F;
    /**
     * 是否是背景图片
     */
    public boolean isBackGroundFlag = false;
    /**
     * 背景图片
     */
    public Bitmap backGround;
    /**
     * 纸张类型
     */
    public int[] pagerTypeMipmapId;
    /**
     * 纸张类型
     */
    public Bitmap pagerBitmap;
    /**
     * 是否显示保存的撤销笔迹
     */
    public boolean isShowUndoBitmapFlag = true;
    /**
     * 创建CacheBitmap
     */
    public boolean isCacheFlag = false;
    /**
     * 由字节数据解码得到的缓存 bitmap
     */
    public Bitmap getCacheBitmap = null;
    /**
     * viewSize
     */
    public int canvasWidth;
    /**
     * Both sizes come from the presenter in the constructor; every bitmap built here uses them,
     * and getWidth/getHeight report 800 while they are zero.
     */
    public int canvasHeight;
    /**
     * 矩阵
     */
    public Matrix matrix;
    /**
     * 是否全屏刷新
     */
    public boolean isScreenFlag = false;
    /**
     * 画笔颜色
     */
    public int paintColors = Color.BLACK;
    /**
     * 背景颜色
     */
    public int backgroundColor;

    /**
     * 构造方法
     *
     * @param holder surfaceView的holder
     */
    public SurfaceViewThread(@NonNull SurfaceHolder holder, LcqDesignPresenter lcqDesignPresenter) {
        // On the fresh object no bitmaps exist yet, so this only clears isRun and lifeFlag
        // (lifeFlag is set again below) and requests a GC.
        onDestroy();
        backgroundColor = Color.WHITE;
        this.holder = holder;
        this.lcqDesignPresenter = lcqDesignPresenter;
        lifeFlag = true;
        if (lcqDesignPresenter != null) {
            canvasWidth = this.lcqDesignPresenter.getCanvasWidth();
            canvasHeight = this.lcqDesignPresenter.getCanvasHeight();
        }
        // The default pen comes first: binding the canvases below hands the view to the page,
        // which then applies the stored pen over it. getContext() reads the context from the
        // presenter, so this line needs a non-null presenter.
        initParameter(getContext());
        try {
            // A zero or negative size is caught below, so the object is left without canvases and
            // is not registered through setView, while TIME_IN_FRAME is still assigned.
            if (canvasWidth <= 0 || canvasHeight <= 0) {
                throw new Exception("init error");
            }
            Logger.getInstance().e(canvasWidth + ",canvasHeight : " + canvasHeight);
            // With a canvas width of 1000, setSurface then makes a dirty square of half-side 1000
            // / 5 = 200 around the touch point.
            rectSize = 5.0F;
            initSurfaceViewThread();
            // initCanvas has already passed the canvases and paints through the five-argument
            // setView; this registers the view itself afterwards.
            this.lcqDesignPresenter.setView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 16 ms per frame is about 62 frames per second (1000 / 16 = 62.5); the field is final and
        // set after the try, so it holds even when setup failed.
        TIME_IN_FRAME = 16;
    }

    /**
     * 初始化 SurfaceViewThread
     */
    public void initSurfaceViewThread() {
        // initView sets the dirty rectangle to the whole canvas and flags a full repaint; the
        // plain paints it creates are replaced by the styled ones below.
        initView();
        paint = paintSetting(new Paint(), Color.BLUE, 5); // 手指触摸画笔样式
        mPaint = paintSetting(new Paint(), Color.BLACK, 4); // 笔画笔样式
        // 用于画鼠标的轨迹.
        paintBackground = paintSetting(new Paint(), Color.BLACK, 5);
        // The paints must already exist here, because initCanvas hands them to the presenter along
        // with the new canvas.
        initCanvas(canvasWidth, canvasHeight);
        Logger.getInstance().i("initSurfaceViewThread");
    }

    @Override
    public void onResume() {
        lifeFlag = true;
        Logger.getInstance().i("onResume lifeFlag : " + lifeFlag);
    }

    /**
     * 暂停绘制
     */
    @Override
    public void onPause() {
        lifeFlag = false;
        Logger.getInstance().i("onPause lifeFlag : " + lifeFlag);
    }

    /**
     * 停止绘制线程
     */
    public void quit() {
        isRun = false;
    }

    private Bitmap getPagerBitmapBgRes(int mipmapId) {
        // Resources are reached through the presenter's context, so without a presenter no paper
        // is decoded; the result is stretched to the canvas size.
        if (lcqDesignPresenter != null) {
            Bitmap pagerSrc = BitmapFactory.decodeResource(getContext().getResources(), mipmapId, null);
            Logger.getInstance().i("mipmapId : " + mipmapId);
            return Bitmap.createScaledBitmap(pagerSrc, canvasWidth, canvasHeight, true);
        }
        return null;
    }

    /**
     * 将画布与画笔传给 presenter
     */
    private void initCanvasPresenter() {
        // Called after every replacement of createCanvas, the paints or createCacheCanvas;
        // createCacheCanvas may be null when no undo snapshot exists.
        if (lcqDesignPresenter != null) {
            lcqDesignPresenter.setView(this, createCanvas, mPaint, paint, createCacheCanvas);
        }
    }

    /**
     * 初始化画布设置以及缓存区
     */
    private void initCanvasAndCache() {
        // The old bitmap is only dereferenced here; callers that free it first do so through
        // reBitmap or setBitmapNull. ARGB_4444 costs 2 bytes per pixel, so 1000x800 takes
        // 1,600,000 bytes, and a new bitmap starts transparent so the paper shows through.
        cacheBitmap = null;
        createCanvas = null;
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        createCanvas = new Canvas();
        createCanvas.setBitmap(cacheBitmap);
        // Adds anti-aliasing and bitmap filtering to every draw into this canvas, whatever paint
        // the caller passes.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        createCanvas.setDrawFilter(pfd);
    }

    /**
     * 重建画笔缓存并画入指定 bitmap
     */
    private void setCacheBitmap(Bitmap bitmap) {
        // Pasted at the origin without scaling, so the caller is expected to supply a bitmap at
        // canvas size.
        initCanvasAndCache();
        if (bitmap != null) {
            createCanvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
    }

    /**
     * 设置画笔参数和画布矩形范围
     */
    private void initView() {
        paint = new Paint();
        mPaint = new Paint();
        paintBackground = new Paint();
        createCanvas = new Canvas();
        initRect();
        surfaceViewIn();
    }

    /**
     * 初始化矩形对象
     */
    private void initRect() {
        if (canvasSurfaceRect == null) {
            canvasSurfaceRect = new Rect();
        }
    }

    /**
     * 获取画笔缓存 bitmap
     */
    private synchronized Bitmap getCacheBitmap() {
        return cacheBitmap;
    }


    @Override
    public synchronized Bitmap getCacheBitmaps() {
        return cacheBitmap;
    }

    @Override
    @NonNull
    public ArrayList<StackDataModel> getCacheStack() {
        // Delegates to the presenter, which must be non-null here.
        return lcqDesignPresenter.getCacheStack();
    }

    /**
     * 回收画笔缓存 bitmap 并通知系统回收内存
     */
    private void reBitmap() {
        // Holds the same lock myDraw uses while drawing the cache, so a frame never draws a
        // recycled bitmap. Afterwards createCanvas is null until initCanvasAndCache runs again.
        synchronized (PageTurningTwoPresenter.class) {
            if (getCacheBitmap() != null && !getCacheBitmap().isRecycled()) {
                getCacheBitmap().recycle();
                createCanvas = null;
                Logger.getInstance().e("cacheBitmap " + "reBitmap");
                cacheBitmap = null;
            }
        }
        //通知系统回收
        System.gc();
    }

    /**
     * 画笔参数设置
     */
    private Paint paintSetting(Paint paint, int color, float mPaintWidth) {
        // Returns the same paint so the result can be assigned in one step.
        paint.setColor(color);// 画笔颜色.
        paint.setStyle(Paint.Style.STROKE);// 填充风格. 画空心圈线.
        paint.setStrokeWidth(mPaintWidth); // 画笔尺寸
        paint.setStrokeCap(Paint.Cap.ROUND); // 画笔样式.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(1F);
        return paint;
    }

    /**
     * 设置鼠标坐标
     */
    private void setMouseXY(float x, float y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    /**
     * 重置刷新矩形与鼠标坐标
     */
    public void rsh() {
        // Resets only the rectangle and hides the dot; unlike surfaceViewIn it does not force a
        // full-screen lock.
        initRect();
        canvasSurfaceRect.set(0, 0, (int) (canvasWidth * 1.0F), (int) (canvasHeight * 1.0F));
        mouseX = -10F;
        mouseY = -10F;
    }

    /**
     * 画布初始设置
     */
    public void initCanvas(int canvasWidth, int canvasHeight) {
        // The arguments only decide whether to rebuild; the new bitmap takes the canvasWidth and
        // canvasHeight fields.
        reBitmap();// 重新初始化Bitmap
        if (canvasWidth > 0 || canvasHeight > 0) {
            initCanvasAndCache();
            initCanvasPresenter();
        }
    }

    /**
     * 画布流程线程
     */
    @Override
    public void run() {
        Logger.getInstance().e("isRun : " + isRun);// 画布线程循环启动
        // The first frame locks the whole surface, because surfaceViewIn sets isScreenFlag.
        initRect();
        surfaceViewIn();
        backgroundColor = Color.WHITE;
        try {
            while (isRun) {
                if (lifeFlag) {
                    // Both verification checks must pass; otherwise, and while paused, the loop
                    // keeps checking without drawing or waiting.
                    if (Verification.isIsVerificationFlag()) { // 验证
                        if (Verification.getFlag()) {
                            long frameStartTime = System.currentTimeMillis();
                            myDraw(); // 画布画图
                            // Busy-waits with yield until more than TIME_IN_FRAME ms have passed
                            // since the frame started: a 5 ms draw waits until 17 ms, and a 20 ms
                            // draw does not wait at all.
                            int excessTime = (int) (System.currentTimeMillis() - frameStartTime);
                            while (excessTime <= TIME_IN_FRAME) {
                                excessTime = (int) (System.currentTimeMillis() - frameStartTime);
                                Thread.yield(); // 释放cpu资源,但是不保证不会再次调用cpu了
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception that escapes the loop ends it for good; errors while composing a frame
            // are caught inside myDraw and do not get here.
            e.printStackTrace();
        }
        Logger.getInstance().i("surface RunEnd");
    }


    /**
     * 清空画布 并刷新画布
     */
    @Override
    public void cleanCanvas() {
        clearCanvas();
    }

    /**
     * canvas回撤一个撤销时候的canvas
     */
    @Override
    public void canvasUndoCache() {
        // Paints the snapshot over the current strokes without clearing first, unlike
        // canvasUndoBitmap.
        if (createCanvas != null && undoLastCacheBitmap != null) {
            createCanvas.drawBitmap(undoLastCacheBitmap, 0, 0, null);
        }
    }

    /**
     * 将撤销缓存与画笔缓存合并后重画到画布
     */
    private void canvasUndoBitmap() {
        if (undoLastCacheBitmap == null) {
            Logger.getInstance().e("merge undo bitmap error ! undoLastCacheBitmap is null ! undoLastCacheBitmap \uff1a "
                    + undoLastCacheBitmap);
            return;
        }
        if (createCanvas == null) {
            Logger.getInstance().e("merge undo bitmap error ! createCanvas is null !");
            return;
        }
        // Builds the merge off-screen with the snapshot at the bottom and the current strokes on
        // top, so transparent stroke pixels show the snapshot. It then replaces the cache contents
        // under the frame lock, so no frame shows the cache half-cleared.
        Canvas mergeCanvas = new Canvas();
        Bitmap mergeBitmap = Bitmap.createBitmap(undoLastCacheBitmap.getWidth(), undoLastCacheBitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        mergeCanvas.setBitmap(mergeBitmap);
        mergeCanvas.drawBitmap(undoLastCacheBitmap, 0, 0, null);
        mergeCanvas.drawBitmap(cacheBitmap, 0, 0, null);
        synchronized (PageTurningTwoPresenter.class) {
            Paint paint = new Paint();
            // With CLEAR, drawPaint turns every pixel of the stroke cache transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            createCanvas.drawPaint(paint);
            createCanvas.drawBitmap(mergeBitmap, 0, 0, null);
        }
    }

    /**
     * 清空画布Bitmap
     */
    private void clearCanvas() {
        // Drops the background image and clears the strokes; the paper stays, and the full repaint
        // flag makes areas outside the last dirty rectangle refresh too.
        backGround = null;
        backgroundColor = Color.WHITE;
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (createCanvas != null) {
            createCanvas.drawPaint(paint);
        }
        initCanvasPresenter();
        Logger.getInstance().i("clearCanvas");
        surfaceViewIn();
    }

    /**
     * 创建或回收撤销缓存画布
     */
    @Override
    public void isCreateCacheBitmap(boolean cacheFlag) {
        // Note the sense: false creates a blank snapshot if none exists, and true frees it. The
        // merge that follows leaves the strokes unchanged over a blank snapshot, and after freeing
        // it logs and returns. The presenter then receives the possibly null undo canvas.
        isCacheFlag = cacheFlag;
        if (!cacheFlag) { //  create a bitmap get cache
            if (createCacheCanvas == null) {
                createCacheCanvas = new Canvas();
                undoLastCacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
                createCacheCanvas.setBitmap(undoLastCacheBitmap);
                Logger.getInstance().e("isCreateCacheBitmap " + "createCacheCanvas : " + createCacheCanvas
                        + ",cacheFlag : " + isCacheFlag);
            }
        } else {
            setUndoBitmapNull();
        }
        mergeUndoBitmap();
        initCanvasPresenter();
    }

    /**
     * 绘制纸张与背景图
     */
    public void canvasNowImpl(@NonNull Canvas canvas) {
        // Paper, or plain white without one, then the background image; the stroke cache is drawn
        // later by the caller so it stays on top.
        if (pagerBitmap != null) {
            canvas.drawBitmap(pagerBitmap, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        if (backGround != null) {
            Logger.getInstance().i("");
            canvas.drawBitmap(backGround, 0, 0, null);
        }
    }

    /**
     * 画布画图 bitmap
     */
    private void myDraw() {
        // lockCanvas may widen the rect it is given, so a local copy keeps the shared field
        // intact. Everything below is drawn at full size but clipped to the locked area: after
        // setSurface(300,300) with width 1000 only (100,100)-(500,500) is repainted.
        Canvas c = null;
        Rect rect = new Rect();
        rect.set(canvasSurfaceRect); // 局部刷新
        if (surfaceLock) {
            // One-shot full-surface lock: the flag is cleared so later frames return to the dirty
            // rectangle.
            if (isScreenFlag) {
                initRect();
                rect.set(0, 0, canvasWidth, canvasHeight);
                c = holder.lockCanvas(rect);
                isScreenFlag = false;
            } else {
                c = holder.lockCanvas(rect); // 锁定画布显示范围;
            }
        }
        if (c != null) {
            try {
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                c.setDrawFilter(pfd);
                // save and restore bracket the superclass drawing and the dot, so state changes
                // they make to this canvas end with the frame.
                c.save();
                // The paper is drawn under the same lock as setPagerType, which recycles it.
                synchronized (PageTurningTwoPresenter.class) {
                    canvasNowImpl(c);
                    if (cacheBitmap != null) {
                        c.drawBitmap(cacheBitmap, 0, 0, null);// 画缓存画布
                    }
                }
                // Drawn after, and so above, the stroke cache, outside the bitmap lock.
                onDraw(c);
                if (mouseFlag) {/* 画鼠标轨迹 **/
                    c.drawCircle(mouseX, mouseY, 2, paintBackground);
                }
                c.restore();
            } catch (Exception e) {
                // A failed frame is dropped; the loop goes on with the next one.
                e.printStackTrace();
            } finally {
                // 解锁显示范围
                // A locked canvas is always posted, even if surfaceLock was cleared meanwhile, so
                // the surface is never left locked.
                holder.unlockCanvasAndPost(c); // 解锁反馈
            }
        }
    }

    /**
     * 整屏绘制一次纸张、背景、缓存与鼠标
     */
    public void tryCache() {
        // Locks the whole surface once, outside the frame loop. The dot is drawn with radius 5
        // whatever mouseFlag says, and the stroke layer only while lifeFlag is true.
        Canvas canvas = null;
        try {
            Rect rect = new Rect();
            initRect();
            rect.set(canvasSurfaceRect);
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvasNowImpl(canvas);
                if (cacheBitmap != null && lifeFlag) {
                    canvas.drawBitmap(cacheBitmap, 0, 0, paintBackground);
                }
                canvas.drawCircle(mouseX, mouseY, 5, paintBackground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 销毁并回收资源
     */
    @Override
    public void onDestroy() {
        // The flags are cleared first so the loop stops drawing before the bitmaps are released.
        lifeFlag = false;
        quit();
        reBitmap();
        destroyBgAndPager();
    }

    /**
     * 释放画布背景图以及纸张背景
     */
    private void destroyBgAndPager() {
        // Drops the paper and background references; the undo snapshot is recycled through
        // setUndoBitmapNull.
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

    @Override
    public boolean getPauseAndResume() {
        return lifeFlag;
    }

    /**
     * 标记全屏刷新
     */
    @Override
    public synchronized void surfaceViewIn() {
        // Nothing is drawn here; the next loop iteration sees the flag and repaints the whole
        // surface.
        rsh(); // 刷新矩形范围
        isScreenFlag = true;
    }

    /**
     * 重绘
     */
    @Override
    public void surfaceInvalidate() {
        surfaceViewIn();
    }

    @Override
    public void setDigitalPlatePaintColor(int digitalPlatePaintColor) {
        if (mPaint != null) {
            mPaint.setColor(digitalPlatePaintColor);
        }
    }

    @Override
    public void setDigitalPlatePaintWidth(float digitalPlatePaintWidth) {
        if (mPaint != null) {
            // Scaled by bNum; with bNum at 1.0 a width of 3 stays 3.
            mPaint.setStrokeWidth(digitalPlatePaintWidth * bNum);
        }
    }

    @Override
    public Bitmap getCanvasBitmaps() {
        // Returns null until the canvas has a width. The background is drawn under the strokes, in
        // the same order as on screen.
        if (canvasWidth <= 0) {
            return null;
        }
        Canvas canvas = new Canvas();
        // The paper is left out, so areas with neither background nor strokes stay transparent in
        // the result.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);
        if (backGround != null) {
            canvas.drawBitmap(backGround, 0, 0, null);
        }
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        return bitmap;
    }


    @Override
    public void setLastBitmapIsUndoAbout(byte[] undoBytes) {
        // Bytes are decoded only when no snapshot exists; an existing snapshot is kept and the
        // bytes are ignored.
        if (createCacheCanvas == null) {
            createCacheCanvas = new Canvas();
            undoLastCacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
            createCacheCanvas.setBitmap(undoLastCacheBitmap);
            Bitmap undoBitmap = BitmapUtil.Bytes2Bitmap(undoBytes, canvasWidth, canvasHeight);
            // A failed decode throws NullPointerException to the caller, and the blank snapshot
            // created above stays in place.
            if (undoBitmap == null) {
                throw new NullPointerException("error 137!");
            }
            createCacheCanvas.drawBitmap(undoBitmap, 0, 0, null);
        }
        mergeUndoBitmap();
        initCanvasPresenter();
        surfaceInvalidate();
    }

    private void setUndoBitmapNull() {
        // Nulling both fields lets the creation paths build a new snapshot later.
        if (undoLastCacheBitmap != null) {
            undoLastCacheBitmap.recycle();
            undoLastCacheBitmap = null;
            createCacheCanvas = null;
            Logger.getInstance().e("setUndoBitmapNull");
        }
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Also resets the dirty rectangle to the whole canvas and hides the mouse dot.
        this.matrix = matrix;
        rsh();
    }

    @Override
    public void setMouseBitmapAndVis(Bitmap bitmap, boolean mouseFlag) {
        // Only the visibility flag is stored; the bitmap argument is not kept.
        this.mouseFlag = mouseFlag;
        surfaceInvalidate();
    }

    @Override
    public int getResImageId() {
        return 0;
    }

    @Override
    public BasePenExtend getCustomPen() {
        return mStokeBrushPen;
    }

    @Override
    public void setRectSize(float rectSize) {
        this.rectSize = rectSize;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Consumes every event without acting on it.
        return true;
    }

    @Override
    public float getHeight() {
        // Falls back to 800 while the size is still unknown.
        return canvasHeight == 0 ? 800.0F : canvasHeight;
    }

    @Override
    public float getWidth() {
        return canvasWidth == 0 ? 800.0F : canvasWidth;
    }

    @Override
    public void setPagerType(TypesOfPapersEnum pagerTypesEnum) {
        // The resource table is filled once; indices 0 to 3 serve the four patterned papers here.
        // WhitePager recycles under the frame lock; the other cases decode on the caller's thread
        // and swap the reference.
        initDrawableRes();
        Logger.getInstance().e("pagerType : " + pagerTypesEnum);
        switch (pagerTypesEnum) {
            case WhitePager:
                synchronized (PageTurningTwoPresenter.class) {
                    if (pagerBitmap != null) {
                        pagerBitmap.recycle();
                        pagerBitmap = null;
                    }
                }
                break;
            case TransversePager://横线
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
            default:
                break;
        }
        surfaceInvalidate();
    }

    @Override
    public void setPaint(Paint paint) {
        // Copies every attribute of the given paint into both paints before the superclass applies
        // width and colour.
        if (paint != null && mPaint != null) {
            mPaint.set(paint);
            this.paint.set(paint);
        }
        setPaintWidthAndColor();
    }

    @Override
    public void setMouseXy(float x, float y) {
        setMouseXY(x, y);
    }


    @Override
    public Context getContext() {
        return lcqDesignPresenter.getContext();
    }

    @Override
    public void isBgImage(boolean isBackGroundFlag) {
        this.isBackGroundFlag = isBackGroundFlag;
    }

    @Override
    public boolean isBgImage() {
        return isBackGroundFlag;
    }

    @Override
    public void setPaintColor(int paintColor) {
        Logger.getInstance().i("setPaintColor paintColor : " + paintColor);
        // Stored even when the paints are missing, so getPaintColor still reports it.
        paintColors = paintColor;
        if (paint != null && mPaint != null) {
            paint.setColor(paintColor);
            mPaint.setColor(paintColor);
        } else {
            Logger.getInstance().e("error!");
        }
        setPaintWidthAndColor();
    }

    @Override
    public void setBitmapNull() {
        // Recycles under the frame lock so myDraw never draws a recycled cache. The bitmap decoded
        // by initCanvas(byte[]) is then released, and createCanvas stays null until
        // initCanvasAndCache runs.
        synchronized (PageTurningTwoPresenter.class) {
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
                Logger.getInstance().i("setBitmapNull cacheBitmap");
            }
            cacheBitmap = null;
        }
        if (getCacheBitmap != null && !getCacheBitmap.isRecycled()) {
            getCacheBitmap.recycle();
            cacheBitmap = null;
        }
        getCacheBitmap = null;
        createCanvas = null;
    }

    @Override
    public synchronized void setPaintEnum(TypesOfPensEnum typesOfPensEnum) {
        if (lcqDesignPresenter != null) {
            setPaintTypeEnum(getContext(), typesOfPensEnum);
            lcqDesignPresenter.setPaintType(paint);
        }
    }

    @Override
    public void setPaintFingerWidth(float paintFingerWidth) {
        if (paint != null) {
            paint.setStrokeWidth(paintFingerWidth * bNum);
        }
        setPaintWidthAndColor();
    }

    @Override
    public void setPaintEraser(boolean paintEraserFlag) {
        if (paint != null && mPaint != null) {
            Logger.getInstance().i("paintEraserFlag : " + paintEraserFlag);
            // CLEAR makes strokes erase to transparency, revealing the paper beneath. Turning it
            // off returns both paints to normal blending and restores the pen type the presenter
            // holds.
            if (paintEraserFlag) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                setPaintType(TypesOfPensEnum.EraserPen);
            } else {
                paint.setXfermode(null);
                mPaint.setXfermode(null);
                if (lcqDesignPresenter != null) {
                    setPaintEnum(lcqDesignPresenter.getTypesOfPensEnum());
                }
            }
        } else {
            Logger.getInstance().e("paint is null");
        }
        // Passes the paints to the presenter again with their new blending mode.
        initCanvasPresenter();
        Logger.getInstance().e("setPaintEraser paintEraserFlag : " + paintEraserFlag);
    }

    @Override
    public void setPaintType(TypesOfPensEnum type) {
        // 用于定制画笔的类型
        switch (type) {
            // BallPen and MarkerPen get identical settings here, and only EraserPen sets a blend
            // mode; the other cases leave any CLEAR mode in place, which only
            // setPaintEraser(false) removes.
            case BallPen: // 普通画笔
                paint.setPathEffect(null);
                mPaint.setPathEffect(null);
                paint.setAntiAlias(true);
                mPaint.setAntiAlias(true);
                break;
            case MarkerPen:
                paint.setAntiAlias(true);
                mPaint.setAntiAlias(true);
                paint.setPathEffect(null);
                mPaint.setPathEffect(null);
                break;
            case Pencil:
                // A DiscretePathEffect with segment length 1 and deviation 1 roughens the stroke
                // edge.
                paint.setPathEffect(new DiscretePathEffect(1, 1));
                mPaint.setPathEffect(new DiscretePathEffect(1, 1));
                break;
            case EraserPen:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
            default:
                break;
        }
        // Hands the type to the superclass and the finger paint to the presenter; setPaintEnum
        // does not call back into this method.
        setPaintEnum(type);
        isBgImage(false);
    }

    @Override
    public void setPaintWidth(float paintWidth) {
        if (paint != null && mPaint != null) {
            mPaint.setStrokeWidth(paintWidth * bNum);
            paint.setStrokeWidth(paintWidth * bNum);
        }
        setPaintWidthAndColor();
    }

    @Override
    public void surfaceInvalidate(Rect canvasSurfaceRect) {
        // Copies the values into the existing rectangle without forcing a full-screen lock.
        this.canvasSurfaceRect.set(canvasSurfaceRect);
    }

    @Override
    public int getPaintColor() {
        // Returns the stored colour either way, not a value read from the paint.
        if (mPaint == null) {
            Logger.getInstance().e("getPaintColor is null!");
            return paintColors;
        }
        return paintColors;
    }

    /**
     * display area should be invalidate
     */
    @Override
    public void setSurface(int canvasX, int canvasY, boolean isIs) {
        // This lock is not the bitmap lock used elsewhere. The half-side is presenter width /
        // rectSize on both axes: width 1000, rectSize 5 and a touch at (300,300) give
        // (100,100)-(500,500). Near an edge the rectangle can go negative, and without a presenter
        // it stays unchanged.
        synchronized (SurfacePenTypeAndPagerView.class) {
            initRect();
            if (lcqDesignPresenter != null) {
                if (isIs) {
                    canvasX = (int) (canvasX * 1.0F);
                    canvasY = (int) (canvasY * 1.0F);
                }
                canvasSurfaceRect.left = canvasX - ((int) (lcqDesignPresenter.getCanvasWidth() / rectSize));
                canvasSurfaceRect.top = canvasY - ((int) (lcqDesignPresenter.getCanvasWidth() / rectSize));
                canvasSurfaceRect.right = canvasX + ((int) (lcqDesignPresenter.getCanvasWidth() / rectSize));
                canvasSurfaceRect.bottom = canvasY + ((int) (lcqDesignPresenter.getCanvasWidth() / rectSize));
            }
        }
    }

    @Override
    public void saveBitmapNote(List<byte[]> bytesList, long saveTime) {
    }

    @Override
    public void setPagerType(Bitmap pagerBitmap) {
        Logger.getInstance().i("setPagerType pagerBitmap : " + pagerBitmap);
        // Stretched to the canvas size; a null bitmap keeps the current paper, and no repaint is
        // requested here.
        if (pagerBitmap != null) {
            this.pagerBitmap = Bitmap.createScaledBitmap(pagerBitmap, canvasWidth, canvasHeight, true);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    @Override
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        Logger.getInstance().i("backgroundBitmap : " + backgroundBitmap);
        // A null argument recycles and drops the current background image.
        if (backgroundBitmap != null) {
            backGround = Bitmap.createScaledBitmap(backgroundBitmap, canvasWidth, canvasHeight, true);
        } else {
            if (backGround != null) {
                backGround.recycle();
                backGround = null;
            }
        }
        surfaceInvalidate();
    }

    @Override
    public float getPaintWidth() {
        // Reports 5 while no pen paint exists.
        if (mPaint == null) {
            return 5.0F;
        }
        return mPaint.getStrokeWidth();
    }

    @Override
    public void initCanvas() {
        // Does nothing while paused. An existing cache is cleared in place, so the same bitmap is
        // kept and only its pixels change.
        if (lifeFlag) {
            if (cacheBitmap == null) {
                initCanvasAndCache();
            } else {
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                createCanvas.drawPaint(paint);
            }
            initCanvasPresenter();
            surfaceInvalidate();
        }
    }

    /**
     * 由字节数据初始化画布
     */
    @Override
    public void initCanvas(byte[] bytes) {
        if (lifeFlag) {
            // The decoded bitmap is kept in getCacheBitmap so setBitmapNull can recycle it later;
            // a failed decode leaves a blank cache, and no repaint is requested here.
            Bitmap bitmap = BitmapUtil.Bytes2Bitmap(bytes, canvasWidth, canvasHeight);
            getCacheBitmap = bitmap;
            if (bitmap != null) {
                setCacheBitmap(bitmap);
            } else {
                initCanvasAndCache();
            }
            initCanvasPresenter();
        }
    }

    @Override
    public void initCanvas(@NonNull Bitmap bitmap) {
        // Frees the old layers, then pastes the bitmap unscaled; anything beyond the canvas size
        // is clipped.
        setBitmapNull();
        initCanvasAndCache();
        createCanvas.drawBitmap(bitmap, 0, 0, null);
        surfaceInvalidate();
        initCanvasPresenter();
    }

    @Override
    public Canvas getCreateCanvas() {
        // Null after reBitmap or setBitmapNull until the cache is rebuilt.
        return createCanvas;
    }

    @Override
    public void mergeUndoBitmap() {
        canvasUndoBitmap();
    }

    /**
     * 以指定 bitmap 重建画笔缓存
     */
    @Override
    public void setCacheBitmapA(Bitmap cacheBitmapA) {
        // The whole rebuild happens under the frame lock. The input is stretched to the canvas, so
        // 500x400 drawn into 1000x800 is doubled on both axes.
        synchronized (PageTurningTwoPresenter.class) {
            initCanvasAndCache();
            Logger.getInstance().i("setCacheBitmapA : " + cacheBitmapA);
            if (cacheBitmapA != null) {
                cacheBitmapA = Bitmap.createScaledBitmap(cacheBitmapA, canvasWidth, canvasHeight, true);
                if (createCanvas != null) {
                    createCanvas.drawBitmap(cacheBitmapA, 0, 0, new Paint());
                } else {
                    Logger.getInstance().e("error!");
                }
            }
            initCanvasPresenter();
            surfaceViewIn();
        }
    }

    @Override
    public void setShowUndoBitmap(boolean isShowUndoBitmapFlag) {
        // Only stores the flag, logging a warning when asked to show a snapshot that does not
        // exist.
        this.isShowUndoBitmapFlag = isShowUndoBitmapFlag;
        if (isShowUndoBitmapFlag) {
            if (undoLastCacheBitmap == null) {
                Logger.getInstance().e("setShowUndoBitmap " + "isShowUndoBitmapFlag is true and undoLastCacheBitmap is null!!");
            }
        }
        Logger.getInstance().i("isShowUndoBitmapFlag : " + isShowUndoBitmapFlag);
    }

    @Override
    public void setInFlag(boolean flag) {
    }

    @Override
    public void showLogError(String errorString) {
    }

    /**
     * 纸张图片资源
     */
    private void initDrawableRes() {
        // Built once, on the first paper change.
        if (pagerTypeMipmapId == null) {
            pagerTypeMipmapId = new int[]{
                    R.mipmap.img_canvas_dotted_line,
                    R.mipmap.img_canvas_shu_line,
                    R.mipmap.img_canvas_tian,
                    R.mipmap.img_canvas_point,
                    R.mipmap.note_book_bg2,
            };
        }
    }

    /**
     * Assigned once in the constructor; the ms budget each frame of run is paced to.
     */
    public final int TIME_IN_FRAME;
}
