/*
 * Shows a list of notebook models with a check flag for each row and reports selections to a
 * CloudSelectionListener. setData stores the list and allocates checkedList with the same length,
 * so index i of the flags belongs to models.get(i). Row clicks toggle one flag, and selectAll sets
 * every flag. Each of these reports the checked count to the listener. submitChecked gathers the
 * checked models and passes them to onItemsSubmitted. The listener should be set before setData,
 * because selectAll returns early without one and then skips the refresh and the count callback.
 */
package com.xp.altenix.view.adapter.cloud;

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
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class NoteBookCloudAdapter extends BaseNoteAdapter<NoteBookModel, NoteBookCloudAdapter.NoteBookCloudHolder> {

    /**
     * This array is parallel to models and is sized from the list in setData; a new array starts
     * all false.
     */
    public volatile boolean[] checkedList = new boolean[0];
    public List<NoteBookModel> models = new ArrayList<>();

    public CloudSelectionListener selectionListener;

    @Inject
    public NoteBookCloudAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if (models == null) {
            Logger.getInstance().info("error ! getItemCount is error!");
            return 0;
        }
        return models.size();
    }

    /**
     * Counts the true flags, so {true, false, true} gives 2. A null array counts as 0.
     */
    public int getCheckedCount() {
        if (checkedList == null) {
            return 0;
        }
        int count = 0;
        for (boolean b : checkedList) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    /**
     * Walks the flags by index and takes the model at the same index, which relies on both having
     * the same order and length. Nothing is sent when no flag is set.
     */
    public void submitChecked() {
        if (selectionListener == null || models == null || checkedList == null) {
            Logger.getInstance().info("error!");
            return;
        }
        Logger.getInstance().info("booleanCheckList.length : " + checkedList.length);
        List<NoteBookModel> notebooks = new ArrayList<>();

        for (int i = 0; i < checkedList.length; i++) {
            if (checkedList[i]) {
                notebooks.add(models.get(i));
            }
        }

        if (notebooks.size() > 0) {
            if (selectionListener != null) {
                selectionListener.onItemsSubmitted(notebooks);
            } else {
                Logger.getInstance().info("error!");
            }
        } else {
            Logger.getInstance().debug("error!");
        }
    }


    /**
     * Keeps the caller's list reference and sizes the flags to it. selectAll(false) then redraws
     * the list and reports a count of 0.
     */
    public void setData(@NotNull List<NoteBookModel> objects) {
        models = objects;
        checkedList = new boolean[objects.size()];
        selectAll(false);
    }


    /**
     * Selecting all reports the full length as the count, for example 5 for five notebooks;
     * clearing reports 0. Both branches end with a full redraw.
     */
    public void selectAll(boolean isSelectedAll) {
        if (selectionListener == null) {
            Logger.getInstance().info("error!");
            return;
        }
        if (isSelectedAll) {
            Arrays.fill(checkedList, true);
            selectionListener.onCheckedCountChanged(checkedList.length);
        } else {
            Arrays.fill(checkedList, false);
            selectionListener.onCheckedCountChanged(0);
        }
        notifyDataSetChanged();
    }

    public void setListener(CloudSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface CloudSelectionListener {
        void onCheckedCountChanged(int count);
        void onItemsSubmitted(List<NoteBookModel> booklists);
    }

    @Override
    public NoteBookCloudHolder onCreateViewHolder(ItemView viewHolderSource) {
        return new NoteBookCloudHolder(viewHolderSource.createView());
    }

    @Override
    public void onBindViewHolder(@NonNull NoteBookCloudHolder holder, int position) {
        if(models == null){
            Logger.getInstance().info("error!");
            return;
        }
        NoteBookModel noteBook = models.get(position);
        holder.tv_note_book_name_item.setTextSize(8);
        holder.tv_note_book_name_item.setText(noteBook.getName());
        // coverIndex selects from ITEM_BACKGROUNDS in the base class, so it must lie within that
        // array's range.
        holder.relative_cloud_list_item.setBackgroundResource(ITEM_BACKGROUNDS[noteBook.getCoverIndex()]);
        // A new listener is set on every bind. It flips the flag at the position captured at bind
        // time, redraws only that row and reports the recomputed count.
        holder.relative_cloud_list_item.setOnClickListener(v -> {
            if (selectionListener == null) {
                Logger.getInstance().info("error!");
                return;
            }
            int backupPosition = position;
            Logger.getInstance().debug("backup position : " + backupPosition);
            checkedList[backupPosition] = !checkedList[backupPosition];
            notifyItemChanged(backupPosition);
            selectionListener.onCheckedCountChanged(getCheckedCount());
        });

        //根据当前是否已经选中来设置view
        if (checkedList[position]) {
            // The check icon is chosen from the flag each time the row is bound, which keeps
            // recycled views in step with checkedList.
            holder.ib_check_cloud_item.setBackgroundResource(R.mipmap.hp_check_nor);
        } else {

            holder.ib_check_cloud_item.setBackgroundResource(R.mipmap.setpage_uncheck);
        }
    }

    @Override
    public int getLayoutId() {
         return R.layout.adapter_cloud_list_item;
    }

    /**
     * The three fields are filled by ButterKnife.bind from the ids in their annotations.
     */
    public static class NoteBookCloudHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_note_book_name_item)
        public TextView tv_note_book_name_item;
        @Bind(R.id.relative_cloud_list_item)
        public RelativeLayout relative_cloud_list_item;
        @Bind(R.id.ib_check_cloud_item)
        public ImageButton ib_check_cloud_item;

        public NoteBookCloudHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
