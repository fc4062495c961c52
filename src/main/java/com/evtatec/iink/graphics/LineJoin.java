package com.evtatec.iink.graphics;

/**
 * How outer corners of a stroke are drawn.
 */
public enum LineJoin {
    /**
     * Default join. <br>
     * An outer corner is joined with a straight segment. The miter limit can be used to treat an
     * outer join as a MITER or a BEVEL join.
     */
    MITER,
    /**
     * An outer corner is rounded.
     */
    ROUND,
    /**
     * An outer corner is joined with a line tangent to the polyline at both ends of the join.
     */
    BEVEL
}
