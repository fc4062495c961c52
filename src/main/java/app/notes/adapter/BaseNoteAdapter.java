package app.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

import app.ui.device.OnDeviceClickListener;

/**
 * a base adapter that provided some global component and method
 */
public abstract class BaseNoteAdapter<T, C extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<C> {
     /**
      * Page backgrounds for the small layout; a page type is used as the index, so the order must
      * match the big array.
      */
     public static final int[] PAGE_BG_RES = {
            R.mipmap.notepage4,
            R.mipmap.notepage2,
            R.mipmap.notepage3,
            R.mipmap.notepage1
    };

     /**
      * Large versions of the same backgrounds, in the same order; the first entry reuses the small
      * image.
      */
     public static final int[] PAGE_BG_BIG_RES = {
             R.mipmap.notepage4,
             R.mipmap.notepage2_big,
             R.mipmap.notepage3_big,
             R.mipmap.notepage1_big
     };

     /**
      * Cover images indexed by a note's cover type, so valid cover types are 0 to 7.
      */
     public static final int[] NOTE_COVER_RES = {
            R.mipmap.note1_small,
            R.mipmap.note2_small,
            R.mipmap.note3_small,
            R.mipmap.note4_small,
            R.mipmap.note5_small,
            R.mipmap.note6_small,
            R.mipmap.note7_small,
            R.mipmap.note8_small
    };

     /**
      * Set only when setListener receives an OnDeviceClickListener; otherwise it stays null.
      */
     public OnDeviceClickListener listener;
     public final LayoutInflater inflater;
    /**
     * Constructor
     * @param context use in inflater
     */
    public BaseNoteAdapter(@NonNull Context context) {
        // Created once and reused for every row this adapter inflates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * outer call for setting the view click event
     */
    public <L> void setListener(L listener)
    {
        // Any other listener type is silently ignored and the previous listener is kept.
        if (listener instanceof OnDeviceClickListener) {
            this.listener = ((OnDeviceClickListener) listener);
        }
    }

    @NonNull
    @Override
    public C onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself, while the parent still
        // supplies the layout params.
        View view = inflater
                .inflate(getLayoutResId(), parent, false);
        ItemView item = new ItemView();
        item.setView(view);
        item.bindParent(parent);
        // Subclasses build their holder from the wrapped view rather than from the raw View.
        return createHolder(item);
    }

    /**
     * implement by subclass that decide witch layout in used
     * @return  layout resId
     */
    public abstract int getLayoutResId();

    /**
     * implement by subclass that decide witch view holder class in used
     * @param item return by onCreateViewHolder: getLayoutResId
     */
    public abstract C createHolder(ItemView item);
}
