/*
 * Paints narrow upright ovals along each segment from lastPoint to the next sampled vertex. Each
 * oval is half as wide as it is tall, with height taken from z. computePoints samples the curve
 * every 5 units into both point lists. drawPoints logs an error when the list is null and
 * otherwise draws samples from index 1 up to getPointCount, moving lastPoint forward each time.
 */
package app.sketch.lib.core.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.graphics.Vertex;
import app.logging.Logger;
import app.sketch.lib.core.pen.base.PenRenderer;

public class ShadingPen extends PenRenderer {

    public ShadingPen(Context context) {
        super(context);
    }

    @Override
    public void drawSegment(Canvas canvas, Vertex vertex, Paint paint) {
        this.drawShading(canvas, lastPoint.posX, lastPoint.posY, lastPoint.posZ, vertex.posX, vertex.posY, vertex.posZ, paint);
    }

    @Override
    public void drawPoints(Canvas canvas) {
        if (this.getDrawPoints() == null) {
            Logger.getInstance().logError("error!");
        } else {
            // The loop is bounded by getPointCount, not by the list size, and index 0 is skipped.
            int count = this.getPointCount();

            for (int i = 1; i < count; ++i) {
                Vertex point = (Vertex) this.getDrawPoints().get(i);
                this.drawPoint(canvas, point, this.paint);
                lastPoint = point;
            }

        }
    }

    @Override
    public void computePoints(double distance) {
        // Makes sure startPoint exists before sampling.
        if (startPoint == null) {
            startPoint = new Vertex();
        }
        double step = 1.0D / (double) ((int) distance / 5 + 1);
        for (double t = 0.0D; t < 1.0D; t += step) {
            Vertex point = getComCount().calcPoint(t);
            getDrawPoints().add(point);
            getSavedPoints().add(point);
        }

    }

    public final void drawShading(Canvas canvas, double dx, double dy, double dz, double x, double y, double z, Paint paint) {
        RectF rectf = new RectF();
        double stepX, stepY, stepZ;
        double length = Math.hypot(dx - x, dy - y);
        int stepCount;
        double stepSpacing;

        // Ovals are spaced 2 apart under width 6, 4 apart over width 60 and 3 apart otherwise. For
        // example, width 8 and length 7 give (int)(7/3)+1 = 3 ovals at 0, 7/3 and 14/3, stopping
        // short of the end.
        if (paint.getStrokeWidth() < 6.0F) {
            stepCount = (int) (length / (double) 2.0F);
        } else {
            if (paint.getStrokeWidth() > 60.0F) {
                stepCount = (int) (length / (double) 4.0F);
            } else {
                stepCount = (int) (length / (double) 3.0F);
            }
        }

        // The added one guarantees at least one oval, even for a zero-length segment.
        stepCount = stepCount + 1;
        stepSpacing = (double) stepCount;
        stepX = (x - dx) / stepSpacing;
        stepY = (y - dy) / stepSpacing;
        stepZ = (z - dz) / stepSpacing;
        // Full opacity is forced on the shared paint before stamping.
        paint.setAlpha(255);
        for (int i = 0; i < stepCount; ++i) {
            // oval half as wide as it is tall
            double halfWidth = dz / (double) 4.0F;
            double halfHeight = dz / (double) 2.0F;
            rectf.set((float) (dx - halfWidth), (float) (dy - halfHeight), (float) (dx + halfWidth), (float) (dy + halfHeight));
            canvas.drawOval(rectf, paint);
            dx += stepX;
            dy += stepY;
            dz += stepZ;
        }

    }
}
