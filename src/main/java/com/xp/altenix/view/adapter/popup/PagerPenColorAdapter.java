/*
 * Feeds a RecyclerView of pen colour swatches from a PenColorSet and marks the swatch at
 * selectedPosition with a circle background. Each bound swatch gets a click handler that records
 * its position and reports the colour, then the position, to a PenColorListener. setColorSet only
 * stores the set, while setSelectedPosition stores the position and calls refresh, so the set has
 * to be in place before the list is drawn for any swatch to be coloured.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.view.component.PenColorCircle;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import common.note.core.view.adapter.pen.PenColorEntry;
import common.note.core.view.adapter.pen.PenColorSet;

public class PagerPenColorAdapter
        extends BaseNoteAdapter<PenColorEntry, PagerPenColorAdapter.PagerPenHolder> {

    /**
     * Index into colorSet.getColors() of the highlighted swatch; as an int field it starts at 0,
     * so the first swatch is marked until another is chosen.
     */
    public int selectedPosition;
    public PenColorSet colorSet;

    public PenColorListener colorListener;

    public PagerPenColorAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // Twelve slots are reported until a colour set is supplied
        return colorSet == null ? 12 : colorSet.getColors().length;
    }

    public interface PenColorListener {
        void onPositionSelected(int position);
        void onColorSelected(int color);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        refresh();
    }

    public void setColorListener(PenColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setColorSet(PenColorSet colorSet) {
        this.colorSet = colorSet;
    }

    @Override
    public PagerPenHolder onCreateHolder(
            ItemView vs) {
        return new PagerPenHolder(vs.getItemView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycle_color_item;
    }

    @Override
    public void onBindHolder(@NonNull PagerPenHolder holder, int position) {

        // With no set, twelve rows are still counted but left unstyled; returning here also keeps
        // the array lookup below from running on null.
        if (colorSet == null) {
            return;
        }
        final int color = colorSet.getColors()[position];
        holder.ib_color_item.setBackgroundColor(color);
        // The lambda captures the position from this bind; a tap sets selectedPosition without
        // calling refresh, then passes the colour before the position.
        holder.ib_color_item.setOnClickListener(v -> {
            if (colorListener != null && colorSet != null) {
                selectedPosition = position;
                colorListener.onColorSelected(colorSet.getColors()[selectedPosition]);
                colorListener.onPositionSelected(position);
            } else {
                Logger.getInstance().error("error!");
            }
        });

        // Only the row equal to selectedPosition shows the circle background; the else branch
        // clears it because holders are reused for other positions.
        if (selectedPosition == position){
            holder.ib_color_item.setBackgroundColor(color);
            holder.ib_color_item.setShowCircleBgFlag(true);
        }else {
            holder.ib_color_item.setShowCircleBgFlag(false);
        }
    }

    public static class PagerPenHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ib_color_item)
        public PenColorCircle ib_color_item;
        @Bind(R.id.relative_pen_color_bg)
        public RelativeLayout relative_pen_color_bg;
        public PagerPenHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
