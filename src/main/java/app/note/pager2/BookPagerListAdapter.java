/*
 * Shows the pages of one note book in a RecyclerView and can also render a single page to a
 * bitmap. Every page lookup goes through getPagerBean, which reads the page list of the model
 * stored by setBookModel. setBookModel must run before any page appears, because getItemCount
 * reports zero while that model is null. Pages are drawn as a stored byte image over either plain
 * white or a background resource picked by the model's background index, both in bound rows and in
 * renderPagerBitmap. addPagerBean and updateSinglePager edit the stored model's list in place and
 * then notify only the affected position.
 */
package app.note.pager2;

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

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.logging.Logger;
import app.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@PerActivity
public class BookPagerListAdapter extends BaseNoteAdapter<NoteBookModel, BookPagerListAdapter.BookPagerViewHolder> {

    /**
     * Receives the page bean when a bound page image is tapped; while it is null, taps only write
     * a log line.
     */
    public OnPagerClickListener pagerClickListener;
    /**
     * The model built by setBookModel; the item count, page lookups, adds and updates all read its
     * page list.
     */
    public NoteBookModel bookModel;


    @Inject
    public BookPagerListAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a cropWidth by cropHeight ARGB_8888 bitmap, draws the background first and then the
     * page's decoded image at the top-left corner without scaling, so any part beyond the crop is
     * cut off. Returns null when the position has no page, when either side is 30 px or less, or
     * when the page holds no bytes. For example, a 31 by 31 request passes the size check, while
     * 30 by 500 returns null.
     */
    public Bitmap renderPagerBitmap(int position, int cropWidth, int cropHeight) {
        final DorneNoChildBean dorneNoChildBean = getPagerBean(position);
        if (dorneNoChildBean == null) {
            return null;
        }
        if (cropWidth <= 30 || cropHeight <= 30) {
            Logger.getInstance().log("error!");
            return null;
        }
        Logger.getInstance().log("getBitmap dorneNoChildBean.getPagerId() : " + dorneNoChildBean.getPagerId() +
                ",dorneNoChildBean.getPagerKey() : " + dorneNoChildBean.getPagerKey());
        byte[] bookBitmap = dorneNoChildBean.getGetByteBitmap();
        if (bookBitmap == null || bookBitmap.length <= 0) {
            return null;
        }
        Canvas canvas = new Canvas();
        Bitmap bitmap = BitmapUtil.bytesToBitmap(bookBitmap);
        Logger.getInstance().log("bitmap.getWidth() : " + bitmap.getWidth() + ",bitmap.getHeight() : " + bitmap.getHeight());
        // The canvas draws into this new bitmap, so the result always has the requested size
        // whatever the decoded page's size is.
        Bitmap newB = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(newB);
        // Index 0 means plain white; any other value selects an entry of PAGE_BG_BIG_RES, which is
        // decoded at full size and drawn at the origin.
        if (bookModel.getPagerBg() == 0) {
            canvas.drawColor(Color.WHITE);//覆盖整个背景,清屏
        } else {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(AlteNixApplication.getInstance().getResources(),
                            PAGE_BG_BIG_RES[bookModel.getPagerBg()]),
                    0f,
                    0f, null);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        return newB;
    }

    /**
     * Returns the page at position, or logs and returns null when no model is set, its list is
     * null, or position is at or past the list size. Only the upper bound is checked, so callers
     * pass a position that is not negative.
     */
    @Nullable
    public final DorneNoChildBean getPagerBean(int position) {
        if (bookModel == null) {
            Logger.getInstance().log("error!");
            return null;
        }
        final ArrayList<DorneNoChildBean> notePagers = bookModel.getNoteDataBeanChildArrayList();
        if (notePagers == null || notePagers.size() <= position) {
            Logger.getInstance().log("error!");
            return null;
        }
        Logger.getInstance().debug("noteBookModel.getPagerNum() : " + bookModel.getPagerNum() + ",position : " + position);
        return notePagers.get(position);
    }

    @Override
    public BookPagerViewHolder createHolder(ItemView itemView) {
        return new BookPagerViewHolder(itemView.getView());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_view_pager_list;
    }


