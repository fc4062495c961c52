/*
 * A pen whose segment drawing, point drawing and point sampling all do nothing, so none of these
 * steps adds vertices or paints on the canvas.
 */
package app.sketch.lib.core.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.Vertex;
import app.sketch.lib.core.pen.base.PenRenderer;

public final class EmptyPen extends PenRenderer {
    public EmptyPen(Context context) {
        super(context);
    }

    @Override
    public void drawSegment(Canvas canvas, Vertex vertex, Paint paint) {
    }

    @Override
    public void drawPoints(Canvas canvas) {
    }

    @Override
    public void computePoints(double distance) {
    }
}
