/*
 * Lays out the label manager list vertically, setting the orientation right after the default
 * LinearLayoutManager construction.
 */
package com.xp.altenix.view.component.label;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LabelManagerListLinearLayoutManager extends LinearLayoutManager {
    public LabelManagerListLinearLayoutManager(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
