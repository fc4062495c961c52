/*
 * Turns pen-device samples and touch events into strokes drawn on a shared Canvas owned by a
 * SketchPadView, and records each finished stroke on an undo stack together with a saved bitmap.
 * Device samples come in through dispatchPenEvent and handlePenEvent. processPenPoint scales them
 * from the device range (maxX, maxY) to the canvas size, then hands them to a PenRenderer via
 * handleCustomPen or draws them itself with beginPath and drawPenSegment. Touch events go through
 * handleTouch, and the eraser path there uses startStroke, drawSmoothLine and finishStroke.
 * Finished strokes reach dispatchEvent, which pushes them and saves the view's backup bitmap under
 * the stroke's time text; undo and redo repaint from those bitmaps. Surface callbacks run
 * InitThread while surfaceInit is set, and stroke commits lock on SinglePagerBase.class.
 */
package app.note.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.IStackCallback;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.repository.IBookPagerCallback;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import app.canvas.ViewBounds;
import app.logging.Logger;
import app.sketch.lib.core.pen.input.PenPoint;
import app.pen.protocol.ConnectionCallback;
import app.sketch.lib.core.pen.base.PenRenderer;
import app.sketch.CanvasController;
import app.sketch.SketchPadView;
import app.sketch2.SketchController;
import app.storage.DbUtil;
import app.surface.render.DrawingThread;
import sketch.undo.Stroke;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter that draws pen and touch input onto the note page surface.
 */
public final class SketchPresenter extends DorneNo implements SurfaceHolder.Callback {
    /**
     * Static, so DbUtil.init runs only in the first presenter constructed in the process; the
     * constructor clears it right after that call.
     */
    public static boolean sFirstLaunch = true;
    /**
     * Static pen width shared by every presenter; processPenPoint also multiplies raw pressure by
     * it before dividing by maxPressure, so changing the width changes the pressure passed on.
     */
    public static float sPenScale = 1.0f;

    /**
     * When true, touch input that is not in dot mode and has nothing to undo goes through the
     * eraser branch of handleTouch.
     */
    public boolean eraserMode;
    /**
     * Control point of the touch eraser path; drawSmoothLine moves it only when a sample is more
     * than 5 pixels away on either axis.
     */
    public float prevX;
    public float prevY;
    /**
     * Created lazily by startStroke and reset, not replaced, after each eraser stroke and in
     * clearPaths.
     */
    public Path strokePath;
    /**
     * Device coordinate range from setMaxSize; updateScale and the fallback in processPenPoint
     * divide by these, and they stay 0 until set.
     */
    public float maxX = 0f;
    public float maxY = 0f;
    /**
     * Device pressure range from setMaxSize, used as the divisor when processPenPoint normalises
     * pressure.
     */
    public float maxPressure = 0f;
    /**
     * Canvas pixels per device unit; 0 means not yet computed, and processPenPoint then scales
     * each point directly and retries updateScale.
     */
    public float scaleX = 0f;
    public float scaleY = 0f;
    /**
     * Toggled by toggleDotMode; while set, pen and touch samples are drawn as single points and
     * never build or commit a stroke.
     */
    public boolean dotMode = false;
    /**
     * Eraser stroke built by startStroke and pushed by finishStroke.
     */
    public Stroke currentStep;
    /**
     * Set by onResume and resumeDesign and cleared by stopUpdateThread; while false,
     * processPenPoint and the touch eraser methods drop input.
     */
    public boolean resumed = false;
    /**
     * Paint for device pen segments and dots; drawPenSegment adds 0.5 to its width each time
     * pressure rises.
     */
    public Paint paint;
    public SketchPadView designView;
    public CanvasController iPagerView;
    public Canvas canvas;
    public DrawingThread drawThread;
    public SurfaceHolder holder;
    public DrawWorker drawWorker;
    public TypesOfPensEnum penType = TypesOfPensEnum.SteelPen;
    /**
     * Holds a bitmap given before a view existed; the background task in cacheBitmap hands it over
     * and then sets it back to null.
     */
    public Bitmap cacheBitmap;
    /**
     * Both flags are read in background polling loops and written from them, so volatile makes
     * each write visible to the other threads.
     */
    public volatile boolean cacheBitmapPending = true;
    public volatile boolean backgroundPending = true;
    public SketchController dataStack;
    /**
     * Paint for touch eraser strokes; handleTouch sets width 50 and a CLEAR xfermode on it, so
     * drawing with it removes pixels. setCustomPaint replaces it with a copy of the new paint.
     */
    public Paint eraserPaint;
    public IBookPagerCallback pagerCallback;
    /**
     * Last accepted device point in canvas coordinates; the jump filters measure against it and
     * beginPath can start the next path from it.
     */
    public float lastX;
    public float lastY;
    /**
     * Built-in pen path; beginPath replaces it for each new stroke and resetStroke empties it.
     */
    public Path bezierPath;
    /**
     * Pen-down samples in the current device stroke; 1 marks the first sample, and a lift or end
     * sample resets it to 0.
     */
    public int strokeCount = 0;
    /**
     * Set after a pressure rise so that the next beginPath starts at lastX/lastY instead of the
     * new point, which keeps the line continuous.
     */
    public boolean needsMove = false;
    /**
     * Pressure of the previous built-in segment; drawPenSegment compares against it to decide
     * whether to widen the paint.
     */
    public float lastPressure = 0;
    /**
     * True until the first surfaceCreated; stopUpdateThread sets it again so the next surface
     * reruns InitThread.
     */
    public boolean surfaceInit = true;
    /**
     * Last bitmap from loadPagerBitmap; attachDesignView applies it as the background when a view
     * is attached later.
     */
    public Bitmap pagerBitmap;
    /**
     * Paper bitmap kept by setPagerTypeBitmap while no view exists, applied in attachDesignView.
     */
    public Bitmap pendingBackground;

