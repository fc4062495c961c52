/*
 * Lists the three pen kinds: steel pen, ball pen and marker.
 */
package com.xp.altenix.view.component.pager;

public enum PenEnum {
    SteelPen,
    BallPen,
    Marker,
}
