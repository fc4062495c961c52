/*
 * Shows each string of a VersionUpdateModel as one row of text, in list order. setData takes the
 * model's list as is and refreshes every row. getItemCount stays 0 while no list is set.
 */
package app.version;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import com.xp.altenix.R;
import app.logging.Logger;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VersionUpdateAdapter extends BaseNoteAdapter<VersionUpdateModel, VersionUpdateAdapter.VersionViewHolder> {

    public List<String> texts;

    public VersionUpdateAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public VersionViewHolder createHolder(ItemView view) {
        return new VersionViewHolder(view.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
        // getItemCount reports 0 while texts is null, so RecyclerView binds no rows then.
        if(texts != null)
            holder.versionText.setText(texts.get(position));
        else
            Logger.getInstance().error("error!");
    }

    /**
     * The model must be non-null; a model whose texts are null gives an empty list rather than an
     * error.
     */
    public void setData(@NotNull VersionUpdateModel model){
        this.texts = model.getTexts();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.texts == null ? 0 : texts.size();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_verison_update_text;
    }

    public static class VersionViewHolder extends RecyclerView.ViewHolder{

        public final TextView versionText;

        public VersionViewHolder(View view){
            super(view);
            versionText = view.findViewById(R.id.tv_version_hint_data);
        }
    }
}
