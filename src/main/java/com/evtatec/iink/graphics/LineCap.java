package com.evtatec.iink.graphics;

/**
 * How open ends of a stroke are drawn.
 */
public enum LineCap {
    /**
     * Default cap. <br>
     * A stroked line is squared off at the endpoint of the path. Unlike SQUARE, there is no projection
     * beyond the end of the path.
     */
    BUTT,
    /**
     * Designates rounded endpoints on stroked lines.
     * The cap radius is equal to one-half the stroke width.
     */
    ROUND,
    /**
     * A stroked line is squared off at the endpoint of the path.
     * There is a projection beyond the end of the path of length one-half the stroke width.
     */
    SQUARE
}
