/*
 * Input flows from onTouchEvent or onDeviceEvent into onDown, onMove and onUp. onMove feeds each
 * point to mBezier and then calls the subclass's moveNextToDo, which samples the curve into
 * mHWPointList. draw renders those pending points from the first one. onUp samples the remaining
 * curve pieces, draws them, packs a copy of the stroke into a StackDataModel and clears the
 * working lists. mHWPointListLcq is cleared only by the next initBz.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.selnolin.ugcustomsketchpadlib.component.model.Bezier;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.pen.logic.IPenConfig;
import com.selnolin.ugcustomsketchpadlib.component.pen.model.MotionElement;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base of the sketch pens: turns the input points of one stroke into Bezier-smoothed points whose
 * width follows the stylus pressure (already scaled to the paint width by the presenter) or, for a
 * finger, the speed of the stroke; each pen draws the points its own way (doNextToDo). Path pens
 * (BallPen, EraserPen) take the input hooks over and draw their finished paths in drawUp.
 */
public abstract class BasePenExtend {
    public final Context mContext;
    /**
     * Null until setPaint is called. While it is null, draw does nothing and onUp stores no paint
     * in the undo step.
     */
    public Paint mPaint;
    /** Last point drawn; doNextToDo draws from here to the next one. */
    public ControllerPoint mCurPoint;
    /** Last input point of the stroke. */
    public ControllerPoint lastPoint = new ControllerPoint();
    public final Bezier mBezier = new Bezier();
    /**
     * A snapshot of the paint's stroke width taken in setPaint. Changing the paint's width later
     * without calling setPaint again leaves this value stale.
     */
    public double mBaseWidth;
    /** Factor of the speed-to-width curve. */
    public double minWidth = 1.5;
    /**
     * Width of the previous input point. calcNewWidth limits how far the next width may move from
     * it.
     */
    public double mLastWidth;
    /**
     * Velocity of the previous segment. It is reset to 0 for each stroke and recorded only from
     * the third point on.
     */
    public double mLastVel;
    /**
     * Screen size in pixels, read once in the constructor, not the size of the view.
     */
    public int canvasWidth;
    public int canvasHeight;
    /** Set to keep this pen's strokes out of the undo stack. */
    public boolean undoFlag = false;
    /** Input points of the current stroke. */
    public final ArrayList<ControllerPoint> mPointList = new ArrayList<>();
    /** Smoothed points still to draw. */
    public final ArrayList<ControllerPoint> mHWPointList = new ArrayList<>();
    /** All smoothed points of the current stroke, kept for its undo step. */
    public final ArrayList<ControllerPoint> mHWPointListLcq = new ArrayList<>();

    public BasePenExtend(Context context) {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        canvasWidth = metrics.widthPixels;
        canvasHeight = metrics.heightPixels;
    }

    /**
     * Returns the live list, not a copy, so callers see and affect the pen's pending points.
     */
    public List<ControllerPoint> getHWPointList() {
        return mHWPointList;
    }

    public List<ControllerPoint> getHWPointListLcq() {
        return mHWPointListLcq;
    }

    public int getHwPointSize() {
        return mHWPointList.size();
    }

    public Bezier getBezier() {
        return mBezier;
    }

    public void setUndoFlag(boolean undoFlag) {
        this.undoFlag = undoFlag;
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
        mBaseWidth = paint.getStrokeWidth();
    }

    /**
     * A separate Paint, so later colour or width changes on mPaint do not alter an undo step
     * already stored.
     */
    public Paint getNewPaint(Paint paint) {
        return new Paint(paint);
    }

    /**
     * Starts a stroke afresh.
     */
    public void initBz() {
        // All three lists start empty. This is the only place mHWPointListLcq is cleared, so it
        // outlives onUp.
        mPointList.clear();
        mHWPointList.clear();
        mHWPointListLcq.clear();
        initLastPointData();
    }

    public void initLastPointData() {
        // A new object instead of resetting fields, because the old lastPoint is the same object
        // held in mPointList or a stored undo step, and mutating it would change those.
        lastPoint = new ControllerPoint();
        mCurPoint = null;
        mLastVel = 0;
    }

    /**
     * Replays stored points of a stroke (undo steps); drawNextToDo draws them next.
     */
    public void setHWPointList(Vector<ControllerPoint> hwPoints, Vector<ControllerPoint> points) {
        mHWPointList.clear();
        mPointList.clear();
        if (hwPoints != null) {
            mHWPointList.addAll(hwPoints);
        }
        if (points != null) {
            mPointList.addAll(points);
        }
        // Drawing resumes from the first stored point. With no points, it starts from a fresh
        // point at the origin.
        mCurPoint = mHWPointList.isEmpty() ? new ControllerPoint() : mHWPointList.get(0);
    }

