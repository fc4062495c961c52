/*
 * Lays out the language list vertically, setting the orientation right after the default
 * LinearLayoutManager construction.
 */
package com.xp.altenix.view.component.language;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LanguageListLinearLayoutManager extends LinearLayoutManager {
    public LanguageListLinearLayoutManager(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
