/*
 * Holds an image's bitmap, matrix, source rectangle and a scale value starting at 1.0 as public
 * fields.
 */
package com.selnolin.ugcustomsketchpadlib.component.thread_view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The <code>PhotoRecord class</code>
 *
 */
public class PhotoRecord {
    public RectF photoRectSrc = new RectF();
    public Matrix matrix;
    public Bitmap bitmap;
    public float scaleMax = 1.0f;
}
