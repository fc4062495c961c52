package app.notes.view;

import android.content.Context;

import com.xp.altenix.view.adapter.book.NoteBookModel;

import java.util.List;

/**
 * Contract for the cloud backup screen; showNoteBooks replaces the recovery list, while
 * appendNoteBooks fills the backup list.
 */
public interface NoteBookView extends BaseView {
    <T> void showFile(T file);

    void clearSelection();

    void showNoteBooks(List<NoteBookModel> models);

    void appendNoteBooks(List<NoteBookModel> models);

    void showSearchResults(List<NoteBookModel> models);

    void onRefresh(int type);

    Context getActivityContext();
}
