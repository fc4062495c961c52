/*
 * Backs the notebook list. items holds the NoteBookModel rows, and checkedStates holds one
 * selection flag per row, index for index. setItems resets the flags to all false, addItem grows
 * the array while keeping the existing flags, and getCheckedItems, countChecked and clearChecked
 * read or reset the flags. In delete mode each row shows a switch that reflects its flag, and a
 * tap on the row toggles the flag before the tap is forwarded to the NoteActionListener.
 * selectedPosition marks one row whose real-time label gets a different background.
 */
package com.xp.altenix.view.adapter.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.ui.base.list.adapter.listener.NoteActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class NoteBookAdapter extends BaseNoteAdapter<NoteBookModel, NoteBookAdapter.NoteDataHolder>
        implements View.OnClickListener {
    /**
     * Receives row clicks, long clicks, settings clicks and data-change notices. When it is null,
     * onClick returns at once and notifyListener does nothing.
     */
    public NoteActionListener listener;

    public boolean deleteMode = false;

    public List<NoteBookModel> items = new ArrayList<>();

    /**
     * Indexed by row position in onBindViewHolder, onClick and getCheckedItems, so it must be at
     * least as long as items. setItems and addItem keep the two lengths equal.
     */
    public volatile boolean[] checkedStates = new boolean[0];

    /**
     * 选中位置
     */
    public int selectedPosition;

    @Inject
    public NoteBookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            Logger.getInstance().error("error ! getItemCount is error!");
            return 0;
        }
        return items.size();
    }

    /**
     * A null list or an out-of-range position gives a new empty NoteBookModel instead of throwing,
     * so the result is never null. For example, position 5 with 3 items returns a fresh model.
     */
    public NoteBookModel getItem(int position) {
        if (items == null || items.size() <= position || position < 0) {
            return new NoteBookModel();
        }
        return items.get(position);
    }

    /**
     * The new value is stored even when it is out of range, but rows are refreshed only for a
     * valid position. The old row is redrawn to lose its highlight and the new row to gain it, so
     * moving from 1 to 3 with 5 items refreshes rows 1 and 3.
     */
    public void setSelectedPosition(int position) {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(position);
        }
    }

    /**
     * Walks items in order and collects every item whose flag is set. A null list or flag array is
     * first replaced by an empty one, and the result is then an empty list.
     */
    public List<NoteBookModel> getCheckedItems() {
        List<NoteBookModel> checkList = new ArrayList<>();
        if (items == null || checkedStates == null) {
            items = new ArrayList<>();
            checkedStates = new boolean[0];
            Logger.getInstance().error("error!");
        }
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates[i]) {
                checkList.add(items.get(i));
            }
        }
        Logger.getInstance().debug("checkList size : " + checkList.size());
        return checkList;
    }

    /**
     * Counts the set flags across the whole array, so {true, false, true} gives 2.
     */
    public int countChecked() {
        int count = 0;
        for (boolean state : checkedStates) {
            if (state) {
                count++;
            }
        }
        return count;
    }

    /**
     * Resets every flag to false in place and keeps the array length, then tells the listener the
     * data changed. The rows are not redrawn by this method.
     */
    public void clearChecked() {
        if (checkedStates != null) {
            Arrays.fill(checkedStates, false);
        }
        countChecked();
        notifyListener();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }


    public final void notifyListener() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * The row card and the settings button carry their position as a tag set in onBindViewHolder,
     * and that tag is read back here. A row tap in delete mode flips that row's flag and redraws
     * the row before onItemClick. A settings tap passes the item's setting info only when the
     * position lies within items.
     */
    @Override
    public void onClick(@NotNull View view) {
        if (listener == null) {
            return;
        }
        int viewId = view.getId();
        // The tag is the Integer stored at bind time, and the cast unboxes it.
        int position = (int) view.getTag();
        if (viewId == R.id.relative_note_item) {
            if (deleteMode) {
                checkedStates[position] = !checkedStates[position];
                notifyItemChanged(position);
            }
            listener.onItemClick(position);
        } else if (viewId == R.id.ib_setting) {
            if (items != null && items.size() > position) {
                NoteBookModel checkItem = items.get(position);
                listener.onSettingClick(view, position, checkItem.getSettingInfo());
            }
        }
        Logger.getInstance().debug("main adapter onClick");
    }

    /**
     * Appends the item, then copies the old flags into an array one longer with the new slot
     * false, so {true, false} becomes {true, false, false}. Only the listener is told; the
     * RecyclerView is not notified of the insertion here.
     */
    public void addItem(NoteBookModel item) {
        items.add(item);
        int length = items.size();
        boolean[] newArray = new boolean[length];
        for (int j = 0; j < length; j++) {
            if (j < checkedStates.length) {
                newArray[j] = checkedStates[j];
            } else {
                newArray[j] = false;
            }
        }
        checkedStates = newArray;
        notifyListener();
    }

    /**
     * All rows are redrawn because the visibility of every row's switch depends on this flag.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself as the backing list and allocates a new all-false flag array of
     * the same size. The listener is notified, but the RecyclerView is not.
     */
    public void setItems(@NotNull List<NoteBookModel> items) {
        this.items = items;
        checkedStates = new boolean[items.size()];
        notifyListener();
    }

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public NoteDataHolder onCreateViewHolder(ItemView component) {
        return new NoteDataHolder(component.getItemView());
    }

    /**
     * Reads items by position, so the position must lie within items and, in delete mode, within
     * checkedStates. The long-click lambda captures the position of this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull NoteDataHolder noteDataHolder, final int position) {
        final int size = items.size();
        Logger.getInstance().error("position : " + position + ",size : " + size);
        final NoteBookModel checkModel = items.get(position);
        noteDataHolder.relative_note_item.setBackgroundResource(checkModel.getBackgroundRes());
        noteDataHolder.relative_note_item.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position);
            }
            return true;
        });


        // Rows that are not selected are reset explicitly, because a reused holder may still carry
        // the highlight from an earlier position.
        if (selectedPosition == position) {
            noteDataHolder.tv_real_time_item.setBackgroundResource(R.drawable.is_real_time_bg);
        } else {
            noteDataHolder.tv_real_time_item.setBackgroundResource(R.drawable.is_real_time_false_bg);
        }

        Logger.getInstance().debug("noteBookModel getBookId : " + checkModel.getBookId());
        // The adapter itself handles both clicks, and the tags carry the position that onClick
        // reads back.
        noteDataHolder.relative_note_item.setOnClickListener(this);
        noteDataHolder.relative_note_item.setTag(position);
        noteDataHolder.ib_setting.setOnClickListener(this);
        noteDataHolder.ib_setting.setTag(position);

        // 如果是删除模式，显示选择框
        if (deleteMode) {
            noteDataHolder.delete_switch.setVisibility(View.VISIBLE);
            if (checkedStates[position]) {
                noteDataHolder.delete_switch.setBackgroundResource(R.mipmap.homepage_select_click);
            } else {
                noteDataHolder.delete_switch.setBackgroundResource(R.mipmap.homepage_select_nor);
            }
        } else {
            noteDataHolder.delete_switch.setVisibility(View.GONE);
        }
    }

    public static class NoteDataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.relative_note_item)
        public CardView relative_note_item;

        @Bind(R.id.ib_setting)
        public ImageButton ib_setting;

        @Bind(R.id.delete_switch)
        public TextView delete_switch;

        @Bind(R.id.tv_real_time_item)
        public TextView tv_real_time_item;

        public NoteDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycle_note_book_item;
    }
}
