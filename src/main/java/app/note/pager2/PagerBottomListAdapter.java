/*
 * Shows a book's pages as thumbnails with names and lets the user toggle a check mark on each
 * page. setBook builds the adapter's own bookModel from its argument and sizes checkedStates to
 * the page count. setSelectedPosition flips one flag. onBindViewHolder shows the flags only while
 * selectionMode is on, and collectSelected turns them into page beans plus their indexes in
 * selectedIndices. addOrReplacePage and setSinglePage update a page by matching _id, but only
 * addOrReplacePage appends and grows checkedStates. Cover taps and long presses go to
 * pagerListener.
 */
package app.note.pager2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@PerActivity
public final class PagerBottomListAdapter extends BaseNoteAdapter<NoteBookModel, PagerBottomListAdapter.PagerViewHolder> {

    /**
     * When false, onBindViewHolder hides every check mark whatever checkedStates holds.
     * enterSelectionMode and exitSelectionMode flip it and rebind all rows.
     */
    public boolean selectionMode = false;
    /**
     * Indexed by page position. setBook sizes it to the page count, and addOrReplacePage adds an
     * unchecked entry for a page it appends. Reads beyond the array are guarded and treated as
     * unchecked.
     */
    public boolean[] checkedStates = new boolean[0];

    /**
     * Null until setBook gets a non-null book. While it is null, getItemCount returns 0 and
     * onBindViewHolder returns early.
     */
    public NoteBookModel bookModel;

    /**
     * collectSelected fills this with page indexes in ascending order, matching the order of the
     * beans it returns. It stays null until collectSelected or getSelectedIndices creates it.
     */
    public List<Integer> selectedIndices;

    public PagerActionListener pagerListener;

    /**
     * This adapter passes only the row position to onPagerClick, so Pager is inferred as Integer
     * at that call.
     */
    public interface PagerActionListener {
        <Pager> void onPagerClick(Pager pager);

        /**
         * Carries no position, so the receiver learns only that some cover was long-pressed.
         */
        void onLongClickPager();
    }

