/*
 * LinearLayoutManager fixed to horizontal, non-reversed order for these choice rows.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Horizontal row of the cover / paper choices in the bottom popups.
 */
public class CoverAndBgLinearLayoutManager extends LinearLayoutManager {

    public CoverAndBgLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
