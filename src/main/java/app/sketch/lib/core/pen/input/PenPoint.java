/*
 * Plain mutable sample with public fields; PenRenderer takes pressure as the line width only when
 * toolType is the stylus value, and computes width from speed for any other tool.
 */
package app.sketch.lib.core.pen.input;

/**
 * One input sample for a pen: the event type byte of the device protocol (0 for touch input), the
 * position, the pressure and the tool type of MotionEvent (2 = stylus, 1 = finger, 0 = unknown).
 */
public class PenPoint {
    public byte type;
    public float x;
    public float y;
    public float pressure;
    public int toolType;

    public PenPoint(byte type, float x, float y, float pressure, int toolType) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.toolType = toolType;
    }

    public PenPoint(float x, float y, float pressure, int toolType) {
        this((byte) 0, x, y, pressure, toolType);
    }
}
