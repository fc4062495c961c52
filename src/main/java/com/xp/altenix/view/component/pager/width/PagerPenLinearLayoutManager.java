/*
 * Lays out the pen type choices in one horizontal row by fixing a LinearLayoutManager to
 * horizontal orientation.
 */
package com.xp.altenix.view.component.pager.width;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerPenLinearLayoutManager extends LinearLayoutManager {
    public PagerPenLinearLayoutManager(Context context) {
        super(context);
        setOrientation(RecyclerView.HORIZONTAL);
    }
}
