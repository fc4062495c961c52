/*
 * Adapter for the main notebook list. It keeps a List of NoteBookModel and a boolean array of
 * checked flags that match it index for index. Rows are inflated through the base adapter's
 * onCreateViewHolder. onBindViewHolder then paints the cover, the highlight for selectedPosition
 * and, in select mode, the check mark. Card and setting-button taps come back through onClick,
 * which reads the position stored as the view tag, and every outward event goes to the
 * NoteBookListener in listener2. Methods that change the list or the checks call
 * notifyListenerChanged so the listener can refresh its own state.
 */
package app.notes.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * a adapter for list item in main page(note list)
 */
@PerActivity
public class MainNoteAdapter extends BaseNoteAdapter<NoteBookModel, MainNoteAdapter.NoteBookHolder> implements View.OnClickListener {
    /**
     * if allow adapter to manage select
     */
    public boolean selectMode = false;
    /**
     * Row drawn with the real-time background in onBindViewHolder; it starts at 0, so the first
     * row carries the highlight until another position is set.
     */
    public int selectedPosition;
    /**
     * Receives every click, long-click and change event; when it is null, onClick returns early
     * and nothing is reported.
     */
    public NoteBookListener listener2;
    /**
     * One checked flag per notebook, kept at the same length as noteBooks; it is read on bind in
     * select mode and flipped in onClick.
     */
    public volatile boolean[] checked;
    public List<NoteBookModel> noteBooks;

    @Inject
    public MainNoteAdapter(Context context) {
        super(context);
        // Starts with an empty list and a zero-length checked array, so countChecked and
        // getCheckedNoteBooks work before any data arrives.
        noteBooks = new ArrayList<>();
        checked = new boolean[0];
    }
    /**
     * add a record by outer
     */

    public void addNoteBook(NoteBookModel book) {
        noteBooks.add(book);
        // Rebuilds checked one slot longer and copies the existing flags, so a new book starts
        // unchecked; for example [true, false, true] becomes [true, false, true, false] when a
        // fourth book is added.
        boolean[] temp = new boolean[noteBooks.size()];
        for (int i = 0; i < temp.length; i++) {
            if(i < checked.length){
                temp[i] = checked[i];
            }else {
                temp[i] = false;
            }
        }
        checked = temp;
        notifyListenerChanged();
    }
    /**
     * get list for all items which has checked
     * @return a list that container checked items
     */
    public List<NoteBookModel> getCheckedNoteBooks() {
        List<NoteBookModel> checkList = new ArrayList<>();
        // Null fields are replaced by an empty list and array, so the method then returns an empty
        // list instead of failing.
        if(noteBooks == null || checked == null){
            noteBooks = new ArrayList<>();
            checked = new boolean[0];
            Logger.getInstance().info("error!");
        }
        // Walks noteBooks by index and reads the matching checked slot, so the result keeps the
        // list order.
        for (int i = 0; i < noteBooks.size(); i++) {
            if (checked[i]) {
                checkList.add(noteBooks.get(i));
            }
        }
        Logger.getInstance().debug("checkList size : " + checkList.size());
        return checkList;
    }
    /**
     * how many items are checked
     * @return will return a int number
     */
    public int countChecked() {
        int count = 0;
        // Counts over the whole checked array, without looking at noteBooks.
        for (boolean b : checked) {
            if (b)
                count++;
        }
        return count;
    }
    /**
     * get a record by index
     * @param index position of the record
     * @return a note book model record
     */
    public NoteBookModel getNoteBook(int index) {
        // A negative or too large index, or a null list, gives a fresh empty NoteBookModel rather
        // than null or an exception.
        if(noteBooks != null && noteBooks.size() > index && index >= 0){
            return noteBooks.get(index);
        }
        return new NoteBookModel();
    }

    @Override
    public NoteBookHolder createHolder(ItemView item) {
        return new NoteBookHolder(item.getView());
    }

