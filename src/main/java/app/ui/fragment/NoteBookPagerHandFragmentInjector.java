/*
 * Writes the given NoteBookPagerPresenter into the fragment's public mPresenter field; the
 * annotation string must match that field's full name and follow any rename.
 */
package app.ui.fragment;

import com.xp.altenix.view.fragment.NoteBookPagerHandFragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.NoteBookPagerPresenter;

/**
 * Field setter for the hand page's presenter.
 */
public final class NoteBookPagerHandFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.NoteBookPagerHandFragment.mPresenter")
    public static void injectPresenter(NoteBookPagerHandFragment instance, NoteBookPagerPresenter presenter) {
        instance.mPresenter = presenter;
    }
}
