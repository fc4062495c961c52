/*
 * Assigns an ActivityPresenter straight to AboutFragment.presenter, the static step used for
 * Dagger field injection of that fragment.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.ActivityPresenter;

public final class AboutFragmentInjector {
  @InjectedFieldSignature("com.xp.altenix.view.fragment.AboutFragment.aboutPresenter")
  public static void injectPresenter(AboutFragment instance, ActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
