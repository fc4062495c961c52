/*
 * Connects a drawing view and a pager to two input sources: touch events and raw tablet events
 * (button, x, y, pressure). Tablet values are scaled to canvas pixels and then drawn, either as a
 * path on createCanvas or through the view's custom pen. Touch input is used for erasing or is
 * passed to the custom pen. Each finished stroke becomes a StackDataModel entry in the undo/redo
 * stacks, and a bitmap of the canvas is saved to disk under that entry's key; undo and redo later
 * redraw the canvas from those bitmaps. setView(ViewBounds) should supply the canvas size before
 * setMaxXy so the scale factors can be computed, and setView with the view, canvases and paints
 * must come before any drawing. The first surfaceCreated runs a verification task, and the surface
 * drawing thread starts only if that check passes.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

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

import com.selnolin.ugcustomsketchpadlib.component.IDataComponent;
import com.selnolin.ugcustomsketchpadlib.component.ILcqDesignView;
import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import com.selnolin.ugcustomsketchpadlib.component.IStackCallback;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.pen.BallPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.BrushPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.EraserPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.SteelPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.pen.model.MotionElement;
import com.selnolin.ugcustomsketchpadlib.component.repository.IBookPagerCallback;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.thread_view.SurfaceViewThread;
import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;
import com.selnolin.ugcustomsketchpadlib.component.verification.Verification;
import app.canvas.ViewBounds;

import app.widget.core.InitCustomViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Final presenter at the end of the page-turning presenter chain. It also serves as the data
 * component, the design module and the SurfaceHolder callback for its surface.
 */
public final class LcqDesignPresenter extends PageTurningThreePresenter implements IDataComponent, IDesignModule, SurfaceHolder.Callback {
    /** database flag */
    public static boolean initDataBaseFlag = true;

    /**
     * Target of every live stroke; supplied by setView together with the view. Most drawing
     * methods return early or throw while it is unset.
     */
    public Canvas createCanvas;
    /**
     * Canvas onto which canvasCache replays a single stack entry.
     */
    public Canvas createCacheCanvas;
    /** Background bitmap loaded for the current page. */
    public Bitmap bitmap;
    /**
     * Paint for tablet paths and point mode; setPaintType(Paint) may replace it with the same
     * object as paint.
     */
    public Paint mPaint;
    /**
     * Touch eraser path: begun in startCanvas, extended in moveCanvasPaint, reset in
     * endCanvasTouch.
     */
    public Path canvasPath;
    /**
     * Tablet stroke path. startUsbCanvas creates a new one for each stroke, and endUsbCanvas or
     * allPathReset resets it.
     */
    public Path canvasUsbPath;
    /**
     * Last touch point accepted by moveCanvasPaint, used for its 5-pixel movement threshold.
     */
    public float oldX;
    public float oldY;
    /**
     * Last tablet point in canvas pixels. It is used to reject jumps and as the start of each quad
     * segment.
     */
    public float oldThreeX;
    public float oldThreeY;
    /**
     * Device ranges given to setMaxXy; maxPressure is the divisor that turns raw nz into a stroke
     * width.
     */
    public float maxX = 0;
    public float maxY = 0;
    public float maxPressure = 0;
    /**
     * Precomputed ratios of canvas size to device range; while either is 0, onUsbXYEvents scales
     * inline instead.
     */
    public float maxXTwo = 0;
    public float maxYTwo = 0;
    /**
     * When true, touch and tablet input draw single points only and no undo step is recorded.
     */
    public boolean pointLineFlag = false;
    public boolean eraserAndPaintFlag;//if true , eraserAndPaint ; if false ,paintCanvas.
    /**
     * True between onResume and onPause; isResumeAndPauseFlag returns its inverse so drawing
     * methods can return early while paused.
     */
    public boolean resumeAndPauseFlag = false;
    /**
     * Touch paint; in eraser mode each event sets its width to 50 and its transfer mode to CLEAR.
     */
    public Paint paint;
    public IBookPagerCallback iBookPagerCallback;
    public IPagerView iPagerView;
    public SurfaceHolder surfaceHolder;
    public ILcqDesignView iLcqDesignView;
    public Context context;
    /** design pen stack logic */
    public StackDataModel stackDataModel;
    public Verification verification;
    public SurfaceViewThread myThread;
    /**
     * Static, so one value is shared by every instance; multiplies the pressure ratio. Example: nz
     * 512, maxPressure 1024, paintWidth 4 give a width of 2.
     */
    public static float paintWidth = 1;
    public TypesOfPensEnum typesOfPensEnum = TypesOfPensEnum.SteelPen;
    /**
     * Volatile because the background task started by setCacheBitmap polls it from another thread.
     */
    public volatile boolean cacheAFlag = true;
    /**
     * Cache bitmap waiting to be handed to the view; the polling task clears it after delivery.
     */
    public Bitmap cacheBitmapAs;
    public ViewBounds iDeviceData;
    public ThreadPenData threadPenData;
    /**
     * Pager bitmap kept by setPagerType until a view exists; setView applies it.
     */
    public Bitmap pagerBitmap;
    /**
     * Number of tablet points in the current stroke; 1 marks the stroke start. endUsbCanvas and
     * customPenShowLogic set it back to 0.
     */
    public int count = 0;
    public IStackCallback iStackCallback;
    /**
     * Set when moveUsbCanvas closed a segment because pressure rose, so the next startUsbCanvas
     * begins at the previous point and the segments join.
     */
    public boolean strokeWidthFlag = false;
    public float oldStrokeWidth = 0;
    /**
     * Lets surfaceCreated launch the verification task once; onDestroy sets it back to true.
     */
    public boolean countCreateFlag = true;
    /**
     * Volatile loop flag of the background task started by setBackgroundBitmap(Bitmap).
     */
    public volatile boolean flagBitmap = true;

    /**
     * LcqDesignPresenter param.
     *
     * @param context context, only its application context is kept.
     */
    public LcqDesignPresenter(@NonNull Context context) {
        // The stacks are set up first so getViewPenStacks is usable by everything that follows.
        super.initViewPenStacks();
        // Only the application context is stored, not the one passed in.
        this.context = (context.getApplicationContext());
        // The database is created with the passed context, only on the first construction in the
        // process.
        if (initDataBaseFlag) {
            LiteOrmDBUtilSketchpad.createDb(context, 10429);
            initDataBaseFlag = false;
        }
        initVer();
        initDb();
    }

