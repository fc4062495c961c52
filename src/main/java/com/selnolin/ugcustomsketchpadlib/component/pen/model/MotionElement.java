/*
 * Plain input sample. The five-argument constructor adds the tablet's button byte.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen.model;

/**
 * One input sample for a pen: position, pressure, the MotionEvent tool type (2 = stylus,
 * 1 = finger) and, for tablet samples, the device's button byte.
 */
public class MotionElement {
    public float x;
    public float y;
    public float pressure;
    public int tooltype;
    /**
     * Stays 0 unless given, and onDeviceEvent reads 0 as a lift. Only samples built with a button
     * should go through onDeviceEvent.
     */
    public byte button;

    public MotionElement(float x, float y, float pressure, int tooltype) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.tooltype = tooltype;
    }

    public MotionElement(byte button, float x, float y, float pressure, int tooltype) {
        this(x, y, pressure, tooltype);
        this.button = button;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
