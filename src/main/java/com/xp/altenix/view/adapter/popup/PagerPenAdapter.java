/*
 * Shows one pen button per icon in a PagerDataEntity and highlights the row of the selected pen.
 * Tapping a button passes the pen at the same index in the entity's pen list, along with that
 * index, to the PenSelectListener. The highlight changes only through setSelectedPosition, which
 * refreshes the list. The icon array sets the row count, so the pen list needs at least as many
 * entries.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.view.component.pager.PenEnum;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import common.app.base.view.adapter.model.PagerDataEntity;
import app.logging.Logger;

public class PagerPenAdapter extends BaseNoteAdapter<PagerDataEntity, PagerPenAdapter.PagerPenHolder> {
    public PenSelectListener listener;
    /**
     * Starts at 0, so the first pen is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition;
    public PagerDataEntity penData;

    public PagerPenAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count comes from the icon array, not from the pen list.
        return penData == null ? 0 : penData.getPenIcons().length;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_pen_item;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        refreshData();
    }

    public void setListener(PenSelectListener listener) {
        this.listener = listener;
    }

    public void setData(PagerDataEntity penData) {
        this.penData = penData;
        refreshData();
    }

    @Override
    public PagerPenHolder onCreateViewHolder(ItemView holder) {
        return new PagerPenHolder(holder.getItemView());
    }

    @Override
    public void onBindViewHolder(@NonNull PagerPenHolder holder, int position) {
        holder.ib_pen_type.setBackgroundResource(penData.getPenIcons()[position]);
        // A tap does not change selectedPosition; the highlight moves only when the caller calls
        // setSelectedPosition, for example from onPenSelected.
        holder.ib_pen_type.setOnClickListener(view -> {
            if (listener != null && penData != null) {
                listener.onPenSelected(penData.getPenList().get(position), position);
            } else {
                Logger.getInstance().error("error!");
            }
        });
        if (selectedPosition == position) {
            holder.relative_pen_item.setBackgroundResource(R.drawable.relative_pen_item_bg);
        } else {
            // Resource id 0 removes the background, clearing a highlight left on a recycled row.
            holder.relative_pen_item.setBackgroundResource(0);
        }
    }

    public static class PagerPenHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relative_pen_item)
        public RelativeLayout relative_pen_item;
        @Bind(R.id.ib_pen_type)
        public ImageButton ib_pen_type;

        public PagerPenHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface PenSelectListener {
        void onPenSelected(PenEnum penEnum, int penPosition);
    }
}
