/*
 * Draws each gesture as a Bezier path instead of stamped points. Touch actions go to onDown,
 * onMove and onUp, and each adds a vertex to currentStroke and rebuilds its path. A type-2 vertex
 * moves the finished builder into strokes and starts a new one. drawCurrentStroke draws the stroke
 * still in progress at width 50. drawStrokes paints the finished paths once and then empties the
 * list. drawSegment and drawPoints are empty, so stamping plays no part in this pen.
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

public class BallPen extends PenRenderer {
    /**
     * Finished strokes waiting for drawStrokes, which draws them and then empties the list.
     */
    public final ArrayList<BezierPathBuilder> strokes = new ArrayList();
    /**
     * The stroke being built. It is replaced by a new builder whenever a type-2 vertex closes it.
     */
    public BezierPathBuilder currentStroke = new BezierPathBuilder();

    public BallPen(Context context) {
        super(context);
    }

    @Override
    public boolean handleTouch(MotionEvent event, Canvas canvas) {
        Vertex vertex = new Vertex();
        MotionEvent copy = MotionEvent.obtain(event);
        // Masked actions 0, 1 and 2 are down, up and move. The pen point for each callback is
        // built from the copy made by obtain.
        switch (event.getActionMasked()) {
            case 0:
                vertex.setPositionAndType(event.getX(), event.getY(), 1.0F, 1);
                onDown(this.createPenPoint(copy));
                return true;
            case 1:
                vertex.setPositionAndType(event.getX(), event.getY(), 1.0F, 2);
                onUp(createPenPoint(copy), canvas);
                return true;
            case 2:
                vertex.setPositionAndType(event.getX(), event.getY(), 1.0F, 1);
                onMove(createPenPoint(copy), canvas);
                return true;
            // Cancel ends the stroke like a lift; unknown actions add a vertex at the event position.
            case 3:
                onUp(createPenPoint(copy), canvas);
                return true;
            default:
                vertex.setPositionAndType(event.getX(), event.getY(), 1.0F, 1);
                addPoint(vertex);
                return true;
        }
    }

    @Override
    public void drawSegment(Canvas canvas, Vertex vertex, Paint paint) {
    }

    @Override
    public void drawCurrentStroke(@NonNull Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        // Width is fixed at 50 whatever width the paint had. The change stays on the shared paint
        // for later draws.
        paint.setStrokeWidth(50F);
        if (getCurrentStroke().path != null) {
            canvas.drawPath(getCurrentStroke().path, paint);
        }
    }

    @Override
    public void drawPoints(Canvas canvas) {
    }

    @Override
    public void drawStrokes(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        for (int i = 0; i < getStrokes().size(); i++) {
            Path path = getStrokes().get(i).path;
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }
        // Because the list is cleared after drawing, the next call draws only strokes finished
        // since this one.
        getStrokes().clear();
    }

    @Override
    public void initLastPointData() {
        super.initLastPointData();
        Logger.getInstance().logInfo("BallPen initLastPointData");
    }

    @Override
    public void computePoints(double distance) {
        // One sample per 20 units of distance. For example, distance 30 gives step 1/(1+1) = 0.5,
        // so samples are taken at t = 0 and 0.5. Distance under 20 gives a single sample at t = 0,
        // and t = 1 is never reached.
        double radio = 1D / ((int) distance / 20 + 1);
        for (double t = 0; t < 1D; t += radio) {
            Vertex vertex = comCount.calcPoint(t);
            getDrawPoints().add(vertex);
            getSavedPoints().add(vertex);
        }

    }

    @Override
    public void onDown(PenPoint ev) {
        // Resets the pen state before the first vertex of a new stroke.
        resetState();
        addPoint(toPoint(ev, 1));
    }

    @Override
    public void onMove(PenPoint ev, Canvas canvas) {
        addPoint(toPoint(ev, 1));
    }

    @Override
    public Stroke onUp(PenPoint ev, Canvas canvas) {
        // The closing type-2 vertex goes in first, so the stroke is already in strokes before the
        // base class handles the lift.
        addPoint(toPoint(ev, 2));
        return super.onUp(ev, canvas);
    }

    @Override
    public Stroke onFinish(PenPoint ev, Canvas canvas, boolean erase) {
        addPoint(toPoint(ev, 2));
        return super.onFinish(ev, canvas, erase);
    }

    /**
     * Rebuilds the path against the current view size on every vertex. A type-1 vertex extends
     * currentStroke. A type-2 vertex hands the stroke to strokes and swaps in a fresh builder.
     */
    public final void addPoint(Vertex point) {
        getCurrentStroke().addPoint(point);
        getCurrentStroke().buildPath(viewWidth, viewHeight);
        if (point.type != 2) {
            Logger.getInstance().logInfo("----- addDot-----");
            return;
        } else {
            getStrokes().add(currentStroke);
            currentStroke = new BezierPathBuilder();
            return;
        }
    }

    /**
     * The third argument is fixed at 1.0 and is not taken from the pen point.
     */
    public final Vertex toPoint(@NonNull PenPoint pem, int type) {
        Vertex ret = new Vertex();
        ret.setPositionAndType(pem.x, pem.y, 1.0F, type);
        return ret;
    }

    public final ArrayList<BezierPathBuilder> getStrokes() {
        return strokes;
    }

    public final BezierPathBuilder getCurrentStroke() {
        return currentStroke;
    }

}
