/*
 * Lists the labels still available to add to a page, taken from a PagerLabelEntity's label list.
 * Tapping a row passes its label to the LabelSelectListener and then removes it from the list.
 * addLabel puts a label back at the end. Both changes edit the list in place and refresh, and
 * setData stores a new entity and refreshes.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import common.app.base.view.adapter.model.PagerDataEntity;
import common.app.base.view.adapter.model.PagerLabelEntity;
import app.logging.Logger;

public class PagerLabelListAdapter extends BaseNoteAdapter<PagerDataEntity, PagerLabelListAdapter.PagerLabelListHolder> {
    /**
     * volatile covers only the entity reference; the label list inside it is changed directly.
     */
    public volatile PagerLabelEntity labelData;
    public LabelSelectListener selectListener;

    public PagerLabelListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return labelData != null && labelData.getLabelList() != null ? labelData.getLabelList().size() : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_list_label_item;
    }

    public void setSelectListener(LabelSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(PagerLabelEntity labelData) {
        this.labelData = labelData;
        refreshData();
    }

    @Override
    public PagerLabelListHolder onCreateViewHolder(ItemView holder) {
        return new PagerLabelListHolder(holder.getItemView());
    }

    @Override
    public void onBindViewHolder(@NonNull PagerLabelListHolder holder, int position) {
        // Binding assumes the entity and its label list exist, which holds whenever getItemCount
        // gave a non-zero count.
        SingleLabelModule singleLabelModule = labelData.getLabelList().get(position);
        Logger.getInstance().error("singleLabelModule getLabelName : " + singleLabelModule.getLabelName());
        holder.tv_label_name.setText(singleLabelModule.getLabelName());
        holder.relative_pager_label_item.setOnClickListener((v) -> {
            // With no listener set, a tap does nothing and the label stays listed.
            if (selectListener != null) {
                selectListener.onLabelSelected(singleLabelModule);
                // The label is removed after the listener runs, so the listener gets it while it
                // is still in this list.
                removeLabel(singleLabelModule);
            }
        });
    }

    public final void removeLabel(SingleLabelModule singleLabelModule) {
        if (labelData == null || labelData.getLabelList() == null) {
            Logger.getInstance().error("error");
            return;
        }
        // remove drops the first element equal to the label and returns whether one was found; the
        // list is refreshed either way.
        boolean removeFlag = labelData.getLabelList().remove(singleLabelModule);
        Logger.getInstance().error("removeLabelFlag : " + removeFlag);
        refreshData();
    }

    public void addLabel(SingleLabelModule singleLabelModule) {
        if (labelData == null || labelData.getLabelList() == null) {
            Logger.getInstance().error("error");
            return;
        }
        // Appended without a duplicate check, so adding a label that is already listed shows it
        // twice.
        labelData.getLabelList().add(singleLabelModule);
        refreshData();
    }

    public static class PagerLabelListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relative_pager_label_item)
        public RelativeLayout relative_pager_label_item;
        @Bind(R.id.tv_label_name)
        public TextView tv_label_name;

        public PagerLabelListHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface LabelSelectListener {
        void onLabelSelected(SingleLabelModule singleLabelModule);
    }
}
