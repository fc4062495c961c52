/*
 * Shows a row of pen colour circles from an IntArrayModel and marks the circle at selectedColor.
 * Tapping a circle records its position and passes both the colour value and the position to the
 * listener. setSelectedColor redraws all rows, while setColorData and taps only store their
 * values.
 */
package app.note.pager2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;
import com.xp.altenix.view.component.PenColorCircle;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.notes.adapter.model.IntArrayModel;
import app.notes.adapter.model.PenModel;
import app.logging.Logger;

public class PenColorAdapter extends BaseNoteAdapter<PenModel, PenColorAdapter.PenColorViewHolder> {

    public IntArrayModel colorData;
    public PenColorListener colorListener;
    /**
     * A position in the colour array, not a colour value; it is compared with bind positions.
     */
    public int selectedColor;

    public PenColorAdapter(@NonNull Context context) {
        super(context);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    @Override
    public PenColorViewHolder createHolder(ItemView itemView) {
        return new PenColorViewHolder(itemView.getView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_color_item;
    }


    @Override
    public void onBindViewHolder(@NonNull PenColorViewHolder holder, int position) {
        // getItemCount reports 12 items even when colorData is null; those cells stay empty.
        if (colorData == null) {
            return;
        }
        // Each value is applied directly as the circle's colour.
        final int[] colorRes = colorData.getValues();
        final int colorItem = colorRes[position];
        holder.colorCircle.setBackgroundColor(colorItem);
        holder.colorCircle.setOnClickListener(v -> {
            if (colorListener != null && colorData != null) {
                // Stored without a refresh, so the marked circle changes only when rows are bound
                // again, for example after setSelectedColor.
                selectedColor = position;
                // onColorPicked receives the colour value first, then onColorChosen receives the
                // position.
                colorListener.onColorPicked(colorData.getValues()[selectedColor]);
                colorListener.onColorChosen(position);
            } else {
                Logger.getInstance().log("error!");
            }
        });
        // The selected circle shows its ring and every other bound circle has it switched off,
        // which also clears a ring left on a recycled holder.
        if (selectedColor == position) {
            holder.colorCircle.setBackgroundColor(colorItem);
            holder.colorCircle.setShowCircleBgFlag(true);
        } else {
            holder.colorCircle.setShowCircleBgFlag(false);
        }
    }


    public void setColorData(IntArrayModel colorData) {
        this.colorData = colorData;
    }

    public void setColorListener(PenColorListener listener) {
        this.colorListener = listener;
    }

    public static class PenColorViewHolder extends RecyclerView.ViewHolder {
        public final PenColorCircle colorCircle;

        public PenColorViewHolder(View itemView) {
            super(itemView);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relative_pen_color_bg);
            colorCircle = itemView.findViewById(R.id.ib_color_item);
        }
    }

    @Override
    public int getItemCount() {
        return colorData == null ? 12 : colorData.getValues().length;
    }

    public interface PenColorListener {
        void onColorPicked(int color);

        void onColorChosen(int position);
    }
}
