/*
 * Moves, scales and rotates this layout by touch: one finger drags the whole layout, and two
 * fingers pinch to scale and twist to rotate. onTouchEvent tracks touchMode (0 idle, 1 drag, 2
 * pinch) and keeps running totals in translateX/Y, scale and rotation. It applies these totals
 * through the view's own translation, scale and rotation properties. Every touch is consumed, and
 * the parent is told not to intercept, so enclosing scroll containers cannot take the gesture.
 */
package com.selnolin.ugcustomsketchpadlib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.logging.Logger;

public class BroadScaleMoveLayout extends RelativeLayout {

    public float scale = 1.0f;
    public float rotation = 0;
    public int touchMode = 0;
    public float lastRawX, lastRawY;
    public float initialSpan;
    public float initialAngle;

    /**
     * 获取双指之间的旋转角度
     */
    public final float getRotationAngle(MotionEvent ev) {
        // Reads pointers 0 and 1, so the event must hold at least two pointers; atan2 gives a
        // result from -180 to 180 degrees.
        double scaleY = ev.getY(0) - ev.getY(1);
        double scaleX = ev.getX(0) - ev.getX(1);
        double atan2 = Math.atan2(scaleY, scaleX);
        return (float) Math.toDegrees(atan2);
    }

    /**
     * 获取双指之间的距离
     */
    public final float getSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public BroadScaleMoveLayout(Context context) {
        this(context, null);
    }

    public BroadScaleMoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadScaleMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public float translateX , translateY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Called on every intercept check, so the parent can never take over a gesture that passes
        // through this layout.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int event_code = event.getAction() & MotionEvent.ACTION_MASK;
        Logger.getInstance().logWarning("BroadScaleMoveLayout onTouchEvent");
        switch (event_code) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                //处理拖动事件
                break;
            // 第二个手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                initialSpan = getSpan(event);
                initialAngle = getRotationAngle(event);
                break;
            //滑动事件
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because view-relative getX/getY would shift as
                // the view itself moves, scales and rotates.
                if (touchMode == 1) {
                    translateX = translateX + event.getRawX() - lastRawX;
                    translateY = translateY + event.getRawY() - lastRawY;
                    setTranslationX(translateX);
                    setTranslationY(translateY);

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else if (touchMode == 2) {
                    //双指触摸
                    float currentSpan = getSpan(event);

                    // Scaling is incremental: a span going from 200 to 250 multiplies scale by
                    // 1.25, and initialSpan becomes 250 for the next move.
                    float newScale = scale * currentSpan / initialSpan;
                    scale = newScale;
                    initialSpan = currentSpan;
                    //设置缩放属性
                    setScaleX(scale);
                    setScaleY(scale);

                    //这里同时处理旋转角度
                    float newAngle = getRotationAngle(event);
                    // Adds the angle change since the last move; the checks then take off or add
                    // one full turn, so 370 becomes 10.
                    rotation = rotation + newAngle - initialAngle;
                    initialAngle = newAngle;
                    if (rotation > 360) {
                        rotation = rotation - 360;
                    }
                    if (rotation < -360) {
                        rotation = rotation + 360;
                    }
                    setRotation(rotation);
                }
                break;
            // Falls through to ACTION_POINTER_UP, so lifting any finger ends the gesture, and the
            // remaining finger moves nothing until a new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                //清除mode
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
