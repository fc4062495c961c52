/*
 * Adapter for the note search results that shows each NoteBookModel in results as a cover image, a
 * name and a last-edit time. The base adapter inflates recycle_search_note_list, and createHolder
 * wraps the view in a SearchResultHolder. onBindViewHolder fills the holder and wires a tap to
 * listener3. setResults swaps the list and redraws every row.
 */
package app.notes.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * a adapter for the note search results
 */
@PerActivity
public class SearchResultAdapter extends BaseNoteAdapter<NoteBookModel, SearchResultAdapter.SearchResultHolder> {

    /**
     * Null until setResults is called; getItemCount and onBindViewHolder treat null as no rows.
     */
    public List<NoteBookModel> results;
    public OnResultClickListener listener3;

    @Inject
    public SearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * format a time in milliseconds as yyyy-MM-dd HH:mm:ss
     * @param lastEditTime the time in milliseconds
     * @return format string for show data time
     */
    @NotNull
    public final String formatTime(long lastEditTime) {
        // Builds a new formatter on each call, using the device's default locale and time zone;
        // for example, 0 gives 1970-01-01 00:00:00 when the zone is UTC.
        Date date = new Date();
        date.setTime(lastEditTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }

    @Override
    public SearchResultHolder createHolder(ItemView item) {
        return new SearchResultHolder(item.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchResultHolder holder, int position) {
        if(results == null){
            return;
        }
        // The model's getCoverType value then indexes the eight-entry NOTE_COVER_RES, so it must
        // lie in 0 to 7.
        final NoteBookModel noteBook = results.get(position);
        // 设置笔记图标
        holder.coverButton.setBackgroundResource(NOTE_COVER_RES[noteBook.getCoverType()]);
        holder.nameView.setText(noteBook.getNoteName());
        holder.dateView.setText(formatTime(noteBook.getLastEditTimeLong()));
        // search page item starts to open
        holder.container.setOnClickListener(v -> {
            // The tap sends the model captured at this bind; with no listener set, the tap is only
            // logged.
            if(listener3 != null){
                listener3.onResultClick(noteBook);
            }else{
                Logger.getInstance().info("error!");
            }
        });
    }

    public void setResults(List<NoteBookModel> results) {
        // Replaces the list reference and rebinds all rows; passing null empties the list.
        this.results = results;
        notifyDataSetChanged();
    }

    public void setOnResultClickListener(OnResultClickListener listener) {
        this.listener3 = listener;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public static class SearchResultHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;
        public final ImageButton coverButton;
        public final TextView nameView;
        public final TextView dateView;

        public SearchResultHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.relative_search_note_bg);
            coverButton = itemView.findViewById(R.id.ib_note_cover);
            nameView = itemView.findViewById(R.id.tv_note_item_name);
            dateView = itemView.findViewById(R.id.tv_note_item_date);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_search_note_list;
    }

    /**
     * Callback for a tapped result; the adapter passes the row's NoteBookModel as the argument.
     */
    public interface OnResultClickListener {
        <Note> void onResultClick(Note noteBook);
    }
}
