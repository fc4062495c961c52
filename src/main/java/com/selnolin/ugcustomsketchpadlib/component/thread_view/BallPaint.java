/*
 * Paint subclass that adds no members of its own.
 */
package com.selnolin.ugcustomsketchpadlib.component.thread_view;

import android.graphics.Paint;

public class BallPaint extends Paint {
}
