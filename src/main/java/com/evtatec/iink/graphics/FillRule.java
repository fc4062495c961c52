package com.evtatec.iink.graphics;

/**
 * How the inside of a filled path is decided.
 */
public enum FillRule {
    /**
     * Default fill rule. <br>
     * All points within the boundary of the polygon are included, as are points whose path from an
     * external point crosses the polygon boundary clockwise a different number of times than
     * counterclockwise.
     */
    NONZERO,
    /**
     * Points are determined to be inside the polygon if they are enclosed by an odd number of polygon edges
     */
    EVENODD
}
