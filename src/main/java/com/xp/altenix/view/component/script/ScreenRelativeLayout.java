/*
 * RelativeLayout that records its last laid-out size and falls back to a screen size kept in
 * static fields. The statics are shared by all instances and set once through
 * setScreenWidthAndHeight; each instance keeps its own laid-out size.
 */
package com.xp.altenix.view.component.script;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Page frame of the launch screen: knows the screen size stored by the launcher and reports the
 * size of the writing area it was laid out to (the screen size until the first layout).
 */
public class ScreenRelativeLayout extends RelativeLayout {

    /**
     * Static, so the last call to setScreenWidthAndHeight applies to every instance. Both stay 0
     * until it is called.
     */
    public static int screenWidth;
    public static int screenHeight;

    public int scriptWidth;
    public int scriptHeight;

    public ScreenRelativeLayout(Context context) {
        super(context);
    }

    public ScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setScreenWidthAndHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Updated on every size change, not only on the first layout.
        scriptWidth = w;
        scriptHeight = h;
    }

    public int getScriptWidth() {
        // A size of 0 means there has been no layout yet. If the statics were never set either,
        // the result is also 0.
        return scriptWidth > 0 ? scriptWidth : screenWidth;
    }

    public int getScriptHeight() {
        return scriptHeight > 0 ? scriptHeight : screenHeight;
    }
}
