/*
 * Shows note-history entries in a RecyclerView, one row per entry with an edit label, the entry's
 * title, its count followed by the word page, and its timestamp as date and time. Callers fill the
 * backing list with addItems and empty it with clearItems, and each call refreshes the whole list.
 * onBindViewHolder looks up the item by position and passes it to bindItem. bindItem stores the
 * item as the row's tag and forwards clicks and long clicks to the CalendarListener given at
 * construction.
 */
package app.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

import device.NoteHistoryItem;
import app.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<NoteHistoryItem> items;
    /**
     * The pattern uses a 24-hour clock (HH) in the device's default locale. One formatter instance
     * serves every row bind.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final CalendarListener listener;

    public CalendarAdapter(Context context, CalendarListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each entry twice.
     */
    public void addItems(List<NoteHistoryItem> noteHistoryItemList) {
        this.items.addAll(noteHistoryItemList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The tag and listeners are set before the context check, so a row stays clickable even when
     * context is null; in that case the text views keep whatever they held before.
     */
    public final void bindItem(@NotNull CalendarViewHolder holder, NoteHistoryItem item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(view -> {
            if(listener != null)
                listener.onItemClick(view);
            else
                Logger.getInstance().error("error!");
        });
        holder.itemView.setOnLongClickListener(view -> {
            if(listener != null)
                listener.onItemLongClick(view);
            else
                Logger.getInstance().error("error!");
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for it.
            return true;
        });
        if(context == null){
            Logger.getInstance().error("error!");
            return;
        }
        // Example: title Notes and count 3 give the edit string, a space, then Notes 3 page; the
        // word page is a fixed literal for every count.
        String info = context.getResources().getString(R.string.edit) + " " + item.getTitle() + " " + item.getCount() + " page";
        holder.infoText.setText(info);
        // getTimestamp is read as milliseconds since the epoch, which is what Date expects.
        String time = dateFormat.format(new Date(item.getTimestamp()));
        holder.timeText.setText(time);
    }

    /**
     * Returns Object, so callers cast back; an out-of-range position throws
     * IndexOutOfBoundsException from the list.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Object object = getItem(position);
        if (holder instanceof CalendarViewHolder) {
            bindItem((CalendarViewHolder) holder, (NoteHistoryItem) object);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        // The base implementation calls the two-argument overload for any payload list, so every
        // call binds fully, and an empty payload list binds a second time below.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof CalendarViewHolder && payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_calendar_item, parent, false);
        return new CalendarViewHolder(view);
    }

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public final TextView infoText;
        public final TextView timeText;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.tv_info);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Both callbacks receive the row view; the bound NoteHistoryItem can be read back from it with
     * getTag().
     */
    public interface CalendarListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
