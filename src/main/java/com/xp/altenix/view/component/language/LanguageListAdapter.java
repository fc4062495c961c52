/*
 * Shows the names from a LanguageData in a RecyclerView, where the row at the selected index shows
 * a check view. setData stores the data and refreshes the list, and getItemCount sizes the list
 * from the names array. Binding a row installs a click handler that records its position in the
 * static selectedPosition and passes the matching entry of the languages array to the listener.
 * When a listener is set, the handler then redraws every row, so only the row at selectedPosition
 * shows its check view. Holders are built from the recycle_language_check layout, and ButterKnife
 * fills their fields.
 */
package com.xp.altenix.view.component.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import lib.base.ui.view.adapter.data.LanguageData;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * 语言
 */
@PerActivity
public class LanguageListAdapter extends BaseNoteAdapter<LanguageData, LanguageListAdapter.LanguageListHolder> {

    /**
     * This field is static, so the chosen index is shared by every instance of this adapter and
     * outlives any one adapter. It starts at 0, so the first row shows as checked before any
     * click.
     */
    public static int selectedPosition = 0;

    public OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        <Language> void onLanguageSelected(Language language);
    }

    public LanguageData languageData;

    @Inject
    public LanguageListAdapter(Context context) {
        super(context);
    }

    public void setData(LanguageData languageData) {
        this.languageData = languageData;
        // The count is read after the assignment, so the log reports the size of the new data.
        Logger.getInstance().info("language setData getItemCount() : " + getItemCount());
        notifyDataSetChanged();
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public LanguageListHolder onCreateViewHolder(@NotNull ItemView viewHolderSource) {
        return new LanguageListHolder(viewHolderSource.getView());
    }

    public static class LanguageListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relative_language_bg)
        public RelativeLayout relative_language_bg;
        @Bind(R.id.tv_language_name)
        public TextView tv_language_name;
        @Bind(R.id.vw_check_language)
        public View vw_check_language;

        public LanguageListHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView);
        }
    }

    @Override
    public int getItemCount() {
        // Null data or a null names array counts as zero rows. For example, names of length 3
        // gives 3 rows. A click indexes the languages array by the same position, so that array
        // must be at least as long as names.
        if (languageData == null || languageData.getNames() == null)
            return 0;
        else
            return languageData.getNames().length;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycle_language_check;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageListHolder holder, @SuppressLint("RecyclerView") final int position) {
        // With null data the row is left as it was. A recycled row keeps its old text and check
        // state.
        if (languageData == null) {
            Logger.getInstance().error("error!");
            return;
        }
        holder.tv_language_name.setText(languageData.getNames()[position]);
        // The lambda captures the position at bind time. Every data or selection change calls
        // notifyDataSetChanged, which rebinds all rows, so the captured position stays current.
        holder.tv_language_name.setOnClickListener(v -> {
            // The index is stored even without a listener. Rows are only redrawn inside the
            // listener branch, so without one the check view moves at the next rebind.
            selectedPosition = position;
            if (null != listener) {
                listener.onLanguageSelected(languageData.getLanguages()[position]);
                notifyDataSetChanged();
            }
            else
                Logger.getInstance().error("error");
        });
        // For example, after a click on row 2, row 2 gets VISIBLE and rows 0, 1 and 3 get GONE.
        // GONE also removes the check view from layout.
        if (selectedPosition == position) {
            holder.vw_check_language.setVisibility(View.VISIBLE);
        }
        else {
            holder.vw_check_language.setVisibility(View.GONE);
        }
    }

}
