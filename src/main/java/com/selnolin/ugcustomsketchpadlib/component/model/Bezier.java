/*
 * Adapts BezierSmoother to ControllerPoint. init sets the first segment, addNode extends the
 * curve, end advances past the last node, and getPoint samples parameter t back into a point.
 */
package com.selnolin.ugcustomsketchpadlib.component.model;

import app.canvas.smoothing.BezierSmoother;
import app.graphics.Vertex;

/**
 * The stroke smoother of the pens, on ControllerPoints: the width travels as the third coordinate.
 */
public class Bezier extends BezierSmoother {

    public void init(ControllerPoint last, ControllerPoint cur) {
        setSegment(last.x, last.y, last.width, cur.x, cur.y, cur.width);
    }

    public void addNode(ControllerPoint cur) {
        smoothTo(cur.x, cur.y, cur.width);
    }

    public void end() {
        advance();
    }

    public ControllerPoint getPoint(double t) {
        Vertex vertex = sampleAt(t);
        ControllerPoint point = new ControllerPoint(vertex.posX, vertex.posY);
        // The smoother interpolates width as the z coordinate, so posZ is the width at t.
        point.width = vertex.posZ;
        return point;
    }
}
