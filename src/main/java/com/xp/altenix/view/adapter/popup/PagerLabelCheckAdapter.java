/*
 * Shows the labels checked for a page, each with its name and a remove button, read from the
 * checked-label list of a PagerLabelEntity. setData only stores the entity, while addLabel and
 * removeLabelAt change that list in place and refresh. A removal first reports the label to the
 * LabelRemoveListener and then deletes it.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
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

public class PagerLabelCheckAdapter extends BaseNoteAdapter<PagerDataEntity, PagerLabelCheckAdapter.PagerLabelCheckHolder> {
    /**
     * volatile covers only the reference to the entity, not changes to the list inside it.
     */
    public volatile PagerLabelEntity labelData;
    public LabelRemoveListener removeListener;

    public PagerLabelCheckAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return labelData != null && labelData.getCheckedLabels() != null ? labelData.getCheckedLabels().size() : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_check_label_item;
    }

    public void setRemoveListener(LabelRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setData(PagerLabelEntity labelData) {
        // No refresh happens here, so rows show the new entity only at the next refresh.
        this.labelData = labelData;
    }

    @Override
    public PagerLabelCheckHolder onCreateViewHolder(ItemView holder) {
        return new PagerLabelCheckHolder(holder.getItemView());
    }

    public void addLabel(SingleLabelModule module) {
        // Needs an entity with a non-null checked list already set; the label is appended as the
        // last row.
        labelData.getCheckedLabels().add(module);
        refreshData();
    }

    @Override
    public void onBindViewHolder(@NonNull PagerLabelCheckHolder holder, int position) {
        // The handler removes by the position this row had when it was bound, so it depends on
        // rows being rebound after every list change.
        holder.btn_check_label_remove.setOnClickListener(view -> removeLabelAt(position));
        holder.tv_check_label_name.setText(labelData.getCheckedLabels().get(position).getLabelName());
    }

    public final void removeLabelAt(int position) {
        if (labelData == null) {
            Logger.getInstance().error("error!");
            return;
        }

        // Removal happens only when a listener is set; without one the label stays and only an
        // error is logged.
        if (removeListener != null && labelData.getCheckedLabels() != null) {

            // The position must be below the size; with 3 labels, position 3 is logged and
            // ignored.
            if (labelData.getCheckedLabels().size() > position) {
                // The listener is called before the removal, so it still sees the label in the
                // list.
                removeListener.onLabelRemoved(labelData.getCheckedLabels().get(position));
                labelData.getCheckedLabels().remove(position);
                refreshData();
            } else {
                Logger.getInstance().error("error!");
            }
        } else {
            Logger.getInstance().error("error!");
        }
    }

    public static class PagerLabelCheckHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relative_pager_check_label_item)
        public RelativeLayout relative_pager_check_label_item;
        @Bind(R.id.btn_check_label_remove)
        public Button btn_check_label_remove;
        @Bind(R.id.tv_check_label_name)
        public TextView tv_check_label_name;

        public PagerLabelCheckHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface LabelRemoveListener {
        void onLabelRemoved(SingleLabelModule module);
    }
}
