/*
 * Presenter for a single notebook: loadBook reloads the notebook from the note repository by id
 * and adds its label count, and saveNoteBook writes the model held in noteBook back and tells the
 * ToggleView whether that worked. setNoteBook must come before saveNoteBook, and ignoreResult with
 * a ToggleView before a save result can be shown.
 */
package app.notebook.presenter;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelRepository;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.notes.view.ToggleView;

import app.logging.Logger;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class NoteBookPresenter extends NoteBleController {

    public NoteBookModel noteBook;

    public ToggleView view;
    @Inject
    public NoteBookPresenter() {
        // Registers this presenter on the note repository as soon as it is built.
        getNoteRepository().setNoteModuleException(this);
    }
    @Override
    public <T> void ignoreResult(T view) {
        if (view instanceof ToggleView)
            this.view = (ToggleView) view;
    }

    public NoteBookModel loadBook(@NotNull NoteBookModel noteBook) {
        Logger.getInstance().log("getBookById");
        // The numeric id is turned into text for the lookup; when nothing comes back, the caller's
        // model is returned as it was.
        NoteBookModule temp = getNoteRepository().selectNoteBook(noteBook.getNoteId() + "");
        if (temp != null) {
            noteBook = toNoteBookModel(temp);
            noteBook.setLabelNum(getLabelQuantity(noteBook.getBookId()));
        } else {
            Logger.getInstance().log("error!");
        }
        return noteBook;
    }
    public int getLabelQuantity(int bookId){
        return LabelRepository.getInstance().getLabQuantityByBookId(bookId);
    }
    public NoteBookModel getNoteBook() {
        return noteBook;
    }

    public void saveNoteBook() {
        getNoteRepository().setNoteModuleException(this);
        boolean flag = getNoteRepository().updateNoteBook(toNoteBookModule(getNoteBook()));
        Logger.getInstance().d("save flag : " + flag);
        if (view == null) {
            Logger.getInstance().log("error!");
            return;
        }
        // The save result doubles as the editable flag: true after a successful update, false
        // after a failed one.
        view.setEditable(flag);
    }

    public void setNoteBook(NoteBookModel noteBook) {
        this.noteBook = noteBook;
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
