/*
 * Supplies the rows of a color picker list, each row one ImageButton from the recycle_color_item
 * layout held by a HandwritingDataHolder. The row count comes from the colors array, while each
 * row's background comes from the ColorSource's resource array at the same position. The row whose
 * position equals checkedPosition shows checkedImageRes, and every other row has its image
 * cleared. Rows get an empty click listener, and the adapter's own onClick only logs the view id.
 */
package com.xp.altenix.view.adapter.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.ui.base.list.adapter.color.ColorSource;

import javax.inject.Inject;

@PerActivity
public final class HandwritingColorAdapter extends
        BaseNoteAdapter<ColorSource, HandwritingColorAdapter.HandwritingDataHolder> implements
        View.OnClickListener
{

    public ColorSource colorSource;
    public String[] colors = new String[0];

    public final int checkedImageRes;

    @Inject
    public HandwritingColorAdapter(Context context)
    {
        super(context);
        // The launcher icon is the image drawn over the checked color row.
        checkedImageRes = R.mipmap.ic_launcher;
    }

    @Override
    public int getItemCount()
    {
        // falls back to 9 entries when no colors are set
        return colors != null && colors.length != 0 ? colors.length : 9;
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        Logger.getInstance().debug("write adapter onClick viewId : " + viewId);
    }

    @Override
    public HandwritingDataHolder onCreateViewHolder(ItemView component)
    {
        return new HandwritingDataHolder(component.getItemView());
    }

    @Override
    public void onBindViewHolder(@NonNull HandwritingDataHolder noteDataHolder, final int position)
    {

        // The background is set only when the resource array is non-empty. Otherwise the button
        // keeps whatever background the layout or an earlier bind of this reused holder left.
        if(colorSource.getColorRes()!= null && colorSource.getColorRes().length >0){
            noteDataHolder.ib_color_item.setBackgroundResource(colorSource.getColorRes()[position]);
        }
        noteDataHolder.ib_color_item.setOnClickListener(v -> {
        });

        if(checkedPosition == position){
            noteDataHolder.ib_color_item.setImageResource(checkedImageRes);
        }else{
            // Resource id 0 removes the image. This is needed because a reused holder may still
            // show the check image from the position it was bound to before.
            noteDataHolder.ib_color_item.setImageResource(0);
        }
    }


    public static class HandwritingDataHolder extends RecyclerView.ViewHolder
    {

        @Bind(R.id.ib_color_item)
        public ImageButton ib_color_item;


        public HandwritingDataHolder(View itemView)
        {
            super(itemView);
            // Fills ib_color_item from the row view by its id.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.recycle_color_item;
    }
}
