/*
 * Smooths a stream of input points into chained quadratic Bézier segments held in four shared
 * vertices. Each smoothTo call turns the old end into the start and the last raw input into the
 * control point. It then ends the new segment halfway to the new input, so neighbouring segments
 * meet at midpoints. sampleAt evaluates the current segment at a parameter from 0 to 1. advance
 * closes the segment toward the last target, and setSegment seeds a straight segment from two
 * points.
 */
package app.canvas.smoothing;

import app.graphics.Vertex;

public class BezierSmoother {


    /**
     * Control point of the segment being sampled; it holds a position, copied from target on each
     * smoothTo.
     */
    public final Vertex velocity = new Vertex();
    /**
     * End of the sampled segment; after smoothTo it is the midpoint between the last two inputs.
     */
    public final Vertex current = new Vertex();
    /**
     * Most recent raw input, which becomes the control point of the next segment.
     */
    public final Vertex target = new Vertex();
    /**
     * Start of the sampled segment, equal to the end of the one before.
     */
    public final Vertex previous = new Vertex();

    /**
     * Holding the object lock keeps sampleAt, which takes the same lock, from reading a mix of old
     * and new vertices. Example on x from all zeros: smoothTo(10) then smoothTo(20) leaves start
     * 5, control 10, end 15.
     */
    public synchronized void smoothTo(float x, float y, float z) {
        //前一点 = 当前非控制点
        getPrevious().copyFrom(getCurrent());
        //速度 = 当前控制点
        getVelocity().copyFrom(getTarget());

        //取的是中点
        getCurrent().setPosition(
                midpoint(getTarget().posX, x),
                midpoint(getTarget().posY, y),
                midpoint(getTarget().posZ, z)
        );
        getTarget().setPosition(x, y, z);
    }

    public void smoothToVector(Vertex vector) {
        smoothTo(vector.posX, vector.posY, vector.posZ);
    }

    /**
     * The new segment runs from the old end to target with its control at their midpoint, so it
     * samples as a straight line; end 15 and target 20 give control 17.5 and end 20.
     */
    public void advance() {
        getPrevious().copyFrom(getCurrent());
        float advanceX = midpoint(getTarget().posX, getPrevious().posX);
        float advanceY = midpoint(getTarget().posY, getPrevious().posY);
        float advanceZ = midpoint(getTarget().posZ, getPrevious().posZ);
        getVelocity().setPosition(advanceX, advanceY, advanceZ);
        getCurrent().copyFrom(getTarget());
    }

    /**
     * Returns a fresh Vertex on each call, so the caller can keep or change it without touching
     * the smoother's state.
     */
    public synchronized Vertex sampleAt(double alpha) {
        float compX = (float) sampleX(alpha);
        float compY = (float) sampleY(alpha);
        float compZ = (float) sampleZ(alpha);
        Vertex vertex = new Vertex();
        vertex.setPosition(compX, compY, compZ);
        return vertex;
    }

    public Vertex calcPoint(double alpha) {
        return sampleAt(alpha);
    }

    public final double sampleX(double a) {
        return cubicEval(
                getPrevious().posX,
                getVelocity().posX,
                getCurrent().posX,
                a
        );
    }

    public final double sampleY(double a) {
        return cubicEval(
                getPrevious().posY,
                getVelocity().posY,
                getCurrent().posY,
                a
        );
    }

    /**
     * z ignores the control point and is interpolated linearly between start and end.
     */
    public final double sampleZ(double a) {
        return lerp(
                getPrevious().posZ,
                getCurrent().posZ,
                a
        );
    }

    public final double lerp(double brevious, double current, double a) {
        return brevious + (current - brevious) * a;
    }

    // 二次贝塞尔曲线求值：p1 起点，p2 控制点，p3 终点
    public final double cubicEval(double p1, double p2, double p3, double a) {
        // Expanded form of (1-a)²p1 + 2a(1-a)p2 + a²p3; p1 5, p2 10, p3 15 at a 0.5 give 0 + 5 + 5
        // = 10.
        return (p3 - p2 * 2 + p1) * a * a + (p2 - p1) * 2 * a + p1;
    }

    public final synchronized Vertex getVelocity() {
        return velocity;
    }

    public final synchronized Vertex getCurrent() {
        return current;
    }

    public final synchronized Vertex getTarget() {
        return target;
    }

    public final synchronized Vertex getPrevious() {
        return previous;
    }

    /**
     * The end lands at the midpoint and the control at the quarter point, halfway between them, so
     * sampling runs evenly along the line; p1 0 and p2 8 give end 4, control 2 and target 8.
     */
    public void setSegment(float p1x, float p1y, float p1z,
                           float p2x, float p2y, float p2z) {
        getPrevious().setPosition(p1x, p1y, p1z);
        float p3x = midpoint(p1x, p2x);
        float p3y = midpoint(p1y, p2y);
        float p3z = midpoint(p1z, p2z);
        getCurrent().setPosition(p3x, p3y, p3z);
        float p4x = midpoint(p1x, p3x);
        float p4y = midpoint(p1y, p3y);
        float p4z = midpoint(p1z, p3z);
        getVelocity().setPosition(p4x, p4y, p4z);
        getTarget().setPosition(p2x, p2y, p2z);
    }

    public void setSegmentVector(Vertex p1, Vertex p2) {
        setSegment(p1.posX, p1.posY, p1.posZ, p2.posX, p2.posY, p2.posZ);
    }

    public final float midpoint(float a, float b) {
        return (a + b) / 2f;
    }


}
