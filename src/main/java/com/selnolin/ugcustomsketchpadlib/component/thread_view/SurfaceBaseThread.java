/*
 * Thread base type whose subclasses must supply canvas drawing and a Context.
 */
package com.selnolin.ugcustomsketchpadlib.component.thread_view;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The <code>SurfaceBaseThread class</code>
 *
 */
public abstract class SurfaceBaseThread extends Thread {
    public abstract void onDraw(final Canvas canvas);

    public abstract Context getContext();
}
