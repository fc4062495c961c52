/*
 * Turns raw tablet pen reports into strokes on a single drawing surface, and manages that
 * surface's lifecycle, background, cache bitmap and undo snapshots. Device coordinates arrive
 * through onXYEvent or the ThreadPenData replay queue. onUsbXYEvents scales them using the limits
 * from setMaxXy and the canvas size from setView, then either draws a plain point or drives the
 * custom pen's down, move and up callbacks through customPenShowLogic. Most drawing and view calls
 * are forwarded to the attached ISingleView; setters that arrive before it is attached either
 * store their value for setView to replay, poll for the view on a pool thread, or are dropped. The
 * render thread starts only after a VerificationThread, launched from the first surfaceCreated,
 * passes its app check, and addStep saves each recorded step's merged bitmap to disk so
 * drawUndoShowLogic can redraw it.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import com.selnolin.ugcustomsketchpadlib.component.ISingleView;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.pen.model.MotionElement;
import com.selnolin.ugcustomsketchpadlib.component.presenter.IBaseViewPresenter;
import com.selnolin.ugcustomsketchpadlib.component.presenter.IDesignModule;
import com.selnolin.ugcustomsketchpadlib.component.presenter.LcqDesignPresenter;
import com.selnolin.ugcustomsketchpadlib.component.presenter.PageTurningTwoPresenter;
import com.selnolin.ugcustomsketchpadlib.component.repository.IBookPagerCallback;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.thread_view.SurfaceSingleViewThread;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;
import com.selnolin.ugcustomsketchpadlib.component.verification.Verification;
import app.canvas.ViewBounds;
import com.selnolin.ugcustomsketchpadlib.component.view.PenCallback;

import app.widget.core.InitCustomViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jetbrains.annotations.Contract;

/**
 * All state is in public fields read by the render thread and the view. The pen monitor is this
 * object, stroke endings and clears also lock PageTurningTwoPresenter.class, and surface callbacks
 * lock LcqDesignPresenter.class.
 */
