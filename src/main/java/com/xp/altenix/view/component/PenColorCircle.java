/*
 * Custom View that draws a circle in a stored colour and reads no drawable background.
 * setBackgroundColor and setShowCircleBgFlag change state and invalidate, and onDraw rebuilds the
 * whole picture from that state each time.
 */
package com.xp.altenix.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One colour of the pen colour popup: a filled circle of the colour, with a ring around it while
 * it is the chosen one.
 */
public class PenColorCircle extends View {

    /**
     * One Paint is reused for the ring and the fill, so onDraw sets its style every time before
     * drawing.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color = Color.BLACK;
    public boolean showCircleBg = false;

    public PenColorCircle(Context context) {
        this(context, null);
    }

    public PenColorCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overridden so the value only feeds onDraw; the view's own background drawable is never set.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setShowCircleBgFlag(boolean show) {
        showCircleBg = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is the smaller half-size, so the circle fits a non-square view.
        float radius = Math.min(cx, cy);
        paint.setColor(color);
        if (showCircleBg) {
            paint.setStyle(Paint.Style.STROKE);
            // Worked example for a 60x60 view: radius 30, stroke width 5, ring drawn at 27.5 so it
            // spans 25 to 30 and ends at the edge. The fill then shrinks to 21, leaving a gap of
            // 4.
            paint.setStrokeWidth(radius / 6f);
            canvas.drawCircle(cx, cy, radius - radius / 12f, paint);
            radius = radius * 0.7f;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
