package app.notes.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * holds the inflated item view of a recyclerView
 */
public class ItemView {
    /**
     * Public and unset until setView is called, so getView returns null before then.
     */
    public View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * hook for the parent group, does nothing here
     */
    public void bindParent(ViewGroup parent) {}
}
