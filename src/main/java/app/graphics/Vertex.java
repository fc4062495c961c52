/*
 * A mutable point with three float coordinates, an alpha that starts at 255 and an integer type,
 * all held in public fields.
 */
package app.graphics;

import androidx.annotation.NonNull;

public class Vertex {

    public float posX;
    public float posY;
    public float posZ;

    public int alpha = 255;

    public int type;

    public Vertex() {
    }

    public void setPosition(final float posX, final float posY, final float posZ) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
    }

    public void setPositionAndType(final float posX, final float posY, final float posZ, final int type) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.type = type;
    }

    /**
     * Copies only the coordinates. This vertex keeps its own alpha and type.
     */
    public void copyFrom(final Vertex vertex) {
        this.posX = vertex.posX;
        this.posY = vertex.posY;
        this.posZ = vertex.posZ;
    }

    @Override
    public @NonNull
    String toString() {
        // Returns Object's default text (class name and hash), not the coordinates.
        return super.toString();
    }

    /**
     * posZ and type stay 0 and alpha stays 255.
     */
    public Vertex(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }
}
