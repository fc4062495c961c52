/*
 * Contract for the main notebook list screen, adding to BaseView access to the pen view, select
 * and edit mode flags, a list refresh, and notebook open and delete events.
 */
package app.notes.view;

import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.view.adapter.book.NoteBookModel;

public interface MainListView extends BaseView {
    SinglePenView getSinglePenView();

    void setSelectMode(boolean selectMode);

    boolean isAllChecked();

    boolean isEditMode();

    void setEditMode(boolean selectMode);

    void refreshList();

    void onNoteOpen(NoteBookModel book);

    void onNoteDelete(NoteBookModel book);

    void notifyDataChanged();
}
