package app.notes.adapter.item;

import android.view.View;

/**
 * a listener interface for {@link MainNoteAdapter} events
 */
public interface NoteBookListener {
    /**
     * The status passed in is the model's checked flag, not the adapter's selection state.
     */
    void onSettingClick(View v, int index, boolean status);

    void onItemClick(int position);

    void onItemLongClick(int position);

    /**
     * Fired whenever the list or its checked flags change, so the host can refresh counts.
     */
    void notifyChanged();
}
