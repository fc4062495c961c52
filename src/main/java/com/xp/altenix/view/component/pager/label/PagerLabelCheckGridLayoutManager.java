/*
 * Arranges checked labels in a staggered grid. The two-argument constructor serves code; the
 * four-argument one matches the signature RecyclerView uses when a layout manager is named in XML.
 */
package com.xp.altenix.view.component.pager.label;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PagerLabelCheckGridLayoutManager extends StaggeredGridLayoutManager {

    public PagerLabelCheckGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public PagerLabelCheckGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
