/*
 * Draws steel-pen strokes as runs of upright ellipses. moveNextToDo samples the shared Bezier
 * about every 5 units into the HW point lists. drawNextToDo walks up to getHwPointSize entries
 * from index 1 with drawToPoint and advances mCurPoint. doNextToDo joins mCurPoint to each new
 * point with drawLine, which interpolates position and width.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;

public class SteelPen extends BasePenExtend {
    public SteelPen(Context context) {
        super(context);
    }
    @Override
    public void doNextToDo(Canvas mCanvas, ControllerPoint curPoint, Paint curPaint) {
        drawLine(mCanvas, mCurPoint.x, mCurPoint.y, mCurPoint.width, curPoint.x, curPoint.y, curPoint.width, curPaint);
    }

    @Override
    public void drawNextToDo(Canvas mCanvas) {
        // A null list is logged and nothing is drawn.
        if (getHWPointList() == null) {
            Logger.getInstance().e("error!");
            return;
        }
        int hwPointSize = getHwPointSize();
        // Index 0 is skipped. mCurPoint ends on the last drawn point, where the next doNextToDo
        // segment begins.
        for (int i = 1; i < hwPointSize; ++i) {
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
        // The cast binds before the division. A plen of 12 gives 3 samples spaced about 1/3 apart
        // in t.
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
                          double x1, double y1, double w1, Paint paint) {

        double w = x0 - x1;
        double h = y0 - y1;
        double plen = Math.hypot(w, h);
        int count;
        // Spacing between ellipses grows with stroke width: 2 pixels below 6, 4 above 60 and 3
        // otherwise. Width 20 over a 10-pixel gap gives 10 / 3 + 1 = 4 ellipses, and count never
        // drops below 1.
        if (paint.getStrokeWidth() < 6) {
            count = (int) (plen / 2) + 1;
        } else if (paint.getStrokeWidth() > 60) {
            count = (int) (plen / 4) + 1;
        } else {
            count = (int) (plen / 3) + 1;
        }
        double dx = (x1 - x0) / count;
        double dy = (y1 - y0) / count;
        double dw = (w1 - w0) / count;
        for (int i = 0; i < count; i++) {
            RectF rect = new RectF();
            // Each ellipse is w0 / 2 wide and w0 tall, centred on the current point. The run stops
            // one step short of (x1, y1).
            rect.set((float) (x0 - w0 / 4), (float) (y0 - w0 / 2),
                    (float) (x0 + w0 / 4), (float) (y0 + w0 / 2));
            canvas.drawOval(rect, paint);
            x0 += dx;
            y0 += dy;
            w0 += dw;
        }
    }
}
