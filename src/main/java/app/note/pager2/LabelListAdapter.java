/*
 * Shows the selected labels of a LabelListModel as rows and removes a label when its row is
 * tapped. getItemCount, onBindViewHolder, addLabel and removeLabel all work on the list returned
 * by getSelectedLabels, editing it in place, and each change redraws every row. setLabelData
 * supplies the model; without a model or list the adapter shows no rows, and adding or removing
 * only writes a log line.
 */
package app.note.pager2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.notes.adapter.model.LabelListModel;
import app.notes.adapter.model.PenModel;
import app.logging.Logger;
import app.notes.main.util.FontUtils2;

public class LabelListAdapter extends BaseNoteAdapter<PenModel, LabelListAdapter.LabelViewHolder> {

    /**
     * The object the caller passed in, so adding and removing change its selected-label list
     * directly.
     */
    public LabelListModel labelData;
    public LabelClickListener labelListener;

    public LabelListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public LabelViewHolder createHolder(ItemView itemView) {
        return new LabelViewHolder(itemView.getView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pager_list_label_item;
    }


    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        // getItemCount is zero until labelData and its list exist, so this lookup only runs with
        // both set.
        final SingleLabelModule labelModule = labelData.getSelectedLabels().get(position);

        Logger.getInstance().log("singleLabelModule list getLabelName : " + labelModule.getLabelName());
        holder.labelName.setText(labelModule.getLabelName());
        // A tap first notifies the listener and then removes that label object; with no listener
        // set, the tap does nothing. The module is captured at bind time, so removal matches by
        // object rather than by a position that may have shifted.
        holder.labelItem.setOnClickListener(v -> {
            if (labelListener != null) {
                labelListener.onLabelClick(labelModule);
                removeLabel(labelModule);
            }
        });
    }

    public final void removeLabel(SingleLabelModule selectedLabel) {
        if (labelData == null || labelData.getSelectedLabels() == null) {
            Logger.getInstance().log("error");
            return;
        }
        // List.remove(Object) drops the first element equal to the label and returns false when
        // none matches; the full refresh runs either way.
        boolean removeLabelFlag = labelData.getSelectedLabels().remove(selectedLabel);
        Logger.getInstance().log("removeLabelFlag : " + removeLabelFlag);
        notifyDataSetChanged();
    }

    public void setLabelData(LabelListModel labelData) {
        this.labelData = labelData;
        notifyDataSetChanged();
    }

    public void setLabelListener(LabelClickListener listener) {
        this.labelListener = listener;
    }

    public void addLabel(SingleLabelModule label) {
        if (labelData == null || labelData.getSelectedLabels() == null) {
            Logger.getInstance().log("error");
            return;
        }
        // Appends at the end without checking for duplicates, so the same label can appear twice.
        labelData.getSelectedLabels().add(label);
        notifyDataSetChanged();
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout labelItem;
        public final TextView labelName;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelItem = itemView.findViewById(R.id.relative_pager_label_item);
            labelName = itemView.findViewById(R.id.tv_label_name);
            // The font is applied once per created holder, not on every bind.
            FontUtils2.applyFont(labelName);
        }
    }

    @Override
    public int getItemCount() {
        if (labelData == null || labelData.getSelectedLabels() == null) {
            return 0;
        }
        return labelData.getSelectedLabels().size();
    }

    public interface LabelClickListener {
        void onLabelClick(SingleLabelModule labelModule);
    }
}
