/*
 * Paints filled ovals along each segment from lastPoint to the next sampled vertex. Each oval's
 * size is taken from z and interpolated along the segment. setPaint fixes smoothFactor at 0.3
 * after the base class runs. createPenPoint keeps raw coordinates, pressure and the first
 * pointer's tool type. computePoints samples the curve every 5 units into both point lists, and
 * drawPoints draws from the second sample on.
 */
package app.sketch.lib.core.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

import app.graphics.Vertex;
import app.sketch.lib.core.pen.base.PenRenderer;
import app.sketch.lib.core.pen.input.PenPoint;

public final class OvalPen extends PenRenderer {

    public OvalPen(Context context) {
        super(context);
    }

    @Override
    public void setPaint(Paint paint) {
        super.setPaint(paint);
        // This comes after super.setPaint, so it overrides any value set there.
        this.smoothFactor = 0.3D;
    }

    @Override
    @NotNull
    public PenPoint createPenPoint(@NotNull MotionEvent event) {
        // Dividing by 1.0 leaves the coordinates unchanged. The tool type is read from pointer 0
        // only.
        return new PenPoint(event.getX() / 1.0F, event.getY() / 1.0F, event.getPressure(), event.getToolType(0));
    }

    @Override
    public void drawPoints(Canvas canvas) {
        if (this.getDrawPoints() == null) {
            return;
        }
        // Index 0 is skipped, so drawing starts with the second sample.
        for (int i = 1; i < getDrawPoints().size(); i++) {
            Vertex next = (Vertex) getDrawPoints().get(i);
            this.drawPoint(canvas, next, this.paint);
            lastPoint = next;
        }
    }

    @Override
    public void drawSegment(Canvas canvas, @NotNull Vertex penPoint, Paint paint) {
        this.drawOvals(canvas, lastPoint.posX, lastPoint.posY, lastPoint.posZ, penPoint.posX, penPoint.posY, penPoint.posZ, paint);
    }

    @Override
    public void computePoints(double distance) {
        // Makes sure startPoint exists before sampling.
        if (this.startPoint == null) {
            this.startPoint = new Vertex();
        }

        // For example, distance 5 gives step 1/(1+1) = 0.5, so samples are taken at t = 0 and 0.5.
        double step = 1.0D / (double) ((int) distance / 5 + 1);

        for (double t = 0.0D; t < 1.0D; t += step) {
            Vertex point = this.getComCount().calcPoint(t);
            this.getDrawPoints().add(point);
            this.getSavedPoints().add(point);
        }

    }

    public final void drawOvals(Canvas canvas, double dx, double dy, double dz, double x, double y, double z, @NotNull Paint paint) {
        RectF rectF = new RectF();

        int size;
        double stepX, stepY, stepZ;
        double length = Math.hypot(dx - x, dy - y);
        // Under width 5 the count is (int)length+4, so even a zero-length segment draws 4 ovals.
        // Otherwise ovals are spaced 2 apart under width 7, 4 apart over width 60 and 3 apart in
        // between, plus one. For example, width 10 and length 9 give 9/3+1 = 4 ovals.
        if (paint.getStrokeWidth() < 5.0F) {
            size = (int) length + 4;
        } else {
            double stepCount;
            if (paint.getStrokeWidth() < 7.0F) {
                stepCount = length / 2.0;
            } else {
                stepCount = length / (paint.getStrokeWidth() > 60.0F ? 4.0 : 3.0);
            }

            size = (int) stepCount + 1;
        }

        double steps = (double) size;
        stepX = (x - dx) / steps;
        stepY = (y - dy) / steps;
        stepZ = (z - dz) / steps;

        for (int i = 0; i < size; ++i) {
            // dz is the oval's diameter and has no lower bound here.
            double half = dz / 2.0;
            rectF.set((float) (dx - half), (float) (dy - half), (float) (dx + half), (float) (dy + half));
            canvas.drawOval(rectF, paint);
            dx += stepX;
            dy += stepY;
            dz += stepZ;
        }

    }
}
