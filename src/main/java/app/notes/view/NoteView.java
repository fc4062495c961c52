package app.notes.view;

import android.app.Activity;

import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import device.WifiConfig;

import java.io.File;
import java.util.List;

/**
 * Contract for the note editing screen, covering pen configuration, page index, import progress,
 * save state and exit.
 */
public interface NoteView extends BaseView {

    void onSaved();

    void setPenConfig(WifiConfig config);

    void setPageIndex(int pageIndex);

    void onCanvasReady();

    void setLocked(boolean locked);

    /**
     * Exposes the hosting activity directly, for work that needs an Activity rather than a plain
     * context.
     */
    Activity getActivity();

    void showNoteList(List<NoteBookModel> model);

    void onFileSelected(File file);

    void noteImportEnd();

    void showPath(String title);

    void onProgress(int index);

    void onePageNotesComplete(int pageCount);

    void showPageNumber(int index);

    void addNoteBook(NoteBookModel book);

    /**
     * The type argument selects which pen the enabled flag applies to.
     */
    void setPenEnabled(boolean enable, int type);

    SinglePenView getPenView();

    void setFullscreen(boolean fullscreen);

    void setSaveEnabled(boolean enabled);

    void showExitDialog();

    /**
     * Opens the real-time notebook in the page editor (or creates one when there is none); the
     * first pen-down on the main page does this.
     */
    void openRealTimeBook();
}
