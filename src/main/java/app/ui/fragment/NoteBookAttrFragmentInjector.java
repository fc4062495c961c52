/*
 * Dagger field-injection helper that writes the NoteBookPresenter into NoteBookAttrFragment's
 * public presenter field.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.NoteBookPresenter;

/**
 * 笔记本属性
 * */
public final class NoteBookAttrFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.NoteBookAttrFragment.noteBookAttrPresenter")
    public static void injectPresenter(NoteBookAttrFragment instance,
            NoteBookPresenter presenter) {
        instance.presenter = presenter;
    }
}