    /**
     * The constructor runs on the thread that creates it (surfaceCreated) and prepares the data
     * stack. run executes on the cached pool and starts the drawing thread only if initEngine
     * succeeds; otherwise it forwards the failure text.
     */
    public final class InitThread extends Thread {
        public InitThread() {
            // Needed because stopUpdateThread sets dataStack to null, and this may be a later
            // surface after a teardown.
            ensureDataStack();
            dataStack.forwardEnd();
            Logger.getInstance().logInfo("verification : " + dataStack);
        }

        @Override
        public void run() {
            super.run();
            if (appContext != null) {
                boolean flag = dataStack.initEngine(appContext);
                // On failure the drawing thread is never started, so nothing is drawn to the
                // surface until a later init succeeds.
                if (flag) {
                    startDrawThread();
                    dataStack.forwardStop();
                } else {
                    dataStack.forwardText("init fail");
                }
            } else {
                Logger.getInstance().logError("null");
            }
        }
    }

    public final class DrawWorker extends Thread {
        public void performStep() {
            throw null;
        }

        public void release() {
            throw null;
        }
    }

    /**
     * Holds the application context, not the one passed to the constructor.
     */
    public final Context appContext;

    /**
     * Calls the inherited onRelease first, then keeps the application context, runs the one-time
     * database setup, creates the data stack and calls the inherited initRepository.
     */
    public SketchPresenter(@NonNull Context context) {
        super.onRelease();
        this.appContext = context.getApplicationContext();
        if (sFirstLaunch) {
            DbUtil.init(context, 10429);
            sFirstLaunch = false;
        }
        ensureDataStack();
        initRepository();
    }


    @Override
    public byte[] snapshotBytes() {
        return super.snapshotBytes();
    }

    /**
     * appContext is final but may be null if getApplicationContext returned null, so getContext
     * can yield null.
     */
    public Context getAppContextOrNull() {
        if (appContext == null) {
            return null;
        }
        return appContext.getApplicationContext();
    }

    @Override
    public Bitmap getBitmapOrNull() {
        return super.getBitmapOrNull();
    }

    /**
     * Locks on the presenter; handleCustomPen calls it while already holding this monitor, which
     * is fine because Java monitors are reentrant.
     */
    public final synchronized int getStrokeCount() {
        return strokeCount;
    }

    /**
     * Null when no view is attached or the view has no renderer; processPenPoint and handleTouch
     * use this to choose the renderer path or the built-in drawing.
     */
    public final PenRenderer getPenRenderer() {
        if (designView == null) return null;
        return designView.getStroke();
    }

    /**
     * Moves the cursor to (-10, -10), outside the canvas area, then clears the view overlay
     * through onPagerChanged; designView must be set.
     */
    public final void resetPenPosition() {
        designView.moveTo(-10, -10);
        onPagerChanged();
    }



    @Override
    public Bitmap getSnapshotBitmap(String fileName) {
        return super.getSnapshotBitmap(fileName);
    }

    /**
     * Example: a 1080x1920 canvas with maxX 21000 and maxY 29700 gives scaleX of about 0.0514 and
     * scaleY of about 0.0646. Nothing is changed when the canvas size is not yet known.
     */
    public final void updateScale() {
        if (getCanvasWidth() <= 0 || getCanvasHeight2() <= 0) {
            Logger.getInstance().logError("error!");
        } else {
            scaleX = this.getCanvasWidth() / maxX;
            scaleY = this.getCanvasHeight2() / maxY;
            Logger.getInstance().logError("initMaxTwo" +
                    " getCanvasWidth : " + this.getCanvasWidth() + ", getCanvasHeight() : " + this.getCanvasHeight2());
        }
    }

    public final void finishWorker() {
        DrawWorker current = drawWorker;
        if (current != null) {
            current.performStep();
            throw null;
        }
    }


    /**
     * Creates the DrawingThread once, with the holder set at that moment, and reuses it
     * afterwards; called from InitThread.run, so it runs on a pool thread.
     */
    public final void startDrawThread() {
        if (drawThread == null) {
            drawThread = new DrawingThread(holder, this);
        }
        restartDrawThread();
        Logger.getInstance().logInfo(Thread.currentThread().getName());
    }

    public final void ensureDataStack() {
        if (dataStack == null) {
            dataStack = new SketchController();
        }
    }

    public final boolean hasPenRenderer() {
        return getPenRenderer() != null;
    }

    public final boolean isPaused() {
        return !resumed;
    }

    public final boolean hasDesignView() {
        return designView != null;
    }

