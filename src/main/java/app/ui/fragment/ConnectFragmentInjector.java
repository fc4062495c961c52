/*
 * Assigns the given ConnectPresenter straight to the fragment's public presenter field; the
 * annotation names that exact field, so renaming the field means updating both.
 */
package app.ui.fragment;

import app.note.core.view.fragment.DeviceBindingAboutFragment;
import app.notebook.presenter.ConnectPresenter;

import dagger.internal.InjectedFieldSignature;

/**
 * Field setter for the binding info page's ConnectPresenter, needed before onCreateView.
 */
public final class ConnectFragmentInjector {
    @InjectedFieldSignature("app.note.core.view.fragment.DeviceBindingAboutFragment.presenter")
    public static void injectPresenter(DeviceBindingAboutFragment instance, ConnectPresenter presenter) {
        instance.presenter = presenter;
    }
}
