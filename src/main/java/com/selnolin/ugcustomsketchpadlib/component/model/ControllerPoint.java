/*
 * Mutable stroke point. alpha defaults to opaque 255 and penType to 0 until a caller sets them.
 */
package com.selnolin.ugcustomsketchpadlib.component.model;

/**
 * One point of a pen stroke: position, line width, alpha and the point's role in the stroke
 * (penType 1 = on the stroke, 2 = its last point).
 */
public class ControllerPoint {
    public float x;
    public float y;
    public float width;
    public int alpha = 255;
    public int penType;

    /**
     * Leaves position and width at 0 until they are set.
     */
    public ControllerPoint() {
    }

    public ControllerPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void set(float x, float y, float width, int penType) {
        set(x, y, width);
        this.penType = penType;
    }
}
