/*
 * A Serializable width and height pair. The fixed serialVersionUID lets stored copies still be
 * read after compatible changes to the class.
 */
package com.xp.altenix.model;

import java.io.Serializable;

/**
 * Size of the page view (x = width, y = height), kept in the preferences by NoteBleController.
 */
public class ViewSizeAttrModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public float x;
    public float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