    public PagerBottomListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_view_bottom_pager_list;
    }

    @Override
    public PagerViewHolder createHolder(ItemView itemView) {
        return new PagerViewHolder(itemView.getView());
    }

    @Override
    public long getItemId(int position) {
        // Item ids follow row position rather than page _id.
        return position;
    }

    @Override
    public int getItemCount() {
        return bookModel != null && bookModel.getNoteDataBeanChildArrayList() != null ? bookModel.getNoteDataBeanChildArrayList().size() : 0;
    }

    public int getCheckedCount() {
        int count = 0;
        // Counts the true entries over the whole array, so an empty array gives 0.
        for (boolean state : checkedStates) {
            if (state)
                count++;
        }
        return count;
    }

    public void exitSelectionMode() {
        selectionMode = false;
        notifyDataSetChanged();
    }

    public void enterSelectionMode() {
        selectionMode = true;
        notifyDataSetChanged();
    }

    /**
     * 判断是否是全选，如果不是返回true，如果是则返回false
     */
    public boolean isAllChecked() {
        int size;
        if (bookModel != null && bookModel.getNoteDataBeanChildArrayList() != null) {
            size = bookModel.getNoteDataBeanChildArrayList().size();
        } else {
            Logger.getInstance().log("error!");
            size = 0;
        }
        // With no book or page list, size is 0 and this is always false. With 5 pages and 5
        // checked, 5 < 5 is false; with 3 checked it is true.
        return getCheckedCount() < size;
    }

    /**
     * 获得选中下标列表
     */
    public List<Integer> getSelectedIndices() {
        // Creates the list lazily so callers never get null. collectSelected later clears and
        // refills this same instance, so a reference kept by a caller sees those changes.
        if (selectedIndices == null) {
            Logger.getInstance().log("error!");
            selectedIndices = new ArrayList<>();
        }
        return selectedIndices;
    }

    /**
     * 收集所有被选中的页面数据，并记录其下标
     *
     * @return 被选中的页面数据
     */
    @NotNull
    public ArrayList<DorneNoChildBean> collectSelected() {
        // The list is cleared, not replaced, so references handed out earlier by
        // getSelectedIndices stay in step.
        if (selectedIndices != null) {
            selectedIndices.clear();
        } else {
            selectedIndices = new ArrayList<>();
        }

        if (checkedStates == null) {
            Logger.getInstance().log("error!");
            return new ArrayList<>();
        }
        ArrayList<DorneNoChildBean> childBeans = new ArrayList<>();

        if (bookModel == null || bookModel.getNoteDataBeanChildArrayList() == null) {
            Logger.getInstance().log("error!");
            return childBeans;
        }
        ArrayList<DorneNoChildBean> pagerList = bookModel.getNoteDataBeanChildArrayList();
        // A length mismatch returns an empty selection rather than risking misaligned indexes.
        if (pagerList.size() != checkedStates.length) {
            Logger.getInstance().log("-----  error  -----");
            return childBeans;
        }
        // For example, flags {false, true, true} give selectedIndices [1, 2] and the beans of
        // pages 1 and 2.
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                selectedIndices.add(i);
                childBeans.add(pagerList.get(i));
            }
        }

        return childBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
        if (bookModel == null) {
            Logger.getInstance().log("error!");
            return;
        }
        // getItemCount returns 0 when the page list is null, so binding is only reached with a
        // non-null list.
        DorneNoChildBean dorneNoChildBean = bookModel.getNoteDataBeanChildArrayList().get(position);
        holder.nameView.setText(dorneNoChildBean.getPagerName());
        // Every row gets the same background, chosen by the book's background type from
        // PAGE_BG_RES.
        holder.coverView.setBackgroundResource(PAGE_BG_RES[bookModel.getPagerBg()]);
        byte[] getByteBitmap = dorneNoChildBean.getGetByteBitmap();
        // Without thumbnail bytes the image is cleared explicitly, so a recycled holder does not
        // keep an earlier page's bitmap.
        if (null != getByteBitmap) {
            Bitmap covers = BitmapUtil.bytesToBitmap(getByteBitmap);
            holder.coverView.setImageBitmap(covers);
        } else {
            Logger.getInstance().d("bottom onBindViewHolder dorneNoChildBean id : " + dorneNoChildBean.get_id() + ",position : " + position);
            holder.coverView.setImageBitmap(null);
        }
        holder.coverView.setOnClickListener(v -> {
            // The cover is disabled only while the callback runs. The position passed is the one
            // captured when this row was bound.
            holder.coverView.setEnabled(false);
            if (null != pagerListener) {
                pagerListener.onPagerClick(position);
            } else {
                Logger.getInstance().log("error!");
            }
            holder.coverView.setEnabled(true);
        });

        //长按触发
        holder.coverView.setOnLongClickListener(v -> {
            if (null != pagerListener) {
                pagerListener.onLongClickPager();
            } else {
                Logger.getInstance().log("error!");
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });

        if (selectionMode) { //每次点击都会调用bindViewHolder
            // A row at or past the flag array's length is shown unchecked.
            if (position < checkedStates.length) {
                if (checkedStates[position]) {
                    holder.deleteCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteCheck.setVisibility(View.GONE);
                }
            } else {
                Logger.getInstance().log("error!");
                holder.deleteCheck.setVisibility(View.GONE);
            }
        } else {
            holder.deleteCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the three views once per holder.
     */
    public static class PagerViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView coverView;
        public final ImageButton deleteCheck;

        public PagerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_pager_name);
            coverView = itemView.findViewById(R.id.relative_cover_image);
            deleteCheck = itemView.findViewById(R.id.ib_pager_delete_check);
        }
    }

    /**
     * 如果成功设置了书籍对象，那么booleanList也会被创建，根据页数量
     */
    public void setBook(NoteBookModel inputBookModel) {
        // A null argument leaves the previous book and flags unchanged.
        if (null == inputBookModel) {
            Logger.getInstance().log("error!");
            return;
        }

        // bookModel refers to a new NoteBookModel built from the argument, not to the argument
        // itself.
        bookModel = new NoteBookModel(inputBookModel);

        int pageNum;
        if (bookModel.getNoteDataBeanChildArrayList() == null) {
            Logger.getInstance().log("error!");
            pageNum = 0;
        } else {
            pageNum = bookModel.getNoteDataBeanChildArrayList().size();
        }

        // Any earlier selection is discarded. A new boolean array already starts all false, and
        // the loop only repeats that.
        checkedStates = new boolean[pageNum];
        //-----------------设置初始booleanList是否有被选择----------------
        for (int i = 0; i < pageNum; i++) {
            checkedStates[i] = false;
        }
        Logger.getInstance().log("getItemCount is pagerNum!");
        Logger.getInstance().d(" booleanList length : " + checkedStates.length);
        notifyDataSetChanged();
    }

    /**
     * 添加或替换页面数据并通知刷新
     *
     * @param dorneNoChildBean 添加或替换的数据
     */
    public void addOrReplacePage(DorneNoChildBean dorneNoChildBean) {
        if (bookModel == null) {
            Logger.getInstance().log("error!");
            return;
        }
        if (bookModel.getNoteDataBeanChildArrayList() == null) {
            Logger.getInstance().log("error!");
            return;
        }

        Logger.getInstance().d("before BookPagerBottomListAdapter showAddPager setAddPagerData nowViewPager2Item size : " + (bookModel.getNoteDataBeanChildArrayList()).size());
        boolean pagerExist = false;
        int pagerPosition = -1;//不存在的下标
        for (int i = 0; i < bookModel.getNoteDataBeanChildArrayList().size(); i++) {
            DorneNoChildBean candidate = bookModel.getNoteDataBeanChildArrayList().get(i);
            // The first page whose _id equals the incoming bean's is replaced; the search stops
            // there.
            if (candidate.get_id() == dorneNoChildBean.get_id()) {
                pagerExist = true;
                pagerPosition = i;//获得页面下标
                break;
            }
        }
        //存在则替换，不存在则添加
        if (pagerExist) {
            Logger.getInstance().log("---BookPagerBottomListAdapter---setAddPagerData---error!");
            (bookModel.getNoteDataBeanChildArrayList()).set(pagerPosition, dorneNoChildBean);
            notifyItemChanged(pagerPosition);
        } else {
            // The page must be appended before the resize, because getItemCount then reads the
            // grown size. For example, 4 pages become 5, and Arrays.copyOf keeps the four old
            // flags and pads a fifth false one.
            bookModel.getNoteDataBeanChildArrayList().add(dorneNoChildBean);
            // The list size has already grown, so this points at the new last row.
            checkedStates = Arrays.copyOf(checkedStates, getItemCount());
            notifyItemInserted(getItemCount() - 1);
        }
        Logger.getInstance().d("BookPagerBottomListAdapter setAddPagerData showAddPager nowViewPager2Item add(dorneNoChildBean) size : " + bookModel.getNoteDataBeanChildArrayList().size());
    }

    /**
     * 切换指定页面的选中状态
     *
     * @param index 页面下标
     */
    public void setSelectedPosition(int index) {
        // Indexes at or past the array length are logged and ignored. notifyItemChanged rebinds
        // only that row, so its mark updates.
        if (index < checkedStates.length) {
            checkedStates[index] = !checkedStates[index];//相反布尔值，实现点击取消或选择
            notifyItemChanged(index);
        } else {
            Logger.getInstance().log("error!");
        }
    }

    //设置页面交互回调
    public void setListener(PagerActionListener listener) {
        this.pagerListener = listener;
    }

    /**
     * 更新数据列表内的单个页面的数据
     *
     * @param singlePagerData 单一页面更新数据
     */
    public void setSinglePage(DorneNoChildBean singlePagerData) {
        if (singlePagerData == null) {
            Logger.getInstance().log("error!");
            return;
        }
        if (bookModel == null) {
            Logger.getInstance().log("setSingleData error!");
            return;
        }
        List<DorneNoChildBean> bottomData = bookModel.getNoteDataBeanChildArrayList();
        if (bottomData == null || bottomData.size() < 1) {
            Logger.getInstance().log("setSingleData error!");
            return;
        }
        Logger.getInstance().log("setSingleData popup == pager size : " + bottomData.size());
        boolean isDealt = false;
        int index;
        // Unlike addOrReplacePage, this never appends and never resizes checkedStates, so an
        // unmatched id only logs.
        for (index = 0; index < bottomData.size(); index++) {
            DorneNoChildBean exist = bottomData.get(index);
            Logger.getInstance().log("dorneNoChildBean.get_id() : " + singlePagerData.get_id() + ",pager.get_id() : " + exist.get_id());
            if (singlePagerData.get_id() == exist.get_id()) {
                bottomData.set(index, singlePagerData);
                isDealt = true;
                break;
            }
        }
        //找到并替换了对应页面时才刷新
        if (isDealt) {
            // index still holds the matched position, because break leaves the loop before index++
            // runs.
            notifyItemChanged(index);
            // The try block wraps only the logging of the thumbnail's byte length.
            try {
                if (singlePagerData.getGetByteBitmap() != null) {
                    Logger.getInstance().log("dorneNoChildBean id : " + singlePagerData.get_id() + ",bytes : " + ((singlePagerData.getGetByteBitmap() != null) ? singlePagerData.getGetByteBitmap().length : 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.getInstance().log("error!");
        }
    }
}