    /**
     * Draws the stroke in progress; called for every frame and once more when the stroke ends.
     */
    public void draw(Canvas canvas) {
        // At least two smoothed points are needed to draw a segment.
        if (mPaint == null || mHWPointList.size() < 2) {
            return;
        }
        // Forces FILL on every draw, overriding whatever style the paint carried.
        mPaint.setStyle(Paint.Style.FILL);
        // Each frame restarts from the first pending point.
        mCurPoint = mHWPointList.get(0);
        drawNextToDo(canvas);
    }

    /**
     * Draws strokes that are finished; path pens keep them until the stroke ends.
     */
    public void drawUp(Canvas canvas) {
    }

    public MotionElement createMotionElement(MotionEvent event) {
        // Pressure is scaled by the base width here. For example, a stylus pressure of 0.5 on a 10
        // px pen gives a width of 5.
        return new MotionElement(event.getX(), event.getY(), event.getPressure() * (float) mBaseWidth, event.getToolType(0));
    }

    public boolean onTouchEvent(MotionEvent event, Canvas canvas) {
        // Coordinates and pressure are read from a copy made with MotionEvent.obtain.
        MotionEvent copy = MotionEvent.obtain(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(createMotionElement(copy));
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(createMotionElement(copy), canvas);
                return true;
            case MotionEvent.ACTION_UP:
                onUp(createMotionElement(copy), canvas);
                return true;
            default:
                // Other actions, such as CANCEL or a second pointer going down, return false and
                // reach no handler.
                return false;
        }
    }

    /**
     * A tablet sample: button 0 or 0xc0, or no pressure, ends the stroke; a pressed sample starts
     * or continues it.
     */
    public boolean onDeviceEvent(MotionElement event, Canvas canvas) {
        boolean lift = event.button == 0 || event.button == (byte) 0xc0 || event.pressure <= 0;
        if (lift) {
            // A lift with no stroke open is ignored, so repeated lift samples end a stroke only
            // once.
            if (!mPointList.isEmpty()) {
                onUp(event, canvas);
            }
        } else if (mPointList.isEmpty()) {
            onDown(event);
        } else {
            onMove(event, canvas);
        }
        return true;
    }

    public void onDown(MotionElement event) {
        initBz();
        ControllerPoint point = new ControllerPoint(event.x, event.y);
        // A stylus starts at its scaled pressure. A finger starts at 80% of the base width, so a
        // 10 px pen gives 8.
        mLastWidth = event.tooltype == MotionEvent.TOOL_TYPE_STYLUS ? event.pressure : 0.8 * mBaseWidth;
        point.width = (float) mLastWidth;
        mPointList.add(point);
        lastPoint = point;
    }

    public void onMove(MotionElement event, Canvas canvas) {
        ControllerPoint point = new ControllerPoint(event.x, event.y);
        // Distance is measured in pixels from the previous input point.
        double distance = Math.hypot(point.x - lastPoint.x, point.y - lastPoint.y);
        // Velocity is derived from the distance per sample only; elapsed time is not used.
        double velocity = distance * IPenConfig.DIS_VEL_CAL_FACTOR;
        double width = event.tooltype == MotionEvent.TOOL_TYPE_STYLUS ? event.pressure
                : calcNewWidth(velocity, mLastVel, distance, mLastWidth);
        point.width = (float) width;
        // With only the down point stored, init builds the first segment and mLastVel stays 0.
        // From the third point on, addNode extends the curve and the velocity is remembered.
        if (mPointList.size() < 2) {
            mBezier.init(lastPoint, point);
        } else {
            mLastVel = velocity;
            mBezier.addNode(point);
        }
        mLastWidth = width;
        mPointList.add(point);
        // lastPoint still holds the previous point while moveNextToDo runs.
        moveNextToDo(distance);
        lastPoint = point;
    }

    public StackDataModel onUp(MotionElement event, Canvas canvas) {
        return onUp(event, canvas, true);
    }

