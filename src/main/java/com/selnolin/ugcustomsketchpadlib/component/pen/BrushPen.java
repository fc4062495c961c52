/*
 * Stamps a tinted texture bitmap along a stroke to give a brush effect. The constructor loads the
 * untinted texture. setPaint then recolours it with the paint's RGB while keeping the texture's
 * alpha. moveNextToDo samples mBezier into the HW point lists and gives each sample an alpha
 * derived from its width. drawNextToDo walks that list with drawToPoint and advances mCurPoint.
 * doNextToDo fills the gap from mCurPoint to the new point with drawLine stamps whose size and
 * alpha are interpolated.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.xp.altenix.R;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;

import org.jetbrains.annotations.NotNull;

public final class BrushPen extends BasePenExtend {
    public Rect mOldRect = new Rect(); // 笔刷范围
    /**
     * Untinted texture decoded in the constructor. It is kept so every setPaint can re-tint from
     * the original rather than from an earlier tint.
     */
    public Bitmap mOriginBitmap;
    /**
     * Tinted copy built by setBitmap. drawLine stamps this bitmap.
     */
    public Bitmap mBitmap;
    public RectF mNeedDrawRect = new RectF(); // 这表示真正绘制的范围

    public BrushPen(Context context) {
        super(context);
        // 初始化中心点对应bitmap
        initTexture();

    }

    @Override
    public Paint getNewPaint(Paint paint) {
        return new Paint(paint);
    }

    @Override
    public void setPaint(@NotNull Paint paint) {
        // super.setPaint runs first so mPaint already holds the new colour when the texture is
        // tinted.
        super.setPaint(paint);
        setBitmap(mOriginBitmap);
    }

    private void initTexture() {
        mOriginBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
    }

    @Override
    public void doNextToDo(Canvas mCanvas, ControllerPoint curPoint, Paint curPaint) {

        float oldWidth = (float) mCurPoint.width;
        int oldAlpha = (int) mCurPoint.alpha;
        drawLine(mCanvas, mCurPoint.x, mCurPoint.y, oldWidth, oldAlpha, curPoint.x, curPoint.y, curPoint.width, curPoint.alpha, curPaint);
    }

    @Override
    public void drawNextToDo(Canvas mCanvas) {
        for (int i = 0; i < getHWPointList().size(); ++i) {
            ControllerPoint point = getHWPointList().get(i);
            drawToPoint(mCanvas, point, mPaint);
            //记录上一次绘制点
            mCurPoint = point;
        }
    }

    @Override
    public void moveNextToDo(double plen) {
        double step;
        // The cast binds before the division. A plen of 12 gives 12 / 5 + 1 = 3, so t steps by
        // about 1/3 and samples roughly every 5 units.
        int addNum = ((int) plen / 5) + 1;
        double allLen = addNum;
        step = 1.0 / allLen;
        double t = 0;
        while (t < 1.0) {
            ControllerPoint point1 = mBezier.getPoint(t);
            ControllerPoint pw = getWithPointAlphaPoint(point1);
            getHWPointList().add(pw);
            getHWPointListLcq().add(pw);
            t += step;
        }
    }

    /**
     * 计算透明度值
     *
     * @param point
     */
    private ControllerPoint getWithPointAlphaPoint(ControllerPoint point) {
        ControllerPoint pw = new ControllerPoint();
        pw.x = point.x;
        pw.y = point.y;
        pw.width = point.width;
        // Alpha scales with width relative to mBaseWidth and is clamped to 10..255. Width 1 with
        // mBaseWidth 4 gives 31, and width 10 with mBaseWidth 2 gives 637, which is clamped to
        // 255.
        int alpha = (int) (point.width * 255 / mBaseWidth / 2.0f);
        if (alpha < 10) {
            alpha = 10;
        } else if (alpha > 255) {
            alpha = 255;
        }
        pw.alpha = alpha;
        return pw;
    }

    /**
     * 设置笔刷center bitmap
     *
     * @param bitmap
     */
    private void setBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas();
        mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The bitmap is filled with the paint's opaque RGB. Drawing the texture with DST_IN then
        // keeps that colour only where the texture has alpha, scaled by the texture's alpha.
        mBitmap.eraseColor(Color.rgb(Color.red(mPaint.getColor()),
                Color.green(mPaint.getColor()), Color.blue(mPaint.getColor())));
        canvas.setBitmap(mBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        // The whole tinted texture is used as the stamp source.
        mOldRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }


    /**
     * 线性插值
     *
     * @param canvas
     * @param x0     x0
     * @param y0     y0
     * @param w0     w0
     * @param a0
     * @param x1     x1
     * @param y1     y1
     * @param w1     w1
     * @param a1
     * @param paint  画笔
     */

    private void drawLine(Canvas canvas, double x0, double y0, double w0, int a0,
                          double x1, double y1, double w1, int a1,
                          Paint paint) {

        double w = x0 - x1;
        double h = y0 - y1;
        double plen = Math.hypot(w, h);
        int count;
        // count is the spacing between stamps in pixels: 1 below width 6, 3 above width 60, and 2
        // otherwise.
        if (paint.getStrokeWidth() < 6) {
            count = 1;
        } else if (paint.getStrokeWidth() > 60) {
            count = 3;
        } else {
            count = 2;
        }
        // A 10-pixel gap with stroke width 20 gives count 2 and 10 / 2 + 1 = 6 stamps. The stamps
        // start at (x0, y0) and stop one step short of (x1, y1).
        int addNum = ((int) (plen / count)) + 1;

        double dx = (x1 - x0) / addNum;
        double dy = (y1 - y0) / addNum;
        double dw = (w1 - w0) / addNum;
        // a1 - a0 and addNum are both ints, so da is truncated. For example, alpha 100 to 110 over
        // 6 stamps gives da = 1.
        double da = (a1 - a0) / addNum;
        int alpha = a0;
        for (int i = 0; i < addNum; i++) {
            // The floor is applied again at each stamp, because w0 changes by dw every pass.
            if (w0 < 1.5) {
                w0 = 1.5;
            }
            mNeedDrawRect.set((float) (x0 - w0 / 2), (float) (y0 - w0 / 2), (float) (x0 + w0 / 2), (float) (y0 + w0 / 2));
            // Stamps use half the interpolated alpha. The value stays set on the passed paint
            // after the call.
            paint.setAlpha((int) (alpha / 2.0));
            canvas.drawBitmap(mBitmap, mOldRect, mNeedDrawRect, paint);
            x0 += dx;
            y0 += dy;
            w0 += dw;
            alpha += da;
        }
    }


}
