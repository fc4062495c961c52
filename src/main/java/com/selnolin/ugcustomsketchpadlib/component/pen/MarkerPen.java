/*
 * Draws marker strokes as runs of filled circles. moveNextToDo samples the shared Bezier about
 * every 5 units into the HW point lists. drawNextToDo walks that list from its second entry with
 * drawToPoint and advances mCurPoint. doNextToDo fills the gap from mCurPoint to each new point
 * with drawLine, whose circle diameter moves linearly from the start width to the end width.
 * setPaint lowers minWidth to 0.3.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.pen.model.MotionElement;

import org.jetbrains.annotations.NotNull;

public final class MarkerPen extends BasePenExtend {

    public MarkerPen(Context context) {
        super(context);
    }

    @NotNull
    @Override
    public MotionElement createMotionElement(@NotNull MotionEvent event) {
        // Builds the element from x, y, pressure and the tool type of pointer index 0.
        return new MotionElement(event.getX()/1.0F,event.getY()/1.0F,event.getPressure(),event.getToolType(0));
    }

    @Override
    public void doNextToDo(Canvas mCanvas, @NotNull ControllerPoint curPoint, Paint curPaint) {
        drawLine(mCanvas, mCurPoint.x, mCurPoint.y, mCurPoint.width, curPoint.x, curPoint.y, curPoint.width, curPaint);
    }

    @Override
    public void drawNextToDo(Canvas mCanvas) {
        if (getHWPointList() == null) {
            return;
        }
        // Starting at index 1 means the list's first point is never passed to drawToPoint.
        // mCurPoint ends on the last point, which doNextToDo reads as the next segment's start.
        for (int i = 1; i < getHWPointList().size(); ++i) {
            ControllerPoint point = getHWPointList().get(i);
            drawToPoint(mCanvas, point, mPaint);
            //记录上一次绘制点
            mCurPoint = point;
        }
    }
    /**
     * 贝塞尔的移动
     */
    @Override
    public void moveNextToDo(double plen) {
        if (lastPoint == null) {
            lastPoint = new ControllerPoint();
        }
        double step;
        // A plen of 12 gives 12 / 5 + 1 = 3, so t steps by about 1/3 while below 1.
        int addNum = ((int) plen / 5) + 1;
        double allLen = addNum;
        step = 1.0 / allLen;
        double t = 0;
        while (t < 1.0) {
            ControllerPoint point1 = getBezier().getPoint(t);
            getHWPointList().add(point1);
            getHWPointListLcq().add(point1);
            t += step;
        }
    }
    @Override
    public void setPaint(Paint paint) {
        super.setPaint(paint);
        // Set after super.setPaint, so it replaces any minWidth that call sets.
        minWidth = 0.3;
    }

    /**
     * 线性插值
     *
     * @param canvas
     * @param x0     x0
     * @param y0     y0
     * @param w0     w0
     * @param x1
     * @param y1
     * @param w1     w1
     * @param paint  画笔
     */

    private void drawLine(Canvas canvas, double x0, double y0, double w0,
                          double x1, double y1, double w1, @NotNull Paint paint) {

        double w = x0 - x1;
        double h = y0 - y1;
        double plen = Math.hypot(w, h);
        int count;
        float strokeWidth = paint.getStrokeWidth();
        // Thin strokes below width 5 get 4 + plen circles, so a gap of 10.6 gives 14. Otherwise
        // the spacing is 2 pixels below width 7, 4 above width 60 and 3 between, so width 20 over
        // 10 pixels gives 10 / 3 + 1 = 4. count is always at least 1, so the divisions below are
        // safe from zero.
        if (strokeWidth < 5) {
            count = 4 + (int) plen;
        } else {
            double count0 = strokeWidth < 7 ? plen / 2.0 : (strokeWidth > 60 ? plen / 4.0 : plen / 3.0);
            count = (int) count0 + 1;
        }

        double dx = (x1 - x0) / count;
        double dy = (y1 - y0) / count;
        double dw = (w1 - w0) / count;
        for (int i = 0; i < count; i++) {
            RectF rect = new RectF();
            // Each stamp is a circle of diameter w0 centred on the current point. It starts at
            // (x0, y0) and stops one step short of (x1, y1).
            rect.set((float) (x0 - w0 / 2), (float) (y0 - w0 / 2),
                    (float) (x0 + w0 / 2), (float) (y0 + w0 / 2));
            canvas.drawOval(rect, paint);
            x0 += dx;
            y0 += dy;
            w0 += dw;
        }
    }
}
