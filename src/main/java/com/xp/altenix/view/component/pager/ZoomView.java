/*
 * Touch layer that reads pinch gestures through a ScaleGestureDetector and keeps one accumulated
 * Matrix plus the current zoom factor. onInterceptTouchEvent takes multi-finger gestures away from
 * the children, and onTouchEvent keeps feeding the detector. Each scale step scales the matrix
 * around the focus, pans it by the focus movement and clamps it with keepInBounds. The same Matrix
 * object is passed to the listener at start, on every step and at the end.
 */
package com.xp.altenix.view.component.pager;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

/**
 * Layout over the page that turns a two-finger gesture into a zoom matrix: spreading the fingers
 * zooms (1x to 4x around the focus point), moving them pans. The matrix is handed to the listener,
 * which applies it to the sketch surface. One-finger touches go on to the children (page swipes,
 * drawing).
 */
public class ZoomView extends RelativeLayout {

    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 4.0f;

    /**
     * Never replaced, only changed, so a listener holding the reference sees later steps too.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Always kept in step with the scale already in the matrix; keepInBounds depends on the two
     * agreeing.
     */
    public float zoom = 1.0f;
    public float lastFocusX;
    public float lastFocusY;
    /**
     * Set for the span of a gesture so interception continues even while the pointer count
     * changes.
     */
    public boolean zooming = false;
    public ScaleGestureDetector scaleDetector;
    public ZoomListener listener;

    public interface ZoomListener {
        void onZoomStart(float zoom, float focusX, float focusY, Matrix matrix);

        void onZooming(float zoom, float focusX, float focusY, Matrix matrix);

        void onZoomEnded(float zoom, float focusX, float focusY, Matrix matrix);
    }

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Starting the focus here makes the first pan step measure from where the fingers
                // began.
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                zooming = true;
                if (listener != null) {
                    listener.onZoomStart(zoom, lastFocusX, lastFocusY, matrix);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1 through 4. Example: zoom 3.5 with factor 1.2 gives 4.2, clamped to
                // 4.0. The matrix then scales by 4.0/3.5≈1.14, and at the limit the ratio is 1 so
                // only the pan applies.
                float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                matrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
                // Moving both fingers together pans by the focus shift, even when the spread does
                // not change.
                matrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                zoom = newZoom;
                lastFocusX = focusX;
                lastFocusY = focusY;
                // Clamping runs after each step so an out-of-bounds translation never reaches the
                // listener.
                keepInBounds();
                if (listener != null) {
                    listener.onZooming(zoom, focusX, focusY, matrix);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                zooming = false;
                if (listener != null) {
                    listener.onZoomEnded(zoom, detector.getFocusX(), detector.getFocusY(), matrix);
                }
            }
        });
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the zoomed page covering the view: no blank border shows at any edge.
     */
    public final void keepInBounds() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Lowest allowed translation. Example: width 1000 at zoom 2 gives -1000, so translate X is
        // clamped to between -1000 and 0, and a value of +50 yields dx=-50.
        float minX = getWidth() - getWidth() * zoom;
        float minY = getHeight() - getHeight() * zoom;
        float dx = Math.min(0, Math.max(minX, values[Matrix.MTRANS_X])) - values[Matrix.MTRANS_X];
        float dy = Math.min(0, Math.max(minY, values[Matrix.MTRANS_Y])) - values[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector sees the gesture from its first finger on; two fingers belong to the zoom
        // and are taken from the children.
        scaleDetector.onTouchEvent(event);
        // Once this returns true the children get a cancel and later events arrive at
        // onTouchEvent, so a stroke already started is dropped when a second finger lands.
        return event.getPointerCount() > 1 || zooming || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always true so the rest of the gesture keeps coming here.
        return true;
    }
}
