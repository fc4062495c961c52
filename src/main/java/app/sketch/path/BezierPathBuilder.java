/*
 * Builds an Android Path in steps from collected Vertex points and smooths them with quadratic
 * curves that end at midpoints. Callers add points with addPoint and then call buildPath, which
 * appends only the points since the previous call (from pointCount up to the list size) to the
 * same Path. controlPoints and pendingCount carry the unfinished curve from one call to the next.
 * A point of type 2 ends the stroke, and any one or two leftover points are closed with a line or
 * a cubic. A stroke of fewer than four points that already ends with such a point is drawn as
 * straight segments instead.
 */
package app.sketch.path;

import android.graphics.Path;

import java.util.ArrayList;

import app.graphics.Vertex;

public class BezierPathBuilder {

    /**
     * Index of the first point not yet added to the path.
     */
    public int pointCount;

    public Path path;

    /**
     * Number of control slots filled after slot 0, from 0 to 3; it falls back to 1 after each
     * curve is emitted.
     */
    public int pendingCount;

    public final ArrayList<Vertex> points = new ArrayList<>();
    /**
     * Four slots: 0 is the curve start, 1 the control point, 2 the end (overwritten by the
     * midpoint) and 3 the newest point.
     */
    public final ArrayList<PathPoint> controlPoints = new ArrayList<>();

    public BezierPathBuilder() {
        for (int i = 0; i < 4; i++) {
            controlPoints.add(new PathPoint(0.0F, 0.0F));
        }

    }

    public static PathPoint scalePoint(float px, float py, int width, int height) {
        float scaleX = px;
        float scaleY = py;
        return new PathPoint(scaleX, scaleY);
    }

    public boolean addPoint(Vertex point) {
        points.add(point);
        return true;
    }

    public void buildPath(int newWidth, int newHeight) {
        appendPoints(newWidth, newHeight, pointCount, points.size());
    }

    public void appendPoints(int newWidth, int newHeight, int start, int end) {
        try{
            // A zero size or an empty list draws nothing and leaves pointCount unchanged.
            if (newWidth == 0 || newHeight == 0 || getPoints()==null || getPoints().size()<=0){
                return;
            }
            if (path == null) {
                path = new Path();
                pendingCount = 0;
            }

            // short finished stroke: draw it as straight segments
            if ((points.size() < 4)){
                    // Draws from index 0 whatever start is, and returns before pointCount is
                    // updated; for (0,0), (10,0), (10,10) ending with type 2 it gives moveTo(0,0),
                    // lineTo(10,0), lineTo(10,10).
                    if ((points.get(points.size() - 1).type == 2)) {
                        Vertex firstPoint = getPoints().get(0);
                        PathPoint endPoint = scalePoint(firstPoint.posX, firstPoint.posY, newWidth, newHeight);
                        path.moveTo(endPoint.px, endPoint.py);
                        for (int i = 1; i < getPoints().size(); i++) {
                            Vertex point = getPoints().get(i);
                            PathPoint p = scalePoint((int) point.posX, (int) point.posY, newWidth, newHeight);
                            path.lineTo(p.px, p.py);
                        }
                        return;
                    }
            }
            while (start < end) {
                Vertex v = getPoints().get(start);
                PathPoint p2 = scalePoint(v.posX, v.posY, newWidth, newHeight);
                // Index 0 only seeds the start slot; every later point fills the next slot.
                if (start == 0) {
                    controlPoints.set(0, p2);
                } else {
                    pendingCount = (pendingCount + 1);
                    controlPoints.set(pendingCount, p2);
                    // Example: slot 0 holds (0,0), then (10,0), (20,10) and (30,10) fill slots 1
                    // to 3. The end becomes the midpoint of (10,0) and (30,10), which is (20,5),
                    // so the path gets quadTo((10,0),(20,5)) and the point (20,10) in slot 2 is
                    // dropped.
                    if (pendingCount == 3) {
                        float float2 = (controlPoints.get(1).px + controlPoints.get(3).px) / (float)2.0;
                        float float3 = (controlPoints.get(1).py + controlPoints.get(3).py) / (float)2.0;;
                        controlPoints.set(2, new PathPoint(float2, float3));
                        this.path.moveTo(controlPoints.get(0).px, controlPoints.get(0).py);
                        this.path.quadTo(controlPoints.get(1).px, controlPoints.get(1).py, controlPoints.get(2).px, controlPoints.get(2).py);
                        // The midpoint starts the next curve and the newest point becomes its
                        // control, so consecutive curves join smoothly.
                        controlPoints.set(0, controlPoints.get(2));
                        controlPoints.set(1, controlPoints.get(3));
                        pendingCount = (1);

                    }
                }
                // Closes the stroke only on the last index of this batch, when it has type 2 and
                // one or two points are still pending; continuing the example with (40,20) of type
                // 2 gives cubicTo(30,10, 30,10, 40,20).
                if (start != 0 && start == end - 1 && points.get(start).type == 2 && pendingCount > 0 && pendingCount < 3) {
                    if (pendingCount == 1) {
                        this.path.lineTo(controlPoints.get(pendingCount).px, controlPoints.get(pendingCount).py);
                    } else {
                        PathPoint pathPoint = controlPoints.get(pendingCount - 1);
                        path.cubicTo(pathPoint.px, pathPoint.py, pathPoint.px, pathPoint.py, controlPoints.get(pendingCount).px, controlPoints.get(pendingCount).py);
                    }
                }
                start += 1;
            }
            // Advancing pointCount makes the next call start at the points added since; after an
            // exception it is not advanced.
            pointCount = end;
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    public ArrayList<Vertex> getPoints() {
        return points;
    }

    public static class PathPoint {
        public final float px;
        public final float py;

        public PathPoint(float px, float py) {
            this.px = px;
            this.py = py;
        }
    }
}
