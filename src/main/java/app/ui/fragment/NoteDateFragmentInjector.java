/*
 * Sets NoteDateFragment's public presenter field to the given SimplePresenter; the annotation
 * carries the field's full name, which must follow any rename.
 */
package app.ui.fragment;

import com.xp.altenix.view.fragment.NoteDateFragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.SimplePresenter;

/**
 * Field setter for the notes-by-date screen's presenter.
 */
public final class NoteDateFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.NoteDateFragment.presenter")
    public static void injectPresenter(NoteDateFragment instance, SimplePresenter presenter) {
        instance.presenter = presenter;
    }
}
