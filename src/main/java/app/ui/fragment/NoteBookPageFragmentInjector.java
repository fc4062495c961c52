/*
 * Dagger field-injection helpers for NoteBookPageFragment: one writes a DorneNoPresenter into its
 * presenter field, and the other writes a BookPagerListAdapter into its bookPagerAdapter field.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.DorneNoPresenter;
import app.note.pager2.BookPagerListAdapter;

public final class NoteBookPageFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.NoteBookPageFragment.noteBookPagerPresenter")
    public static void injectPresenter(NoteBookPageFragment instance,
            DorneNoPresenter presenter) {
        instance.presenter = presenter;
    }

    @InjectedFieldSignature("com.xp.altenix.view.fragment.NoteBookPageFragment.bookPagerListAdapter")
    public static void injectAdapter(NoteBookPageFragment instance,
            BookPagerListAdapter adapter) {
        // Each method sets exactly one field and returns nothing.
        instance.bookPagerAdapter = adapter;
    }
}
