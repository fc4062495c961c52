/*
 * Turns raw pen-device samples into drawing on a canvas through an attached PadListener view and
 * the PenRenderer it supplies. A sample enters through onPoint or processPoint, handlePointEvent
 * maps it from device range to canvas pixels and pen width, and processStep drives penDown,
 * penMove and penUp while reporting DOWN, MOVE and UP to the PointListener. Finished strokes go
 * through addStep, which saves a per-stroke bitmap to the disk cache keyed by the stroke's text so
 * restoreStrokes can repaint it later. Surface callbacks start a VerifyThread that initializes the
 * SketchController engine and then the SurfaceRenderThread. Settings that arrive before a view is
 * attached are queued or retried by polling background tasks.
 */
package app.dorneno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.PointEvent;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.repository.IBookPagerCallback;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import app.logging.Logger;
import app.note.pager.SinglePagerBase;
import app.pen.protocol.ConnectionCallback;
import app.canvas.ViewBounds;
import app.sketch.CanvasController;
import app.sketch.PadListener;
import app.sketch.PointListener;
import app.surface.render.SurfaceRenderThread;
import app.sketch2.SketchController;
import sketch.undo.Stroke;
import app.sketch.lib.core.pen.base.PenRenderer;
import app.sketch.lib.core.pen.input.PenPoint;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SketchPresenter extends DorneNoController implements SurfaceHolder.Callback {
     /**
      * Device coordinate and pressure ranges set by setMaxSize; they divide raw samples in
      * handlePointEvent and updateScale.
      */
     public float maxX = 0.0f;
     public float maxY = 0.0f;
     public float maxPressure = 0.0f;
     /**
      * Cached canvas-to-device ratios; 0 in either one means handlePointEvent must compute the
      * position directly and then call updateScale.
      */
     public float scaleX = 0.0f;
     public float scaleY = 0.0f;
     public Canvas canvas;
     /**
      * Static, so every presenter shares one width, and it also scales pressure in
      * handlePointEvent.
      */
     public static float paintWidth = 2.0f;
     public boolean pointMode = false;
     public TypesOfPensEnum penType = TypesOfPensEnum.SteelPen;
     public Paint paint;
     public PadListener singleView;
     public SurfaceHolder surfaceHolder;
     public SurfaceRenderThread drawThread;
     public Bitmap cacheBitmap;
     /**
      * Volatile because pool threads started by cacheBitmapAsync and setBackgroundAsync poll these
      * flags while other threads change them.
      */
     public volatile boolean cacheBitmapPending = true;
     /**
      * Counts the points of the stroke in progress; 1 means pen-down, and it goes back to 0 when
      * the stroke ends.
      */
     public int strokeCount = 0;
     /**
      * Counts pressed marker-pen points so that only every third one is forwarded.
      */
     public int markerCount = 0;
     public Path tempPath;
     public Path strokePath;
     /**
      * True until the first surfaceCreated starts verification; cancelWorker sets it back so a new
      * surface verifies again.
      */
     public boolean firstSurface = true;
     public volatile boolean backgroundPending = true;
     public final Context appContext;
     public Bitmap backgroundBitmap;
     public Bitmap pendingPagerBitmap;
     public CanvasController pagerView;
     public IBookPagerCallback pagerCallback;
     public SketchController versionManager;
     public PointListener drawListener;

     public RenderThread renderThread;
    @Override
    public void addStroke(Stroke stroke) {
        
    }

    @Override
    public void onStrokeEvicted(@NonNull Stroke stroke) {

    }

    // Placeholder thread: both calls always fail.
    public final class RenderThread extends Thread {
        public void prepare() {
            throw null;
        }

        public void release() {
            throw null;
        }
    }

    /**
     * Keeps only the application context, so the presenter does not hold on to the context it was
     * given, and creates the version controller before onEnter runs.
     */
    public SketchPresenter(@NonNull  Context context){
        super();
        super.onExit();
        appContext = context.getApplicationContext();
        initVersion();
        onEnter();
    }


    public Canvas getCanvas() {
        return canvas;
    }

    public int getCanvasHeight() {
        return height;
    }

    public int getCanvasWidth() {
        return width;
    }

    /**
     * Synchronized on this, the same monitor processStep holds, so the call inside processStep
     * re-enters without blocking.
     */
    public final synchronized int getStrokeCount() {
        return strokeCount;
    }

    /**
     * Returns false only when no view is attached; every other path returns true or the result of
     * processStep.
     */
    public final boolean handlePointEvent(byte pointType, int x, int y, int pressure){
        if (!isSingleViewSet()) {
            Logger.getInstance().logError("isViewFlag is error!");
            return false ;
        }
        
        // Example: pressure 512 with paintWidth 2 and maxPressure 1024 gives a target of 1.0.
        float targetPressure = (pressure * paintWidth) / maxPressure;
        float drawX;
        float drawY;
        // Example: x 1000 with maxX 20000 on a 1080-pixel-wide canvas gives drawX 54; updateScale
        // then caches 0.054 so later points take the multiply branch.
        if (scaleX == 0f || scaleY == 0f) {
            drawX = (x * getCanvasWidth()) / maxX;
            drawY = (y * getCanvasHeight()) / maxY;
            updateScale();
        } else {
            drawX = x * scaleX;
            drawY = y * scaleY;
        }
        // This point type parks the cursor off screen instead of moving it to the point.
        if (pointType == -64){
            moveCursorOffscreen();
        }else {
            singleView.moveTo(drawX, drawY);
        }
        singleView.setScale(5.0F);
        // Point mode draws single dots straight onto the canvas and skips the stroke recorder.
        if (pointMode) {
            if (targetPressure > 0) {
                canvas.drawPoint(drawX, drawY, paint);
                singleView.setViewport((int) (drawX), (int) (drawY), false);
            }
            return true;
        }

        if (getStepRecorder() == null) {
            Logger.getInstance().logInfo("error!");
            return true;
        }
        if (penType == TypesOfPensEnum.MarkerPen) {
            if (targetPressure > 0) {
                // The marker pen only forwards every third pressed point.
                markerCount++;
                // Example: counts 1 and 2 are dropped, 3 is forwarded at full maxPressure, 4 and 5
                // are dropped, 6 is forwarded.
                if (markerCount > 2 && markerCount % 3 == 0) {
                    return processStep(new PenPoint(pointType, drawX, drawY, maxPressure, 0),getStepRecorder());
                }
            } else {
                // A lift restarts the marker count and sends a zero-pressure point, which lets
                // processStep close the stroke.
                markerCount = 0;
                return processStep(new PenPoint(pointType, drawX, drawY, 0, 0),getStepRecorder());
            }
        } else {
            
            // Switching away from the marker clears any leftover marker count so the next marker
            // stroke starts counting from zero.
            if (markerCount > 0) {
                markerCount = 0;
            }
            return processStep(new PenPoint(pointType, drawX, drawY, targetPressure, 2), getStepRecorder());
        }
        // Reached only by marker points that the every-third rule skipped.
        Logger.getInstance().logInfo("error!");
        return true ;
    }

    public void onPoint(byte pointType, int x, int y, int pressure) {
        processPoint(pointType, x, y, pressure);
    }

    /**
     * With no view attached the sample is not drawn; the draw thread is told to reinitialize
     * instead.
     */
    public void processPoint(byte pointType, int x, int y, int pressure){
        if (isSingleViewSet()) {
            singleView.setEraser(handlePointEvent(pointType, x, y, pressure));
            return;
        }
        stopDrawThread();
        Logger.getInstance().logError("error!");
    }

    /**
     * Holds this for the whole step and takes the SinglePagerBase lock inside it, so code that
     * locks both must take them in this order. Pressure above zero with type 0 or -64 ends the
     * stroke; the other listed types start or continue it; zero pressure ends a stroke only if one
     * is in progress.
     */
    public final boolean processStep(@NonNull PenPoint penPoint , @NonNull PenRenderer stroke) {
        synchronized (this) {
            float pressure = penPoint.pressure ;
            byte type = penPoint.type ;
            if (pressure > 0) {
                if (!dirty) {
                    dirty = true;
                }
                
                // End-of-stroke types commit the stroke under the shared pager lock and park the
                // cursor, and UP is reported only if earlier points of this stroke were counted.
                if (type == 0 || type == -64) {
                    synchronized (SinglePagerBase.class) {
                        addStepToPresenter(penPoint, stroke);
                        endStep();
                        moveCursorOffscreen();
                    }
                    if (!this.dirty2) {
                        
                        initPager(true);
                    }

                    
                    if (this.strokeCount > 0 && this.drawListener != null) {
                        this.drawListener.onPointEvent(PointEvent.UP, penPoint.x, penPoint.y, penPoint.pressure);
                    }
                    this.strokeCount = 0;
                } else if (type == 1 || type == -95 || type == -63 || type == -127) {
                    this.strokeCount++;
                    
                    if (getStrokeCount() == 1) {
                        
                        // The redo stack is saved once per stroke, at pen-down, before anything
                        // new is drawn.
                        if (getPenStacks2() != null) {
                            getPenStacks2().saveRedoStack();
                        }
                        stroke.penDown(penPoint);
                        if (this.drawListener != null) {
                            this.drawListener.onPointEvent(PointEvent.DOWN, penPoint.x, penPoint.y, penPoint.pressure);
                        }
                    } else {
                        if (this.drawListener != null) {
                            this.drawListener.onPointEvent(PointEvent.MOVE, penPoint.x, penPoint.y, penPoint.pressure);
                        }
                        stroke.penMove(penPoint, canvas);
                    }
                }
            } else if (this.strokeCount > 0) {
                // A zero-pressure sample after counted points closes the stroke the same way,
                // without parking the cursor.
                synchronized (SinglePagerBase.class) {
                    addStepToPresenter(penPoint, stroke);
                    endStep();
                }
                
                if (!this.dirty2) {
                    initPager(true);
                }
                if (this.drawListener != null) {
                    this.drawListener.onPointEvent(PointEvent.UP, penPoint.x, penPoint.y, penPoint.pressure);
                }
                this.strokeCount = 0;
            }
            // Runs for every sample, including ignored zero-pressure ones, so the viewport follows
            // the pen.
            this.singleView.setViewport((int) penPoint.x, (int) penPoint.y, true);
        }
        return true;
    }

    /**
     * Finishes the stroke on the presenter's canvas; the false argument is passed unchanged to
     * PenRenderer.penUp.
     */
    public final void addStepToPresenter(@NonNull PenPoint penPoint , @NonNull PenRenderer stroke) {
        
        Logger.getInstance().logInfo("presenter addStep");
        stroke.penUp(penPoint, this.canvas, false);
    }

    public void setMatrix(Matrix matrix){
        if (isSingleViewSet()) {
            singleView.setMatrix(matrix);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * The off-screen coordinates hide the cursor, and onPagerChanged then clears the view.
     */
    public final void moveCursorOffscreen() {
        singleView.moveTo(-10.0F, -10.0F);
        onPagerChanged();
    }

    public final void endStep(){
        if (renderThread != null) {
            renderThread.prepare();
            throw null;
        }
    }

    public final void resetPaths() {
        if (tempPath != null) {
            tempPath.reset();
        }
        if (strokePath != null) {
            strokePath.reset();
        }
    }

    /**
     * Detaches and refreshes the pager only when isCanvas is true; restoreStrokes passes false so
     * the canvas is repainted from a saved bitmap instead.
     */
    public final void clearView(boolean isCanvas){
        resetPaths();
        if (isSingleViewSet()) {
            singleView.undo();
        } else {
            Logger.getInstance().logError("error!");
        }
        if (isCanvas) {
            onDetach();
            refreshPagerView(true);
        }
        endStep();
    }

    public final boolean isSingleViewSet() {
        return singleView != null;
    }

    @Override
    public void onReset() {
        super.onReset();
        if (isSingleViewSet()) {
            singleView.onPause();
        }
    }

    public void resumeView(){
        if (isSingleViewSet()) {
            singleView.onResume();
        }
    }

    @Override
    public void refreshPagerView(boolean clearState) {
        if (pagerView == null) {
            Logger.getInstance().logError("iPagerView is null!");
            return;
        }
        // Dropping cacheBytes makes the next refresh rebuild from scratch instead of reusing the
        // cached state.
        if (clearState) {
            cacheBytes = null;
        }
        pagerView.setLocked(clearState);
    }

    /**
     * Unlike clearView it always detaches and refreshes, and it also marks the page as no longer
     * written.
     */
    public void clearAll(){
        resetPaths();
        if (isSingleViewSet()) {
            singleView.undo();
        } else {
            Logger.getInstance().logError("error!");
        }
        dirty = false;
        onDetach();
        refreshPagerView(true);
        endStep();
    }

    /**
     * Takes the same class lock that processStep uses when committing, so a reset cannot
     * interleave with a stroke being committed.
     */
    public void resetCanvas() {
        synchronized (SinglePagerBase.class) {
            clearAll();
        }
    }

    /**
     * Returns early when isEnabled is true. A stroke gets the current pen type and a time string;
     * that string is the key under which its bitmap is stored and later read by drawDiskBitmap.
     */
    @Override
    public <T> void addStep(T impl) {
        if (isEnabled()) {
            Logger.getInstance().logInfo("addStep is close.");
            return;
        }
        if (impl instanceof Stroke) {
            Stroke stroke = (Stroke) impl;
            stroke.setPenType(penType);
            stroke.setText(currentTimeString());
            if (getPenStacks2() != null) {
                getPenStacks2().addStroke(stroke);
                getViewImpl().release();
                // The bitmap write runs on a fixed pool thread, so it can finish after reset is
                // called on the view.
                ThreadPoolUtils.getInstanceFixedThread().execute(() -> getPagerDiskContextReadOnly2().putPenBitmap(stroke.getText(), getViewImpl().getBackupBitmap()));
                getViewImpl().reset();
                dirty = true;
            } else {
                Logger.getInstance().logError("Error , ViewPenStacks is null!");
            }
        }
    }

    /**
     * Only the last stroke in the list is repainted, from its saved bitmap, because that bitmap
     * holds the page as it stood after that stroke; an empty list only logs.
     */
    @Override
    public void restoreStrokes(@NonNull List<Stroke> undoStroke) {
        int size = undoStroke.size() - 1;
        
        if (size >= 0) {
            clearView(false);
            drawDiskBitmap(undoStroke.get(size));
        } else {
            Logger.getInstance().logInfo("error! size < 0");
        }
        
        onPagerChanged();
    }

    /**
     * Locks on the class, as surfaceDestroyed does, so flipping drawEnabled and the first-surface
     * check do not interleave with destruction.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (SketchPresenter.class) {
            if (drawThread != null) {
                drawThread.drawEnabled = true;
            }
            if (firstSurface) {
                new VerifyThread().start();
                Logger.getInstance().logInfo("surfaceCreated");
                firstSurface = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.getInstance().logInfo("");
    }

    /**
     * Stops drawing without stopping the render thread; a later surfaceCreated turns drawing back
     * on.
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
     * Tears down the view, draw thread and engine and drops the pager and callback references;
     * setVersionListener and VerifyThread recreate the controller through initVersion if they run
     * afterwards.
     */
    @Override
    public void cancelWorker() {
        super.cancelWorker();
        dirty = false;
        if (isSingleViewSet()) {
            singleView.onDestroy();
        }
        if (drawThread != null) {
            drawThread.onDestroy();
        }
        if (versionManager != null) {
            versionManager.releaseEngine();
            versionManager = null;
        }
        pagerCallback = null;
        if (pagerView != null) {
            pagerView = null;
        }
        drawThread = null;
        firstSurface = true;
        if (renderThread != null) {
            renderThread.release();
            throw null;
        }

        surfaceHolder = null;
        renderThread = null;

        Logger.getInstance().logError("LcqDesignPresenter onDestroy");
        drawListener = null;
    }

    @Override
    public void setEnabled(boolean view) {
        super.setEnabled(view);
    }

    @Override
    public byte[] takeCacheBytes() {
        return super.takeCacheBytes();
    }

    @Override
    public byte[] getThumbnailBytes() {
        return super.getThumbnailBytes();
    }

    @Override
    public byte[] captureCacheBytes() {
        return super.captureCacheBytes();
    }

    /**
     * Registers this presenter for surface lifecycle callbacks on the new holder.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        registerSurfaceCallback();
        setSurfaceObject("4");
        setSurfaceObject("5");
    }

    public final <T> void setSurfaceObject(@NonNull T impl) {
        if (impl instanceof SurfaceHolder) {
            surfaceHolder = (SurfaceHolder) impl;
        }
    }

    public final void registerSurfaceCallback() {
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(this);
        }
    }

    public void setPagerView(@NonNull CanvasController view){
        pagerView = view;
        Logger.getInstance().logInfo("single iPagerView : " + view);
        onEnter();
    }

    /**
     * Attaching the view is what lets background and pager bitmaps that arrived earlier be
     * applied, and it reports success to the init callback if one is set.
     */
    public void attachView(@NotNull PadListener iSingle , Canvas canvas, Paint paint , Paint bitmapPaint, Canvas c){
        
        this.canvas = canvas;
        
        this.paint = paint;
        singleView = iSingle;
        if (getBackgroundBitmap() != null) {
            setBackgroundAsync(getBackgroundBitmap());
        }
        if (pendingPagerBitmap != null) {
            setPagerBitmap(pendingPagerBitmap);
        }
        Logger.getInstance().logInfo("setView(@NonNull ISingleView iSingleView,Canvas canvas ,Paint mPaint,Paint paint)");
        if (getViewInitCallback() != null) {
            getViewInitCallback().initSuccess();
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    public void setCanvasSize(ViewBounds bounds) {
        if (bounds != null) {
            width = bounds.getViewWidth();
            height = bounds.getViewHeight();
            Logger.getInstance().logError("canvasWidth : " + width + ",canvasHeight : " + height);
            // The scale factors of the old size are dropped; the next pen point computes new ones.
            scaleX = 0f;
            scaleY = 0f;
        }
    }

    /**
     * Without a view, a pool task retries every 500 ms until a view appears; backgroundPending
     * stops the loop once the bitmap is set.
     */
    public void setBackgroundAsync(Bitmap bitmap){
        if (isSingleViewSet()) {
            singleView.setBackgroundBitmap(bitmap);
        } else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                    while (backgroundPending) {
                        if (isSingleViewSet()) {
                            singleView.setBackgroundBitmap(bitmap);
                            backgroundPending = false;
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Sets the pending flag before storing the bitmap so a poller left running by an earlier call
     * keeps going and picks up the newest bitmap.
     */
    public void cacheBitmapAsync(Bitmap bitmap){
        cacheBitmapPending = true;

        cacheBitmap = bitmap;
        if (isSingleViewSet() && cacheBitmap != null){
            singleView.setPageBitmap(cacheBitmap);
        } else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                    while (cacheBitmapPending) {
                        if (isSingleViewSet()) {
                            singleView.setPageBitmap(cacheBitmap);
                            cacheBitmap = null ;
                            cacheBitmapPending = false;
                        }
                        
                        // Waiting on the current thread's own monitor with a timeout acts as a 300
                        // ms pause between checks for a view.
                        synchronized (Thread.currentThread()) {
                            try {
                                Thread.currentThread().wait(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            Logger.getInstance().logInfo("error ! cacheBitmapA : " + bitmap + ",iSingleView : " + singleView);
        }
    }


    /**
     * Applies the paper type after a one-second delay on a new thread; if no view exists by then,
     * the change is dropped.
     */
    public void setPaperType(TypesOfPapersEnum paperType) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Logger.getInstance().logInfo("pageTypes : " + paperType);
                    if (isSingleViewSet()) {
                        singleView.setPagerType(paperType);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Without a view the bitmap is kept in pendingPagerBitmap for attachView; a null bitmap is not
     * queued.
     */
    public void setPagerBitmap(Bitmap bitmap){
        if (isSingleViewSet()) {
            singleView.setPagerType(bitmap);
        } else if (bitmap != null) {
            pendingPagerBitmap = bitmap;
        }
    }

    /**
     * With no view attached the call is ignored entirely, so penType keeps its old value.
     */
    public void setPenType(TypesOfPensEnum typePen) {
        if (isSingleViewSet()) {
            singleView.setPaintType(typePen);
            penType = typePen;
        }
    }

    public TypesOfPensEnum getPenType() {
        return penType;
    }

    /**
     * Stores the width even without a view, so pressure scaling in handlePointEvent changes at
     * once.
     */
    public void setPaintWidth(float width){
        paintWidth = width;
        if (isSingleViewSet()) {
            singleView.setPaintWidth(paintWidth);
        } else {
            Logger.getInstance().logError("setPaintWidth error!" + "paintWidth : " + paintWidth);
        }
    }

    public void setPaintColor(int paintColor) {
        if (isSingleViewSet()) {
            singleView.setPaintColor(paintColor);
        } else {
            Logger.getInstance().logError("setPaintColor error!");
        }

    }

    @Override
    public Context getContext() {
        return getAppContextOrNull();
    }

    /**
     * initVersion is needed because cancelWorker sets versionManager to null.
     */
    public void setVersionListener(ConnectionCallback iEngine){
        initVersion();
        versionManager.setEngine(iEngine);
    }

    public void setDrawListener(PointListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    public boolean isCanvasWritten(){
        return super.isCanvasWritten();
    }

    /**
     * Reads the bitmap saved by addStep under the stroke's text and draws it at the origin at the
     * current canvas size.
     */
    public final void drawDiskBitmap(Stroke stroke) {
        Bitmap bitmap = getPagerDiskContextReadOnly2().getPenBitmap(stroke.getText(), width, height);
        if (bitmap != null) {
            if (canvas == null) {
                throw new NullPointerException("createCanvas is null!");
            }
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            return;
        }
        Logger.getInstance().logError("error! getDiskDataCache undo or redo bitmap is null!");
    }

    public void stopDrawThread() {
        if (drawThread != null) {
            drawThread.initCanvasPresenter();
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Zero passes this check; only negative values are rejected.
     */
    public final void setMaxSize(int x, int y, int pressure) throws Exception {
        if (x < 0 || y < 0 || pressure < 0) {
            throw new Exception("SetMaxXy parameter error!!");
        }
        maxX = x;
        maxY = y;
        maxPressure = pressure;
        updateScale();
    }

    /**
     * Logs and swallows the rejection, and in that case the draw thread is not reinitialized.
     */
    public void updateMaxSize(int maxX , int maxY , int maxPressure){
        Logger.getInstance().logInfo(maxX + ", " + maxY + "," + "dPressure : " + maxPressure);
        try {
            setMaxSize(maxX, maxY, maxPressure);
            stopDrawThread();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null when no view is attached, which makes handlePointEvent skip the sample.
     */
    public final PenRenderer getStepRecorder(){
        if (singleView == null){
            return null;
        }
        return singleView.getStroke();
    }

    /**
     * Does nothing until the canvas has a positive size. Example: a 1080 by 1920 canvas with maxX
     * 21000 and maxY 29700 gives scales of about 0.0514 and 0.0646.
     */
    public final void updateScale(){
        if (getCanvasWidth() > 0 && getCanvasHeight() > 0) {
            scaleX = ((float) getCanvasWidth()) / maxX;
            scaleY = ((float) getCanvasHeight()) / maxY;
            Logger.getInstance().logError("viewSettingCallback initMaxTwo" + " getCanvasWidth : " + getCanvasWidth() + ", getCanvasHeight() : " + getCanvasHeight());
            synchronized (SinglePagerBase.class) {
                if (drawListener != null) {
                    int w = getCanvasWidth();
                    int h = getCanvasHeight();
                    // The listener is told the size only when both sides exceed 100 pixels.
                    if (w > 100 && h > 100) {
                        drawListener.onPointMove(getCanvasWidth(), getCanvasHeight(), maxPressure);
                    } else {
                        Logger.getInstance().logError("error!");
                    }
                } else {
                    Logger.getInstance().logError("viewSettingCallback error!");
                }
            }
        }
    }

    public void clearDrawingFlag() {
        dirty = false;
    }

    /**
     * The render thread is created only once and then started through startCacheThread.
     */
    public final void startDrawing() {
        if (drawThread == null) {
            drawThread = new SurfaceRenderThread(this.surfaceHolder, this);
        }
        startCacheThread();
        Logger.getInstance().logInfo(Thread.currentThread().getName());
    }

    /**
     * Marks the thread running before start so its loop sees the flag as soon as it begins.
     */
    public final synchronized void startCacheThread() {
        if (drawThread != null) {
            if (!drawThread.running) {
                drawThread.stopRunning();
            }
            drawThread.running = true;
            drawThread.start();
        }
    }

    /**
     * Initializes the drawing engine off the UI thread and starts drawing only if that succeeds.
     */
    public final class VerifyThread extends Thread {
        
        /**
         * Runs on the thread that creates the object, inside surfaceCreated's lock, before start
         * is called.
         */
        public VerifyThread() {
            initVersion();
            versionManager.forwardEnd();
            Logger.getInstance().logInfo("verification : " + versionManager);
        }

        @Override
        public void run() {
            super.run();
            if (appContext != null){
                // On success drawing starts and the controller is told to stop forwarding; on
                // failure it forwards the text "init fail".
                boolean s = versionManager.initEngine(appContext);
                if (s) {
                    startDrawing();
                    versionManager.forwardStop();
                } else {
                    versionManager.forwardText("init fail");
                }
            } else {
                Logger.getInstance().logError("null");
            }
        }
    }

    /**
     * Lazy and not synchronized; the constructor, setVersionListener and VerifyThread all call it
     * before using versionManager.
     */
    public final void initVersion(){
        if (versionManager == null) {
            versionManager = new SketchController();
            Logger.getInstance().logInfo("initVer");
        }
    }

    @Override
    public CanvasController getViewImpl() {
        return pagerView;
    }


    /**
     * Reads the field into a local first so that cancelWorker setting it to null on another thread
     * cannot fall between the check and the call.
     */
    @Override
    public void onPagerInfo(int page, int maxPage, String flag) {
        IBookPagerCallback callback = pagerCallback;
        if (callback != null) {
            callback.onPagerCallback(page, maxPage, flag);
        }
    }

    /**
     * Clears the attached view whenever the pager changes; moveCursorOffscreen and restoreStrokes
     * also use it for that.
     */
    @Override
    public void onPagerChanged() {
        if (isSingleViewSet()) {
            singleView.clear();
        }
    }

    /**
     * Returns null only when no context was stored.
     */
    public Context getAppContextOrNull() {
        return appContext == null ? null : appContext.getApplicationContext();
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }


}
