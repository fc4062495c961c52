/*
 * Turns raw pen callbacks into calls to the subclass hooks emitPoint and emitPenEvent. When the
 * subclass reports landscape, the axes are swapped or rotated first. Each sample also updates
 * static fields that every handler instance shares. Pen-down coordinates are first mapped through
 * the optional matrix tr.
 */
package app.notebook.presenter;

import android.graphics.Matrix;

import app.pen.protocol.PenProtocolListener;
import app.logging.Logger;

public abstract class PenEventHandler implements PenProtocolListener {

    public abstract void emitPoint(int x, int y, int pressure);

    public abstract void emitPenEvent(byte type, int x, int y, short pressure);

    public abstract boolean isPortrait();

    /**
     * These hold the values of the most recent sample, not a running maximum. They are static, so
     * every handler reads and writes the same values.
     */
    public static volatile int maxX;
    public static volatile int maxY;
    public static volatile int maxPressure;

    public Matrix tr;

    @Override
    public void onPenSample(int status, int x, int y, int f, int p) {

        if (isPortrait()) {
            emitPoint(x, y, p);
        } else {
            emitPoint(y, x, p);
        }


        setMaxX(x);
        setMaxY(y);
        setMaxPressure(p);
        Logger.getInstance().logError("getMaxX : " + getMaxX() + ",getMaxY : " + getMaxY() + ",getMaxPressure : " + getMaxPressure());


    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMaxPressure() {
        return maxPressure;
    }

    public final void setMaxPressure(int maxPressure) {
        PenEventHandler.maxPressure = maxPressure;
    }

    public final void setMaxX(int maxX) {
        PenEventHandler.maxX = maxX;
    }

    public final void setMaxY(int maxY) {
        PenEventHandler.maxY = maxY;
    }

    @Override
    public void onPenDown(byte tool, int x, int y, short p) {
        if (tr != null) {
            // apply the view transform (scale and translation) to the pen coordinates
            float[] m = new float[9];
            tr.getValues(m);
            float sx = m[0];
            float sy = m[4];
            float tx = m[2];
            float ty = m[5];
            // Only the scale and translation entries are read, so any rotation or skew in tr has
            // no effect. Example: sx 2 and tx 10 map x 5 to 20.
            int x1 = (int) (x * sx + tx * 1.0F);
            int y1 = (int) (y * sy + ty * 1.0F);
            x = x1;
            y = y1;
        }
        // In landscape, x and y swap and the new y is measured back from maxY. Example: maxY 1000
        // and x 300 give y 700.
        if (isPortrait())
            emitPenEvent(tool, x, y, p);
        else
            emitPenEvent(tool, y, maxY - x, p);
    }

    @Override
    public void onPenMove(byte tool, int x, int y) {

    }

}
