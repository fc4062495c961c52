/*
 * Draws each gesture as a Bezier path. Down, move and up go through onDown, onMove and onUp, which
 * add type-1 or type-2 vertices to currentStroke and rebuild its path. A type-2 vertex moves the
 * builder into strokes. onUp and onFinish set the paint to full opacity before closing the stroke.
 * drawCurrentStroke keeps the paint's own width, and drawStrokes paints the finished paths once
 * and clears them. A cancel adds a closing vertex directly instead of going through onUp.
 */
package app.sketch.lib.core.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.graphics.Vertex;
import app.logging.Logger;
import app.sketch.path.BezierPathBuilder;
import sketch.undo.Stroke;

import app.sketch.lib.core.pen.base.PenRenderer;
import app.sketch.lib.core.pen.input.PenPoint;

import java.util.ArrayList;

public final class BrushPen extends PenRenderer {
    /**
     * Finished strokes waiting for drawStrokes, which draws them and then clears the list.
     */
    public final ArrayList<BezierPathBuilder> strokes = new ArrayList();
    /**
     * The stroke in progress. It is replaced after a type-2 vertex closes it.
     */
    public BezierPathBuilder currentStroke = new BezierPathBuilder();

    public BrushPen(Context context) {
        super(context);
    }

    @Override
    public void onDown(PenPoint event) {
        // Resets the pen state before the first vertex of a new stroke.
        this.resetState();
        addPoint(this.toPoint(event, 1));
    }

    @Override
    public void onMove(PenPoint event, Canvas canvas) {
        addPoint(this.toPoint(event, 1));
    }

    @Override
    public Stroke onUp(PenPoint event, Canvas canvas) {
        // Skipped when no paint is set. Otherwise opacity is restored before the closing vertex
        // and the base class handling.
        Paint paint = this.paint;
        if (paint != null) {
            paint.setAlpha(255);
        }
        addPoint(this.toPoint(event, 2));
        return super.onUp(event, canvas);
    }

    @Override
    public Stroke onFinish(PenPoint event, Canvas canvas, boolean xing) {
        Paint paint = this.paint;
        if (paint != null) {
            paint.setAlpha(255);
        }
        addPoint(this.toPoint(event, 2));
        return super.onFinish(event, canvas, xing);
    }

    /**
     * The third argument is fixed at 1.0 and is not taken from the pen point's pressure.
     */
    public final Vertex toPoint(@NonNull PenPoint point, int type) {
        Vertex ret = new Vertex();
        ret.setPositionAndType(point.x, point.y, 1.0F, type);
        return ret;
    }

    public final ArrayList<BezierPathBuilder> getStrokes() {
        return this.strokes;
    }

    public final BezierPathBuilder getCurrentStroke() {
        return this.currentStroke;
    }

    @Override
    public boolean handleTouch(MotionEvent event, Canvas canvas) {
        Vertex point = new Vertex();
        MotionEvent copy = MotionEvent.obtain(event);
        // Actions 0, 1 and 2 are down, up and move, and each goes through the pen callbacks built
        // from the copied event.
        switch (event.getActionMasked()) {
            case 0:
                point.setPositionAndType(event.getX(), event.getY(), 1.0F, 1);
                onDown(this.createPenPoint(copy));
                return true;
            case 1:
                point.setPositionAndType(event.getX(), event.getY(), 1.0F, 2);
                onUp(createPenPoint(copy), canvas);
                return true;
            case 2:
                point.setPositionAndType(event.getX(), event.getY(), 1.0F, 1);
                onMove(createPenPoint(copy), canvas);
                return true;
            // Cancel closes the stroke at the event position; any other action adds a vertex there.
            case 3:
            default:
                // This branch calls addPoint directly, so the base class onUp never runs for a
                // cancel.
                point.setPositionAndType(event.getX(), event.getY(), 1.0F, event.getActionMasked() == 3 ? 2 : 1);
                addPoint(point);
                return true;
        }
    }

    @Override
    public void drawSegment(Canvas canvas, Vertex point, Paint paint) {
    }

    @Override
    public void drawCurrentStroke(@NonNull Canvas canvas) {
        // Only the style is set here, so the width stays as the paint has it.
        paint.setStyle(Paint.Style.STROKE);
        if (this.getCurrentStroke().path != null) {
            canvas.drawPath(this.getCurrentStroke().path, paint);
        }
    }

    @Override
    public void drawPoints(Canvas canvas) {
    }

    @Override
    public void drawStrokes(Canvas canvas) {
        // Opacity and style are forced on the shared paint before the finished paths are drawn.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < this.getStrokes().size(); ++i) {
            Path path = ((BezierPathBuilder) this.getStrokes().get(i)).path;
            if (path != null) {
                canvas.drawPath(path, paint);
            }

        }

        // Each finished stroke is drawn once, and the next call draws only strokes closed since
        // then.
        this.getStrokes().clear();
    }

    @Override
    public void initLastPointData() {
        super.initLastPointData();
        Logger.getInstance().logInfo("BallPen initLastPointData");
    }

    @Override
    public void computePoints(double distance) {
        // one sample per 20 units of distance
        double step = 1.0D / (double) ((int) distance / 20 + 1);

        // For example, distance 19 gives step 1/(0+1) = 1, so there is a single sample at t = 0.
        // Distance 40 gives step 1/3.
        for (double t = 0.0D; t < 1.0D; t += step) {
            Vertex point = comCount.calcPoint(t);
            getDrawPoints().add(point);
            getSavedPoints().add(point);
        }

    }

    public final void addPoint(Vertex point) {
        // The path is rebuilt with the view size on every vertex, including the closing one before
        // it moves to strokes.
        this.getCurrentStroke().addPoint(point);
        this.getCurrentStroke().buildPath(viewWidth, viewHeight);
        // type 2 ends the stroke: keep it and start a new one
        if (point.type == 2) {
            this.getStrokes().add(this.currentStroke);
            this.currentStroke = new BezierPathBuilder();
        }

    }
}
