/*
 * Shows the pages of one notebook as thumbnails, with a delete mode in which checked pages show a
 * check mark. setBook stores a NoteBookModel built from the given book and allocates checkedPages
 * parallel to its page list. toggleChecked, getCheckedCount, getCheckedPages and hasUncheckedPages
 * all read or write that array by page index. updatePage and addOrReplacePage match incoming pages
 * by id to replace them or append them. Taps and long presses on a thumbnail are forwarded to a
 * PagerActionListener.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@PerActivity
public class BookPagerBottomListAdapter extends BaseNoteAdapter<NoteBookModel, BookPagerBottomListAdapter.BookPagerListHolder> {
    /**
     * This flag only controls whether the check icon may appear. enterDeleteMode and
     * exitDeleteMode set it and redraw every row.
     */
    public boolean deleteMode = false;

    public NoteBookModel currentBook;
    public PagerActionListener listener;
    /**
     * The flag at index i belongs to page i. It is sized in setBook and grown by one when
     * addOrReplacePage appends a page.
     */
    public boolean[] checkedPages = new boolean[0];

    public BookPagerBottomListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if (currentBook == null || currentBook.getPages() == null) {
            return 0;
        }

        return currentBook.getPages().size();
    }

    /**
     * pos must not be negative. A position at or past the array end is logged and ignored.
     */
    public void toggleChecked(int pos) {
        if (pos < checkedPages.length) {
            checkedPages[pos] = !checkedPages[pos];
            notifyItemChanged(pos);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    public int getCheckedCount() {
        int count = 0;
        for (boolean b : checkedPages) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the checked pages in page order, so flags {false, true, true} over pages A, B, C
     * give [B, C]. Without a book or a page list the result is empty.
     */
    public ArrayList<DorneNoChildBean> getCheckedPages() {
        ArrayList<DorneNoChildBean> checked = new ArrayList<>();
        if (currentBook == null || currentBook.getPages() == null) {
            Logger.getInstance().info("error!");
        } else {
            ArrayList<DorneNoChildBean> pages = currentBook.getPages();
            // If the lengths differ, an empty list is returned instead of a misaligned selection.
            if(pages.size() != checkedPages.length){
                Logger.getInstance().info("-----  error  -----");
                return checked;
            }
            for (int i = 0; i < checkedPages.length; i++) {
                if (checkedPages[i]) {
                    checked.add(pages.get(i));
                }
            }
        }
        return checked;
    }

    public void exitDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    /**
     * Compares the checked count with the page count: 3 of 4 checked gives true, and 4 of 4 gives
     * false. With no book the page count is 0, so the result is false.
     */
    public boolean hasUncheckedPages() {
        int allPages;
        if (currentBook == null || currentBook.getPages() == null) {
            Logger.getInstance().info("error!");
            allPages = 0;
        } else {
            allPages = currentBook.getPages().size();
        }
        return getCheckedCount() < allPages;
    }


    public void enterDeleteMode() {
        deleteMode = true;
        notifyDataSetChanged();
    }

    /**
     * A null book is logged and ignored, which leaves the previous book and its flags in place.
     * Otherwise every flag starts false and all rows are redrawn.
     */
    public void setBook(NoteBookModel b) {
        if (b == null) {
            Logger.getInstance().info("error!");
            return;
        }
        currentBook = new NoteBookModel(b);

        int pagerNum;
        if (currentBook.getPages() == null) {
            Logger.getInstance().info("error!");
            pagerNum = 0;
        } else {
            pagerNum = currentBook.getPages().size();
        }
        checkedPages = new boolean[pagerNum];

        for (int i = 0; i < pagerNum; i++) {
            checkedPages[i] = false;
        }
        Logger.getInstance().info("getItemCount is pagerNum!");
        Logger.getInstance().debug(" booleanList length : " + checkedPages.length);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first page with the same id and redraws only that row. The flags are untouched
     * because the page count does not change. An unknown id, a missing book or an empty page list
     * is logged and the page is dropped.
     */
    public void updatePage(DorneNoChildBean dorneNoChildBean) {
        if (dorneNoChildBean == null) {
            Logger.getInstance().info("error!");
            return;
        }

        if (currentBook == null) {
            Logger.getInstance().info("setSingleData error!");
            return;
        }

        List<DorneNoChildBean> allPagers = currentBook.getPages();
        if (allPagers != null && allPagers.size() >= 1) {
            Logger.getInstance().info("setSingleData popup == pager size : " + allPagers.size());
            boolean findOK = false;
            int findIndex = 0;
            for (int i = 0; i < allPagers.size(); i++) {
                DorneNoChildBean pager = allPagers.get(i);
                Logger.getInstance().info("dorneNoChildBean.get_id() : " + dorneNoChildBean.get_id() + ",pager.get_id() : " + pager.get_id());
                if (dorneNoChildBean.get_id() == pager.get_id()) {
                    allPagers.set(i, dorneNoChildBean);
                    findOK = true;
                    findIndex = i;
                    break;
                }
            }
            if (findOK) {
                notifyItemChanged(findIndex);
                // The try only guards a log line; the replacement and the redraw have already
                // happened.
                try {
                    if (dorneNoChildBean.getGetByteBitmap() != null) {
                        Logger.getInstance().info("dorneNoChildBean id : " + dorneNoChildBean.get_id() + ",bytes : " + ((dorneNoChildBean.getGetByteBitmap() != null) ? dorneNoChildBean.getGetByteBitmap().length : 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.getInstance().info("error!");
                return;
            }
        } else {
            Logger.getInstance().info("setSingleData error!");
            return;
        }
    }

    /**
     * Uses the same id match as updatePage, but an unknown id is appended instead of dropped.
     */
    public void addOrReplacePage(DorneNoChildBean dorneNoChildBean) {
        if (currentBook == null) {
            Logger.getInstance().info("error!");
            return;
        }

        if (currentBook.getPages() == null) {
            Logger.getInstance().info("error!");
            return;
        }
        Logger.getInstance().debug("before BookPagerBottomListAdapter showAddPager setAddPagerData nowViewPager2Item size : " + currentBook.getPages().size());
        boolean hasExist = false;
        int pos = -1;
        for (int i = 0; i < currentBook.getPages().size(); i++) {
            DorneNoChildBean pb = currentBook.getPages().get(i);
            if (pb.get_id() == dorneNoChildBean.get_id()) {
                hasExist = true;
                pos = i;
                break;
            }
        }
        // An existing id is replaced in place; otherwise the page is appended, with an unchecked
        // flag.
        if (hasExist && pos > -1) {
            Logger.getInstance().info("---BookPagerBottomListAdapter---setAddPagerData---error!");
            currentBook.getPages().set(pos, dorneNoChildBean);
            notifyItemChanged(pos);
        } else {
            currentBook.getPages().add(dorneNoChildBean);
            // Arrays.copyOf pads the new slot with false. For example, 4 pages with 4 flags become
            // 5 pages with 5 flags, and notifyItemInserted(4) announces the new last row.
            checkedPages = Arrays.copyOf(checkedPages, getItemCount());
            notifyItemInserted(getItemCount() - 1);
        }
        Logger.getInstance().debug("BookPagerBottomListAdapter setAddPagerData showAddPager nowViewPager2Item add(dorneNoChildBean) size : " + currentBook.getPages().size());
    }

    public void setListener(PagerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BookPagerListHolder onCreateViewHolder(ItemView viewHolderSource) {
        return new BookPagerListHolder(viewHolderSource.createView());
    }

    @Override
    public void onBindViewHolder(@NonNull BookPagerListHolder holder, int i) {
        if (currentBook == null) {
            Logger.getInstance().info("error!");
            return;
        }

        DorneNoChildBean pager = currentBook.getPages().get(i);
        holder.tv_pager_name.setText(pager.getPagerName());
        // The book's layoutIndex selects the thumbnail background from PAGER_BACKGROUNDS in the
        // base class, so it must be within that array's range.
        holder.relative_small_image.setBackgroundResource(PAGER_BACKGROUNDS[currentBook.getLayoutIndex()]);
        byte[] bitmapByte = pager.getGetByteBitmap();
        // When there are no bitmap bytes the image is cleared, so a recycled view does not keep an
        // earlier page's thumbnail.
        if (bitmapByte != null) {
            holder.relative_small_image.setImageBitmap(BitmapUtil.bytesToBitmap(bitmapByte));
        } else {
            Logger.getInstance().debug("bottom onBindViewHolder dorneNoChildBean id : " + pager.get_id() + ",position : " + i);
            holder.relative_small_image.setImageBitmap(null);
        }

        // The view is disabled while the callback runs and enabled again after it returns. The
        // listener receives the bound position i as its generic argument.
        holder.relative_small_image.setOnClickListener(view -> {
            holder.relative_small_image.setEnabled(false);
            if (listener != null) {
                listener.onPagerClicked(i);
            } else {
                Logger.getInstance().info("error!");
            }
            holder.relative_small_image.setEnabled(true);
        });
        // Returning true consumes the long press, so a normal click is not delivered as well.
        holder.relative_small_image.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onLongClickPager();
            } else {
                Logger.getInstance().info("error!");
            }
            return true;
        });

        // The check icon appears only in delete mode and only for a checked page. A position past
        // the flag array hides it.
        if (deleteMode) {
            if (i < checkedPages.length) {
                if (checkedPages[i]) {
                    holder.ib_pager_delete_check.setVisibility(View.VISIBLE);
                } else {
                    holder.ib_pager_delete_check.setVisibility(View.GONE);
                }
            } else {
                Logger.getInstance().info("error!");
                holder.ib_pager_delete_check.setVisibility(View.GONE);
            }
        } else {
            holder.ib_pager_delete_check.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutId() {
         return R.layout.adapter_view_bottom_pager_list;
    }

    /**
     * onPagerClicked takes a generic argument; this adapter passes the row position as an Integer.
     */
    public interface PagerActionListener {
        <Pager> void onPagerClicked(Pager pager);

        void onLongClickPager();
    }

    public static class BookPagerListHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_pager_name)
        public TextView tv_pager_name;
        @Bind(R.id.relative_cover_image)
        public ImageView relative_small_image;
        @Bind(R.id.ib_pager_delete_check)
        public ImageButton ib_pager_delete_check;

        public BookPagerListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
