/*
 * Supplies a RecyclerView with one row per page of a note book. Each row shows the page's stored
 * image over the book's background and reports a tap on it to a PagerClickListener. setBookModel
 * has to run first: until then the count is zero, and addPager and replacePager only log.
 * getItemCount, getPagerChild, onBindViewHolder and createPagerBitmap all read from the page list
 * of the stored model, which addPager and replacePager edit in place before refreshing only the
 * row they touched. Binding the row at pagerPosition stores its decoded image in currentBitmap,
 * and createPagerBitmap composes a page image with its background for use outside the list.
 */
package com.xp.altenix.view.adapter.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.util.BitmapUtil;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * 在PopupWindow中展示Pager
 */
@PerActivity
public class BookPagerListAdapter extends BaseNoteAdapter<NoteBookModel, BookPagerListAdapter.BookPagerListHolder> {
    //显示pager的监听器
    public PagerClickListener pagerClickListener;
    //书的数据
    public NoteBookModel noteBookModel;
    //当前选中的pager位置
    public int pagerPosition;
    //当前位置的页面图片，可能为null
    public Bitmap currentBitmap;

    /**
     * Created through injection with a Context, which is handed to the base adapter.
     */
    @Inject
    public BookPagerListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions themselves, so an id names a slot in the list rather than a
        // particular page.
        return position;
    }

    @Override
    public int getItemCount() {
        // A missing book or a null page list both give zero rows, so no row is bound before data
        // exists.
        return noteBookModel != null && noteBookModel.getPagerList() != null ? noteBookModel.getPagerList().size() : 0;
    }

    public void setPagerPosition(int pagerPosition) {
        // Only records the index and triggers no refresh, so the new value affects currentBitmap
        // the next time that row is bound.
        this.pagerPosition = pagerPosition;
    }

    /**
     * 设置数据
     *
     * @param book 数据
     */
    public void setBookModel(NoteBookModel book) {
        //拷贝一份数据
        this.noteBookModel = new NoteBookModel(book);
        // The whole list is refreshed because the page count and the background may both differ
        // from the previous book.
        refreshData();
    }

    /**
     * 添加一页数据
     *
     * @param child 数据
     */
    public void addPager(DorneNoChildBean child) {
        // Without a book there is no list to append to, so the page is dropped after logging.
        if (this.noteBookModel == null) {
            Logger.getInstance().error("error!");
            return;
        }
        if (this.noteBookModel.getPagerList() != null) {
            Logger.getInstance().debug("before BookPagerListAdapter setAddPagerData nowViewPager2Item size : "
                    + noteBookModel.getPagerList().size());
            // The page goes at the end: with 3 pages it lands at index 3 and getItemCount becomes
            // 4, so the refresh below targets index 3.
            this.noteBookModel.getPagerList().add(child);
            Logger.getInstance().debug("BookPagerListAdapter setAddPagerData nowViewPager2Item add(dorneNoChildBean) size : "
                    + noteBookModel.getPagerList().size());
            //刷新新加入的一页
            refreshItem(this.getItemCount() - 1);
        } else {
            Logger.getInstance().error("error!");
        }
    }

    /**
     * 设置用作更新的单个数据
     *
     * @param child 封装的数据
     */
    public void replacePager(DorneNoChildBean child) {
        if (noteBookModel == null) {
            Logger.getInstance().error("setSingleData error!");
            return;
        }
        List<DorneNoChildBean> dorneNoChildBeanList = this.noteBookModel.getPagerList();
        // An empty or missing list cannot hold a match, so it is rejected before the scan.
        if (dorneNoChildBeanList != null && dorneNoChildBeanList.size() >= 1) {
            Logger.getInstance().error("setSingleData pager size : " + dorneNoChildBeanList.size());
            int updatePosition = 0;
            boolean hasUpdate = false;
            // Takes the first page whose id equals child's, puts child into that slot and stops,
            // so the list size and order stay the same and a later page with the same id is left
            // as it was.
            for (int i = 0; i < dorneNoChildBeanList.size(); i++) {
                DorneNoChildBean dorneNoChildBean = dorneNoChildBeanList.get(i);
                if (child.get_id() == dorneNoChildBean.get_id()) {
                    updatePosition = i;
                    dorneNoChildBeanList.set(i, child);
                    hasUpdate = true;
                    break;
                }
            }
            // Only the replaced row is refreshed; when no id matched, the list is unchanged and
            // nothing is refreshed.
            if (hasUpdate) {
                //刷新单个数据
                refreshItem(updatePosition);
            } else {
                Logger.getInstance().error("error!--------------------------");
            }
        } else {
            Logger.getInstance().error("setSingleData error!");
        }
    }

    public void setListener(PagerClickListener listener) {
        this.pagerClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_view_pager_list;
    }

    /**
     * 创建ViewHolder
     *
     * @param holder ViewHolder来源
     */
    @Override
    public BookPagerListHolder onCreateViewHolder(ItemView holder) {
        // Wraps the row view supplied by the base adapter in a holder whose constructor binds both
        // child views.
        return new BookPagerListHolder(holder.getItemView());
    }

    /**
     * 绑定数据
     *
     * @param holder Holder
     * @param position   位置
     */
    @Override
    public void onBindViewHolder(@NonNull BookPagerListHolder holder, int position) {
        final DorneNoChildBean dorneNoChildBean = getPagerChild(position);
        // getPagerChild gives null for a missing book or an out-of-range position, and in that
        // case the row is not updated at all.
        if (dorneNoChildBean == null) {
            Logger.getInstance().error("error!");
            return;
        }
        // Background index 0 means plain white; any other index selects a drawable from
        // pagerBackgrounds, e.g. index 2 uses pagerBackgrounds[2].
        if (noteBookModel.getBackgroundIndex() == 0) {
            holder.relative_viewPager_item_bg.setBackgroundColor(Color.WHITE);
        } else {
            holder.relative_viewPager_item_bg.setBackgroundResource(pagerBackgrounds[noteBookModel.getBackgroundIndex()]);
        }
        Bitmap bitmap = null;
        byte[] byteBitmap = dorneNoChildBean.getGetByteBitmap();
        // A page without image bytes has its image cleared, so a recycled row does not keep the
        // previous page's picture.
        if (byteBitmap != null && byteBitmap.length > 0) {
            bitmap = BitmapUtil.bytesToBitmap(byteBitmap);
            holder.relative_pager_image.setImageBitmap(bitmap);
        } else {
            holder.relative_pager_image.setImageBitmap(null);
        }
        //记录当前位置的图片
        if (pagerPosition == position) {
            // Only a decoded image replaces currentBitmap, so a selected page without an image
            // leaves the earlier value in place.
            if (bitmap != null) {
                currentBitmap = bitmap;
            } else {
                Logger.getInstance().error("null");
            }
        }
        // The listener is read at tap time, so one set after binding still receives taps; the
        // captured page is the one bound to this row.
        holder.relative_pager_image.setOnClickListener((v) -> {
            if (pagerClickListener != null) {
                pagerClickListener.onPagerClick(dorneNoChildBean);
            } else {
                Logger.getInstance().error("error!");
            }
        });
    }

    /**
     * 根据pager的位置获取相应的页，注意使用者使用之前要做判空
     *
     * @param position 位置
     * @return 对应的页，不存在时为null
     */
    @Nullable
    public final DorneNoChildBean getPagerChild(int position) {
        // Returns null instead of throwing for a missing book, a missing list, or a position at or
        // past the end; with 5 pages, position 5 gives null.
        if (noteBookModel == null) {
            Logger.getInstance().error("error!");
            return null;
        }
        ArrayList<DorneNoChildBean> dorneNoChildBeans = noteBookModel.getPagerList();
        if (dorneNoChildBeans == null || dorneNoChildBeans.size() <= position) {
            Logger.getInstance().error("error!");
            return null;
        }
        Logger.getInstance().debug("noteBookModel.getPagerNum() : " + noteBookModel.getPagerNum() + ",position : " + position);
        return dorneNoChildBeans.get(position);
    }

    /**
     * 生成指定页带背景的图片
     *
     * @param pagerPosition 页的位置
     * @param pagerWidth    图片宽度
     * @param pagerHeight   图片高度
     * @return 生成的图片，失败时为null
     */
    public Bitmap createPagerBitmap(int pagerPosition, int pagerWidth, int pagerHeight) {
        // Builds a new pagerWidth by pagerHeight ARGB_8888 bitmap: the background is drawn first
        // and the page image on top, both anchored at the top-left corner. It returns null when
        // the page is missing, when either size is 30 or less, or when the page has no image
        // bytes.
        DorneNoChildBean dorneNoChildBean = getPagerChild(pagerPosition);
        if (dorneNoChildBean == null) {
            return null;
        }
        // Sizes must exceed 30 pixels on both sides; 31 by 400 passes, 30 by 400 returns null.
        if (pagerWidth <= 30 || pagerHeight <= 30) {
            Logger.getInstance().error("error!");
            return null;
        }
        Logger.getInstance().error("getBitmap" + " dorneNoChildBean.getPagerId() : " +
                dorneNoChildBean.getPagerId() + ",dorneNoChildBean.getPagerKey() : " + dorneNoChildBean.getPagerKey());
        byte[] byteBitmap = dorneNoChildBean.getGetByteBitmap();
        Bitmap bitmap;
        if (byteBitmap != null && byteBitmap.length > 0) {
            Canvas canvas = new Canvas();
            //解析页面图片
            bitmap = BitmapUtil.bytesToBitmap(byteBitmap);
            Logger.getInstance().error("bitmap.getWidth() : " + bitmap.getWidth() + ",bitmap.getHeight() : " + bitmap.getHeight());
            // The canvas size comes from the arguments, not from the decoded page, so parts of
            // either image beyond the width or height are cut off.
            Bitmap imageBitmap = Bitmap.createBitmap(pagerWidth, pagerHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(imageBitmap);
            if (noteBookModel.getBackgroundIndex() == 0) {
                canvas.drawColor(Color.WHITE);
            } else {
                // The background resource is decoded at its own size and drawn unscaled from the
                // origin.
                Bitmap bg = BitmapFactory.decodeResource(AlteNixApplication.getInstance().getResources(),
                        pagerBackgrounds[noteBookModel.getBackgroundIndex()]);
                canvas.drawBitmap(bg, 0, 0, null);
            }
            //将数据画进去
            canvas.drawBitmap(bitmap, 0, 0, null);
            return imageBitmap;
        }
        return null;
    }

    /**
     * ViewHolder
     */
    public static class BookPagerListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relative_viewPager_item_bg)
        public RelativeLayout relative_viewPager_item_bg;
        @Bind(R.id.relative_pager_image)
        public ImageView relative_pager_image;

        public BookPagerListHolder(View v) {
            super(v);
            // Binding in the constructor means both views are set before onBindViewHolder first
            // uses them.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * 显示Pager数据的监听器
     */
    public interface PagerClickListener {
        /**
         * 点击
         *
         * @param p 点击的页
         * @param <Pager> 页的类型
         */
        <Pager> void onPagerClick(Pager p);
    }
}
