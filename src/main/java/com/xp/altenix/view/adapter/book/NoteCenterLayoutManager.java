/*
 * Horizontal, non-reversed LinearLayoutManager, scoped per activity by the PerActivity annotation.
 */
package com.xp.altenix.view.adapter.book;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xp.altenix.di.PerActivity;

/**
 * Horizontal layout manager for the main page's notebook row (provided by LayoutModule).
 */
@PerActivity
public class NoteCenterLayoutManager extends LinearLayoutManager {

    public NoteCenterLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
