/*
 * SwitchCompat subclass with no behaviour of its own, only the two inflation constructors.
 */
package com.xp.altenix.view.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the settings page (isChecked, setChecked, toggle, OnCheckedChangeListener).
 */
public class SwitchButtonView extends SwitchCompat {

    public SwitchButtonView(Context context) {
        super(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
