/*
 * Lays out pen colour swatches in a plain grid whose column count the caller fixes at
 * construction.
 */
package com.xp.altenix.view.component.pager.color;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class PagerPenColorGridLayoutManager extends GridLayoutManager {

    public PagerPenColorGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
