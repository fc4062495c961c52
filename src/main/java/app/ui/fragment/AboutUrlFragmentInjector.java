/*
 * Assigns an ActivityPresenter straight to AboutUrlFragment.presenter, the static step used for
 * Dagger field injection of that fragment.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.ActivityPresenter;

public final class AboutUrlFragmentInjector {
  @InjectedFieldSignature("com.xp.altenix.view.fragment.AboutUrlFragment.aboutPresenter")
  public static void injectPresenter(AboutUrlFragment instance, ActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
