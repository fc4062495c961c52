/*
 * Collects the points of one pen stroke and turns them into an Android Path, smoothed by quadratic
 * curves that end at midpoints. Points are appended with add, and buildBezierPath extends fullPath
 * from lastDrawIdx up to the current end, so it can be called again as more points arrive. The pts
 * window and the ctr counter carry the curve state from one call to the next. destroy clears the
 * path and the read position.
 */
package com.selnolin.ugcustomsketchpadlib.component.af_pen;

import android.graphics.Path;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;

import java.util.ArrayList;

public class AFStroke {
    public ArrayList<ControllerPoint> dots = new ArrayList<>();
    /**
     * Four-slot sliding window for smoothing: slot 0 is the segment start, slot 1 the control
     * point, slots 2 and 3 the following points. The constructor fills all four so that set by
     * index works on slots 0 to 3.
     */
    public ArrayList<CGPoint> pts = new ArrayList<>();
    public Path fullPath;
    /**
     * Index of the first dot not yet added to fullPath.
     */
    public int lastDrawIdx;
    /**
     * Number of window slots after slot 0 that hold pending points; it is reset to 0 only when
     * fullPath is created.
     */
    public int ctr;


    public static CGPoint BLEPoint2Point(float x,float y,int w,int h){
        return new CGPoint(x,y);
    }
    public static class CGPoint{
        public float x;
        public float y;
        public CGPoint(float x,float y){
            this.x = x;
            this.y = y;
        }
    }

    public AFStroke() {

        for (int idx = 0; idx < 4; idx++) {
            pts.add(new CGPoint(0,0));
        }
    }
    public boolean add(ControllerPoint point){
        dots.add(point);
        return true;
    }

    public void buildBezierPath(int w, int h) {
        // Incremental form that draws only the dots added since the previous call.
        this.buildBezierPath(w, h, lastDrawIdx, dots.size());
    }



    public void buildBezierPath(int w, int h, int startIdx, int endIdx) {
        try {
            // A zero width or height, or an empty dot list, leaves the path untouched.
            if (w == 0 || h == 0) {
                return;
            }
            if (getDots() == null || getDots().size() <= 0)
                return;
            // ctr is reset together with a new path, so the window starts fresh for a new stroke.
            if (fullPath == null) {
                fullPath = new Path();
                ctr = 0;
            }
            // penType 2 marks the pen-up point
            if (dots.size() < 4 && dots.get(dots.size() - 1).penType == 2) {
                ControllerPoint dot = getDots().get(0);
                CGPoint p = BLEPoint2Point(dot.x, dot.y, w, h);
                fullPath.moveTo(p.x, p.y);
                for (int idx = 1; idx < getDots().size(); idx++) {
                    ControllerPoint pdot = getDots().get(idx);
                    CGPoint pt = BLEPoint2Point((int) pdot.x, (int) pdot.y, w, h);
                    fullPath.lineTo(pt.x, pt.y);
                }

                return;
            } else {

                for (int idx = startIdx; idx < endIdx; idx++) {
                    // 以开始触控第一个点为准
                    ControllerPoint dot = getDots().get(idx);
                    CGPoint p = BLEPoint2Point(dot.x, dot.y, w, h);

                    // Only the stroke's very first dot seeds slot 0; later batches continue from
                    // the window left by the previous call.
                    if (idx == 0) {
                        pts.set(0, p);
                        continue;
                    } else {
                        ctr++;
                        pts.set(ctr, p);
                        // Example along x: points 0, 10, 20, 30 fill slots 0 to 3, slot 2 becomes
                        // the midpoint of 10 and 30, which is 20, and a quad runs from 0 with
                        // control 10 to 20.
                        if (ctr == 3) {
                            pts.set(2, new CGPoint((pts.get(1).x + pts.get(3).x) / 2f,
                                    (pts.get(1).y + pts.get(3).y) / 2f));
                            fullPath.moveTo(pts.get(0).x, pts.get(0).y);
                            fullPath.quadTo(pts.get(1).x, pts.get(1).y, pts.get(2).x, pts.get(2).y);

                            // Shifts the window so the next curve starts at that midpoint and uses
                            // the last point as its control; with ctr back at 1, two more points
                            // complete the next curve.
                            pts.set(0, pts.get(2));
                            pts.set(1, pts.get(3));

                            ctr = 1;
                        }
                    }
                    // On the last dot of this batch, if it lifts the pen, the leftover points are
                    // finished off. With ctr 1 a line runs to slot 1; with ctr 2 a cubic ends at
                    // slot 2, with both controls on slot 1.
                    if (idx == endIdx - 1) {
                        ControllerPoint d = getDots().get(idx);
                        if (d.penType == 2)
                            if (ctr > 0 && ctr < 3) {
                                if (ctr == 1) {
                                    fullPath.lineTo(pts.get(ctr).x, pts.get(ctr).y);
                                } else {
                                    CGPoint p1 = pts.get(ctr - 1);
                                    fullPath.cubicTo(p1.x, p1.y, p1.x, p1.y, pts.get(ctr).x, pts.get(ctr).y);
                                }
                            }
                    }

                }

                // The next call resumes after the dots just consumed.
                lastDrawIdx = endIdx;
            }
        } catch (Exception e) {
            // An exception such as an out-of-range index is only printed; the path keeps whatever
            // was added before it.
            e.printStackTrace();
        }
    }

    /**
     * dots, pts and ctr are not cleared here; ctr is reset when the next build recreates the path.
     */
    public void destroy() {
        if (fullPath != null) {
            fullPath.reset();
            fullPath = null;
        }
        lastDrawIdx=0;
        Logger.getInstance().i("lastDrawIdx : "+lastDrawIdx);
    }

    public ControllerPoint get(int index) {
        return dots.get(index);
    }

    public ArrayList<ControllerPoint> getDots() {
        return dots;
    }

}
