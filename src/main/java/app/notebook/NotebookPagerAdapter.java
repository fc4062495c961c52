/*
 * Lists the pages of a notebook, each row showing a page thumbnail over a background chosen by the
 * page's background index, the page name, and its last edit time. setBeans replaces the list of
 * DorneNoChildBean entries and rebinds every row. A tap on a row's background passes that page's
 * bean to NotebookPagerListener.onPagerClick.
 */
package app.notebook;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@PerActivity
public class NotebookPagerAdapter extends BaseNoteAdapter<NoteBookModel, NotebookPagerAdapter.NotebookViewHolder> {

    public List<DorneNoChildBean> beans;
    public NotebookPagerListener listener;

    @Inject
    public NotebookPagerAdapter(Context context){
        super(context);
    }

    /**
     * A new formatter is built on each call; DateFormat.format(Object) accepts the boxed long as
     * milliseconds since the epoch.
     */
    public final String formatTime(long date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(date);
    }

    @Override
    public NotebookViewHolder createHolder(ItemView view) {
        return new NotebookViewHolder(view.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull NotebookViewHolder holder, int position) {

        if(beans == null){
            Logger.getInstance().error("error!");
            return;
        }
        DorneNoChildBean bean = beans.get(position);
        byte[] bytebitmap = bean.getGetByteBitmap();
        // getPagerBgResId is used as an index into PAGE_BG_RES; a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        holder.labelButton.setBackgroundResource(PAGE_BG_RES[bean.getPagerBgResId()]);
        // The image is cleared when there is no thumbnail, so a recycled row does not keep the
        // previous page's picture.
        if(bytebitmap == null)
            holder.labelButton.setImageBitmap(null);
        else
            holder.labelButton.setImageBitmap(BitmapUtil.toBitmap(bytebitmap));

        holder.nameText.setText(bean.getPagerName());
        holder.dateText.setText(formatTime(bean.getEndEditTime()));

        // The lambda captures the bean from this bind, and a missing listener is only logged.
        holder.background.setOnClickListener(r->{
            if(listener != null)
                listener.onPagerClick(bean);
            else
                Logger.getInstance().error("error!");
        });
    }

    /**
     * Stores the caller's list as is and refreshes all rows; passing null shows an empty list.
     */
    public void setBeans(List<DorneNoChildBean> beans){
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setListener(NotebookPagerListener l){
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_label_by_pager_list;
    }

    public static class NotebookViewHolder extends RecyclerView.ViewHolder{

        public final RelativeLayout background;
        public final ImageButton labelButton;
        public final TextView dateText;
        public final TextView nameText;

        public NotebookViewHolder(View view){
            super(view);
            background = view.findViewById(R.id.relative_label_by_pager_bg);
            labelButton = view.findViewById(R.id.ib_label_by_pager);
            dateText = view.findViewById(R.id.tv_pager_item_date);
            nameText = view.findViewById(R.id.tv_pager_item_name);
        }
    }

    public interface NotebookPagerListener{
        <Note> void onPagerClick(Note note);
    }
}