    /**
     * clear all checked status to false
     */
    public void clearChecked() {
        if(checked != null){
            // Resets the flags in place, so the array length still matches noteBooks.
            Arrays.fill(checked, false);
        }
        countChecked();
        notifyListenerChanged();
    }
    /**
     * whether the items are in select mode
     * @return true in select mode, otherwise false
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    public final void notifyListenerChanged(){
        if (listener2 != null) {
            listener2.notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final NoteBookHolder holder, final int position) {
        int count = noteBooks.size();
        Logger.getInstance().info("position : " + position + ",size : " + count);
        // position must be below noteBooks.size(); the size is logged next to it just before this
        // lookup.
        final NoteBookModel noteBook = noteBooks.get(position);
        // 设置笔记图标
        holder.cardView.setBackgroundResource(noteBook.getImage());

        // A long press reports the bound position and returns true, which consumes the event so no
        // click follows.
        holder.cardView.setOnLongClickListener(v -> {
            if (listener2 != null) {
                listener2.onItemLongClick(position);
            }
            return true;
        });

        // Only the row at selectedPosition gets the real-time background, and every other row is
        // reset, because recycled holders keep their previous background.
        if (selectedPosition == position) {
            holder.realTimeView.setBackgroundResource(R.drawable.is_real_time_bg);
        } else {
            holder.realTimeView.setBackgroundResource(R.drawable.is_real_time_false_bg);
        }
        Logger.getInstance().debug("noteBookModel getBookId : " + noteBook.getBookId());

        // Both clickable views share this adapter's onClick and carry their position as the tag,
        // which onClick casts back to int.
        holder.cardView.setOnClickListener(this);
        holder.cardView.setTag(position);

        holder.settingButton.setOnClickListener(this);
        holder.settingButton.setTag(position);

        // The check mark is shown only in select mode, where it mirrors checked[position]; outside
        // select mode the switch is GONE.
        if (selectMode) {
            holder.deleteSwitch.setVisibility(View.VISIBLE);
            if (checked[position]) {
                holder.deleteSwitch
                        .setBackgroundResource(R.mipmap.homepage_select_click);
            } else {
                holder.deleteSwitch
                        .setBackgroundResource(R.mipmap.homepage_select_nor);
            }
        } else {
            holder.deleteSwitch.setVisibility(View.GONE);
        }
    }

    public void setNoteBooks(@NotNull List<NoteBookModel> noteBooks) {
        // Takes the given list as it is and starts every flag at false; only the NoteBookListener
        // is told, with no RecyclerView notify call here.
        this.noteBooks = noteBooks;
        checked = new boolean[noteBooks.size()];
        notifyListenerChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every row so the check marks appear or disappear at once.
        notifyDataSetChanged();
    }

    public void setNoteBookListener(NoteBookListener listener2) {
        this.listener2 = listener2;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The field is always updated, but the old and new rows are redrawn only when the new
        // position lies in 0 to getItemCount() - 1; for example, moving from 2 to 5 with 8 rows
        // redraws rows 2 and 5.
        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(noteBooks == null){
            Logger.getInstance().info("error ! getItemCount is error!");
            return  0;
        }
        return noteBooks.size();
    }

    /**
     * Caches the four views of recycle_note_book_item, looked up once for each inflated row.
     */
    public static class NoteBookHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageButton settingButton;
        public final TextView deleteSwitch;
        public final TextView realTimeView;

        public NoteBookHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.relative_note_item);
            settingButton = itemView.findViewById(R.id.ib_setting);
            deleteSwitch = itemView.findViewById(R.id.delete_switch);
            realTimeView = itemView.findViewById(R.id.tv_real_time_item);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        // Without listener2 a tap does nothing at all, not even toggling a check.
        if(listener2 == null){
            return;
        }
        // The tag is the position set during the last bind of this view.
        int position = (int) v.getTag();
        if (id == R.id.relative_note_item) {
            // The card stays disabled while the toggle and the listener call run, then it is
            // enabled again.
            v.setEnabled(false);
            if (selectMode) {
                // In select mode a card tap flips its flag and redraws that row before onItemClick
                // is reported.
                checked[position] = !checked[position];

                notifyItemChanged(position);
            }
            listener2.onItemClick(position);
            v.setEnabled(true);
        } else if (id == R.id.ib_setting) { // 进入设置
            v.setEnabled(false);
            // The status passed on is the model's own isChecked, not the adapter's checked array.
            if(noteBooks != null && noteBooks.size() > position){
                NoteBookModel noteBook = noteBooks.get(position);
                listener2.onSettingClick(v, position, noteBook.isChecked());
            }
            v.setEnabled(true);
        }
        Logger.getInstance().debug("main adapter onClick");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_note_book_item;
    }
}
