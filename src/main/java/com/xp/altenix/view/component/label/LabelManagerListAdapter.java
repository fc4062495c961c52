/*
 * Lists SingleLabelModule labels, each row showing the label name and, in parentheses, how many
 * pager ids the label holds. setLabels replaces the list and refreshes, and getDataCount is its
 * size, or zero when it is null. Each row wires two taps to the LabelActionListener: the more view
 * reports the module together with that view, and the row background reports the module alone.
 * Holders apply FontUtils2 to the name text once, when created.
 */
package com.xp.altenix.view.component.label;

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
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import app.notes.main.util.FontUtils2;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class LabelManagerListAdapter
        extends BaseNoteAdapter<Object, LabelManagerListAdapter.LabelManagerListHolder> {

    /**
     * setLabels takes an ArrayList, but the field is typed as List; the list is stored by
     * reference.
     */
    public List<SingleLabelModule> labels;
    public LabelActionListener actionListener;

    public interface LabelActionListener {
        void onLabelMoreClick(SingleLabelModule module, View vw);
        void onLabelClick(SingleLabelModule module);
    }

    @Inject
    public LabelManagerListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return labels == null ? 0 : labels.size();
    }

    public void setLabels(ArrayList<SingleLabelModule> labels) {
        this.labels = labels;
        refresh();
    }

    public void setActionListener(LabelActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public LabelManagerListAdapter.LabelManagerListHolder onCreateHolder(
            ItemView vs) {
        return new LabelManagerListAdapter.LabelManagerListHolder(vs.getItemView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycle_label_manager_list;
    }

    @Override
    public void onBindHolder(@NonNull LabelManagerListHolder holder, int position) {

        // Empty or missing labels log and leave the row untouched, which also guards labels.get
        // below.
        if (labels == null || labels.size() <= 0){
            Logger.getInstance().error("error");
            return;
        }
        SingleLabelModule module = labels.get(position);
        int pagerSize;
        // A label with no pager id list counts as 0; for example, a list of three ids shows "(3)"
        // and a null list shows "(0)".
        if (module.getLabelByPagerId() == null) {
            Logger.getInstance().debug("error!");
            pagerSize = 0;
        } else {
            pagerSize = module.getLabelByPagerId().size();
            Logger.getInstance().debug("pager size : " + pagerSize);
        }
        String displayPagerSize = "(" + pagerSize + ")";
        holder.tv_label_pager_num.setText(displayPagerSize);
        String name = module.getLabelName();
        holder.tv_setting_label_name.setText(name);

        // The tapped view is passed along with the module; with no listener this tap does nothing,
        // while the row tap below logs an error.
        holder.vw_more_label_opr.setOnClickListener(v -> {
            if (actionListener != null){
                actionListener.onLabelMoreClick(module, holder.vw_more_label_opr);
            }
        });

        holder.relative_language_bg.setOnClickListener(v -> {
            if (actionListener != null){
                actionListener.onLabelClick(module);
            }else {
                Logger.getInstance().error("error!");
            }
        });
    }

    public static class LabelManagerListHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.relative_language_bg)
        public RelativeLayout relative_language_bg;
        @Bind(R.id.tv_setting_label_name)
        public TextView tv_setting_label_name;
        @Bind(R.id.tv_label_pager_num)
        public TextView tv_label_pager_num;
        @Bind(R.id.vw_more_label_opr)
        public View vw_more_label_opr;

        public LabelManagerListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The font setup runs once per holder and only after binding, since
            // tv_setting_label_name is null until ButterKnife.bind fills it.
            FontUtils2.setup(tv_setting_label_name);
        }
    }
}
