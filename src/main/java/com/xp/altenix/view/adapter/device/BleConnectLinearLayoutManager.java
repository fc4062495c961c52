/*
 * LinearLayoutManager fixed to vertical, non-reversed order; nothing else is changed.
 */
package com.xp.altenix.view.adapter.device;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout manager of the list of found pens on the connect page.
 */
public class BleConnectLinearLayoutManager extends LinearLayoutManager {

    public BleConnectLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }
}
