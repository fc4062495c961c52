/*
 * Stacks available labels top to bottom in one vertical list, starting from the first item and not
 * reversed, which matches LinearLayoutManager's defaults.
 */
package com.xp.altenix.view.component.pager.label;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerLabelListLinearLayoutManager extends LinearLayoutManager {

    public PagerLabelListLinearLayoutManager(Context context) {
        super(context);
        // 初始布局设置
        setStackFromEnd(false);
        setReverseLayout(false);
        setOrientation(RecyclerView.VERTICAL);
    }
}
