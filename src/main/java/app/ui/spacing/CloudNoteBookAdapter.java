/*
 * Shows note books as cover tiles with a check button and tracks selection in checked, which runs
 * parallel to books. setBooks replaces the list and resets the flags. A tile tap flips its flag,
 * rebinds that row and reports the new count. notifySelection collects the checked books in list
 * order and passes them to bookListener. Taps and setAllChecked do nothing until a listener is
 * set.
 */
package app.ui.spacing;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class CloudNoteBookAdapter extends BaseNoteAdapter<NoteBookModel, CloudNoteBookAdapter.CloudBookViewHolder> {

    public List<NoteBookModel> books = new ArrayList<>();

    /**
     * checked[i] flags books.get(i); setBooks keeps the two lengths equal.
     */
    public volatile boolean[] checked = new boolean[0];//每本书是否被选中的标记

    public CloudBookListener bookListener;

    public interface CloudBookListener {

        void onBooksSelected(List<NoteBookModel> books);

        void onCheckedCountChanged(int count);
    }

    @Inject
    public CloudNoteBookAdapter(Context appContext) {
        super(appContext);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_cloud_list_item;
    }

    @Override
    public CloudBookViewHolder createHolder(ItemView itemView) {
        return new CloudBookViewHolder(itemView.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull CloudBookViewHolder holder, int position) {
        if (books == null) {
            Logger.getInstance().log("error!");
            return;
        }
        NoteBookModel model = books.get(position);
        holder.nameView.setTextSize(8f);//缩小笔记名字体
        holder.nameView.setText(model.getNoteName());
        // The cover is chosen from NOTE_COVER_RES by the book's cover type.
        holder.itemLayout.setBackgroundResource(NOTE_COVER_RES[model.getCoverType()]);

        holder.itemLayout.setOnClickListener(v -> {
            // With no listener, a tap does not toggle the flag at all.
            if (null == bookListener) {
                Logger.getInstance().log("error!");
                return;
            }
            Logger.getInstance().d("backup position : " + position);
            checked[position] = !checked[position];
            notifyItemChanged(position);//更新标记
            bookListener.onCheckedCountChanged(getCheckedCount());
        });
        if (checked[position]) {
            holder.checkButton.setBackgroundResource(R.mipmap.hp_check_nor);
        } else {
            holder.checkButton.setBackgroundResource(R.mipmap.setpage_uncheck);
        }
    }

    /**
     * 设置所有item（标记）是否被选中
     *
     * @param isAllChecked 是否全选
     */
    public void setAllChecked(boolean isAllChecked) {
        if (null == bookListener) {
            Logger.getInstance().log("error!");
        } else {
            if (isAllChecked) {
                Arrays.fill(checked, true);//填充满
                // The count reported is the array length; for example, 7 books report 7.
                bookListener.onCheckedCountChanged(checked.length);
            } else {
                Arrays.fill(checked, false);
                bookListener.onCheckedCountChanged(0);
            }
            notifyDataSetChanged();
        }
    }

    public void setBooks(@NotNull List<NoteBookModel> books) {
        this.books = books;
        // The new array is already all false. setAllChecked adds only the count callback and a
        // full redraw, and it skips both if no listener is set yet.
        checked = new boolean[books.size()];
        //-----------------设置标记布尔数组----------------
        setAllChecked(false);//标记没被选择,默认都没被选择
    }

    /**
     * 统计被选中的书籍数量
     *
     * @return 被选中的书籍数量
     */
    public int getCheckedCount() {
        if (checked == null) {
            return 0;
        }

        int count = 0;
        for (boolean aBoolean : checked) {
            if (aBoolean) {
                count++;
            }
        }
        return count;
    }

    /**
     * 将被选中的书籍回调给监听者
     */
    public void notifySelection() {
        if (null == bookListener || books == null || checked == null) {
            Logger.getInstance().log("error!");
            return;
        }
        Logger.getInstance().log("booleanCheckList.length : " + checked.length);
        List<NoteBookModel> selectedBooks = new ArrayList<>();

        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                selectedBooks.add(books.get(i));
            }
        }
        // When nothing is checked, the listener is not called.
        if (selectedBooks.size() > 0) {
            if (null != bookListener) {
                bookListener.onBooksSelected(selectedBooks);//获得选中的书籍
            } else {
                Logger.getInstance().log("error!");
            }
        } else {
            Logger.getInstance().d("error!");
        }
    }

    public void setListener(CloudBookListener listener) {
        this.bookListener = listener;
    }

    @Override
    public int getItemCount() {
        if (null == books) {
            Logger.getInstance().log("error ! getItemCount is error!");
            return 0;
        }
        return books.size();
    }

    public static class CloudBookViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout itemLayout;
        public final ImageButton checkButton;
        public final TextView nameView;

        public CloudBookViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.relative_cloud_list_item);
            checkButton = v.findViewById(R.id.ib_check_cloud_item);
            nameView = v.findViewById(R.id.tv_note_book_name_item);
        }
    }
}