    /**
     * Routes one scaled sample to the renderer, locked on the presenter. A positive pressure with
     * type 1, -95, -63 or -127 counts a sample: the first starts a stroke and clears redo, later
     * ones draw a segment. A positive pressure with type 0 or -64 commits and ends the stroke. A
     * zero pressure commits only if a stroke is open. Example: (1, 0.3), (1, 0.4), (1, 0) gives
     * start, segment, commit.
     */
    public final boolean handleCustomPen(@NonNull PenPoint pen, @NonNull PenRenderer pa) {
        synchronized (this) {
            float strokeWidth = pen.pressure;
            // 获取类型
            byte penAction = pen.penType;
            Logger.getInstance().logInfo("customPenShowLogic strokeWidth : " + strokeWidth);
            if (strokeWidth > 0) {
                if (penAction != 0 && penAction != -64) {
                    if (penAction == 1 || penAction == -95 || penAction == -63 || penAction == -127) {
                        strokeCount = strokeCount + 1;
                        // getStrokeCount reenters the monitor already held, so this is the value
                        // just incremented.
                        if (getStrokeCount() == 1) {
                            if (getPenStackLazy() != null) {
                                getPenStackLazy().clearRedo();
                            }
                            pa.startStroke(pen);
                        } else {
                            // 绘制呈现
                            pa.processSegment(pen, canvas);
                        }
                    }
                } else {
                    // The same class lock guards every stroke commit and the redo redraw in
                    // addStroke, so a commit and a redraw cannot interleave on the canvas.
                    synchronized (SinglePagerBase.class) {
                        addStepToStack(pen, pa);
                        finishWorker();
                        resetPenPosition();
                    }
                    strokeCount = 0;
                    // Moves the viewport far off the canvas before the final setViewport below
                    // places it at the sample again.
                    designView.setViewport(-1000, -1000, false);
                }
            } else if (strokeCount > 0) {
                synchronized (SinglePagerBase.class) {
                    addStepToStack(pen, pa);
                    finishWorker();
                }
                strokeCount = 0;
                designView.setViewport(-1000, -1000, false);
            }
            // Runs for every sample, including ignored types and commits.
            designView.setViewport((int) pen.x, (int) pen.y, true);
        }
        return true;
    }

    /**
     * Lets the renderer finish the stroke onto the canvas and marks the page as changed even when
     * auto update is off; only with auto update on does the stroke reach the undo stack through
     * dispatchEvent.
     */
    public final void addStepToStack(@NonNull PenPoint dataBean, @NonNull PenRenderer handler) {
        Logger.getInstance().logInfo("presenter addStep");
        Stroke step = handler.finishStroke(dataBean, this.canvas, isAutoUpdate());
        setUpdateFlag(true);
        if (isAutoUpdate()) {
            dispatchEvent(step);
        } else {
            Logger.getInstance().logInfo("addStep is close.");
        }
    }

    public void setEraserMode(boolean eraserAndPaintFlag) {
        this.eraserMode = eraserAndPaintFlag;
        Logger.getInstance().logInfo("setPaintEraser eraserAndPaintFlag : " + eraserAndPaintFlag);
    }

