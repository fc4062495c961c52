/*
 * Shows search results as rows of a cover image, a name and a formatted creation time, each read
 * from the items list by position. setItems swaps in a new list and redraws every row. A tap on a
 * row hands that row's NoteBookModel to the OnNoteClickListener, or logs an error if no listener
 * is set. A null list yields zero rows.
 */
package com.xp.altenix.view.adapter.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class SearchNoteListAdapter extends BaseNoteAdapter<NoteBookModel, SearchNoteListAdapter.SearchNoteListHolder> {
    public List<NoteBookModel> items;

    public OnNoteClickListener listener;

    @Inject
    public SearchNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<NoteBookModel> items) {
        this.items = items;
        // Every row is redrawn because the new list may differ in size and in content.
        notifyDataSetChanged();
    }

    public void setListener(OnNoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SearchNoteListHolder onCreateViewHolder(ItemView component) {
        return new SearchNoteListHolder(component.getItemView());
    }

    @Override
    public void onBindViewHolder(@NonNull SearchNoteListHolder holder, int position) {
        if (items == null) {
            return;
        }
        // The cover index picks an entry of NOTE_COVERS, which this class reads from its base, so
        // the index must lie within that array.
        final NoteBookModel checkModel = items.get(position);
        holder.ib_note_cover.setBackgroundResource(NOTE_COVERS[checkModel.getCoverIndex()]);
        holder.tv_note_item_name.setText(checkModel.getName());
        holder.tv_note_item_date.setText(formatDate(checkModel.getCreateTime()));
        // The lambda captures the model of this bind, so a reused holder reports the model it was
        // bound to most recently.
        holder.relative_search_note_bg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNoteClick(checkModel);
            } else {
                Logger.getInstance().error("error!");
            }
        });
    }

    /**
     * Turns epoch milliseconds into "yyyy-MM-dd HH:mm:ss" text using the default locale and the
     * default time zone. A new formatter is built on each call.
     */
    @NotNull
    public final String formatDate(long createTime)
    {
        Date date = new Date();
        date.setTime(createTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    @Override
    public int getLayoutRes() {
        // Row layout that holds the four views bound by SearchNoteListHolder.
        return R.layout.recycle_search_note_list;
    }

    public static class SearchNoteListHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.relative_search_note_bg)
        public RelativeLayout relative_search_note_bg;

        @Bind(R.id.ib_note_cover)
        public ImageButton ib_note_cover;

        @Bind(R.id.tv_note_item_name)
        public TextView tv_note_item_name;

        @Bind(R.id.tv_note_item_date)
        public TextView tv_note_item_date;

        public SearchNoteListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with a tapped search result. The method is generic in Note, and the adapter passes
     * the NoteBookModel of the tapped row.
     */
    public interface OnNoteClickListener {
        <Note> void onNoteClick(Note checkModel);
    }
}
