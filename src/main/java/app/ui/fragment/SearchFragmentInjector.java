/*
 * Static setters that write a given presenter and search result adapter into a
 * SearchNoteBookFragment's public fields, one field per method, each tagged with a field signature
 * string. They check nothing, so a null argument leaves that field null.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.NoteBookPresenter2;
import app.notes.adapter.item.SearchResultAdapter;

public final class SearchFragmentInjector {


    @InjectedFieldSignature("com.xp.altenix.view.fragment.SearchNoteBookFragment.searchNoteBookPresenter")
    public static void injectPresenter(SearchNoteBookFragment searchNoteBookFragment, NoteBookPresenter2 searchNoteBookPresenter) {
        searchNoteBookFragment.presenter = searchNoteBookPresenter;
    }

    @InjectedFieldSignature("com.xp.altenix.view.fragment.SearchNoteBookFragment.searchNoteListAdapter")
    public static void injectAdapter(SearchNoteBookFragment searchNoteBookFragment, SearchResultAdapter searchNoteListAdapter) {
        searchNoteBookFragment.searchAdapter = searchNoteListAdapter;
    }
}
