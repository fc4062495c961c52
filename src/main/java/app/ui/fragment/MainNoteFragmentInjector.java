package app.ui.fragment;

import com.xp.altenix.view.adapter.book.NoteCenterLayoutManager;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.MainNotePresenter;
import app.notes.adapter.item.MainNoteAdapter;

/**
 * Field injectors for MainNoteFragment. Each one sets a public field directly, so these fields
 * must stay public and keep the names used here.
 */
public final class MainNoteFragmentInjector {

    /**
     * inject main note presenter
     * @param instance main note view
     * @param mainPresenter model
     */
    @InjectedFieldSignature("com.xp.altenix.view.fragment.MainNoteFragment.mainNotePresenter")
    public static void injectMainNotePresenter(MainNoteFragment instance, MainNotePresenter mainPresenter)
    {
        instance.mainPresenter = mainPresenter;
    }

    /**
     * inject adapter to fragment
     * @param instance main note view
     * @param presenter note book adapter
     */
    @InjectedFieldSignature("com.xp.altenix.view.fragment.MainNoteFragment.noteBookAdapter")
    public static void injectNoteBookAdapter(MainNoteFragment instance, MainNoteAdapter presenter) {
        instance.bookAdapter = presenter;
    }

    /**
     * inject : 主界面LayoutManager
     * @param instance main note view
     * @param centerLayoutManager : 主界面LayoutManager
     */
    @InjectedFieldSignature("com.xp.altenix.view.fragment.MainNoteFragment.noteCenterLayoutManager")
    public static void injectNoteCenterLayoutManager(MainNoteFragment instance, NoteCenterLayoutManager centerLayoutManager) {
        instance.centerLayoutManager = centerLayoutManager;
    }
}