    /**
     * With a view and a non-null bitmap it is applied at once. Otherwise the bitmap is stored and
     * a pooled task polls until both a view and a stored bitmap exist, applies it and clears both
     * the field and the pending flag.
     */
    public void cacheBitmap(Bitmap bitmap) {
        this.cacheBitmap = bitmap;
        if (hasDesignView() && bitmap != null) {
            designView.setBitmap3(bitmap);
        } else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                    while (cacheBitmapPending) {
                        if (hasDesignView() && cacheBitmap != null) {
                            designView.setBitmap3(cacheBitmap);
                            cacheBitmap = null;
                            cacheBitmapPending = false;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
            Logger.getInstance().logInfo("error ! cacheBitmapA : " + bitmap + ",iLcqDesignView : " + designView);
        }
    }

    public void setMouseCursor(Bitmap bitmap, boolean isCursorVisible) {
        if (hasDesignView()) {
            designView.setMouseBitmapAndVis(bitmap, isCursorVisible);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Stores the shared canvas and paints, with paint1 becoming the eraser paint. It then replays
     * the page bitmap and the paper bitmap that may have arrived before the view existed, and
     * finally reports success to the inherited view-init callback.
     */
    public void attachDesignView(@NonNull SketchPadView iEachosDesignView, Canvas canvas, Paint paint, Paint paint1, Canvas canvas1) {
        this.canvas = canvas;
        this.paint = paint;
        this.designView = iEachosDesignView;
        this.eraserPaint = paint1;

        if (getPagerBitmap() != null) {
            setBackgroundBitmap(getPagerBitmap());
        }
        Bitmap pb = this.pendingBackground;
        if (pb != null) {
            setPagerTypeBitmap(pb);
        }

        if (getViewInitCallback() != null) {
            getViewInitCallback().initSuccess();
        } else {
            Logger.getInstance().logError("error!");
        }
        Logger.getInstance().logInfo("setView(@NonNull ILcqDesignView iLcqDesignView,Canvas canvas ,Paint mPaint,Paint paint)");
    }

    /**
     * Zero values are accepted and any negative value throws. Example: (21000, 29700, 1023) stores
     * those ranges and recomputes the scale if the canvas size is known.
     */
    public final void setMaxSize(int maxXA, int maxYA, int dPressure) throws Exception {
        if (maxXA >= 0 && maxYA >= 0 && dPressure >= 0) {
            maxX = maxXA;
            maxY = maxYA;
            maxPressure = dPressure;
            updateScale();
        } else {
            throw new Exception("SetMaxXy parameter error!!");
        }
    }

    /**
     * Sets the inherited width and height read by getCanvasWidth, getCanvasHeight2 and the jump
     * filters; it does not recompute scaleX/scaleY.
     */
    public void setDeviceData(ViewBounds iDeviceData) {
        if (iDeviceData != null) {
            this.width = iDeviceData.getViewWidth();
            this.height = iDeviceData.getViewHeight();
            Logger.getInstance().logError("canvasWidth : " + this.width + ",canvasHeight : " + this.height);

        } else {
            Logger.getInstance().logError("ViewBounds error!");
        }
    }


    /**
     * Uses the same class lock as surfaceDestroyed, so enabling and disabling drawing cannot
     * interleave. An existing drawing thread is only re-enabled, and init runs only while
     * surfaceInit is set.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (SketchPresenter.class) {
            if (drawThread != null) {
                drawThread.drawEnabled = true;
            }
            if (surfaceInit) {
                // InitThread is passed to the executor as a Runnable, so its run executes on a
                // pool thread rather than as a separate started thread.
                ThreadPoolUtils.getInstanceCachedThread().execute(new InitThread());
                Logger.getInstance().logInfo("surfaceCreated");
                surfaceInit = false;
            }
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.getInstance().logInfo("");
    }

    /**
     * Only stops drawing; the thread and surfaceInit are kept, so a later surfaceCreated simply
     * re-enables it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (SketchPresenter.class) {
            if (drawThread != null) {
                drawThread.drawEnabled = false;
            }
            Logger.getInstance().logInfo("surfaceDestroyed");
        }
    }


    /**
     * Ignored while paused. Pushes the eraser stroke from startStroke, then resets the shared path
     * so the next eraser stroke starts empty.
     */
    public void finishStroke() {
        if (this.isPaused()) {
            return;
        }
        synchronized (SinglePagerBase.class) {
            // 添加数据
            dispatchEvent(currentStep);
        }
        if (strokePath != null) {
            strokePath.reset();
        }
    }

    /**
     * Entry point for raw device samples: a type byte, device coordinates and raw pressure.
     */
    public void dispatchPenEvent(byte dir, int dX, int dy, int pressure) {
        handlePenEvent(dir, dX, dy, pressure);
    }

    /**
     * Does nothing until bindSurface has set holder.
     */
    public final void registerSurfaceCallback() {
        // 设置回调
        if (holder != null) {
            holder.addCallback(this);
        }
    }

    /**
     * Ignores anything that is not a Stroke. The time text set here is the key used to save, load
     * and remove the stroke's bitmap. The order is push, release the view, read the backup, queue
     * the save, reset the view and mark dirty.
     */
    @Override
    public <T> void dispatchEvent(T t) {
        if (!isAutoUpdate()) {
            Logger.getInstance().logInfo("addStep is close.");
            return;
        }
        if (t instanceof Stroke) {
            Stroke ps = (Stroke) t;
            ps.setPenType(this.penType);
            ps.setText(currentTimeString());
            if (getPenStackLazy() != null) {
                getPenStackLazy().push(ps);
                if (getViewImpl() != null) {
                    getViewImpl().release();
                    // The backup bitmap is read when the stroke is pushed, before reset, and is
                    // saved on the fixed pool.
                    Bitmap backup = getViewImpl().getBackupBitmap();
                    ThreadPoolUtils.getInstanceFixedThread().execute(() -> {
                        if (getViewImpl() != null) {
                            getPagerDiskInstance().saveBitmap(ps.getText(), backup);
                        }
                    });
                    getViewImpl().reset();
                    dirty = true;
                } else {
                    Logger.getInstance().logError("------------error!-------------");
                }
            } else {
                Logger.getInstance().logError("Error , ViewPenStacks is null!");
            }
        }
    }

    /**
     * Ignored while paused. The stroke gets its own copy of the eraser paint, so later changes to
     * eraserPaint do not change strokes already recorded. Redo is cleared because a new stroke
     * replaces any redo history.
     */
    public void startStroke(float midX, float midY) {
        if (this.isPaused()) {
            return;
        }

        if (hasDesignView()) {
            designView.setScale(2);
        }

        currentStep = new Stroke();
        currentStep.applyPaint(new Paint(this.eraserPaint));

        currentStep.applyPath(strokePath);
        currentStep.setPenType(penType);
        if (strokePath == null) {
            strokePath = new Path();
        }
        if (getPenStackLazy() != null) {
            getPenStackLazy().clearRedo();
        }
        strokePath.moveTo(midX, midY);
        prevX = midX;
        prevY = midY;
    }

    /**
     * Same view and flag update as onResume, but without calling the inherited onResume.
     */
    public void resumeDesign() {
        if (hasDesignView()) {
            designView.onResume();
        } else {
            Logger.getInstance().logError("error!");
        }
        resumed = true;
    }

    /**
     * Without a view a null bitmap is dropped; a non-null one is kept for attachDesignView.
     */
    public void setPagerTypeBitmap(Bitmap fancyBackgroundB) {
        if (hasDesignView()) {
            designView.setPagerType(fancyBackgroundB);
        } else {
            if (fancyBackgroundB != null) {
                this.pendingBackground = fancyBackgroundB;
            }
        }
    }

    /**
     * The eraser paint becomes a separate copy, so the width 50 and CLEAR mode set in handleTouch
     * do not reach the drawing paint. The call is ignored without a view.
     */
    public void setCustomPaint(Paint paint) {
        if (hasDesignView()) {
            this.paint = paint;
            this.eraserPaint = new Paint(paint);
            Logger.getInstance().logInfo("setPaintType color : " + this.paint.getColor() + ",color paint : " + paint.getColor());
        } else {
            Logger.getInstance().logError("error!");
        }

    }

    /**
     * Empties both paths and calls the view's undo. With needReset it also pauses and locks the
     * pager view, which drops the cached bytes.
     */
    public void clearCanvas(boolean needReset) {
        clearPaths();
        if (hasDesignView()) {
            designView.undo();
        } else {
            Logger.getInstance().logError("error!");
        }
        if (needReset) {
            onPause();
            notifyPageChanged(true);
        }
        finishWorker();
    }

    public final void clearPaths() {
        if (strokePath != null) {
            strokePath.reset();
        }
        if (bezierPath != null) {
            bezierPath.reset();
        }
    }

    /**
     * Locking also clears cachedBytes; with no pager view the call is a no-op.
     */
    @Override
    public void notifyPageChanged(boolean lockState) {
        if (this.iPagerView == null) {
            Logger.getInstance().logError("iPagerView is null!");
            return;
        }
        if (lockState) {
            this.cachedBytes = null;
        }
        this.iPagerView.setLocked(lockState);
    }

    /**
     * Deletes the bitmap stored under the stroke's time text.
     */
    @Override
    public void removeStroke(Stroke step) {
        boolean deletePenNumberFlag = this.getPagerDiskInstance().removeBitmap(step.getText());
        Logger.getInstance().logInfo("deletePenNumberFlag : " + deletePenNumberFlag);
    }

    /**
     * Samples are processed only while a pager view exists and is locked; processPenPoint's result
     * is passed to setEraser.
     */
    public void handlePenEvent(byte type, int X, int Y, int pressure) {
        if (this.iPagerView != null) {
            if (this.iPagerView.isLocked()) {
                if (hasDesignView()) {
                    designView.setEraser(processPenPoint(type, X, Y, pressure));
                }
            }
        }
    }

    /**
     * Returns false without a view, while paused, or when the jump filter drops the point.
     * Otherwise it scales, moves the cursor, and then draws a dot, delegates to the renderer, or
     * runs the built-in path.
     */
    public final boolean processPenPoint(byte type, int x, int y, int pressure) {
        if (!hasDesignView()) {
            Logger.getInstance().logError("isViewFlag is error!");
            return false;
        }

        if (isPaused()) {
            Logger.getInstance().logError("isResumeAndPauseFlag is error!");
            return false;
        }

        // 公式 = 固定值 * 输入值 / 最大值
        float pressureA = pressure * sPenScale / maxPressure;

        float realX, realY;
        if (scaleX == 0 || scaleY == 0) {
            // Example: x 10500 on a 1080-wide canvas with maxX 21000 gives 540, the same result
            // the cached scale would give.
            realX = (float) (x * this.getCanvasWidth()) / maxX;
            realY = (float) (y * this.getCanvasHeight2()) / maxY;
            updateScale();
        } else {
            realX = (float) (x) * scaleX;
            realY = (float) (y) * scaleY;
        }

        // Type -64 hides the cursor instead of moving it.
        if (type == -64) {
            resetPenPosition();
        } else {
            designView.moveTo(realX, realY);
        }
        designView.setScale(5);
        if (dotMode) {
            if (pressureA > 0) {
                canvas.drawPoint(realX, realY, this.paint);
                designView.setViewport((int) realX, (int) realY, false);
            }
            // Dot mode never updates lastX/lastY or strokeCount.
            return true;
        }
        // 与上一点相距过远的点被丢弃
        if (Math.abs(realX - lastX) > this.width / 1.2 ||
                Math.abs(realY - lastY) > this.height / 1.2) {
            return false;
        }
        if (null != getPenRenderer()) {
            // lastX/lastY are updated before delegating, so the next jump check measures against
            // this point.
            lastX = realX;
            lastY = realY;
            return handleCustomPen(new PenPoint(type, realX, realY, pressureA, 2), getPenRenderer());
        }
        designView.setAlpha(pressureA);
        if (pressureA > 0) {
            // Inside this branch pressureA is already positive, so the final alternative holds for
            // every type other than 0 and -64, and all of them are counted.
            if (type == 0 || type == -64) {
                resetStroke();
            } else if (type == 1 || type == -95 || type == -63 || type == -127
                    || pressureA > 0) {
                strokeCount++;
                // The first sample only opens the path; segments are drawn from the second sample
                // onward.
                if (strokeCount == 1)
                    beginPath(realX, realY);
                else {
                    drawPenSegment(realX, realY, pressureA);
                    designView.setViewport((int) realX, (int) realY, true);
                    return true;
                }
            }
        } else {
            resetStroke();
        }
        designView.setViewport((int) realX, (int) realY, true);
        return true;
    }

    /**
     * lastX/lastY are kept, but clearing needsMove makes the next beginPath start at the new
     * point.
     */
    public final void resetStroke() {
        strokeCount = 0;
        if (bezierPath != null) {
            bezierPath.reset();
        }
        needsMove = false;
    }


    public void clearAll() {
        clearCanvas(true);
    }

    /**
     * Requires startStroke first, since that creates strokePath. Example: prev (100,100) and a new
     * point (108,102) has dx 8 > 5, so a curve is added to (104,101), and the whole path is
     * redrawn with the eraser paint.
     */
    public void drawSmoothLine(float midX, float midY) {

        if (this.isPaused()) {
            return;
        }

        float dx = Math.abs(midX - prevX); //计算两点x位移
        float dY = Math.abs(midY - prevY); //计算两点y位移
        if (dx > 5 || dY > 5) { //自由曲线的控制点
            strokePath.quadTo(prevX, prevY, (midX + prevX) / 2, (midY + prevY) / 2); //画一条二次元曲线
            prevX = midX;
            prevY = midY;
            if (canvas != null) {
                if (dotMode) {
                    canvas.drawPoint(midX, midY, this.eraserPaint);
                } else {
                    if (strokePath != null) {
                        canvas.drawPath(strokePath, this.eraserPaint);  //画此段自由曲线
                    }
                }
            }
        }
    }


    @Override
    public Vector<byte[]> getPenStacks() {
        return super.getPenStacks();
    }

    public void setViewMatrix(Matrix matrix) {
        if (hasDesignView()) {
            designView.setMatrix(matrix);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Priority order is: no view, dot mode, the view's own handling while it can undo, the eraser,
     * then the renderer. Every branch except the view's own handling returns true.
     */
    public boolean handleTouch(@NonNull MotionEvent event) {
        if (!hasDesignView()) return true;
        // 获取触摸事件发生的位置
        float x = event.getX();
        float y = event.getY();
        if (dotMode) {
            canvas.drawPoint(x, y, this.paint);
            designView.setViewport((int) x, (int) y, false);
            return true;
        } else {
            if (designView.canUndo()) {
                return designView.onTouchEvent(event);
            } else {
                if (eraserMode) {
                    if (eraserPaint == null) {
                        Logger.getInstance().logError("error!");
                        return true;
                    }

                    // Reapplied on every eraser event; with CLEAR, the strokes drawn by
                    // drawSmoothLine remove pixels instead of painting them.
                    this.eraserPaint.setStrokeWidth(50);
                    this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            this.startStroke(x, y);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            this.drawSmoothLine(x, y);
                            break;
                        case MotionEvent.ACTION_UP:
                            this.finishStroke();
                            break;

                    }
                    sendPointToDesign((int) x, (int) y, false);
                    return true;
                } else {
                    if (hasPenRenderer()) {
                        // The copy is passed to the renderer in place of the original event.
                        // Actions 0 and 1 below are ACTION_DOWN and ACTION_UP.
                        MotionEvent copy = MotionEvent.obtain(event);
                        PenRenderer pa = designView.getStroke();
                        if (copy.getAction() == 0) {
                            if (getPenStackLazy() != null) {
                                getPenStackLazy().clearRedo();
                            }
                            sendPointToDesign((int) x, (int) y, false);
                        }
                        if (copy.getAction() == 1) {
                            synchronized (SinglePagerBase.class) {
                                // Commits under the class lock shared with the pen path, so touch
                                // and pen commits cannot interleave.
                                addStepToStack(pa.endTouchEvent(copy), pa);
                                sendPointToDesign((int) x, (int) y, false);
                            }
                        } else {
                            pa.drawTouchEvent(copy, canvas);
                            sendPointToDesign((int) x, (int) y, false);
                        }
                        return true;
                    } else {
                        Logger.getInstance().logInfo("Pen is null!");
                        return true;
                    }
                }
            }
        }
    }

    public void sendPointToDesign(int x, int y, boolean realTime) {
        if (hasDesignView()) {
            designView.setViewport(x, y, realTime);
        }
    }

    public void toggleDotMode() {
        dotMode = !dotMode;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasDesignView()) {
            designView.onResume();
        } else {
            Logger.getInstance().logError("error!");
        }
        resumed = true;
    }

    /**
     * Tears down the view, drawing thread and engine, then drops listeners and references. Setting
     * dataStack to null and surfaceInit to true lets the next surface rebuild everything through
     * InitThread.
     */
    @Override
    public void stopUpdateThread() {
        super.stopUpdateThread();
        if (hasDesignView()) {
            designView.onDestroy();
        }
        if (drawThread != null) {
            drawThread.onDestroy();
        }
        if (dataStack != null) {
            dataStack.releaseEngine();
            dataStack = null;
        }

        this.pagerCallback = null;
        if (iPagerView != null) {
            iPagerView = null;
        }
        resumed = false;
        drawThread = null;
        surfaceInit = true;
        DrawWorker current = drawWorker;
        if (current != null) {
            current.release();
            throw null;
        }
        stackListener = null;
        drawWorker = null;
        holder = null;
        designView = null;
        Logger.getInstance().logInfo("LcqDesignPresenter onDestroy");
    }

    /**
     * Without a view, a pooled task checks every 500 ms until one is attached and then applies the
     * bitmap; once backgroundPending is false, that loop no longer waits.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (this.hasDesignView()) {
            this.designView.setBackgroundBitmap(bitmap);
        } else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                    while (backgroundPending) {
                        if (hasDesignView()) {
                            designView.setBackgroundBitmap(bitmap);
                            backgroundPending = false;
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
            Logger.getInstance().logError("error!");
        }

    }


    @Override
    public boolean restoreLastStroke() {
        return super.restoreLastStroke();
    }


    /**
     * Only a SurfaceHolder replaces holder; any other argument is ignored.
     */
    public final <T> void assignHolder(@NonNull T t) {
        if (t instanceof SurfaceHolder) {
            holder = (SurfaceHolder) t;
        }
    }

    @Override
    public <NoteBook> void onNoteBookReceived(NoteBook data) {
        super.onNoteBookReceived(data);
    }

    @Override
    public boolean asyncUndo() {
        return super.asyncUndo();
    }

    /**
     * Locks on the presenter, marks the thread running and submits it to the fixed pool; each call
     * submits it again.
     */
    public final synchronized void restartDrawThread() {
        if (drawThread == null) return;
        if (!drawThread.running) {
            drawThread.stopRunning();
        }
        drawThread.running = true;
        ThreadPoolUtils.getInstanceFixedThread().execute(drawThread);
    }


    public Bitmap getPagerBitmap() {
        return pagerBitmap;
    }

    /**
     * The holder must be set before registerSurfaceCallback, and before startDrawThread creates
     * the DrawingThread, which takes the holder at construction.
     */
    public void bindSurface(SurfaceHolder holder) {
        this.holder = holder;
        registerSurfaceCallback();
        assignHolder("4");
        assignHolder("5");
    }

    public int getCanvasHeight2() {
        return this.height;
    }

    /**
     * Example: after a pressure rise lastX/lastY = (300,400) and needsMove is true, so a new point
     * (310,405) starts the path at (300,400) and lastX/lastY become (310,405).
     */
    public final void beginPath(float midX, float midY) {
        bezierPath = new Path();
        if (!needsMove) {
            bezierPath.moveTo(midX, midY);
        } else {
            bezierPath.moveTo(lastX, lastY);
        }
        lastX = midX;
        lastY = midY;
    }

    /**
     * Drops a point farther than half the canvas from the last one, a tighter limit than the 1/1.2
     * in processPenPoint. It then adds a curve with the midpoint as control point and the new
     * point as its end.
     */
    public final void drawPenSegment(float midX, float midY, float pressureA) {
        if (canvas == null) {
            Logger.getInstance().logError("null");
            return;
        }
        if (Math.abs(midX - lastX) > this.width / 2.0f ||
                Math.abs(midY - lastY) > this.height / 2.0f) {
            return;
        }
        bezierPath.quadTo((lastX + midX) / 2, (lastY + midY) / 2, midX, midY);
        float curPen;
        // Rising pressure widens the paint by 0.5 and draws, then resetStroke sets strokeCount to
        // 0, so the next sample starts a new path at this point through needsMove. Example:
        // pressures 0.3 then 0.4 take the width from 3 to 3.5. Nothing here makes it narrower.
        if (pressureA > lastPressure) {
            if (dotMode) {
                canvas.drawPoint(midX, midY, this.paint);
            } else {
                curPen = this.paint.getStrokeWidth();
                this.paint.setStrokeWidth(curPen + 0.5f);
                canvas.drawPath(bezierPath, this.paint);   //画这段自由曲线
            }
            resetStroke();
            //记录点位置
            lastX = midX;
            lastY = midY;
            needsMove = true;
            lastPressure = pressureA;
        } else {
            lastPressure = pressureA;
            lastX = midX;
            lastY = midY;
            if (dotMode) {
                canvas.drawPoint(midX, midY, this.paint);
            } else {
                canvas.drawPath(bezierPath, this.paint);   //画这段自由曲线
            }
            needsMove = false;
        }
    }


    public void setPagerCallback(IBookPagerCallback pagerCallback) {
        this.pagerCallback = pagerCallback;
    }


    /**
     * Forwards page info only when a callback has been set with setPagerCallback.
     */
    @Override
    public void onPagerInfo(int page, int pageCount, String caption) {
        if (this.pagerCallback != null) {
            this.pagerCallback.onPagerCallback(page, pageCount, caption);
        }
    }

    /**
     * Logs and swallows the exception from negative values, so the previous ranges and scale
     * remain.
     */
    public void configureMaxSize(int maxX, int maxY, int dPressure) {
        Logger.getInstance().logInfo(maxX + ", " + maxY + ",dPressure : " + dPressure);
        try {
            this.setMaxSize(maxX, maxY, dPressure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStackCallback(IStackCallback listener) {
        this.stackListener = listener;
    }

    /**
     * ensureDataStack is needed because the data stack may have been released by stopUpdateThread.
     */
    public void setDataListener(ConnectionCallback listener) {
        ensureDataStack();
        dataStack.setEngine(listener);
    }

    /**
     * Keeps the view, the drawing paint and the eraser paint the same color; it is ignored without
     * a view.
     */
    public void setPaintColor(int mPaintColor) {
        if (hasDesignView()) {
            designView.setPaintColor(mPaintColor);
            paint.setColor(mPaintColor);
            eraserPaint.setColor(mPaintColor);
        } else {
            Logger.getInstance().logError("setPaintColor error!");
        }

    }

    /**
     * Ignored without a view, so penType stays at its previous value (SteelPen initially) and is
     * stamped on later strokes.
     */
    public void setPenType(TypesOfPensEnum type) {
        if (hasDesignView()) {
            designView.setPaintType(type);
            this.penType = type;
        }
    }

    public IStackCallback stackListener;

    /**
     * Forwards the undo and redo counts to the listener set with setStackCallback.
     */
    @Override
    public void stackInPenSize(int undoNum, int redoNum) {
        Logger.getInstance().logError("undoNum : " + undoNum + ",redoNum : " + redoNum);
        if (this.stackListener != null) {
            this.stackListener.stackInPenSize(undoNum, redoNum);
        }
    }

    /***
     * 1.设置画笔宽度操作
     * 2.画笔大小操作
     * @param penWidth 画笔宽度
     */
    public void setPenWidth(float penWidth) {
        // Static, so this also changes pressure normalisation in every presenter.
        sPenScale = penWidth;
        if (hasDesignView()) {
            designView.setPaintWidth(sPenScale);
        }
    }

    @Override
    public void onPageChanged(int curIndex) {
        super.onPageChanged(curIndex);
    }

    @Override
    public int saveNoteBook2(int curIndex) {
        return super.saveNoteBook2(curIndex);
    }


    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    @Override
    public void loadNoteBook(int type) {
        super.loadNoteBook(type);
    }

    @Override
    public void setAutoUpdate(boolean isUpdate) {
        super.setAutoUpdate(isUpdate);
    }

    /**
     * Clears the view overlay; resetPenPosition, drawStacks and addStroke all end with it.
     */
    @Override
    public void onPagerChanged() {
        if (this.hasDesignView()) {
            this.designView.clear();
        }
    }

    /**
     * Waits 500 ms on a pooled thread, then applies the paper type only if a view is attached by
     * then; there is no retry.
     */
    public void setPaperTypeDelayed(TypesOfPapersEnum pagerTypes) {
        ThreadPoolUtils.getInstanceCachedThread().execute(
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Logger.getInstance().logInfo("pagerTypes : " + pagerTypes);
                            if (hasDesignView()) {
                                designView.setPagerType(pagerTypes);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void setReady(boolean isReady) {
        super.setReady(isReady);
    }

    /**
     * Sets the pager view first, then calls the inherited onInit.
     */
    public void setPagerInterface(@NonNull CanvasController pagerView) {
        this.iPagerView = pagerView;
        onInit();
    }

    /**
     * Any exception, including a null list, is printed and swallowed.
     */
    @Override
    public void recover(ArrayList<byte[]> vectorList) {
        try {
            Logger.getInstance().logError("vectorListPager : " + vectorList.size());
            super.recover(vectorList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getBytes() {
        return super.getBytes();
    }

    public int getCanvasWidth() {
        return this.width;
    }

    @Override
    public Context getContext() {
        return getAppContextOrNull();
    }

    @Override
    public CanvasController getViewImpl() {
        return iPagerView;
    }

    /**
     * Repaints the canvas from the newest stroke's saved bitmap. Example: 3 strokes load index 2.
     * An empty list only clears the overlay.
     */
    @Override
    public void drawStacks(List<Stroke> values) {
        int lastIndex = values.size() - 1;
        if (lastIndex >= 0) {
            clearCanvas(false);
            Stroke stroke = values.get(lastIndex);
            restoreStepBitmap(stroke);
        } else {
            Logger.getInstance().logInfo("error! size < 0");
        }
        onPagerChanged();
    }

    /**
     * Loads the bitmap saved under the stroke's time text at canvas size and draws it at the
     * origin. A missing bitmap is logged; a missing canvas throws.
     */
    public final void restoreStepBitmap(@NotNull Stroke stroke) {
        Bitmap bitmap = getPagerDiskInstance().loadStepBitmap(stroke.getText(), width, height);
        if (bitmap != null) {
            if (this.canvas != null) {
                this.canvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                throw new NullPointerException("createCanvas is null!");
            }
        } else {
            Logger.getInstance().logError("error! getDiskDataCache undo or redo bitmap is null!");
        }
    }

    /**
     * Runs on the fixed pool under the same class lock as stroke commits, so a redo repaint cannot
     * interleave with addStepToStack.
     */
    @Override
    public void addStroke(@NonNull Stroke ps) {
        Logger.getInstance().logInfo("stackShowPoint canvas redo");
        ThreadPoolUtils.getInstanceFixedThread().execute(() -> {
            synchronized (SinglePagerBase.class) {
                clearCanvas(false);
                restoreStepBitmap(ps);
                onPagerChanged();
            }
        });
    }

    /**
     * Only a String is treated as a storage key; other values are ignored. The loaded bitmap is
     * kept so that attachDesignView can apply it later.
     */
    public <PagerAttr> void loadPagerBitmap(PagerAttr object) {
        if (object instanceof String) {
            Bitmap bitmap = this.getPagerDiskInstance().loadBitmap((String) object, width, height);
            this.pagerBitmap = bitmap;
            Logger.getInstance().logError("bitmap : " + this.pagerBitmap + ",canvasWidth-200 : " + (width - 200));
            if (this.pagerBitmap != null) {
                this.setBackgroundBitmap(this.pagerBitmap);
            }
        }
    }
}