    /**
     * Passes the note book model to the base presenter.
     *
     * @param noteBook note book model.
     * @param <NoteBook> type of the note book model.
     */
    @Override
    public <NoteBook> void onSendNoteBookModel(NoteBook noteBook) {
        super.onSendNoteBookModel(noteBook);
    }

    /**
     * Returns every entry held by the base presenter's pen stacks.
     */
    public ArrayList<StackDataModel> getCacheStack() {
        return getViewPenStacks().getStackDataModelListAll();
    }

    /**
     * set listener for stack sizes.
     *
     * @param iStackCallback {@link IStackCallback}.
     */
    public void setStackCallback(IStackCallback iStackCallback) {
        this.iStackCallback = iStackCallback;
    }

    /**
     * set data stack PenNumber.
     *
     * @param stackPenNumber pen number of the stack.
     */
    @Override
    public void setStackPenNumber(int stackPenNumber) {
        super.setStackPenNumber(stackPenNumber);
    }

    /**
     * if set listener pagerCallback.
     *
     * @param iBookPagerCallback {@link IBookPagerCallback}.
     */
    public void setBookPagerView(IBookPagerCallback iBookPagerCallback) {
        this.iBookPagerCallback = iBookPagerCallback;
    }

    @Override
    public void onPagerCallback(int pagerId, int pageSize, String className) {
        // Without a registered callback the page notification is dropped.
        if (iBookPagerCallback != null)
            iBookPagerCallback.onPagerCallback(pagerId, pageSize, className);
    }

    public void setIInitView(InitCustomViewCallback iInitViewCallBack) {
        // Recreates the Verification object if onDestroy cleared it, so the callback always has a
        // target.
        initVer();
        verification.setIInitViewCallBack(iInitViewCallBack);
    }

    @Override
    public Bitmap getByteBitmap() {
        return super.getByteBitmap();
    }

    @Override
    public Bitmap getCacheByteOrBitmap() {
        return super.getCacheByteOrBitmap();
    }

    /**
     * get nowBitmap by pager id.
     *
     * @param pagerId pager id.
     */
    @Override
    public Bitmap getNowBitmapByPagerId(String pagerId) {
        return super.getNowBitmapByPagerId(pagerId);
    }

    @Override
    public byte[] getCacheByte() {
        return super.getCacheByte();
    }

    @Override
    public Vector<byte[]> getListBitmapByte() {
        return super.getListBitmapByte();
    }

    @Override
    public byte[] getCacheByteNotThread() {
        return super.getCacheByteNotThread();
    }

