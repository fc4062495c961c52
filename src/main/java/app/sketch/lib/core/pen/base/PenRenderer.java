/*
 * Keeps one stroke's shared state for every pen renderer. Input arrives through handleTouch or the
 * final penDown, penMove and penUp wrappers, which must come in that order: onDown clears the
 * previous stroke, onMove gives each point a width and feeds the smoother before passing the
 * distance to computePoints, and onFinish samples the tail, draws, and packs the points into a
 * Stroke. Subclasses supply computePoints, drawPoints and drawSegment and work on the lists and
 * lastPoint kept here.
 */
package app.sketch.lib.core.pen.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.selnolin.ugcustomsketchpadlib.component.pen.logic.IPenConfig;

import app.canvas.smoothing.BezierSmoother;
import app.graphics.Vertex;
import app.sketch.lib.core.pen.input.PenPoint;
import sketch.undo.Stroke;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base of the stroke renderers: turns the input points of one stroke into Bezier-smoothed points
 * whose posZ is the line width, and draws them through the pen's own drawSegment. Path pens
 * (BrushPen, BallPen) override the input hooks and draw their finished paths in drawStrokes.
 * A stylus point's pressure is taken as its width (the presenter has scaled it to the paint width
 * already); other tools get a width from the speed of the stroke.
 */
public abstract class PenRenderer {
    public final Context context;
    public Paint paint;
    /** Last point drawn; drawSegment draws from here to the next one. */
    public Vertex lastPoint = new Vertex(0, 0);
    /** Last input point of the stroke. */
    public Vertex startPoint = new Vertex(0, 0);
    /**
     * Seeded by the first move with the first segment, extended by each later point, and sampled
     * by onFinish.
     */
    public final BezierSmoother comCount = new BezierSmoother();
    /** Factor of the speed-to-width curve. */
    public double smoothFactor = 1.5D;
    public float maxPressure = 1.0F;
    public int viewWidth;
    public int viewHeight;
    /**
     * Copied from the paint in setPaint; a later change to the paint's stroke width is not seen
     * until setPaint runs again.
     */
    public double baseWidth;
    public double lastWidth;
    public double lastVelocity;
    /** Input points of the current stroke. */
    public final ArrayList<Vertex> inputPoints = new ArrayList<>();
    /** Smoothed points still to draw. */
    public final ArrayList<Vertex> drawPoints = new ArrayList<>();
    /** All smoothed points of the current stroke, kept for its record. */
    public final ArrayList<Vertex> savedPoints = new ArrayList<>();

    public PenRenderer(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
    }

    public List<Vertex> getDrawPoints() {
        return drawPoints;
    }

    public List<Vertex> getSavedPoints() {
        return savedPoints;
    }

    public int getPointCount() {
        return drawPoints.size();
    }

    public BezierSmoother getComCount() {
        return comCount;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        baseWidth = paint.getStrokeWidth();
    }

    public void resetState() {
        inputPoints.clear();
        drawPoints.clear();
        savedPoints.clear();
        initLastPointData();
    }

    public void initLastPointData() {
        lastPoint = new Vertex(0, 0);
        startPoint = new Vertex(0, 0);
        lastVelocity = 0;
    }

    /**
     * Draws the stroke in progress; called for every frame and once more when the stroke ends.
     */
    public void draw(Canvas canvas) {
        if (paint == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        drawCurrentStroke(canvas);
    }

    public void drawCurrentStroke(Canvas canvas) {
        // Fewer than two points give no segment; starting lastPoint at the first point makes the
        // first drawSegment begin there.
        if (drawPoints.size() < 2) {
            return;
        }
        lastPoint = drawPoints.get(0);
        drawPoints(canvas);
    }

    /**
     * Draws strokes that are finished; path pens keep them until the stroke ends.
     */
    public void drawStrokes(Canvas canvas) {
    }

    public PenPoint createPenPoint(MotionEvent event) {
        // Pressure is scaled by baseWidth, so pressure 0.5 with a base width of 10 gives 5, the
        // width a stylus point then uses as is.
        return new PenPoint(event.getX(), event.getY(), event.getPressure() * (float) baseWidth, event.getToolType(0));
    }

    public boolean handleTouch(MotionEvent event, Canvas canvas) {
        MotionEvent copy = MotionEvent.obtain(event);
        // Cancel and pointer events return false and never reach onFinish; their points stay until
        // the next onDown clears them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(createPenPoint(copy));
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(createPenPoint(copy), canvas);
                return true;
            case MotionEvent.ACTION_UP:
                onUp(createPenPoint(copy), canvas);
                return true;
            default:
                return false;
        }
    }

    public final void penDown(PenPoint point) {
        onDown(point);
    }

    public final void penMove(PenPoint point, Canvas canvas) {
        onMove(point, canvas);
    }

    public final Stroke penUp(PenPoint point, Canvas canvas, boolean record) {
        return onFinish(point, canvas, record);
    }

