package app.notes.view;

import com.xp.altenix.view.adapter.book.NoteBookModel;

import java.util.List;

/**
 * Contract for the note book list screen; show replaces the shown models, while addMore appends to
 * them.
 */
public interface NoteBookView extends BaseView {
    <T> void showFile(T file);

    void clearSelection();

    void show(List<NoteBookModel> models);

    void updateCount(int count);

    void addMore(List<NoteBookModel> models);

    void onEmpty(List<NoteBookModel> models);
}
