/*
 * Lists note labels, each row showing the label's name, the number of pages filed under it in
 * parentheses, and a more button. setLabels swaps in a new list and rebinds every row. A tap on
 * the row background goes to LabelListener.onLabelClick. A tap on the more button goes to
 * onMoreClick together with that button view.
 */
package app.notebook;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import app.logging.Logger;
import app.notes.main.util.FontUtils2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class LabelManagerAdapter extends BaseNoteAdapter<Object, LabelManagerAdapter.LabelViewHolder> {

    /**
     * Assigned directly in setLabels, so later changes to the caller's list appear after the next
     * notify call.
     */
    public List<SingleLabelModule> labels;
    public LabelListener listener;

    @Inject
    public LabelManagerAdapter(Context context){
        super(context);
    }

    @Override
    public LabelViewHolder createHolder(ItemView view) {

        return new LabelViewHolder(view.getView());
    }

    @Override
    public void onBindViewHolder(@NotNull LabelViewHolder holder, int position) {

        // getItemCount reports 0 in both of these cases, so RecyclerView binds no rows then.
        if(labels == null || labels.size() <= 0){
            Logger.getInstance().error("error");
            return;
        }
        SingleLabelModule label = labels.get(position);

        // The page count defaults to 0 when the label has no page collection, so the row shows
        // (0); a collection of three entries shows (3).
        int temp = 0;
        if(label.getLabelByPagerId() == null){
            Logger.getInstance().debug("error!");
        }else{
            temp = label.getLabelByPagerId().size();
            Logger.getInstance().debug("pager size : " + temp);
        }
        String pagerNumText = "(" + temp + ")";
        holder.pagerCountText.setText(pagerNumText);

        String name = label.getLabelName();
        holder.nameText.setText(name);

        // Unlike the background tap, a more tap with no listener set is ignored without logging.
        holder.moreButton.setOnClickListener(r->{
            if(listener != null)
                listener.onMoreClick(label, holder.moreButton);
        });

        // The lambda captures the label from this bind, so the callback gets the module shown at
        // the time of binding.
        holder.background.setOnClickListener(r->{
            if(listener != null)
                listener.onLabelClick(label);
            else
                Logger.getInstance().error("error!");
        });
    }

    public void setLabels(ArrayList<SingleLabelModule> labels){
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void setListener(LabelListener l){
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_label_manager_list;
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder{

        public final RelativeLayout background;
        public final TextView nameText;
        public final TextView pagerCountText;
        public final View moreButton;

        public LabelViewHolder(View view){
            super(view);
            background = view.findViewById(R.id.relative_label_bg);
            nameText = view.findViewById(R.id.tv_setting_label_name);
            pagerCountText = view.findViewById(R.id.tv_label_pager_num);
            moreButton = view.findViewById(R.id.vw_more_label_opr);

            // The font is applied once per created holder, so recycled rows keep it without extra
            // work in each bind.
            FontUtils2.applyFont(nameText);
        }
    }

    public interface LabelListener{
        void onLabelClick(SingleLabelModule module);
        void onMoreClick(SingleLabelModule module, View opMoreButton);
    }
}
