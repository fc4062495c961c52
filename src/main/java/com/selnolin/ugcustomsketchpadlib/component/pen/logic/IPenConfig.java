/*
 * Shared pen constants: stroke type codes 0 (eraser), 1 (pen) and 2 (brush), plus three numeric
 * tuning values.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen.logic;

public interface IPenConfig {

    int STROKE_TYPE_ERASER = 0;

    int STROKE_TYPE_PEN = 1;

    int STROKE_TYPE_BRUSH = 2;

    float DIS_VEL_CAL_FACTOR = 0.02f;

    float WIDTH_THRES_MAX = 10F;

    int STEPFACTOR = 5;
}