public class SingleViewPresenter extends SinglePageTurningPresenter implements
        SurfaceHolder.Callback,
        IBaseViewPresenter,
        IDesignModule {

    public Context context;
    public Bitmap bitmap;//背景的Bitmap
    /**
     * Canvas handed in by setView; pen callbacks, point drawing and undo redraws all paint onto
     * it, and showDiskStack throws if it is still null.
     */
    public Canvas createCanvas;
    //上次的Y值
    public float oldY;
    //上次的X值
    public float oldX;


    //三通道： 上次的Y值
    public float oldThreeY;
    //三通道： 上次的X值
    public float oldThreeX;

    public Paint mPaint;
    public Paint paint;
    public Bitmap cacheBitmapAs;

    /**
     * Device coordinate and pressure limits from setMaxXy. Zero is accepted there, and float
     * division by it yields infinity or NaN rather than an exception.
     */
    public float maxX = 0;
    public float maxY = 0;
    public float maxPressure = 0;
    /**
     * Cached canvas-per-device-unit ratios. They stay 0 until initMaxTwo runs with a known canvas
     * size, and while either is 0 onUsbXYEvents scales with the full formula instead. Example:
     * canvas width 1000 and maxX 20000 give maxXTwo 0.05.
     */
    public float maxXTwo = 0;
    public float maxYTwo = 0;

    /**
     * When true, onUsbXYEvents draws a bare dot with mPaint for each pressed report and bypasses
     * the custom pen; pointLineFlagClick toggles it.
     */
    public boolean pointLineFlag = false;

    //用于判断是否主动调用生命周期Resume
    public boolean resumeAndPauseFlag = false;

    /**
     * Selects the marker-pen sampling path in onUsbXYEvents and is stamped on each undo step;
     * setPaintType changes it only while a view is attached.
     */
    public TypesOfPensEnum typesOfPensEnum = TypesOfPensEnum.SteelPen;

    /**
     * Loop flags for the pool threads started by setCacheBitmap and setBackgroundBitmap; each
     * poller ends by clearing its flag once a view is attached.
     */
    public volatile boolean cacheAFlag = true;
    public volatile boolean flagBitmap = true;
    public SurfaceHolder surfaceHolder;

    /**
     * Render thread, created in initThread after verification succeeds, told about surface
     * availability through surfaceLock, and nulled in onDestroy.
     */
    public SurfaceSingleViewThread myThread;

    /**
     * Paper bitmap kept while no view is attached, so setView can apply it later.
     */
    public Bitmap pagerBitmap;

    public int count = 0;  //当前笔画已处理的点数
    /**
     * Counts consecutive pressed reports while the marker pen is active, so only every third one
     * is drawn.
     */
    public int markPenCount = 0;
    /**
     * True until the first surfaceCreated starts the VerificationThread; onDestroy sets it back,
     * so a later surface runs verification again.
     */
    public boolean countCreateFlag = true;
    public Verification verification;

    public Path canvasPath;
    public Path canvasUsbPath;

    /**
     * Optional replay queue for stored points; its list is emptied after each completed stroke
     * through initPenDataVariable, and onDestroy stops and drops it.
     */
    public ThreadPenData threadPenData;

    public ISingleView iSingleView;
    public IBookPagerCallback iBookPagerCallback;


    /**
     * Sets up the pen stacks first and keeps the application context rather than the one passed
     * in. It creates the Verification helper early so setIInitView can bind to it.
     */
    public SingleViewPresenter(@NonNull Context context) {
        super.initViewPenStacks();
        this.context = context.getApplicationContext();
        initVer();
        initDb();
    }


    /**
     * Lazily creates the Verification helper. It is called from the constructor, setIInitView and
     * VerificationThread, so a helper exists again after onDestroy nulls it.
     */
    private void initVer() {
        if (verification == null) {
            verification = new Verification();
            Logger.getInstance().i("initVer");
        }
    }

    public void setIInitView(InitCustomViewCallback initViewCallBack) {
        initVer();
        verification.setIInitViewCallBack(initViewCallBack);
    }


    /**
     * Records the drawable size used to scale device coordinates and to size bitmaps read from the
     * disk cache; a null argument keeps the old size.
     */
    public void setView(ViewBounds deviceData) {

        if (deviceData != null) {
            canvasWidth = deviceData.getViewWidth();
            canvasHeight = deviceData.getViewHeight();
        }
    }


    private boolean isViewFlag() {
        return iSingleView != null;
    }

    private boolean isCustomPenLogicFlag() {
        return getCustomPen() != null;
    }

    private boolean isResumeAndPauseFlag() {
        return !resumeAndPauseFlag;
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return true;
    }

    /**
     * Drives one custom-pen stroke from a scaled report. With positive pressure, button 0x00 or
     * 0xc0 ends the stroke, and buttons 0x01, 0xa1, 0xc1 and 0x81 start it on the first point and
     * extend it afterwards. Any other button only refreshes the surface. Zero or negative pressure
     * ends the stroke only if points were counted, and every path returns true.
     */
    private boolean customPenShowLogic(@NonNull MotionElement motionElement, @NonNull BasePenExtend basePenExtend) {
        synchronized (this) {
            float pressure = motionElement.pressure;
            byte button = motionElement.button;
            if (pressure > 0.0f) {
                //写入画布的开关，开始它便置真...
                if (!isWriteCanvas) {
                    isWriteCanvas = true;
                }
                // Ending under PageTurningTwoPresenter.class keeps onUp from running at the same
                // time as clearCanvas, which holds that lock while it empties the stacks.
                if ((button == (byte) 0x00) || (button == (byte) 0xc0)) {
                    //当钢笔抬起时
                    synchronized (PageTurningTwoPresenter.class) {
                        addStep(motionElement, basePenExtend);
                        initPenDataVariable();
                        hideMouse();
                    }
                    if (!isOfflineFlag) {
                        setUpdateFlag(true);
                    }

                    // Resetting count makes the next pressed report take the onDown branch again.
                    count = 0;
                } else if ((button == (byte) 0x01) || (button == (byte) 0xa1) || (button == (byte) 0xc1) || (button == (byte) 0x81)) {
                    count++;
                    // The first pressed point of a stroke calls clearUndoStepData on the pen
                    // stacks before onDown; later points go to onMove with the shared canvas.
                    if (getCount() == 1) {
                        if (getViewPenStacks() != null) {
                            getViewPenStacks().clearUndoStepData();
                        }
                        basePenExtend.onDown(motionElement);
                    } else {
                        basePenExtend.onMove(motionElement, createCanvas);
                    }
                }

                // Reached for every positive-pressure report, including unrecognised buttons.
                // iSingleView is not null-checked here because the only caller has already checked
                // isViewFlag.
                iSingleView.setSurface((int) motionElement.x, (int) motionElement.y, true);
            } else {
                //抬笔时进入此分支
                if (count > 0) {
                    // Only a stroke with counted points is closed; a pressure-free report while
                    // count is 0 does nothing.
                    synchronized (PageTurningTwoPresenter.class) {
                        addStep(motionElement, basePenExtend);
                        initPenDataVariable();
                    }
                    if (!isOfflineFlag) {
                        setUpdateFlag(true);
                    }
                    count = 0;
                }
            }
        }
        return true;
    }

    private void initPenDataVariable() {
        if (threadPenData != null) {
            threadPenData.initPenDataVariable();
        }
    }

    private void initThreadPenData() {
        if (threadPenData != null) {
            threadPenData.quit();
        }
        threadPenData = null;
    }

    /**
     * Synchronized on this, which customPenShowLogic already holds, so the reentrant call just
     * reads count.
     */
    private synchronized int getCount() {
        return count;
    }

    private BasePenExtend getCustomPen() {
        if (iSingleView == null) return null;
        return iSingleView.getCustomPen();
    }

    /**
     * Moves the cursor to (-10, -10), outside the visible area, then redraws the surface.
     */
    private void hideMouse() {
        //隐藏原来的位置
        iSingleView.setMouseXy(-10, -10);
        surfaceInvalidate();
    }

    /**
     * Static, so every presenter instance shares one stroke width; it is the size given to a
     * full-pressure report in onUsbXYEvents.
     */
    public static float paintWidth = 2f;


    /**
     * Closes the current stroke by passing its last point to the pen's onUp with the shared canvas
     * and false as the third argument.
     */
    private void addStep(@NonNull MotionElement motionElement, @NonNull BasePenExtend basePenExtend) {
        Logger.getInstance().i("presenter addStep");
        basePenExtend.onUp(motionElement, createCanvas,false);//最后一下
    }

    /**
     * Converts one device report to canvas space and routes it. Size is pressure scaled to
     * paintWidth: pressure 1024 with maxPressure 2048 and width 2 gives 1.0. Returns false only
     * when no view is attached.
     */
    private boolean onUsbXYEvents(byte button, int getX, int getY, int dPressure) {

        if (!isViewFlag()) {
            Logger.getInstance().e("isViewFlag is error!");
            return false;
        }
        float size = (dPressure * paintWidth) / maxPressure;
        final float getXTwo;
        final float getYTwo;
        // Uses the cached ratios when both exist. Otherwise it scales with the full formula and
        // retries initMaxTwo, which succeeds once setView has given a positive size. Example: x
        // 4000, maxX 20000 and width 1000 give 200 either way.
        if (maxXTwo != 0 && maxYTwo != 0) {
            getXTwo = getX * maxXTwo;
            getYTwo = getY * maxYTwo;
        } else {
            getXTwo = (getX * getCanvasWidth()) / maxX;
            getYTwo = (getY * getCanvasHeight()) / maxY;
            initMaxTwo();
        }

        // Button 0xc0 hides the cursor instead of moving it to the point.
        if (button == (byte) 0xc0) {
            hideMouse();
        } else {
            iSingleView.setMouseXy(getXTwo, getYTwo);
        }

        iSingleView.setRectSize(5);
        if (pointLineFlag) {//画点或直线
            if (size > 0) {
                createCanvas.drawPoint(getXTwo, getYTwo, mPaint);
                iSingleView.setSurface((int) getXTwo, (int) getYTwo,false);
            }
            return true;
        } else {
            if (getCustomPen() != null) {
                oldThreeX = getXTwo;
                oldThreeY = getYTwo;
                // Any pen other than the marker sends every report as a move element and resets
                // the marker counter, so switching back to the marker starts its count afresh.
                if (typesOfPensEnum != TypesOfPensEnum.MarkerPen) {
                    if (markPenCount > 0) markPenCount = 0;
                    return customPenShowLogic(new MotionElement(button, getXTwo, getYTwo, size, MotionEvent.ACTION_MOVE), getCustomPen());
                } else {
                    // With the marker and positive size, only the 3rd, 6th, 9th report and so on
                    // are drawn, using full maxPressure instead of the measured size. The others
                    // fall through to the log and return true.
                    if (size > 0) {
                        markPenCount += 1;
                        //马克笔每三个点才处理一次
                        if (markPenCount > 2) {
                            if (markPenCount % 3 == 0) {
                                return customPenShowLogic(new MotionElement(button, getXTwo, getYTwo, maxPressure, MotionEvent.ACTION_DOWN), getCustomPen());
                            }
                        }

                    } else {
                        // A report without pressure resets the counter and sends a zero-pressure
                        // element, which makes customPenShowLogic close any open stroke.
                        markPenCount = 0;
                        return customPenShowLogic(new MotionElement(button, getXTwo, getYTwo, 0, 0), getCustomPen());//最后一下
                    }
                }
            }
            // Reached by skipped marker reports and whenever no custom pen is set.
            Logger.getInstance().i("error!");

            return true;
        }

    }


    /**
     * Negative limits raise an exception, which setMaxXy catches and prints, leaving the earlier
     * limits in place; zero passes.
     */
    private void setMaxXY(int maxX1, int maxY1, int pressure) throws Exception {
        if (maxX1 < 0 || maxY1 < 0 || pressure < 0) {
            throw new Exception("SetMaxXy parameter error!!");
        }
        maxX = maxX1;
        maxY = maxY1;
        maxPressure = pressure;
        initMaxTwo();
    }

    /**
     * Computes the ratios only when both canvas sides are positive, so calls made before setView
     * leave them at 0 and onUsbXYEvents keeps retrying.
     */
    private void initMaxTwo() {
        if ((getCanvasWidth() > 0) && (getCanvasHeight() > 0)) {
            maxXTwo = getCanvasWidth() / maxX;
            maxYTwo = getCanvasHeight() / maxY;
            Logger.getInstance().e("initMaxTwo getCanvasWidth : " + getCanvasWidth() + ", getCanvasHeight() : " + getCanvasHeight());
        }
    }

    /**
     * Full reset: empties both paths and the view, clears every stack, drops the cached disk bytes
     * through isCreateCacheBitmap(true), then empties the replay queue. isWriteCanvas is false
     * afterwards.
     */
    public void clear() {
        allPathReset();
        if (isViewFlag()) {
            iSingleView.cleanCanvas();
        } else {
            Logger.getInstance().e("error!");
        }
        isWriteCanvas = false;
        clearAllStacks();
        isCreateCacheBitmap(true);
        initPenDataVariable();
    }
    /**
     * Same as clear, but can keep the stacks; drawUndoShowLogic passes false so the history it is
     * redrawing survives. Unlike clear, it leaves isWriteCanvas as it was.
     */
    private void clearCanvas(boolean isClearAllStacks) {
        allPathReset();
        if (isViewFlag()) {
            iSingleView.cleanCanvas();
        } else {
            Logger.getInstance().e("error!");
        }
        if (isClearAllStacks){
            clearAllStacks();
            isCreateCacheBitmap(true);
        }
        initPenDataVariable();
    }

    @Override
    public void clearCanvas() {
        // Takes the stack lock so clearing cannot interleave with a stroke being finished in
        // customPenShowLogic.
        synchronized (PageTurningTwoPresenter.class) {
            clear();
        }

    }




    private void allPathReset() {
        if (canvasPath != null) {
            canvasPath.reset();
        }
        if (canvasUsbPath != null) {
            canvasUsbPath.reset();
        }
    }

    /**
     * Attaches the drawing view with its canvas and paints. A background loaded earlier into the
     * bitmap field and a stored paper bitmap are applied now, then iViewInitCallback is told that
     * setup succeeded.
     */
    public void setView(@NonNull ISingleView iSingleView,
                        Canvas canvas, Paint mPaint, Paint paint, Canvas canvas1) {

        this.createCanvas = canvas;
        this.mPaint = mPaint;
        this.iSingleView = iSingleView;
        this.paint = paint;
        if (getBitmap() != null) {
            setBackgroundBitmap(getBitmap());
        }
        if (pagerBitmap != null) {
            setPagerType(pagerBitmap);
        }
        Logger.getInstance().i("setView(@NonNull ISingleView iSingleView,Canvas canvas ,Paint mPaint,Paint paint)");
        if (iViewInitCallback != null) {
            iViewInitCallback.initSuccess();
        } else {
            Logger.getInstance().e("error!");
        }
    }



    /**
     * Applies the background at once when a view exists. Otherwise a pool thread checks every 500
     * ms until one is attached, applies the bitmap captured here, and clears flagBitmap to stop.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (isViewFlag()) {
            iSingleView.setBackgroundBitmap(bitmap);
        } else {
        ThreadPoolUtils.getInstanceCachedThread().execute(()-> {
                try {
                    while (flagBitmap) {
                        if (isViewFlag()) {
                            iSingleView.setBackgroundBitmap(bitmap);
                            flagBitmap = false;
                        }
                        Thread.sleep(500);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            });

            Logger.getInstance().e("error!");
        }
    }

    //按页面id从磁盘缓存读取背景
    public <PagerAttr> void setBackgroundBitmap(PagerAttr pagerAttr) {
        // Only a String key is handled. The result replaces the bitmap field even when null, and a
        // non-null result is applied or queued through the Bitmap overload.
        if (pagerAttr instanceof String) {
            Bitmap bitmapPager = getPenNumberDiskDataCache().getBitmapPager((String) pagerAttr, canvasWidth, canvasHeight);
            bitmap = bitmapPager;
            Logger.getInstance().e("bitmap : " + bitmapPager + ",canvasWidth-200 : " + (canvasWidth - 200));
            if (bitmapPager != null) {
                setBackgroundBitmap(bitmapPager);
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public byte[] getCacheByte() {
        return super.getCacheByte();
    }

    @Override
    public byte[] getCacheDiskByOffline() {
        return super.getCacheDiskByOffline();
    }

    @Override
    public Vector<byte[]> getListBitmapByte() {
        return super.getListBitmapByte();
    }

    @Override
    public byte[] getCacheByteNotThread() {
        return super.getCacheByteNotThread();
    }

    @Override
    public Bitmap getCacheByteOrBitmap() {
        return super.getCacheByteOrBitmap();
    }

    @Override
    public Bitmap getByteBitmap() {
        return super.getByteBitmap();
    }


    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }


    public Context getContext() {
        if (context == null) return null;
        return context.getApplicationContext();
    }

    public void setMouseBitmapAndVis(Bitmap bitmap, boolean isShow) {
        if (isViewFlag()) {
            iSingleView.setMouseBitmapAndVis(bitmap, isShow);
        }
    }


    /**
     * The eraser flag reaches the base class and the view only when a view is attached; otherwise
     * the call is only logged.
     */
    @Override
    public void setPaintEraser(boolean flag) {
        if (isViewFlag()) {
            super.setPaintEraser(flag);
            iSingleView.setPaintEraser(flag);
        }
        Logger.getInstance().i("setPaintEraser eraserAndPaintFlag : " + flag);
    }


    public void setSurface(int X1, int Y1, boolean b) {
        if (isViewFlag()) {
            iSingleView.setSurface(X1, Y1, b);
        }
    }

    /**
     * Without a view the pen type stays unchanged, so marker sampling in onUsbXYEvents keeps
     * following the old type.
     */
    public void setPaintType(TypesOfPensEnum typesOfPensEnum) {
        if (isViewFlag()) {
            iSingleView.setPaintType(typesOfPensEnum);
            this.typesOfPensEnum = typesOfPensEnum;
        }
    }

    public TypesOfPensEnum getTypesOfPensEnum() {
        return typesOfPensEnum;
    }

    /**
     * One Paint object replaces both the point paint and the second paint, and only when a view is
     * attached.
     */
    public void setPaintType(Paint paint) {
        if (isViewFlag()) {
            this.mPaint = paint;
            this.paint = paint;
        }
    }
    /**
     * Applies the paper type on a new thread after a 1 s sleep; if no view is attached by then,
     * the value is dropped.
     */
    public void setPaintType(TypesOfPapersEnum typesOfPapersEnum) {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    Logger.getInstance().i("pagerTypes : " + typesOfPapersEnum);
                    if (isViewFlag()) {
                        iSingleView.setPagerType(typesOfPapersEnum);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public void setPaintColor(int color) {
        if (isViewFlag()) {
            iSingleView.setPaintColor(color);
        } else {
            Logger.getInstance().e("setPaintColor error!");
        }
    }

    public void setMatrix(Matrix matrix) {
        if (isViewFlag()) {
            iSingleView.setMatrix(matrix);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * With no view yet, a non-null paper bitmap is stored for setView to apply; with a view it is
     * passed on directly.
     */
    public void setPagerType(Bitmap pagerBitmap) {
        if (isViewFlag()) {
            iSingleView.setPagerType(pagerBitmap);
        } else {
            if (pagerBitmap != null) {
                this.pagerBitmap = pagerBitmap;
            }
        }
    }

    public void pointLineFlagClick() {
        pointLineFlag = !pointLineFlag;
    }

    public void setPenCallback(PenCallback penCallback) {
        this.penCallback = penCallback;
    }

    /**
     * resumeAndPauseFlag is false after onPause and true after onResume, tracking which of the two
     * ran last.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isViewFlag()) {
            iSingleView.onPause();
        }
        resumeAndPauseFlag = false;
    }

    @Override
    public void onResume() {
        if (isViewFlag()) {
            iSingleView.onResume();
        }
        resumeAndPauseFlag = true;
    }

    /**
     * Stops the render thread, unbinds verification, drops the pager view and book callback, stops
     * the replay queue and forgets the surface holder. countCreateFlag is reset so a later
     * surfaceCreated runs verification again, and myThread is nulled so initThread builds a fresh
     * thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isWriteCanvas = false;
        if (isViewFlag()) {
            iSingleView.onDestroy();
        }

        if (myThread != null) {
            myThread.onDestroy();
        }
        if (verification != null) {
            verification.unBindInitView();
            verification = null;
        }


        iBookPagerCallback = null;

        if (iPagerView != null) {
            iPagerView = null;
        }

        resumeAndPauseFlag = false;


        myThread = null;
        countCreateFlag = true;

        if (threadPenData != null) {
            threadPenData.quit();
        }
        surfaceHolder = null;

        threadPenData = null;


        Logger.getInstance().e("LcqDesignPresenter onDestroy");
    }

    /**
     * Must run before reports arrive, since onUsbXYEvents divides by these limits; rejected values
     * are printed and ignored.
     */
    @Override
    public void setMaxXy(int dwMx,int dwMy,int dPressure) {
        Logger.getInstance().i(dwMx + ", " + dwMy + ",dPressure : " + dPressure);
        try {
            setMaxXY(dwMx, dwMy, dPressure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isWriteCanvas() {
        return super.isWriteCanvas();
    }

    /**
     * A Java Thread can start only once, and countCreateFlag plus the nulling in onDestroy keep
     * this to one call per thread object. If isRun is false, quit is called before isRun is set
     * and start runs.
     */
    private synchronized void startThread() {
        if (myThread != null) {
            if (!myThread.isRun) {
                myThread.quit();
            }
            myThread.isRun = true;
            myThread.start();
        }
    }


    /**
     * Updates the shared static width even with no view, so pressure scaling changes for every
     * instance; only the view update needs a view.
     */
    public void setPaintWidth(float thickness) {
        paintWidth = thickness;
        if (isViewFlag()) {
            iSingleView.setPaintWidth(paintWidth);
        } else {
            Logger.getInstance().e("setPaintWidth error!");
        }
    }

    /**
     * A direct hand-off needs both a view and a non-null bitmap. Otherwise a pool thread waits 300
     * ms at a time on its own monitor until a view exists, then passes whatever the field holds,
     * clears it and ends. A null bitmap with a view attached is therefore passed on the first
     * check.
     */
    public void setCacheBitmap(Bitmap cacheBitmapAs) {
        cacheAFlag = true;
        this.cacheBitmapAs = cacheBitmapAs;
        if (isViewFlag() && cacheBitmapAs != null) {
            iSingleView.setCacheBitmapA(cacheBitmapAs);
        } else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                     while (cacheAFlag) {
                        if (isViewFlag()) {

                             iSingleView.setCacheBitmapA(SingleViewPresenter.this.cacheBitmapAs);

                             SingleViewPresenter.this.cacheBitmapAs = null;
                             cacheAFlag = false;
                         }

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
            Logger.getInstance().i("error ! cacheBitmapA : " + cacheBitmapAs + ",iSingleView : " + iSingleView);
        }
    }


    @Override
    public void setOpenOrCloseFlipPages(boolean flag) {
        super.setOpenOrCloseFlipPages(flag);
    }

    /**
     * Needs the pager view; without it nothing is cleared, not even cacheDiskByte. With true, the
     * cached disk bytes are dropped before the pager view rebuilds its cache.
     */
    @Override
    public void isCreateCacheBitmap(boolean isClearDiskByte) {
        if (iPagerView == null) {
            Logger.getInstance().e("iPagerView is null!");
            return;
        }
        if (isClearDiskByte) {
            cacheDiskByte = null;
        }

        iPagerView.isCreateCacheBitmap(isClearDiskByte);
    }

    @Override
    public IPagerView getPagerViewImpl() {
        return iPagerView;
    }

    @Override
    public Bitmap getNowBitmapByPagerId(String pagerId) {
        return super.getNowBitmapByPagerId(pagerId);
    }

    @Override
    public Context getPagerDiskContext() {
        return getContext();
    }

    /**
     * Stores the pager view that owns the cache and undo bitmaps, then runs initBase; addStep,
     * isCreateCacheBitmap and the replay loop depend on it.
     */
    public void setView(@NonNull IPagerView iPagerView) {
        this.iPagerView = iPagerView;
        Logger.getInstance().i("single iPagerView : " + iPagerView);
        initBase();

    }

    @Override
    public void topOfCanvasRedraw(@NonNull List<StackDataModel> stackArrayList) {
    }


    /**
     * Clears the canvas while keeping the stacks, then draws the disk bitmap saved for the last
     * model in the list. An empty list only logs, and the surface is invalidated in both cases.
     */
    @Override
    public void drawUndoShowLogic(@NonNull List<StackDataModel> stackArrayList) {
        final int lastIndex = stackArrayList.size() - 1;
        if (lastIndex >= 0) {
            clearCanvas(false);
            showDiskStack(stackArrayList.get(lastIndex));
        } else {
            Logger.getInstance().i("error! size < 0");
        }
        surfaceInvalidate();
    }

    @Override
    public void drawRedoShowLogic(@NonNull StackDataModel model) {

    }

    @Override
    public void removeDiskCacheStack(StackDataModel redoStackRemove) {
    }

    /**
     * Loads the snapshot saved by addStep under the model's key, sized to the canvas, and draws it
     * at the origin. A missing bitmap is logged, and a null canvas throws.
     */
    private void showDiskStack(StackDataModel undoStackArrayList) {
        Bitmap bitmapPenNumber = getPenNumberDiskDataCache().getBitmapPenNumber(undoStackArrayList.getStackKey(), canvasWidth, canvasHeight);
        if (bitmapPenNumber != null) {
            if (createCanvas == null) {
                throw new NullPointerException("createCanvas is null!");
            }
            createCanvas.drawBitmap(bitmapPenNumber, 0, 0, null);
        } else {
            Logger.getInstance().e("error! getDiskDataCache undo or redo bitmap is null!");
        }
    }

    @Override
    public void canvasCache(StackDataModel stackData) {

    }

    @Override
    public void setStackPenNumber(int stackPenNumber) {
        super.setStackPenNumber(stackPenNumber);

    }

    //记录一笔到撤销栈，并把当前缓存位图写入磁盘
    @Override
    public <T> void addStep(T t) {
        // Steps are skipped while isOpenUndoAddStep() returns true. Only StackDataModel values are
        // recorded; anything else is ignored.
        if (isOpenUndoAddStep()) {
            Logger.getInstance().i("addStep is close.");
            return;
        }
        if (t instanceof StackDataModel) {
            StackDataModel stackDataModel = (StackDataModel) t;
            stackDataModel.setTypesOfPensEnum(typesOfPensEnum);
            // The key from getDate() is what showDiskStack later uses to find this step's bitmap.
            stackDataModel.setStackKey(getDate());
            if (getViewPenStacks() != null) {
                getViewPenStacks().addStep(stackDataModel);
                // The undo bitmap is merged on this thread before the disk write is queued. The
                // write asks the pager view for its cache bitmaps when the pool runs it, not when
                // it is queued.
                getPagerViewImpl().mergeUndoBitmap();
                ThreadPoolUtils.getInstanceFixedThread().execute(() ->
                        getPenNumberDiskDataCache().putBitmapPenNumber(stackDataModel.getStackKey(), getPagerViewImpl().getCacheBitmaps()));

                getPagerViewImpl().surfaceViewIn();
                isWriteCanvas = true;

            } else {
                Logger.getInstance().e("Error , ViewPenStacks is null!");
            }
        }

    }

    public void setWriteCanvasFalse() {
        isWriteCanvas = false;
    }

    @Override
    public boolean onRedo() {
        return super.onRedo();
    }

    @Override
    public boolean onUndo() {
        return super.onUndo();
    }


    @Override
    public int saveNoteBook(int pagerIndexEnum) {
        return super.saveNoteBook(pagerIndexEnum);
    }

    @Override
    public void selectNoteBook(int pagerIndex) {
        super.selectNoteBook(pagerIndex);
    }


    public IPagerView iPagerView;
    public PenCallback penCallback;

    @Override
    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        super.setIsOpenUndoAddStep(isOpenUndoAddStep);
    }


    /**
     * Page change events are forwarded only when a book pager callback is set.
     */
    @Override
    public void onPagerCallback(int currentIndex, int indexPosition, String bitmapCacheId) {

        if (iBookPagerCallback != null) {
            iBookPagerCallback.onPagerCallback(currentIndex, indexPosition, bitmapCacheId);
        }

    }


    /**
     * A null list throws on size() inside the try and is printed, so the base class is not called.
     */
    @Override
    public void setVectorListPager(ArrayList<byte[]> vectorListPager) {
        try {
            Logger.getInstance().e("vectorListPager : " + vectorListPager.size());
            super.setVectorListPager(vectorListPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVectorListPagerBean(ArrayList<DorneNoChildBean> vectorListPagerBean) {
        try {
            Logger.getInstance().e("vectorListPager : " + vectorListPagerBean.size());
            super.setVectorListPagerBean(vectorListPagerBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this presenter for surface callbacks on the new holder; the render thread receives
     * the holder later, when initThread builds it.
     */
    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        initSurface();

        setSurfaceHolderNow("4");
        setSurfaceHolderNow("5");
    }




    /**
     * 仅当参数是 SurfaceHolder 时才替换当前的 surfaceHolder
     */
    private <T> void setSurfaceHolderNow(@NonNull T type) {
        if (type instanceof SurfaceHolder) {
            surfaceHolder = (SurfaceHolder) type;
        }
    }

    /**
     * Tells an existing render thread the surface is usable, and starts verification only on the
     * first creation. The class lock pairs with surfaceDestroyed so surfaceLock changes in order.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        synchronized (LcqDesignPresenter.class) {
            if (myThread != null) {
                myThread.surfaceLock = true;
            }
            if (countCreateFlag) {
                new VerificationThread().start();
                Logger.getInstance().i("surfaceCreated");
                countCreateFlag = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Logger.getInstance().i("");
    }

    /**
     * Clears surfaceLock on the render thread. Verification does not rerun when the surface
     * returns, because countCreateFlag stays false until onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        synchronized (LcqDesignPresenter.class) {
            if (myThread != null) {
                myThread.surfaceLock = false;
            }
            Logger.getInstance().i("surfaceDestroyed");
        }
    }

    /**
     * 验证线程
     */
    public final class VerificationThread extends Thread {
        /**
         * Runs on the thread that creates it, so the init view is told to start before the check
         * begins in the background.
         */
        public VerificationThread() {
            initVer();//初始化凭证
            verification.onInitViewStart();//启动初始化界面
            Logger.getInstance().i("verification : " + verification);
        }

        /**
         * Only a passed app-id check creates and starts the render thread. A failure is reported
         * to the init view, and a null context only logs.
         */
        @Override
        public void run() {
            super.run();
            if (context != null) {
                if (verification.startAppIdVerification(context)) {
                    initThread();
                    verification.onInitViewSuccess();
                } else {
                    verification.onInitViewFail("init fail");
                }
            } else {
                Logger.getInstance().e("null");
            }
        }
    }

    /**
     * Builds the render thread with the current holder only if none exists, then starts it.
     */
    private void initThread() {
        if (myThread == null) {
            myThread = new SurfaceSingleViewThread(surfaceHolder, this);
        }
        startThread();
        Logger.getInstance().i(Thread.currentThread().getName());
    }


    private void initSurface() {
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceInvalidate() {
        if (isViewFlag()) {
            iSingleView.surfaceInvalidate();
        }
    }

    @Override
    public void onXYEvent(byte button, int oldMouseX, int oldMouseY, int newPriority) {
        onDataEvent(button, oldMouseX, oldMouseY, newPriority);
    }

    /**
     * Passes onUsbXYEvents' result to setInFlag. Its only false result is the no-view case, which
     * is already excluded here, so the view receives true.
     */
    public void onDataEvent(byte dvContactId, int oldMouseX, int oldMouseY, int dPressure) {
        if (isViewFlag()) {
            iSingleView.setInFlag(onUsbXYEvents(dvContactId, oldMouseX, oldMouseY, dPressure));
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * Replays queued MotionElements through onUsbXYEvents on its own thread. setPenData appends,
     * showData reads from penDataCountIndex onward, and initPenDataVariable empties the list and
     * rewinds the index after each finished stroke.
     */
    public final class ThreadPenData extends Thread {
        public int penDataCountIndex;
        public List<MotionElement> elementVector;
        public volatile boolean isPenDataFlag;

        public ThreadPenData() {
            initPenDataVariable();
            Logger.getInstance().e(ThreadPenData.class.getName());
            Logger.getInstance().e("Data init");
        }

        /**
         * Also sets isPenDataFlag back to true, so a call made after quit, before showData has
         * seen it, keeps the loop running.
         */
        public void initPenDataVariable() {
            isPenDataFlag = true;
            if (getElementVector() == null) {
                elementVector = new Vector<>();
            } else {
                getElementVector().clear();
            }
            penDataCountIndex = 0;
        }

        /**
         * 获取集合
         */
        @Contract(pure = true)
        private synchronized List<MotionElement> getElementVector() {

            return elementVector;
        }

        /**
         * Any exception stops the replay and drops the presenter's reference to this thread.
         */
        @Override
        public void run() {
            super.run();
            Logger.getInstance().e("ThreadPenData run isPenDataFlag : " + isPenDataFlag);
            try {
                showData();
            } catch (Exception e) {
                e.printStackTrace();
                quit(); //异常要退出
                threadPenData = null;
            }
        }

        /**
         * Loops until quit, processing only while the pager view reports getPauseAndResume() as
         * true; there is no sleep between checks.
         */
        private void showData() {
            Logger.getInstance().i("ThreadPenData showData");
            while (isPenDataFlag) {

                if (iPagerView != null && iPagerView.getPauseAndResume()) {
                    int size = getElementVector().size();
                    int index = penDataCountIndex;
                    // The bound is read once per pass. The second condition rechecks the live size
                    // because a finished stroke can empty the list mid-pass.
                    for (int i = index; i < size && penDataCountIndex < getElementVector().size(); i++) {
                        if (isViewFlag()) {
                            // Reads by the running index rather than by i, and the index only
                            // advances when a view exists, so points are never skipped. It
                            // advances before the replay, as a pen-up clears the list and resets it.
                            MotionElement motionElement = getElementVector().get(penDataCountIndex++);
                            //开始处理XY坐标
                            iSingleView.setInFlag(onUsbXYEvents(motionElement.button, (int) motionElement.x, (int) motionElement.y, (int) motionElement.pressure));
                        }
                    }
                }
            }
        }

        /**
         * The Vector's own locking keeps this add consistent with reads on the replay thread.
         */
        public void setPenData(@NonNull MotionElement motionElement) {
            if (getElementVector() != null) {
                getElementVector().add(motionElement);
                Logger.getInstance().i("getElementVector().size() : " + getElementVector().size() + ",penDataCountIndex : " + penDataCountIndex);
            }
        }

        /**
         * Ends the showData loop at its next check; isPenDataFlag is volatile, so the replay
         * thread sees the change.
         */
        public synchronized void quit() {
            isPenDataFlag = false;
        }
    }
}
