/*
 * Draws eraser strokes as Bezier paths built from touch points. The structure matches the ball
 * pen, with a fixed 50-pixel width when drawing. Each down, move or up event becomes a
 * ControllerPoint that addDot appends to curStroke, and the stroke's path is rebuilt after each
 * point. A lift point moves the stroke into strokes and starts a new one. draw paints the stroke
 * in progress and drawUp paints the finished strokes, then empties the list. moveNextToDo
 * separately samples mBezier into the HW point lists.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.af_pen.AFStroke;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.pen.model.MotionElement;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;

import java.util.ArrayList;
import java.util.List;

public class EraserPen extends BasePenExtend {

    /**
     * The stroke in progress. After each penType 2 point it is replaced with a new AFStroke, and
     * the finished object stays only in strokes.
     */
    public AFStroke curStroke = new AFStroke();
    /**
     * Finished strokes are held here until drawUp paints them and clears the list.
     */
    public ArrayList<AFStroke> strokes = new ArrayList<>();


    public EraserPen(Context context) {
        super(context);
    }

    private void addDot(ControllerPoint pt) {
        // The path is rebuilt on every point so draw always sees the latest shape.
        getCurStroke().add(pt);
        getCurStroke().buildBezierPath(canvasWidth, canvasHeight);
        // penType 2 ends the current stroke
        if (pt.penType == 2) {
            getStrokes().add(curStroke);
            curStroke = new AFStroke();
        }
    }

    private ControllerPoint getControllerPoint(@NonNull MotionElement event, int action) {
        ControllerPoint point = new ControllerPoint();
        point.set(event.x, event.y, 1, action);
        return point;
    }

    private AFStroke getCurStroke() {
        return curStroke;
    }

    private ArrayList<AFStroke> getStrokes() {
        return strokes;
    }

    public void getMainHandler(){
    }

    /**
     * Replays saved points and drops any stroke in progress. Paths are built only at stroke-end
     * points, so trailing points after the last end remain in curStroke without a path built here.
     */
    public void addDots(List<ControllerPoint> dots){
        curStroke = new AFStroke();
        for (int i = 0;i < dots.size();i ++){
            ControllerPoint pt = dots.get(i);
            getCurStroke().add(pt);
            if (pt.penType == 2) {
                getCurStroke().buildBezierPath(canvasWidth, canvasHeight);
                getStrokes().add(curStroke);
                curStroke = new AFStroke();
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        // Width 50 is written to the shared paint on every draw and stays set for later calls such
        // as drawUp unless changed elsewhere.
        mPaint.setStrokeWidth(50);
        if (getCurStroke().fullPath != null) {
            canvas.drawPath(getCurStroke().fullPath, mPaint);
        }
    }

    @Override
    public void drawUp(Canvas canvas){
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        for(int i = 0;i<getStrokes().size();i++){
            Path bezierPath = getStrokes().get(i).fullPath;
            if (bezierPath != null) {
                canvas.drawPath(bezierPath, mPaint);
            }
        }
        // Each finished stroke is painted only once onto the given canvas, because the list is
        // emptied here.
        getStrokes().clear();
    }

    @Override
    public void initLastPointData() {
        super.initLastPointData();

        Logger.getInstance().i("BallPen initLastPointData");
    }

    @Override
    public void moveNextToDo(double intervalOfRealPoint) {
        // The integer cast binds before the division. An interval of 45.7 gives 45 / 20 + 1 = 3
        // samples spaced about 1/3 apart in t.
        int pointCount = ((int) intervalOfRealPoint / 20) + 1;
        double addNum = 1.0 / pointCount;
        for (double j = 0.0; j < 1.0; j += addNum) {
            ControllerPoint pt = mBezier.getPoint(j);
            getHWPointList().add(pt);
            getHWPointListLcq().add(pt);
        }
    }

    @Override
    public boolean onDeviceEvent(MotionElement event, Canvas canvas) {

        return super.onDeviceEvent(event, canvas);
    }

    @Override
    public void onDown(MotionElement event) {
        initBz();
        // Action code 1 marks down and move points, and 2 marks the lift point that closes the
        // stroke.
        ControllerPoint downPoint = getControllerPoint(event, 1);
        addDot(downPoint);
    }

    @Override
    public void onMove(MotionElement event, Canvas canvas) {
        ControllerPoint downPoint = getControllerPoint(event, 1);
        addDot(downPoint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, Canvas canvas) {
        ControllerPoint pt = new ControllerPoint();
        // The MotionElement passed to the handlers is built from this obtained copy.
        MotionEvent newEvent = MotionEvent.obtain(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                pt.set(event.getX(), event.getY(), 1, 1);
                onDown(createMotionElement(newEvent));
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                pt.set(event.getX(), event.getY(), 1, 1);
                onMove(createMotionElement(newEvent), canvas);
                return true;
            }
            // Cancel ends the stroke like a lift.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                pt.set(event.getX(), event.getY(), 1, 2);
                onUp(createMotionElement(newEvent), canvas);
                return true;
            }
            // Any other action adds a point at the first pointer's position, continuing the
            // current stroke.
            default: {
                pt.set(event.getX(), event.getY(), 1, 1);
                addDot(pt);
                return true;
            }
        }
    }

    @Override
    public StackDataModel onUp(MotionElement event, Canvas canvas) {
        // Adding the end point before the base onUp means the stroke is already finished when the
        // base runs. The overload below keeps the same order.
        ControllerPoint downPoint = getControllerPoint(event, 2);
        addDot(downPoint);
        return super.onUp(event, canvas);
    }

    @Override
    public StackDataModel onUp(MotionElement event, Canvas canvas, boolean isDraw) {
        ControllerPoint downPoint = getControllerPoint(event, 2);
        addDot(downPoint);
        return super.onUp(event, canvas, isDraw);
    }

    @Override
    public void drawNextToDo(Canvas mCanvas) {

    }

    @Override
    public void doNextToDo(Canvas mCanvas, ControllerPoint curPoint, Paint curPaint) {

    }

}