    /**
     * set the pager bean list.
     *
     * @param vectorListPagerBean list of pager beans.
     */
    @Override
    public void setVectorListPagerBean(ArrayList<DorneNoChildBean> vectorListPagerBean) {
        try {
            // A null list throws here, before super is called; that exception and any from super
            // are printed and swallowed.
            Logger.getInstance().e("vectorListPager : " + vectorListPagerBean.size());
            super.setVectorListPagerBean(vectorListPagerBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the pager byte list.
     *
     * @param vectorListPager list of pager bytes.
     */
    @Override
    public void setVectorListPager(ArrayList<byte[]> vectorListPager) {
        try {
            // Same handling as setVectorListPagerBean: a null list or any failure in super is
            // printed and then ignored.
            Logger.getInstance().e("vectorListPager : " + vectorListPager.size());
            super.setVectorListPager(vectorListPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * select noteBook page.
     *
     * @param selectNotePage page to select.
     */
    @Override
    public void selectNoteBook(int selectNotePage) {
        super.selectNoteBook(selectNotePage);
    }

    /**
     * @return background bitmap, may be null.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return {@link Context}  if your pager Context.
     */
    @Override
    public Context getPagerDiskContext() {
        // Returns the application context, or null after the context was lost.
        return getContext();
    }

    /**
     * undo noteBook pager.
     */
    @Override
    public boolean onUndo() {
        return super.onUndo();
    }

    /**
     * redo noteBook pager.
     */
    @Override
    public boolean onRedo() {
        return super.onRedo();
    }

    /**
     * not or do it, undo||redo cache.
     *
     * @param isOpenUndoAddStep {@link boolean}.
     */
    @Override
    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        super.setIsOpenUndoAddStep(isOpenUndoAddStep);
    }

    /**
     * Releases the view, threads and callbacks.
     */
    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the view, the surface thread and the verification binding.
        // countCreateFlag is set back to true so a later surfaceCreated runs verification again.
        super.onDestroy();
        if (isViewFlag()) {
            iLcqDesignView.onDestroy();
        }
        iDeviceData = null;
        if (myThread != null) myThread.onDestroy();
        if (verification != null) {
            verification.unBindInitView();
            verification = null;
        }
        iBookPagerCallback = null;
        if (iPagerView != null) iPagerView = null;
        // With this false, isResumeAndPauseFlag reports paused, so any tablet or touch drawing
        // still in flight returns early.
        resumeAndPauseFlag = false;
        myThread = null;
        countCreateFlag = true;
        if (threadPenData != null) {
            // Stops the pen-data replay loop; the reference is cleared a few lines below.
            threadPenData.quit();
        }
        iStackCallback = null;
        threadPenData = null;
        surfaceHolder = null;
        Logger.getInstance().e("LcqDesignPresenter onDestroy");
    }

    private void initVer() {
        if (verification == null) {
            verification = new Verification();
        }
    }

    /**
     * Tablet xy event, forwarded to {@link #onDataEvent(byte, int, int, int)}.
     */
    @Override
    public void onXYEvent(byte BeltOn, int nx, int ny, int nz) {
        // Tablet events from this entry point take exactly the same route as onDataEvent.
        onDataEvent(BeltOn, nx, ny, nz);
    }

    public void pointLineFlagClick() {
        pointLineFlag = !pointLineFlag;
    }

    public Context getContext() {
        if (context == null) return null;
        return context.getApplicationContext();
    }

    /**
     * onPause.
     */
    @Override
    public void onPause() {
        // After super pauses, the flag is cleared so the drawing methods refuse input until
        // onResume.
        super.onPause();
        if (isViewFlag()) {
            iLcqDesignView.onPause();
        } else
            Logger.getInstance().e("error!");
        this.resumeAndPauseFlag = (false);
    }

    /**
     * onResume.
     */
    @Override
    public void onResume() {
        if (isViewFlag()) {
            iLcqDesignView.onResume();
        } else
            Logger.getInstance().e("error!");
        this.resumeAndPauseFlag = (true);
    }

    /**
     * onDataEvent, passes tablet data to the view while the pager is resumed.
     */
    @Override
    public void onDataEvent(byte BeltOn, int nx, int ny, int nz) {
        // Tablet data is handled only while the pager reports itself resumed; the view receives
        // the accept/reject result through setInFlag.
        if (iPagerView != null && iPagerView.getPauseAndResume()) {
            if (isViewFlag()) {
                iLcqDesignView.setInFlag(onUsbXYEvents(BeltOn, nx, ny, nz));
            }
        }
    }

    /**
     * Scales one tablet event to canvas pixels, moves or hides the cursor, and draws. It returns
     * false when the event is rejected (no view, paused, or a jump that is too large) and true
     * otherwise. With a custom pen the event goes to customPenShowLogic; without one it builds
     * canvasUsbPath through the start, move and end helpers.
     */
    private boolean onUsbXYEvents(byte button, int nx, int ny, int nz) {
        if (!isViewFlag()) {
            Logger.getInstance().e("isViewFlag is error!");
            return false;
        }
        if (isResumeAndPauseFlag()) {
            Logger.getInstance().e("isResumeAndPauseFlag is error!");
            return false;
        }
        // Width comes from pressure relative to the device maximum; nz 0 gives 0, which ends a
        // path below.
        float pressure = nz * paintWidth / maxPressure;
        float x;
        float y;
        // Example: nx 5000, maxX 10000, canvas width 1000 gives x 500, either inline
        // (5000*1000/10000) or through maxXTwo 0.1. The inline branch also retries computing the
        // factors.
        if (maxXTwo != 0 && maxYTwo != 0) {
            x = nx * maxXTwo;
            y = ny * maxYTwo;
        } else {
            x = nx * getCanvasWidth() / maxX;
            y = ny * getCanvasHeight() / maxY;
            initMaxTwo();
        }
        // This button value hides the cursor by moving it off screen; any other value shows it at
        // the scaled point.
        if (button == ((byte) 0xffffffc0)) {
            hideMouse();
        } else {
            iLcqDesignView.setMouseXy(x, y);
        }
        iLcqDesignView.setRectSize(5);
        // Point mode draws a dot only when there is pressure, and returns before any stroke state
        // or stack is touched.
        if (pointLineFlag) {
            if (pressure > 0) {
                createCanvas.drawPoint(x, y, mPaint);
                iLcqDesignView.setSurface((int) x, (int) y, false);
            }
            return true;
        }
        final double distance = 1.2;
        // Rejects a point farther than canvas size / 1.2 from the last one. Example: with a width
        // of 1200, a horizontal jump over 1000 pixels is dropped.
        if (Math.abs(x - oldThreeX) > (double) canvasWidth / distance || Math.abs(y - oldThreeY) > (double) canvasHeight / distance) {
            return false;
        }
        if (getCustomPen() != null) {
            // The last point is updated before the pen sees the event, so the next event's jump
            // check measures from here.
            oldThreeX = x;
            oldThreeY = y;
            return customPenShowLogic(new MotionElement(button, x, y, pressure, (byte) 2), getCustomPen());
        } else {
            // Without a custom pen, the view's brush width follows pressure on each event.
            iLcqDesignView.setDigitalPlatePaintWidth(pressure);
            if (pressure > 0) {
                // These two button values end the current path even when pressure is present.
                if (button == 0X00 || button == ((byte) 0xffffffc0)) {
                    endUsbCanvas();
                } else if (button == 1 || button == ((byte) 0xffffffa1) || button == ((byte) 0xffffffc1) || button == ((byte) 0xffffff81) || pressure > 0) {
                    final int YesOrNo = 1;
                    // The stroke's first drawing point (count becomes 1) starts a path; each later
                    // point extends it and returns at once. Example: counts 1, 2, 3 give start,
                    // move, move.
                    if (++count == YesOrNo) {
                        startUsbCanvas(x, y);
                    } else {
                        moveUsbCanvas(x, y, pressure);
                        iLcqDesignView.setSurface((int) x, (int) y, true);
                        return true;
                    }
                }
            } else {
                // Zero pressure ends the path and sets count back to 0, so the next pressed point
                // starts a new stroke.
                endUsbCanvas();
            }
            iLcqDesignView.setSurface((int) x, (int) y, true);
            return true;
        }
    }

    /**
     * A monitor lock logic is added.
     */
    private boolean customPenShowLogic(@NonNull MotionElement motionElement, @NonNull BasePenExtend basePen) {
        // Takes this object's lock, the same one getCount uses. Step recording also takes the
        // PageTurningTwoPresenter class lock, which touch recording and redo redraws share, so a
        // stroke is never recorded while the canvas is being rebuilt.
        synchronized (this) {
            final float strokeWidth = motionElement.pressure;
            final byte button = motionElement.button;
            Logger.getInstance().i("customPenShowLogic strokeWidth : " + strokeWidth);
            if (strokeWidth > 0) {
                // A pressed end button finishes the stroke: the pen's onUp result becomes an undo
                // step, the pen-data buffer is reset, and the cursor is hidden.
                if (button == 0 || button == ((byte) 0xffffffc0)) {
                    synchronized (PageTurningTwoPresenter.class) {
                        addStep(motionElement, basePen);
                        initPenDataVariable();
                        hideMouse();
                    }
                    count = 0;
                } else if (button == 1 || button == ((byte) 0xffffffa1) || button == ((byte) 0xffffffc1) || button == ((byte) 0xffffff81)) {
                    count++;
                    // Count 1 is the stroke start. The stack's undo step data is cleared before
                    // the pen gets its down event; later points are drawn onto createCanvas.
                    if (getCount() == 1) {
                        if (getViewPenStacks() != null) getViewPenStacks().clearUndoStepData();
                        basePen.onDown(motionElement);
                    } else {
                        basePen.onMove(motionElement, createCanvas);
                    }
                }
                iLcqDesignView.setSurface((int) motionElement.x, (int) motionElement.y, true);
            } else if (count > 0) {
                synchronized (PageTurningTwoPresenter.class) {
                    addStep(motionElement, basePen);
                    initPenDataVariable();
                }
                count = 0;
            }
            return true;
        }
    }

    /**
     * @return current stroke point count.
     */
    private synchronized int getCount() {
        // Synchronized on the same monitor as customPenShowLogic, so reads made there see its own
        // count updates.
        return count;
    }

    private boolean isViewFlag() {
        return iLcqDesignView != null;
    }

    private boolean isResumeAndPauseFlag() {
        // True when not resumed; each caller uses it to return early.
        return !resumeAndPauseFlag;
    }

    private boolean isCustomPenLogicFlag() {
        return getCustomPen() != null;
    }

    /**
     * Extends canvasUsbPath by one smoothed segment, ignoring any point more than half the canvas
     * away from the last one. When pressure rises, the brush widens by 0.5, the segment is drawn
     * and closed, and strokeWidthFlag makes the next start join to the previous point. Example:
     * pressure 1.2 then 1.5 adds 0.5 to the width.
     */
    private void moveUsbCanvas(float x, float y, float strokeWidth) {
        if (createCanvas == null) {
            Logger.getInstance().e("null");
            return;
        }
        final int distance = 2;
        if (Math.abs(x - oldThreeX) > (float) canvasWidth / distance) {
            return;
        }
        if (Math.abs(y - oldThreeY) > (float) canvasHeight / distance) {
            return;
        }
        // The control point is the midpoint between the last point and the new one, and the curve
        // ends at the new point.
        canvasUsbPath.quadTo((oldThreeX + x) / distance, (oldThreeY + y) / distance, x, y);
        if (strokeWidth > oldStrokeWidth) {
            if (pointLineFlag) {
                createCanvas.drawPoint(x, y, mPaint);
            } else {
                mPaint.setStrokeWidth(mPaint.getStrokeWidth() + 0.5f);
                createCanvas.drawPath(canvasUsbPath, mPaint);
            }
            endUsbCanvas();
            oldThreeX = x;
            oldThreeY = y;
            strokeWidthFlag = true;
            oldStrokeWidth = strokeWidth;
        } else {
            // Pressure that is the same or lower keeps the current width and keeps the path open.
            oldStrokeWidth = strokeWidth;
            oldThreeX = x;
            oldThreeY = y;
            if (pointLineFlag) {
                createCanvas.drawPoint(x, y, mPaint);
            } else {
                createCanvas.drawPath(canvasUsbPath, mPaint);
            }
            strokeWidthFlag = false;
        }
    }

    private void hideMouse() {
        // (-10, -10) puts the cursor outside the visible canvas; the repaint makes that visible at
        // once.
        iLcqDesignView.setMouseXy(-10, -10);
        surfaceInvalidate();
    }

    private void endUsbCanvas() {
        // Setting count to 0 makes the next drawing point in onUsbXYEvents call startUsbCanvas.
        count = 0;
        if (canvasUsbPath != null) {
            canvasUsbPath.reset();
        }
        strokeWidthFlag = false;
    }

    private void startUsbCanvas(float x, float y) {
        // A new Path for each stroke. After a pressure-driven break it starts at the previous
        // point rather than the new one, so there is no gap.
        canvasUsbPath = new Path();
        if (!strokeWidthFlag) {
            canvasUsbPath.moveTo(x, y);
        } else {
            canvasUsbPath.moveTo(oldThreeX, oldThreeY);
        }
        oldThreeX = x;
        oldThreeY = y;
    }

    /**
     * touchMotionEvent.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Without a view every event is consumed and ignored. Otherwise the order is point mode,
        // then background-image mode (handled by the view), then eraser, then custom pen.
        if (!isViewFlag()) return true;
        final float x = event.getX();
        final float y = event.getY();
        if (pointLineFlag) {
            createCanvas.drawPoint(x, y, mPaint);
            iLcqDesignView.setSurface((int) x, (int) y, false);
            return true;
        }
        if (iLcqDesignView.isBgImage()) {
            return iLcqDesignView.onTouchEvent(event);
        }
        if (eraserAndPaintFlag) {
            if (paint == null) {
                Logger.getInstance().e("error!");
                return true;
            }
            // The eraser paint is set again on each event: width 50 with CLEAR, so drawing wipes
            // pixels instead of adding color.
            paint.setStrokeWidth(50f);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startCanvas(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveCanvasPaint(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    endCanvasTouch();
                    break;
            }
            // The surface is refreshed for every action, including ones the switch ignores.
            setSurface((int) x, (int) y, false);
        } else {
            if (isCustomPenLogicFlag()) {
                // The pen receives a copy made by MotionEvent.obtain instead of the system's event
                // object.
                final MotionEvent motionEvent = MotionEvent.obtain(event);
                final BasePenExtend basePen = iLcqDesignView.getCustomPen();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // On touch down the stack's undo step data is cleared before the pen draws.
                    if (getViewPenStacks() != null) getViewPenStacks().clearUndoStepData();
                    setSurface((int) x, (int) y, false);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // On touch up the pen's final element is recorded under the shared class lock;
                    // any other action goes to the pen, which draws onto createCanvas.
                    synchronized (PageTurningTwoPresenter.class) {
                        addStep((basePen.createMotionElement(motionEvent)), basePen);
                        setSurface((int) x, (int) y, false);
                    }
                } else {
                    basePen.onTouchEvent(motionEvent, createCanvas);
                    setSurface((int) x, (int) y, false);
                }
            } else {
                Logger.getInstance().i("Pen is null!");
            }
        }
        return true;
    }

    /**
     * initBitmapCanvas.
     */
    public void setView(@NonNull ILcqDesignView iLcqDesignView, Canvas canvas, Paint paint, Paint cacheAs, Canvas createCacheCanvas) {
        // Supplies the drawing targets, then applies any background or pager bitmap that arrived
        // before the view existed, then tells the init callback.
        this.createCanvas = canvas;
        this.createCacheCanvas = createCacheCanvas;
        mPaint = paint;
        this.iLcqDesignView = iLcqDesignView;
        this.paint = cacheAs;
        if (getBitmap() != null) setBackgroundBitmap(getBitmap());
        if (pagerBitmap != null) setPagerType(pagerBitmap);
        if (iViewInitCallback != null) {
            iViewInitCallback.initSuccess();
        } else Logger.getInstance().e("error!");
        Logger.getInstance().i("setView(@NonNull ILcqDesignView iLcqDesignView,Canvas canvas ,Paint mPaint,Paint paint)");
    }

    /**
     * initBitmapCanvas.
     */
    public void setView(ViewBounds iDeviceData) {
        // The canvas size set here drives tablet scaling, the jump limits and the size of bitmaps
        // loaded from disk; a null argument leaves the old size.
        if (iDeviceData != null) {
            this.iDeviceData = iDeviceData;
            canvasWidth = iDeviceData.getViewWidth();
            canvasHeight = iDeviceData.getViewHeight();
            Logger.getInstance().e("canvasWidth : " + canvasWidth + ",canvasHeight : " + canvasHeight);
        } else {
            Logger.getInstance().e("ViewBounds error!");
        }
    }

    public void setView(@NonNull IPagerView iPagerView) {
        this.iPagerView = iPagerView;
        // initBase comes from the base presenter and runs only after the pager view is stored.
        initBase();
    }

    /**
     * @param matrix {@link Matrix} passed to the view.
     */
    public void setMatrix(Matrix matrix) {
        if (isViewFlag()) iLcqDesignView.setMatrix(matrix);
        else Logger.getInstance().e("error!");
    }

    @Override
    public int saveNoteBook(int notePageNumber) {
        return super.saveNoteBook(notePageNumber);
    }

    public void setMouseBitmapAndVis(Bitmap bitmap, boolean flag) {
        if (isViewFlag()) iLcqDesignView.setMouseBitmapAndVis(bitmap, flag);
        else Logger.getInstance().e("error!");
    }

    public void setPaintColor(int color) {
        if (isViewFlag()) {
            // Sets the color on the view and on both paints, so touch, tablet and eraser drawing
            // stay in step.
            iLcqDesignView.setPaintColor(color);
            mPaint.setColor(color);
            paint.setColor(color);
        } else Logger.getInstance().e("setPaintColor error!");
    }

    /**
     * @param width Pen thickness, by default.
     */
    public void setPaintWidth(float width) {
        // Stored in the static field even with no view, so it still affects pressure scaling for
        // every instance.
        paintWidth = (width);
        if (isViewFlag()) iLcqDesignView.setPaintWidth(paintWidth);
    }

    @Override
    public void setPaintEraser(boolean eraserAndPaintFlag) {
        this.eraserAndPaintFlag = eraserAndPaintFlag;
        Logger.getInstance().i("setPaintEraser eraserAndPaintFlag : " + eraserAndPaintFlag);
    }

    /**
     * set PaintType.
     */
    public void setPaintType(Paint paint) {
        if (isViewFlag()) {
            // After this call both fields refer to the same Paint, so changes that eraser touches
            // make to paint also appear on mPaint.
            mPaint = paint;
            this.paint = paint;
            Logger.getInstance().i("setPaintType color : " + this.mPaint.getColor() + ",color paint : " + paint.getColor());
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * set PaintType.
     */
    public void setPaintType(TypesOfPensEnum typesOfPensEnum) {
        if (isViewFlag()) {
            // Without a view the stored pen type stays unchanged, and addStep keeps tagging
            // entries with the old type.
            iLcqDesignView.setPaintType(typesOfPensEnum);
            this.typesOfPensEnum = typesOfPensEnum;
        }
    }

    public void setSurface(int x, int y, boolean customPen) {
        if (isViewFlag()) iLcqDesignView.setSurface(x, y, customPen);
    }

    /**
     * Sets the background bitmap; waits in the background while no view is bound yet.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        // With no view, a cached-pool task checks every 500 ms, delivers the bitmap once a view
        // exists, and then clears flagBitmap to end its loop.
        if (isViewFlag()) iLcqDesignView.setBackgroundBitmap(backgroundBitmap);
        else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                    while (flagBitmap) {
                        if (isViewFlag()) {
                            iLcqDesignView.setBackgroundBitmap(backgroundBitmap);
                            flagBitmap = false;
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            Logger.getInstance().e("error!");
        }
    }

    public void setPagerType(Bitmap bitmap) {
        if (isViewFlag()) iLcqDesignView.setPagerType(bitmap);
        else if (bitmap != null) pagerBitmap = bitmap;
    }

    /**
     * @param rect cache bitmap to show; waits in the background while no view is bound yet.
     */
    public void setCacheBitmap(Bitmap rect) {
        // The bitmap is stored first so the polling task delivers the most recent one when the
        // view appears; after delivery it clears cacheAFlag.
        cacheBitmapAs = rect;
        if (isViewFlag() && rect != null)
            iLcqDesignView.setCacheBitmapA(rect);
        else {
            ThreadPoolUtils.getInstanceCachedThread().execute(() -> {
                try {
                    while (cacheAFlag) {
                        if (isViewFlag() && cacheBitmapAs != null) {
                            iLcqDesignView.setCacheBitmapA(cacheBitmapAs);
                            cacheBitmapAs = null;
                            cacheAFlag = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            Logger.getInstance().i("error ! cacheBitmapA : " + rect + ",iLcqDesignView : " + iLcqDesignView);
        }
    }

    /**
     * get current pen type.
     *
     * @return TypesOfPensEnum.
     */
    public TypesOfPensEnum getTypesOfPensEnum() {
        return typesOfPensEnum;
    }

    @Override
    public void clearCanvas() {
        // The no-argument form also empties the stacks.
        clearCanvas(true);
    }

    /**
     * isUndo false is used by the undo and redo redraws: it clears the paths and the screen but
     * keeps the stacks. True also clears every stack and asks the pager to rebuild its cache
     * bitmap, dropping cacheDiskByte.
     */
    public void clearCanvas(boolean isUndo) {
        allPathReset();
        if (isViewFlag()) {
            iLcqDesignView.cleanCanvas();
        } else
            Logger.getInstance().e("error!");
        if (isUndo) {
            clearAllStacks();
            isCreateCacheBitmap(true);
        }
        initPenDataVariable();
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    private void initThreadPenData() {
        if (threadPenData != null) threadPenData.quit();
        threadPenData = null;
    }

    private void stackShowPoint(StackDataModel stackDataModel, Canvas canvas) {
        // Builds a fresh pen of the recorded type and replays the entry onto the given canvas; pen
        // types other than these four are not drawn.
        switch (stackDataModel.getTypesOfPensEnum()) {
            case BallPen:
                customPenUndoLogic(stackDataModel, new BallPen(getContext()), canvas);
                break;
            case SteelPen:
                customPenUndoLogic(stackDataModel, new SteelPen(getContext()), canvas);
                break;
            case BrushPen:
                customPenUndoLogic(stackDataModel, new BrushPen(getContext()), canvas);
                break;
            case EraserPen:
                customPenUndoLogic(stackDataModel, new EraserPen(getContext()), canvas);
                break;
        }
    }

    /**
     * Redraws a stack entry: BallPen draws its path directly, other pens replay their points.
     */
    private void customPenUndoLogic(StackDataModel stackDataModel, BasePenExtend basePen, Canvas canvas) {
        // Returns while no live canvas is bound, even when the target canvas is a different one.
        if (createCanvas == null) return;
        // BallPen entries hold a finished Path and Paint. The other pens hold control and point
        // lists, which a new pen replays with the stored paint.
        if (stackDataModel.getTypesOfPensEnum() == TypesOfPensEnum.BallPen) {
            Logger.getInstance().i("stackDataModel.getPaths() : " + stackDataModel.getPaths() + ",stackDataModel.getPaints() : " + stackDataModel.getPaints());
            canvas.drawPath(stackDataModel.getPaths(), stackDataModel.getPaints());
        } else {
            final Vector<ControllerPoint> mControllerPointList = stackDataModel.getControllerPointList();
            final Vector<ControllerPoint> mVectorPoint = stackDataModel.getmPointList();
            basePen.setPaint(stackDataModel.getPaints());
            basePen.setHWPointList(mControllerPointList, mVectorPoint);
            basePen.drawNextToDo(canvas);
            Logger.getInstance().i("customPenUndoLogic ");
            androidApiPenLogic();
        }
    }

    private void showDiskStack(@NotNull StackDataModel stackDataModel) {
        // Loads the whole-canvas bitmap saved by addStep under this entry's key, at the current
        // canvas size. A missing bitmap is logged and skipped, but a missing canvas throws.
        Bitmap bitmap = getPenNumberDiskDataCache().getBitmapPenNumber(stackDataModel.getStackKey(), canvasWidth, canvasHeight);
        if (bitmap == null) {
            Logger.getInstance().e("error! getDiskDataCache undo or redo bitmap is null!");
            return;
        }
        if (createCanvas == null)
            throw new NullPointerException("createCanvas is null!");
        // Drawn at the origin over a canvas that the caller has already cleared, so the screen
        // shows exactly the saved state.
        createCanvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * @return custom pen of the view, or null if no view is bound.
     */
    private BasePenExtend getCustomPen() {
        if (iLcqDesignView == null) return null;
        return iLcqDesignView.getCustomPen();
    }

    /**
     * A demonstration of an undo interception.
     */
    private void undoInterceptionLogic() {
        if (getCustomPen() == null) {
            throw new NullPointerException("getCustomPen is null!");
        }
        getCustomPen().setUndoFlag(true);
    }

    /**
     * add my peculiar logic if you want, like Android API pen logic .
     */
    private void androidApiPenLogic() {
    }

    /**
     * create and start the surface thread.
     */
    private void initThread() {
        // The surface thread is created once for each presenter lifetime and then started or
        // restarted.
        if (myThread == null)
            myThread = new SurfaceViewThread(surfaceHolder, this);
        startThread();
        Logger.getInstance().i(Thread.currentThread().getName());
    }

    /**
     * Registers this presenter as callback of the surface holder.
     */
    private void initSurface() {
        if (surfaceHolder != null) {
            // Registering makes surfaceCreated and surfaceDestroyed below fire for this holder.
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Stores the value as surface holder if it is one.
     */
    private <T> void setSurfaceHolderNow(@NonNull T surfaceHolder) {
        if (surfaceHolder instanceof SurfaceHolder)
            this.surfaceHolder = ((SurfaceHolder) surfaceHolder);
    }

    private void allPathReset() {
        // Clears both the touch path and the tablet path.
        if (canvasPath != null) canvasPath.reset();
        if (canvasUsbPath != null) canvasUsbPath.reset();
    }

    private void setMaxXY(int maxX2, int maxY2, int dPressure) throws Exception {
        // Negative ranges are rejected with an exception that setMaxXy catches and logs; zero is
        // allowed through.
        if (maxX2 < 0 || maxY2 < 0 || dPressure < 0)
            throw new Exception("SetMaxXy parameter error!!");
        maxX = maxX2;
        maxY = maxY2;
        maxPressure = dPressure;
        initMaxTwo();
    }

    private void initMaxTwo() {
        // Scale factors are computed only after the canvas size is known from
        // setView(ViewBounds); until then they stay 0 and the inline scaling runs on every event.
        if (getCanvasWidth() > 0 && getCanvasHeight() > 0) {
            // Example: canvas width 1080 and maxX 21600 give maxXTwo 0.05, so device x 10000 maps
            // to pixel 500.
            maxXTwo = ((float) getCanvasWidth() / maxX);
            maxYTwo = ((float) getCanvasHeight() / maxY);
            Logger.getInstance().e("initMaxTwo getCanvasWidth : " + getCanvasWidth() + ", getCanvasHeight() : " + getCanvasHeight());
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * pen data init .
     */
    private void initPenDataVariable() {
        if (threadPenData != null) {
            // Empties the pen-data thread's buffer and sets its replay index back to 0 after a
            // stroke ends.
            threadPenData.initPenDataVariable();
        }
    }

    @Override
    public void setOpenOrCloseFlipPages(boolean isOpenFlay) {
        super.setOpenOrCloseFlipPages(isOpenFlay);
    }

    @Override
    public void removeDiskCacheStack(StackDataModel stackDataModel) {
        // Deletes the bitmap saved for this entry; the result is only logged.
        boolean deletePenNumberFlag = getPenNumberDiskDataCache().removePenNumber(stackDataModel.getStackKey());
        Logger.getInstance().i("deletePenNumberFlag : " + deletePenNumberFlag);
    }

    @Override
    public void stackInPenSize(int size, int cacheStackSize) {
        Logger.getInstance().e("undoNum : " + size + ",redoNum : " + cacheStackSize);
        // Forwards the undo and redo counts to the listener, if one is set.
        if (iStackCallback != null) {
            iStackCallback.stackInPenSize(size, cacheStackSize);
        }
    }

    @Override
    public void onCanvasId(int canvasId) {
    }

    @Override
    public void drawRedoShowLogic(@NonNull StackDataModel stackDataModel) {
        Logger.getInstance().i("stackShowPoint canvas redo");
        // Runs on the fixed pool under the shared class lock: it clears the screen while keeping
        // the stacks, draws the saved bitmap for the entry, and repaints.
        ThreadPoolUtils.getInstanceFixedThread().execute(() -> {
            synchronized (PageTurningTwoPresenter.class) {
                clearCanvas(false);
                showDiskStack(stackDataModel);
                surfaceInvalidate();
            }
        });
    }

    @Override
    public void drawUndoShowLogic(@NonNull List<StackDataModel> stacksContainer) {
        // The last entry is the state to show. Example: 3 entries show index 2. An empty list only
        // repaints. Unlike redo, this runs on the caller's thread.
        final int size = stacksContainer.size() - 1;
        if (size >= 0) {
            clearCanvas(false);
            showDiskStack((stacksContainer.get(size)));
        } else {
            Logger.getInstance().i("error! size < 0");
        }
        surfaceInvalidate();
    }

    @Override
    public void canvasCache(StackDataModel stackDataModel) {
        // Cached bytes, if present, go to the pager as its last undo bitmap; otherwise the pager
        // is asked to keep its current cache. After that the entry is replayed onto the cache
        // canvas.
        if (cacheDiskByte != null) iPagerView.setLastBitmapIsUndoAbout(cacheDiskByte);
        else isCreateCacheBitmap(false);
        Logger.getInstance().e("createCacheCanvas : " + createCacheCanvas);
        if (createCacheCanvas == null) throw new NullPointerException("Error! createCacheCanvas is null!");
        Logger.getInstance().i("stackShowPoint canvas cache");
        stackShowPoint(stackDataModel, createCacheCanvas);
    }

    @Override
    public void isCreateCacheBitmap(boolean isCreateCacheBitmap) {
        if (iPagerView == null) {
            Logger.getInstance().e("iPagerView is null!");
            return;
        }
        // Only a full rebuild discards the cached bytes.
        if (isCreateCacheBitmap) cacheDiskByte = null;
        iPagerView.isCreateCacheBitmap(isCreateCacheBitmap);
    }

    @Override
    public void topOfCanvasRedraw(@NonNull List<StackDataModel> mStackDataModelList) {
        try {
            // Any failure while redrawing is printed and swallowed.
            drawUndoShowLogic(mStackDataModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IPagerView getPagerViewImpl() {
        return iPagerView;
    }

    /**
     * init Stacks
     *
     * @param stackDataModel Pen entity class, inheriting the undo and redo move class.
     */

    @Override
    public <T> void addStep(T stackDataModel) {
        // When recording is switched off nothing is stored. The pen type still set by stroke
        // drawing is left as it is.
        if (!isOpenUndoAddStep()) {
            Logger.getInstance().i("addStep is close.");
            return;
        }
        if (stackDataModel instanceof StackDataModel) {
            final StackDataModel dataModel = ((StackDataModel) stackDataModel);
            // Each entry is tagged with the current pen type and a key from getDate; showDiskStack
            // and removeDiskCacheStack later look up its bitmap with that key.
            dataModel.setTypesOfPensEnum(typesOfPensEnum);
            dataModel.setStackKey(getDate());
            if (getViewPenStacks() != null) {
                getViewPenStacks().addStep(dataModel);// all Stacks.
                if (getPagerViewImpl() != null) {
                    // The undo bitmap is merged before the save task runs, so the bitmap written
                    // to disk includes this stroke.
                    getPagerViewImpl().mergeUndoBitmap();
                    // The disk write runs asynchronously on the fixed pool. It checks the pager
                    // again because onDestroy may clear it first.
                    ThreadPoolUtils.getInstanceFixedThread().execute(() -> {
                        if (getPagerViewImpl() != null)
                            getPenNumberDiskDataCache().putBitmapPenNumber(dataModel.getStackKey(), getPagerViewImpl().getCacheBitmaps());
                    });
                    getPagerViewImpl().surfaceViewIn();
                    // Marks the page as written so the base presenter knows there is new content.
                    isWriteCanvas = true;
                } else {
                    Logger.getInstance().e("------------error!-------------");
                }
            } else {
                Logger.getInstance().e("Error , ViewPenStacks is null!");
            }
        }
    }

    private void addStep(@NonNull MotionElement motionElement, @NonNull BasePenExtend penAbstract) {
        Logger.getInstance().i("presenter addStep");
        // onUp always runs, so the stroke is completed on the canvas and setUpdateFlag is set even
        // when undo recording is off.
        final StackDataModel stackDataModel = penAbstract.onUp(motionElement, createCanvas, isOpenUndoAddStep());
        setUpdateFlag(true);
        if (!isOpenUndoAddStep()) {
            Logger.getInstance().i("addStep is close.");
            return;
        }
        addStep(stackDataModel);
    }

    /**
     * Sets the paper type on the view after a short delay.
     */
    public void setPaintType(TypesOfPapersEnum pagerType) {
        // Waits 500 ms and then applies the paper type only if a view exists by then; the Thread
        // object is used only as a Runnable.
        ThreadPoolUtils.getInstanceCachedThread().execute(new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Logger.getInstance().i("pagerTypes : " + pagerType);
                    if (isViewFlag()) iLcqDesignView.setPagerType(pagerType);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public <PagerAttr> void setBackgroundBitmap(PagerAttr pagerUriOrBitmap) {
        // Only a String is handled: it is looked up in the disk cache at canvas size. The result
        // is kept in bitmap so setView can apply it again; other types are ignored.
        if (pagerUriOrBitmap instanceof String) {
            final Bitmap bitmap = getPenNumberDiskDataCache().getBitmapPager((String) pagerUriOrBitmap, canvasWidth, canvasHeight);
            this.bitmap = bitmap;
            Logger.getInstance().e("bitmap : " + bitmap + ",canvasWidth-200 : " + (canvasWidth - 200));
            if (bitmap != null) setBackgroundBitmap(bitmap);
        }
    }

    @Override
    public void setMaxXy(int getMaxX, int getMaxY, int dPressure) {
        Logger.getInstance().i(getMaxX + ", " + getMaxY + ",dPressure : " + dPressure);
        try {
            // Invalid ranges are logged and leave the previous scaling in place.
            setMaxXY(getMaxX, getMaxY, dPressure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Uses the class lock shared with surfaceDestroyed. It marks the surface as usable for the
        // thread, and only the first create after construction or onDestroy runs the verification
        // task.
        synchronized (LcqDesignPresenter.class) {
            if (myThread != null) myThread.surfaceLock = true;
            if (countCreateFlag) {
                ThreadPoolUtils.getInstanceCachedThread().execute(new VerificationThread());
                Logger.getInstance().i("surfaceCreated");
                countCreateFlag = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.getInstance().i("");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (LcqDesignPresenter.class) {
            // Clears surfaceLock on the thread, which surfaceCreated had set.
            if (myThread != null) {
                myThread.surfaceLock = false;
            }
            Logger.getInstance().i("surfaceDestroyed");
        }
    }

    /**
     * Android.view.SurfaceView.
     * Asks the view to refresh the surface.
     */
    @Override
    public void surfaceInvalidate() {
        // Repaints only when a view exists.
        if (isViewFlag()) iLcqDesignView.surfaceInvalidate();
    }

    /**
     * Synchronized so concurrent starts do not overlap. A thread that is not running is quit
     * first, then marked running and submitted to the fixed pool.
     */
    private synchronized void startThread() {
        if (myThread != null) {
            if (!myThread.isRun)
                myThread.quit();
            myThread.isRun = true;
            ThreadPoolUtils.getInstanceFixedThread().execute(myThread);
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // Stores the holder and registers this presenter for its lifecycle callbacks.
        this.surfaceHolder = surfaceHolder;
        initSurface();
        setSurfaceHolderNow("4");
        setSurfaceHolderNow("5");
    }

    /**
     * The constructor runs on the thread that creates it, so the start notice is sent before the
     * check itself runs on the cached pool.
     */
    public final class VerificationThread extends Thread {
        public VerificationThread() {
            initVer();
            verification.onInitViewStart();
            Logger.getInstance().i("verification : " + verification);
        }

        @Override
        public void run() {
            super.run();
            if (context != null) {
                // The drawing thread starts only after app id verification passes; on failure the
                // listener is told and the canvas is built without its live frame loop, so strokes
                // still reach the stacks and the page bitmap.
                if (verification.startAppIdVerification(context)) {
                    initThread();
                    verification.onInitViewSuccess();
                } else {
                    // On failure a surface thread is still created but not started, and the
                    // listener receives the failure message.
                    if (myThread == null) myThread = new SurfaceViewThread(surfaceHolder, LcqDesignPresenter.this);
                    verification.onInitViewFail("init fail");
                }
            } else Logger.getInstance().e("null");
        }
    }

    public void endCanvasTouch() {
        // Records the entry built in startCanvas under the shared class lock, then resets the path
        // for the next touch; nothing is recorded while paused.
        if (isResumeAndPauseFlag()) return;
        synchronized (PageTurningTwoPresenter.class) {
            addStep(stackDataModel);
        }
        if (canvasPath != null) canvasPath.reset();
    }

    public void moveCanvasPaint(float x, float y) {
        if (isResumeAndPauseFlag()) return;
        float dx = Math.abs(x - oldX);
        float dy = Math.abs(y - oldY);
        /** The finger must move 5 pixels to trigger an event */
        float eraserThickness = 5;
        if (dx > eraserThickness || dy > eraserThickness) {
            // The previous point is the control point and the curve ends at the midpoint, which
            // smooths the eraser line.
            canvasPath.quadTo(oldX, oldY, (x + oldX) / 2, (y + oldY) / 2);
            oldX = x;
            oldY = y;
            if (createCanvas != null) {
                if (pointLineFlag) {
                    createCanvas.drawPoint(x, y, paint);
                } else {
                    if (canvasPath != null) {
                        createCanvas.drawPath(canvasPath, paint);
                    }
                }
            }
        }
    }

    public void startCanvas(float x, float y) {
        // Starts a touch stroke: a new entry with a copy of the current paint, so later paint
        // changes do not alter what was recorded.
        if (isResumeAndPauseFlag()) return;
        if (isViewFlag()) iLcqDesignView.setRectSize(2);
        stackDataModel = new StackDataModel();
        stackDataModel.setPaints(new Paint(paint));
        stackDataModel.setPaths(canvasPath);
        stackDataModel.setTypesOfPensEnum(typesOfPensEnum);
        if (canvasPath == null) {
            canvasPath = new Path();
        }
        // A new touch stroke clears the stack's undo step data before drawing begins.
        if (getViewPenStacks() != null)
            getViewPenStacks().clearUndoStepData();
        canvasPath.moveTo(x, y);
        oldX = x;
        oldY = y;
    }

    /**
     * Collects pen data and replays it through the usb event logic.
     */
    public final class ThreadPenData extends Thread {
        /**
         * A Vector, so each add, get and clear is synchronized on its own.
         */
        public List<MotionElement> elementVector;
        /**
         * Volatile because quit writes it from another thread while showData loops.
         */
        public volatile boolean isPenDataFlag;
        /**
         * Index of the next element to replay; initPenDataVariable sets it back to 0.
         */
        public int penDataCountIndex;

        public ThreadPenData() {
            // Only prepares the buffer; the creator has to start the thread.
            initPenDataVariable();
            Logger.getInstance().e(ThreadPenData.class.getName());
            Logger.getInstance().e("Data init");
        }

        @Contract(pure = true)
        private synchronized List<MotionElement> getElementVector() {
            return elementVector;
        }

        @Override
        public void run() {
            super.run();
            Logger.getInstance().e("ThreadPenData run isPenDataFlag : " + isPenDataFlag);
            try {
                showData();
            } catch (Exception e) {
                e.printStackTrace();
                // After a failure, the loop is stopped and the outer reference is dropped so a new
                // thread can be created.
                quit();
                threadPenData = null;
            }
        }

        private void showData() {
            Logger.getInstance().i("ThreadPenData showData");
            // Polls continuously until quit and replays only while the pager is resumed.
            while (isPenDataFlag) {
                if (iPagerView != null && iPagerView.getPauseAndResume()) {
                    // The size is read once per pass, while the bound also rechecks the live size,
                    // because a pen-up during replay can clear the list.
                    final int size = getElementVector().size();
                    for (int i = penDataCountIndex; i < size && penDataCountIndex < getElementVector().size(); i++) {
                        if (isViewFlag()) {
                            // The element is read at penDataCountIndex and not at i, so if no view
                            // is bound that index does not move forward and the element is taken
                            // again next pass. It moves before the replay, as a pen-up clears the
                            // list and resets it.
                            final MotionElement motionElement = getElementVector().get(penDataCountIndex++);
                            iLcqDesignView.setInFlag(onUsbXYEvents(motionElement.button, (int) motionElement.x, (int) motionElement.y, (int) motionElement.pressure));
                        }
                    }
                }
            }
        }

        public void initPenDataVariable() {
            // Turns the loop back on, empties or creates the buffer, and restarts replay at 0, so
            // elements that were already replayed are dropped.
            isPenDataFlag = true;
            if (getElementVector() == null) {
                elementVector = new Vector<>();
            } else {
                getElementVector().clear();
            }
            penDataCountIndex = 0;
        }

        public synchronized void quit() {
            // Synchronized on the thread object; the loop stops at its next check of the flag.
            isPenDataFlag = false;
        }

        public void setPenData(@NonNull MotionElement mMotionElement) {
            // Elements are appended only while the buffer exists; the replay loop consumes them in
            // order.
            if (getElementVector() != null) {
                getElementVector().add(mMotionElement);
                Logger.getInstance().i("getElementVector().size() : " + getElementVector().size() + ",penDataCountIndex : " + penDataCountIndex);
            }
        }
    }
}