    /**
     * Ends the stroke: the last curve pieces are sampled, the stroke is drawn into the canvas and,
     * when isDraw is true, returned as an undo step.
     */
    public StackDataModel onUp(MotionElement event, Canvas canvas, boolean isDraw) {
        // A tap with no smoothed points skips curve sampling and drawing. It still yields an undo
        // step holding only the input points.
        if (!mHWPointList.isEmpty()) {
            ControllerPoint end = new ControllerPoint(event.x, event.y);
            double distance = Math.hypot(end.x - lastPoint.x, end.y - lastPoint.y);
            mPointList.add(end);
            mBezier.addNode(end);
            // Samples per piece are 1 + distance / STEPFACTOR. At distance 0 the step is 1, so
            // only t = 0 is sampled.
            double step = 1.0 / (1 + (int) distance / IPenConfig.STEPFACTOR);
            // t runs over [0, 1), excluding 1; the next piece's t = 0 covers that end.
            for (double t = 0; t < 1.0; t += step) {
                ControllerPoint point = mBezier.getPoint(t);
                mHWPointList.add(point);
                mHWPointListLcq.add(point);
            }
            // Advances to the final piece, which is sampled with the same step.
            mBezier.end();
            for (double t = 0; t < 1.0; t += step) {
                ControllerPoint point = mBezier.getPoint(t);
                mHWPointList.add(point);
                mHWPointListLcq.add(point);
            }
            if (canvas != null) {
                draw(canvas);
            }
        }
        if (canvas != null) {
            // Path pens render their finished paths here. This runs even for a tap that drew
            // nothing in draw.
            drawUp(canvas);
        }
        StackDataModel step = null;
        // Without isDraw, or with undoFlag set, no step is built and null is returned.
        if (isDraw && !undoFlag) {
            step = new StackDataModel();
            if (mPaint != null) {
                step.setPaints(getNewPaint(mPaint));
            }
            // Copied into new Vectors, so the clears below do not empty the stored step.
            step.setControllerPointList(new Vector<>(mHWPointListLcq));
            step.setPointLists(new Vector<>(mPointList));
        }
        // mHWPointListLcq is not cleared here; it stays filled until the next initBz.
        mPointList.clear();
        mHWPointList.clear();
        return step;
    }

    /**
     * Width from the speed of the stroke: faster strokes get thinner, within a step limit.
     */
    public double calcNewWidth(double curVel, double lastVel, double curDis, double lastWidth) {
        // Smoothed velocity: 60% of the current value and 40% of the previous one.
        double calVel = curVel * 0.6 + lastVel * (1 - 0.6);
        // Width falls exponentially with velocity, base × (2 × minWidth)^(−v). With minWidth 1.5
        // the factor is 3, so v = 1 gives a third of the base width.
        double calWidth = mBaseWidth * Math.exp(Math.log(minWidth * 2.0) * (-calVel));
        // The largest relative change allowed is 1% of the distance, capped at WIDTH_THRES_MAX.
        // For example, a distance of 20 allows 0.2 if the cap is no lower.
        double moveThres = Math.min(curDis * 0.01, IPenConfig.WIDTH_THRES_MAX);
        // Clamps against the base width first, and only otherwise against the last width. Example:
        // base 10 and v = 1 give 3.33; with a limit of 0.2 the deviation of 0.67 is too large, so
        // the width becomes 10 × 0.8 = 8.
        if (mBaseWidth > 0 && Math.abs(calWidth - mBaseWidth) / mBaseWidth > moveThres) {
            calWidth = calWidth > mBaseWidth ? mBaseWidth * (1 + moveThres) : mBaseWidth * (1 - moveThres);
        } else if (lastWidth > 0 && Math.abs(calWidth - lastWidth) / lastWidth > moveThres) {
            calWidth = calWidth > lastWidth ? lastWidth * (1 + moveThres) : lastWidth * (1 - moveThres);
        }
        return calWidth;
    }

    public void drawToPoint(Canvas canvas, ControllerPoint point, Paint paint) {
        // Skips a point at the same position as mCurPoint, so no zero-length segment is drawn.
        if (mCurPoint != null && mCurPoint.x == point.x && mCurPoint.y == point.y) {
            return;
        }
        doNextToDo(canvas, point, paint);
    }

    /**
     * Draws one segment from mCurPoint to point with the given paint.
     */
    public abstract void doNextToDo(Canvas canvas, ControllerPoint point, Paint paint);

    /**
     * Draws every pending point in mHWPointList, starting from mCurPoint.
     */
    public abstract void drawNextToDo(Canvas canvas);

    /**
     * Samples the curve for the latest input point, given its distance from the previous one.
     */
    public abstract void moveNextToDo(double distance);
}
