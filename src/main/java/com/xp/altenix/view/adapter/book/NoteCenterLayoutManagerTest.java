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
    public boolean b() {
        return super.b();
    }

    @Override
    public boolean a() {
        return super.a();
    }

    @Override
    public int a(int d, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.a(d, recycler, state);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children get WRAP_CONTENT in both directions unless their own params say otherwise.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
