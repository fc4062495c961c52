/*
 * Shows a list of DorneNoChildBean entries, each as a background image, an optional bitmap
 * preview, a name and a last-edit time. setBeans replaces the list and calls refresh, and
 * getDataCount reports its size, or zero when it is null. Tapping a row's background layout hands
 * that row's bean to the PagerItemClickListener, or logs an error if none is set. The class
 * carries the PerActivity annotation and receives its Context through an injected constructor.
 */
package com.xp.altenix.view.component.label;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import app.util.BitmapUtil;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@PerActivity
public class LabelByPagerListAdapter
        extends BaseNoteAdapter<NoteBookModel, LabelByPagerListAdapter.LabelByPagerListHolder> {

    /**
     * Held by reference, so later changes to the caller's list appear after the next refresh.
     */
    public List<DorneNoChildBean> beans;
    public PagerItemClickListener itemClickListener;

    public interface PagerItemClickListener {
        <Note> void onItemClick(Note bean);
    }

    @Inject
    public LabelByPagerListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return beans == null ? 0 : beans.size();
    }

    public void setBeans(List<DorneNoChildBean> beans) {
        this.beans = beans;
        refresh();
    }

    public void setItemClickListener(PagerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public LabelByPagerListAdapter.LabelByPagerListHolder onCreateHolder(
            ItemView vs) {
        return new LabelByPagerListAdapter.LabelByPagerListHolder(vs.getItemView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycle_label_by_pager_list;
    }

    @Override
    public void onBindHolder(@NonNull LabelByPagerListHolder holder, int position) {

        if (beans == null){
            Logger.getInstance().error("error!");
            return;
        }
        final  DorneNoChildBean bean = beans.get(position);
        byte[] getByteBitmap = bean.getGetByteBitmap();
        // getPagerBgResId is used as an index into PAGER_BG_RES_IDS, so it must lie within that
        // array's bounds.
        holder.ib_label_by_pager.setBackgroundResource(
                PAGER_BG_RES_IDS[bean.getPagerBgResId()]);
        // A null image is set explicitly because the holder may be reused and would otherwise keep
        // the previous row's preview.
        if (getByteBitmap == null){
            holder.ib_label_by_pager.setImageBitmap(null);
        }else {
            holder.ib_label_by_pager.setImageBitmap(BitmapUtil.fromBytes(getByteBitmap));
        }
        holder.tv_pager_item_name.setText(bean.getPagerName());
        holder.tv_pager_item_date.setText(formatTime(bean.getEndEditTime()));
        // The lambda captures the bean from this bind, so a tap reports the bean that was shown in
        // the row.
        holder.relative_label_by_pager_bg.setOnClickListener(v -> {
            if (itemClickListener != null){
                itemClickListener.onItemClick(bean);
            }else {
                Logger.getInstance().error("error!");
            }
        });
    }

    /**
     * Formats epoch milliseconds using the device's default locale and time zone; for example 0
     * prints as 1970-01-01 00:00:00 when the zone is UTC. A new formatter is built on each call.
     */
    public final String formatTime(long times) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sf.format(times);
    }

    public static class LabelByPagerListHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.relative_label_by_pager_bg)
        public RelativeLayout relative_label_by_pager_bg;
        @Bind(R.id.ib_label_by_pager)
        public ImageButton ib_label_by_pager;
        @Bind(R.id.tv_pager_item_date)
        public TextView tv_pager_item_date;
        @Bind(R.id.tv_pager_item_name)
        public TextView tv_pager_item_name;

        public LabelByPagerListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
