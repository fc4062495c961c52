/*
 * Provides a RelativeLayout whose one- and two-argument constructors pass null attributes and a
 * zero default style attribute on to the three-argument constructor, so every creation path meets
 * in one place; performClick is overridden only to return the parent's result.
 */
package com.xp.altenix.view.component.pager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class CustomRelativeLayout  extends RelativeLayout{

    public CustomRelativeLayout(Context context) {
        this(context,null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Matrix();
        new Matrix();
        new PointF();
        new PointF();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
