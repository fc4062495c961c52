/*
 * Supplies a LinearLayoutManager fixed to a vertical, top-to-bottom list that fills from the
 * start, used for the version hint RecyclerView.
 */
package com.xp.altenix.view.component.main.version;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VersionHintListLinearLayoutManager extends LinearLayoutManager {


    public VersionHintListLinearLayoutManager(Context context) {
        super(context);
        setStackFromEnd(false);
        setReverseLayout(false);
        setOrientation(LinearLayoutManager.VERTICAL);
    }
}
