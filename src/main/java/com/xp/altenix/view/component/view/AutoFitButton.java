/*
 * Button that sets uniform auto-size text in its constructor, so the label scales to fit the
 * button's bounds.
 */
package com.xp.altenix.view.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

/**
 * A button whose text shrinks to fit its bounds (the cloud page's upload/download button, whose
 * label grows with the checked count).
 */
public class AutoFitButton extends AppCompatButton {

    public AutoFitButton(Context context) {
        this(context, null);
    }

    public AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the two constructors shown here set auto-sizing; the three-argument constructor of
        // the parent is not overridden.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