    /**
     * The position itself serves as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the row background by the same rule renderPagerBitmap uses, then shows the decoded page
     * image or clears it. Clearing matters because holders are recycled and would otherwise keep
     * an earlier page's image.
     */
    @Override
    public void onBindViewHolder(@NonNull BookPagerViewHolder holder, int position) {

        final DorneNoChildBean dorneNoChildBean = getPagerBean(position);
        if (dorneNoChildBean == null) {
            Logger.getInstance().log("error!");
            return;
        }
        if (bookModel.getPagerBg() == 0) {
            holder.pagerBackground.setBackgroundColor(Color.WHITE);
        } else {
            holder.pagerBackground.setBackgroundResource(PAGE_BG_BIG_RES[bookModel.getPagerBg()]);
        }

        byte[] bookBitmap = dorneNoChildBean.getGetByteBitmap();
        if (bookBitmap != null && bookBitmap.length > 0) {
            Bitmap bitmap = BitmapUtil.bytesToBitmap(bookBitmap);
            holder.pagerImage.setImageBitmap(bitmap);
        } else {
            holder.pagerImage.setImageBitmap(null);
        }

        // The lambda captures the bean fetched for this bind, so a tap reports the page that was
        // shown when the row was bound.
        holder.pagerImage.setOnClickListener(v -> {
            if (pagerClickListener != null) {
                pagerClickListener.onPagerClick(dorneNoChildBean);
            } else {
                Logger.getInstance().log("error!");
            }
        });
    }

    /**
     * Appends to the model's own list, then notifies the insert at the new last position; nothing
     * is added when the model or its list is null.
     */
    public void addPagerBean(DorneNoChildBean dorneNoChildBean) {
        if (bookModel == null) {
            Logger.getInstance().log("error!");
            return;
        }
        if (bookModel.getNoteDataBeanChildArrayList() == null) {
            Logger.getInstance().log("error!");
            return;
        }
        Logger.getInstance().debug("before BookPagerListAdapter setAddPagerData nowViewPager2Item size : " + bookModel.getNoteDataBeanChildArrayList().size());
        bookModel.getNoteDataBeanChildArrayList().add(dorneNoChildBean);
        Logger.getInstance().debug("BookPagerListAdapter setAddPagerData nowViewPager2Item add(dorneNoChildBean) size : " + bookModel.getNoteDataBeanChildArrayList().size());
        // getItemCount already includes the new page, so count minus one is its index; for
        // example, 3 pages become 4 and index 3 is notified.
        notifyItemInserted(getItemCount() - 1);
    }


    public void logCheckPosition(int position) {
        Logger.getInstance().debug("BookPagerListAdapter checkPosition : " + position);
    }

    /**
     * Stores a new NoteBookModel built from the given one and redraws every row; later adds and
     * updates act on the list held by this stored model.
     */
    public void setBookModel(@NotNull NoteBookModel noteBookModel) {
        bookModel = new NoteBookModel(noteBookModel);
        notifyDataSetChanged();
    }

    /**
     * Declared generic; this adapter always passes a DorneNoChildBean.
     */
    public interface OnPagerClickListener {
        <Pager>void onPagerClick(Pager bean);
    }

    public void setPagerClickListener(OnPagerClickListener listener) {
        this.pagerClickListener = listener;
    }

    /**
     * Finds the first page whose get_id equals the given bean's id, replaces it at that index and
     * refreshes only that row. When no id matches, or the list is null or empty, nothing changes
     * except a log line.
     */
    public void updateSinglePager(DorneNoChildBean dorneNoChildBean) {
        if (bookModel == null) {
            Logger.getInstance().log("setSingleData error!");
            return;
        }
        List<DorneNoChildBean> noteDataBeanChildArrayList = bookModel.getNoteDataBeanChildArrayList();
        if (noteDataBeanChildArrayList == null || noteDataBeanChildArrayList.size() < 1) {
            Logger.getInstance().log("setSingleData error!");
            return;
        }
        Logger.getInstance().log("setSingleData pager size : " + noteDataBeanChildArrayList.size());

        boolean contains = false;
        int replacePos = 0;
        for (int i = 0; i < noteDataBeanChildArrayList.size(); i++) {
            if (dorneNoChildBean.get_id() == noteDataBeanChildArrayList.get(i).get_id()) {
                contains = true;
                replacePos = i;
                noteDataBeanChildArrayList.set(replacePos, dorneNoChildBean);
                break;
            }
        }
        if (contains) {
            notifyItemChanged(replacePos);
        } else {
            Logger.getInstance().log("error!--------------------------");
        }
    }

    /**
     * Holds the page image and the layout behind it, looked up once when the view is created.
     */
    public static class BookPagerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView pagerImage;
        public final RelativeLayout pagerBackground;

        public BookPagerViewHolder(View itemView) {
            super(itemView);
            pagerImage = itemView.findViewById(R.id.relative_pager_image);
            pagerBackground = itemView.findViewById(R.id.relative_viewPager_item_bg);
        }
    }

    /**
     * Stays zero until a model with a page list is set, so onBindViewHolder is never asked for a
     * page without one.
     */
    @Override
    public int getItemCount() {
        if (bookModel == null || bookModel.getNoteDataBeanChildArrayList() == null) {
            return 0;
        }
        return bookModel.getNoteDataBeanChildArrayList().size();
    }
}
