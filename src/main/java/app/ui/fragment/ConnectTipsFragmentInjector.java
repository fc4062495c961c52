/*
 * Dagger field-injection helper that writes the given PenSettingPresenter into
 * ConnectTipsFragment's public presenter field.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.PenSettingPresenter;

public final class ConnectTipsFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.ConnectTipsFragment.connectionTipsPresenter")
    public static void injectPresenter(ConnectTipsFragment instance,
            PenSettingPresenter presenter) {
        instance.presenter = presenter;
    }
}
