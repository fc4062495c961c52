/*
 * Holds two notebook lists, all notebooks and the selected ones, each sorted in place by natural
 * order when read or set, and builds MessageEvents that carry one notebook with a class type.
 */
package app.notebook.presenter;

import app.notes.view.EmptyView;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class NoteBookPresenter2 extends NoteBleController {
    public List<NoteBookModel> noteBooks;
    public List<NoteBookModel> selectedNoteBooks;

    /**
     * Both lists start as empty lists here, so the getters return non-null lists until a caller
     * replaces them.
     */
    @Inject
    public NoteBookPresenter2() {
        initRepositories();
        if (noteBooks == null) {
            noteBooks = new ArrayList<>();
        }
        if (selectedNoteBooks == null) {
            selectedNoteBooks = new ArrayList<>();
        }
    }

    @Override
    public <T> void ignoreResult(T o1) {
        super.ignoreResult(o1);
        if (o1 instanceof EmptyView) {
            EmptyView view = (EmptyView) o1;
        }
    }

    public void clearNoteBooks(){
        if (noteBooks != null) {
            noteBooks.clear();
        }
    }

    public MessageEvent<NoteBookModel> createEvent(NoteBookModel noteBookModel,MessageEvent.ClassType bookSelectClass) {
        MessageEvent<NoteBookModel> noteBookModelMessageEvent = new MessageEvent<>();
        noteBookModelMessageEvent.setClassType(bookSelectClass);
        noteBookModelMessageEvent.setBookModel(noteBookModel);
        return noteBookModelMessageEvent;
    }

    public List<NoteBookModel> getSelectedNoteBooks() {
        return selectedNoteBooks;
    }

    /**
     * Sorts the held list itself and returns it, so callers share and see the same list.
     */
    public List<NoteBookModel> getSortedNoteBooks() {
        Collections.sort(noteBooks);
        return noteBooks;
    }

    /**
     * Keeps the caller's list, not a copy, and reorders it in place.
     */
    public void setSelectedNoteBooks(@NotNull List<NoteBookModel> selectedBooks) {
        selectedNoteBooks = selectedBooks;
        Collections.sort(selectedNoteBooks);
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
