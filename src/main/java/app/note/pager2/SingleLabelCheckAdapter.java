/*
 * Shows every label of a LabelListModel with a remove button on each row. removeLabelAt and
 * addLabel edit the model's getLabels list in place, and each edit redraws every row. A removal
 * needs a model, a list and a remove listener; it notifies the listener before deleting and
 * rejects positions past the end.
 */
package app.note.pager2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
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

import org.jetbrains.annotations.NotNull;

public class SingleLabelCheckAdapter extends BaseNoteAdapter<PenModel, SingleLabelCheckAdapter.LabelCheckViewHolder> {

    /**
     * The object the caller passed to setLabelData, so its label list changes together with this
     * adapter.
     */
    public LabelListModel labelData;
    public LabelRemoveListener removeListener;

    public SingleLabelCheckAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public LabelCheckViewHolder createHolder(@NotNull ItemView itemView) {
        return new LabelCheckViewHolder(itemView.getView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pager_check_label_item;
    }


    @Override
    public void onBindViewHolder(@NonNull LabelCheckViewHolder holder, int position) {
        // Only bound when getItemCount is above zero, which requires both labelData and its list.
        final SingleLabelModule labelModule = labelData.getLabels().get(position);

        Logger.getInstance().log("singleLabelModule check getLabelName : " + labelModule.getLabelName());
        // The click uses the position captured at bind time; each removal triggers a full refresh,
        // which rebinds the rows with their current positions.
        holder.removeButton.setOnClickListener(v -> {
            removeLabelAt(position);
        });
        holder.labelName.setText(labelModule.getLabelName());
    }

    /**
     * Passes the label at position to removeListener, then removes it. With no model, no list, no
     * listener, or a position at or past the size, only a log line results. For example, with 3
     * labels, position 3 is rejected and position 2 removes the last label.
     */
    public final void removeLabelAt(int position) {
        if (labelData == null) {
            Logger.getInstance().log("error!");
            return;
        }
        if (removeListener == null || labelData.getLabels() == null) {
            Logger.getInstance().log("error!");
            return;
        }
        if (labelData.getLabels().size() <= position) {
            Logger.getInstance().log("error!");
            return;
        }
        final SingleLabelModule selectedLabel = labelData.getLabels().get(position);
        removeListener.onLabelRemove(selectedLabel);
        // remove(int) deletes by index, so every label after it moves down by one position.
        labelData.getLabels().remove(position);
        notifyDataSetChanged();
    }

    public void setLabelData(LabelListModel labelData) {
        this.labelData = labelData;
        notifyDataSetChanged();
    }

    public void setRemoveListener(LabelRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Precondition: labelData and its list are already set, since neither is checked here. The
     * label is appended, and duplicates are allowed.
     */
    public void addLabel(SingleLabelModule newLabel) {
        labelData.getLabels().add(newLabel);
        notifyDataSetChanged();
    }

    public static class LabelCheckViewHolder extends RecyclerView.ViewHolder {
        public final Button removeButton;
        public final TextView labelName;

        public LabelCheckViewHolder(View itemView) {
            super(itemView);
            final RelativeLayout labelItem = itemView.findViewById(R.id.relative_pager_check_label_item);
            removeButton = itemView.findViewById(R.id.btn_check_label_remove);
            labelName = itemView.findViewById(R.id.tv_check_label_name);
            FontUtils2.applyFont(labelName);
        }
    }

    @Override
    public int getItemCount() {
        if (labelData == null || labelData.getLabels() == null) {
            return 0;
        }
        return labelData.getLabels().size();
    }

    /**
     * Called with the label just before it is removed from the list.
     */
    public interface LabelRemoveListener {
        void onLabelRemove(SingleLabelModule label);
    }
}
