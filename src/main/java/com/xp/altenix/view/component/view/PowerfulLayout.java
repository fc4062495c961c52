/*
 * Makes a FrameLayout zoomable by pinching and, once zoomed in, lets a child be dragged within the
 * enlarged area. Two-finger events go to a ScaleGestureDetector whose listener scales the layout
 * itself through setScaleX and setScaleY, and copies the factor into scale when the pinch ends.
 * Single-finger events go to a ViewDragHelper whose callback uses scale, width and height to
 * decide whether a child can be captured and to clamp where it moves. The constructors create both
 * helpers, so they exist before the first touch event arrives.
 */
package com.xp.altenix.view.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class PowerfulLayout extends FrameLayout {
    public ScaleGestureDetector scaleDetector = null;

    /**
     * Committed zoom factor, where 1 is unzoomed; only onScaleEnd changes it, and both drag
     * capture and clamping read it.
     */
    public float scale = 1f;
    public float lastScale;
    public int width;
    public int height;

    /**
     * Time the last pinch ended; onTouchEvent ignores single-finger events for 200 ms after it.
     */
    public long lastScaleTime;
    public boolean touchEnabled = true;

    public ViewDragHelper dragHelper;

    //拖拽逻辑
    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //放大后才允许拖动
            return scale > 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
                // 用来限制左右方向的
                if (left < (width - width * scale) / 2) {
                    left = (int) (width - width * scale) / 2;
                }
                if (left > (width * scale - width) / 2) {
                    left = (int) (width * scale - width) / 2;
                }
                return left;

        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            //用来上下方向的
                if (top < (height - height * scale) / 2) {
                    top = (int) (height - height * scale) / 2;
                }
                if (top > (height * scale - height) / 2) {
                    top = (int) (height * scale - height) / 2;
                }
                return top;

        }
    };

    //缩放逻辑
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Because this returns false, the detector treats the event as unhandled and keeps the
         * span from the last handled event, so the difference is the total change since the pinch
         * began while scale stays fixed; e.g. scale 1 and a span growing from 300 to 450 px give 1
         * + 150 / 1000 = 1.15.
         */
        public boolean onScale(ScaleGestureDetector detector) {
            //当前跨度
            float currentSpan = detector.getCurrentSpan();
            //上一次跨度
            float previousSpan = detector.getPreviousSpan();

            //缩放比例lastScale
            if (currentSpan < previousSpan) {
                lastScale = scale - (previousSpan - currentSpan) / 1000f;
            } else {
                lastScale = scale + (currentSpan - previousSpan) / 1000f;
            }

            // A factor of 0.5 or less is not applied to the view, but lastScale keeps it and
            // onScaleEnd still copies it into scale.
            if (lastScale > 0.5) {
                //缩放
                setScaleX(lastScale);
                setScaleY(lastScale);
            }
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            scale = lastScale;
            //缩放完成的时候加一个毫秒的时间记录
            lastScaleTime = System.currentTimeMillis();
        }
    }

    //初始化手势
    public final void initGestures(Context context) {
        dragHelper = ViewDragHelper.create(this, dragCallback);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public PowerfulLayout(Context context) {
        this(context, null);
    }

    public PowerfulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerfulLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures(context);
    }

    //测量完成
    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Measured size ignores setScaleX and setScaleY, so the clamp math multiplies it by scale
        // itself.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The base result is discarded; only the drag helper decides interception.
        super.onInterceptTouchEvent(event);

        //由dragHelper判断是否拦截事件
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //多于一根手指为多点触控
        if (event.getPointerCount() > 1) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                touchEnabled = false;
            } else if (action == MotionEvent.ACTION_POINTER_2_UP) {
                touchEnabled = true;
            }
            return scaleDetector.onTouchEvent(event);
        }

        // A single-finger event reaches the drag helper only when touchEnabled is set and more
        // than 200 ms have passed since the last pinch; returning false on ACTION_DOWN means this
        // view gets none of the rest of that gesture.
        if (System.currentTimeMillis() - lastScaleTime > 200 && touchEnabled) {
            try {
                dragHelper.processTouchEvent(event);
                //不用继续回调
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }
}
