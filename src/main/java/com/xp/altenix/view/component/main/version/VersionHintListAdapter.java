/*
 * Lists version hint strings in a RecyclerView, one per row. setData takes the hint list from a
 * VersionHintData and refreshes the list. getItemCount and onBindViewHolder both read that same
 * items field, so there are no rows until setData has run. Each holder is built from the
 * recycle_verison_update_text layout, and ButterKnife binds its text view.
 */
package com.xp.altenix.view.component.main.version;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import lib.base.ui.view.component.version.data.VersionHintData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VersionHintListAdapter extends BaseNoteAdapter<VersionHintData, VersionHintListAdapter.VersionHintListHolder> {

    public List<String> items;

    public VersionHintListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public VersionHintListHolder onCreateViewHolder(ItemView viewHolderSource) {
        return new VersionHintListHolder(viewHolderSource.getView());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is bound before setData.
        return items == null ? 0 : items.size();
    }

    public void setData(@NotNull VersionHintData versionHintData) {
        // The list returned by getHints is stored as is. Its size sets the row count until the
        // next setData.
        items = versionHintData.getHints();
        notifyDataSetChanged();
    }


    public static class VersionHintListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_version_hint_data)
        public TextView tv_version_hint_data;
        public VersionHintListHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycle_verison_update_text;
    }

    @Override
    public void onBindViewHolder(@NonNull VersionHintListHolder holder, final int position) {
        // getItemCount already reports 0 rows while items is null. This branch only covers a bind
        // that arrives in that state.
        if (items != null) {
            holder.tv_version_hint_data.setText(items.get(position));
        }else
            Logger.getInstance().error("error!");
    }

}
