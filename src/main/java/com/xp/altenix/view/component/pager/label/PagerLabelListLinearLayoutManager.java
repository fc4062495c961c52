package com.xp.altenix.view.component.pager.label;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PagerLabelListLinearLayoutManager extends LinearLayoutManager {

    /**
     * Fixes a vertical, top-to-bottom list: not reversed and not stacked from the end.
     */
    public PagerLabelListLinearLayoutManager(Context context) {
        super(context);
        // 初始布局设置
        I2(false);
        H2(false);
        G2(1);
    }
}
