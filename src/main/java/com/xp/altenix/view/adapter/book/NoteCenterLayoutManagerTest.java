/*
 * Declares a RecyclerView layout manager that does not scroll. Both scroll checks return false,
 * horizontal scrolling reports no distance used, and new children get wrap-content layout params.
 * Measuring and laying out children are left to the base LayoutManager behaviour.
 */
package com.xp.altenix.view.adapter.book;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.di.PerActivity;

@PerActivity
public class NoteCenterLayoutManagerTest extends RecyclerView.LayoutManager {

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec,
                  int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public int scrollHorizontallyBy(int d, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning 0 reports that none of the requested distance d was scrolled.
        return 0;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children are sized to their content in both directions unless they bring their own
        // params.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
