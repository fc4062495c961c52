/*
 * Names each Style property whose change a setter records, so applyTo sends only changed values to
 * a canvas.
 */
package com.evtatec.iink.graphics;

public enum StyleFlag {
    STROKE_COLOR,
    STROKE_WIDTH,
    STROKE_LINE_CAP,
    STROKE_LINE_JOIN,
    STROKE_MITER_LIMIT,
    STROKE_DASH_ARRAY,
    STROKE_DASH_OFFSET,

    FILL_COLOR,
    FILL_RULE,

    /**
     * Any single font flag makes applyTo send all six font fields together.
     */
    FONT_FAMILY,
    FONT_LINE_HEIGHT,
    FONT_SIZE,
    FONT_STYLE,
    FONT_VARIANT,
    FONT_WEIGHT
}