    public void onDown(PenPoint point) {
        resetState();
        Vertex vertex = new Vertex(point.x, point.y);
        // A stylus starts at its pressure width, other tools at 0.8 of baseWidth, which is 8 for a
        // base width of 10.
        lastWidth = point.toolType == MotionEvent.TOOL_TYPE_STYLUS ? point.pressure : 0.8D * baseWidth;
        vertex.posZ = (float) lastWidth;
        inputPoints.add(vertex);
        startPoint = vertex;
    }

    public void onMove(PenPoint point, Canvas canvas) {
        Vertex vertex = new Vertex(point.x, point.y);
        // startPoint is the previous input point here, because it is moved to each new point at
        // the end of this method.
        double distance = Math.hypot(vertex.posX - startPoint.posX, vertex.posY - startPoint.posY);
        double velocity = distance * IPenConfig.DIS_VEL_CAL_FACTOR;
        double width = point.toolType == MotionEvent.TOOL_TYPE_STYLUS ? point.pressure
                : computeWidth(velocity, lastVelocity, distance, lastWidth);
        vertex.posZ = (float) width;
        // With only the down point stored, the first segment seeds the smoother and lastVelocity
        // stays 0; from the second move on each point extends the curve and its speed is kept for
        // the next blend.
        if (inputPoints.size() < 2) {
            comCount.setSegmentVector(startPoint, vertex);
        } else {
            lastVelocity = velocity;
            comCount.smoothToVector(vertex);
        }
        lastWidth = width;
        inputPoints.add(vertex);
        computePoints(distance);
        startPoint = vertex;
    }

    public Stroke onUp(PenPoint point, Canvas canvas) {
        return onFinish(point, canvas, true);
    }

    /**
     * Ends the stroke: the last curve pieces are sampled, the whole stroke is drawn into the canvas
     * and, when record is true, returned as a Stroke for the undo stack.
     */
    public Stroke onFinish(PenPoint point, Canvas canvas, boolean record) {
        if (!drawPoints.isEmpty()) {
            Vertex end = new Vertex(point.x, point.y);
            double distance = Math.hypot(end.posX - startPoint.posX, end.posY - startPoint.posY);
            inputPoints.add(end);
            comCount.smoothToVector(end);
            // A longer final segment gives a smaller step and more samples; each loop runs from t
            // = 0 up to, but not including, 1.
            double step = 1.0D / (1 + (int) distance / IPenConfig.STEPFACTOR);
            for (double t = 0; t < 1.0D; t += step) {
                Vertex v = comCount.calcPoint(t);
                drawPoints.add(v);
                savedPoints.add(v);
            }
            // The smoother's next piece is then sampled the same way, so the tail adds two pieces.
            comCount.advance();
            for (double t = 0; t < 1.0D; t += step) {
                Vertex v = comCount.calcPoint(t);
                drawPoints.add(v);
                savedPoints.add(v);
            }
            if (canvas != null) {
                draw(canvas);
            }
        }
        if (canvas != null) {
            drawStrokes(canvas);
        }
        Stroke stroke = null;
        if (record) {
            stroke = new Stroke();
            // New Vectors keep the Stroke's points intact when the lists are cleared below and by
            // the next onDown.
            stroke.setPoints(new Vector<>(savedPoints));
            stroke.setTempPoints(new Vector<>(inputPoints));
        }
        // savedPoints is left, so getSavedPoints still returns the finished stroke until the next
        // onDown.
        inputPoints.clear();
        drawPoints.clear();
        return stroke;
    }

    /**
     * Width from the speed of the stroke: faster strokes get thinner, within a step limit.
     */
    public double computeWidth(double velocity, double lastVel, double distance, double lastW) {
        // Speed is blended 60 to 40 with the previous speed; with smoothFactor 1.5 the width is
        // baseWidth times 3 to the power of minus that speed. For baseWidth 10 and blended speed 1
        // that gives about 3.33; a distance of 20 allows at most a 0.2 change, so if
        // WIDTH_THRES_MAX is not smaller, the first limit, tried against baseWidth before lastW,
        // sets the width to 10 times 0.8, or 8.
        double calVel = velocity * 0.6D + lastVel * (1 - 0.6D);
        double width = baseWidth * Math.exp(Math.log(smoothFactor * 2.0D) * (-calVel));
        double threshold = Math.min(distance * 0.01D, IPenConfig.WIDTH_THRES_MAX);
        if (baseWidth > 0 && Math.abs(width - baseWidth) / baseWidth > threshold) {
            width = width > baseWidth ? baseWidth * (1 + threshold) : baseWidth * (1 - threshold);
        } else if (lastW > 0 && Math.abs(width - lastW) / lastW > threshold) {
            width = width > lastW ? lastW * (1 + threshold) : lastW * (1 - threshold);
        }
        return width;
    }

    public void drawPoint(Canvas canvas, Vertex point, Paint paint) {
        // A point at the last point's position is skipped, so no zero-length segment is drawn.
        if (lastPoint.posX == point.posX && lastPoint.posY == point.posY) {
            return;
        }
        drawSegment(canvas, point, paint);
    }

    public abstract void drawSegment(Canvas canvas, Vertex point, Paint paint);

    public abstract void drawPoints(Canvas canvas);

    public abstract void computePoints(double distance);
}
