/*
 * Lists pen types as image buttons and highlights the one at selectedPen. setPenData supplies the
 * pen model and setSelectedPen moves the highlight; both redraw all rows. A tap passes the
 * matching pen and its position to the listener, but the highlight moves only when setSelectedPen
 * is called afterwards.
 */
package app.note.pager2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;
import com.xp.altenix.view.component.pager.PenEnum;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.notes.adapter.model.PenModel;
import app.logging.Logger;

public class PenTypeAdapter extends BaseNoteAdapter<PenModel, PenTypeAdapter.PenTypeViewHolder> {

    /**
     * getPenSizes sets the row count and button images, and getPens at the same position gives the
     * pen reported on a tap, so the two lists must line up by index.
     */
    public PenModel penData;
    public int selectedPen;
    public PenTypeListener penListener;

    public PenTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public PenTypeViewHolder createHolder(ItemView itemView) {
        return new PenTypeViewHolder(itemView.getView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pager_pen_item;
    }


    @Override
    public void onBindViewHolder(@NonNull PenTypeViewHolder holder, int position) {
        // getItemCount reports no rows until penData is set, so binding always has pen data.
        final int[] penDrawables = penData.getPenSizes();
        // Entries of getPenSizes are used as drawable resource ids for the buttons.
        holder.penTypeButton.setBackgroundResource(penDrawables[position]);
        holder.penTypeButton.setOnClickListener(v -> {
            if (penListener != null && penData != null) {
                // penData is read again at tap time, so a later setPenData changes which pen a tap
                // reports.
                penListener.onPenSelected(penData.getPens().get(position), position);
            } else {
                Logger.getInstance().log("error!");
            }
        });
        // Resource 0 removes the highlight background, which also resets recycled holders.
        if (selectedPen == position) {
            holder.penItemBackground.setBackgroundResource(R.drawable.relative_pen_item_bg);
        } else {
            holder.penItemBackground.setBackgroundResource(0);
        }
    }

    /**
     * Refreshes the list, so the rows show even if the adapter is already attached.
     */
    public void setPenData(PenModel penData) {
        this.penData = penData;
        notifyDataSetChanged();
    }

    public void setPenListener(PenTypeListener listener) {
        this.penListener = listener;
    }

    /**
     * Takes a position in the pen list; the refresh moves the highlight to that row.
     */
    public void setSelectedPen(int selectedPen) {
        this.selectedPen = selectedPen;
        notifyDataSetChanged();
    }

    public static class PenTypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageButton penTypeButton;
        public final RelativeLayout penItemBackground;

        public PenTypeViewHolder(View itemView) {
            super(itemView);
            penItemBackground = itemView.findViewById(R.id.relative_pen_item);
            penTypeButton = itemView.findViewById(R.id.ib_pen_type);
        }
    }

    @Override
    public int getItemCount() {
        return penData == null ? 0 : penData.getPenSizes().length;
    }

    public interface PenTypeListener {
        void onPenSelected(PenEnum pen, int selectedPos);
    }
}
