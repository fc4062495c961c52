/*
 * Shows cover or background choices from a ColorSource as cards, one per resource id, with a check
 * mark on the selected card. setData supplies both the ids and the starting selection, so it comes
 * before the list is bound. Tapping a card records it as selected and passes its resource id and
 * position to the listener, as a cover or a background choice depending on the source's type. It
 * then refreshes so the check mark moves to that card.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.component.main.CoverAndBgBottomPopup;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import common.app.base.view.adapter.model.ColorSource;

@PerActivity
public class CoverAndBgAdapter extends BaseNoteAdapter<ColorSource, CoverAndBgAdapter.CoverAndBgHolder> {
    public ColorSource coverData;
    public CoverAndBgBottomPopup.ImageSelectListener listener;
    public int selectedPosition;

    public CoverAndBgAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, matching the fixed order of the resource id array.
        return position;
    }

    @Override
    public int getItemCount() {
        // The item count is the number of resource ids held by coverData, or zero when there is none.
        return coverData == null ? 0 : coverData.getResIds().length;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_popup_cover_item;
    }

    public void setData(ColorSource coverData) {
        this.coverData = coverData;
        // A null source drops the count to zero but keeps the previous selectedPosition.
        if (coverData != null) {
            selectedPosition = coverData.getSelectedIndex();
        }
    }

    public void setListener(CoverAndBgBottomPopup.ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 创建ViewHolder
     *
     * @param holder ViewHolder来源
     * @return {@link CoverAndBgAdapter.CoverAndBgHolder}
     */
    @Override
    public CoverAndBgHolder onCreateViewHolder(ItemView holder) {
        return new CoverAndBgHolder(holder.getItemView());
    }

    /**
     * 渲染相应的数据
     *
     * @param holder ViewHolder
     * @param position   位置
     */
    @Override
    public void onBindViewHolder(@NonNull CoverAndBgHolder holder, int position) {
        int[] colors = coverData.getResIds();
        // The resource id at the row's position is used as the card's background.
        holder.card_cover_image.setBackgroundResource(colors[position]);
        holder.card_cover_image.setOnClickListener(view -> {
            // Recorded before the callback and the refresh, so when rows are rebound only the
            // tapped card keeps the mark; e.g. tapping row 2 while row 0 was selected hides row
            // 0's mark and shows row 2's.
            selectedPosition = position;
            // 根据选择的位置，调用相应的接口
            if (coverData.getImageBookType() == CoverAndBgBottomPopup.ImageBookType.COVER) {
                listener.onCoverSelected(colors[position], position);
            } else {
                listener.onBackgroundSelected(colors[position], position);
            }
            refreshData();
        });

        // 显示/隐藏选中标识
        if (selectedPosition == position) {
            holder.ib_cover_check.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set on every bind because a recycled holder may still show the mark
            // from the row it held before.
            holder.ib_cover_check.setVisibility(View.GONE);
        }

    }

    /**
     * Cover和Background的Holder
     */
    public static class CoverAndBgHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_cover_image)
        public CardView card_cover_image;//card图片背景（or颜色）

        @Bind(R.id.ib_cover_check)
        public ImageButton ib_cover_check;//选择标识

        public CoverAndBgHolder(View itemView) {
            super(itemView);
            // Binds the card and the check mark before the holder is first bound to data.
            ButterKnife.bind(this, itemView);
        }
    }
}
