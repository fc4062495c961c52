/*
 * Lists cover or background choices from a CoverBackgroundModel as cards and marks one card as
 * selected. setCoverData must come before rows show, since getItemCount is zero while the model is
 * null, and it also takes the initial selection from the model's index. A tap stores the new
 * selection, reports the resource and position to the listener, and redraws all rows so only the
 * tapped card shows its check mark.
 */
package app.note.pager2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.component.main.CoverAndBgBottomPopup;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.notes.adapter.model.CoverBackgroundModel;

@PerActivity
public class CoverSelectAdapter extends BaseNoteAdapter<CoverBackgroundModel, CoverSelectAdapter.CoverViewHolder> {

    public CoverSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Called on every card tap without a null check, so it must be set before the user can tap a
     * card.
     */
    public CoverAndBgBottomPopup.CoverPageListener coverListener;
    public CoverBackgroundModel coverData;
    /**
     * Position of the card whose check button is visible.
     */
    public int selectedIndex;

    @Override
    public CoverViewHolder createHolder(ItemView itemView) {
        return new CoverViewHolder(itemView.getView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_popup_cover_item;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {

        // getItemCount reports no items until coverData is set, so binding always has it.
        int[] resList = coverData.getColors();

        // Each entry of getColors is used as the background resource id of its card.
        holder.coverCard.setBackgroundResource(resList[position]);

        holder.coverCard.setOnClickListener(v -> {
            selectedIndex = position;
            // The model's cover type decides which listener callback receives the tapped resource
            // and position.
            if (coverData.getCoverType() == CoverAndBgBottomPopup.ImageBookType.COVER) {
                coverListener.onPageSelected(resList[position], position);
            } else {
                coverListener.onCoverSelected(resList[position], position);
            }
            // A full refresh hides the check mark on the previously selected card and shows it on
            // the tapped one.
            notifyDataSetChanged();
        });

        if (selectedIndex == position) {
            holder.checkButton.setVisibility(View.VISIBLE);
        } else {
            holder.checkButton.setVisibility(View.GONE);
        }
    }

    public void setCoverData(CoverBackgroundModel coverData) {
        this.coverData = coverData;
        // A null model leaves the previous selectedIndex unchanged.
        if (coverData != null) {
            selectedIndex = coverData.getIndex();
        }
    }

    public void setCoverListener(CoverAndBgBottomPopup.CoverPageListener listener) {
        this.coverListener = listener;
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder {
        public final CardView coverCard;
        public final ImageButton checkButton;

        public CoverViewHolder(View itemView) {
            super(itemView);
            coverCard = itemView.findViewById(R.id.card_cover_image);
            checkButton = itemView.findViewById(R.id.ib_cover_check);
        }
    }

    @Override
    public int getItemCount() {

        return coverData == null ? 0 : coverData.getColors().length;
    }


}
