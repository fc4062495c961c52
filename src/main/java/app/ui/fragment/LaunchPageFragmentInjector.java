/*
 * Static setter through which dependency injection assigns the presenter to a LaunchPageFragment's
 * public field; the annotation names the field it targets.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.ThemePresenter;

public final class LaunchPageFragmentInjector {

  @InjectedFieldSignature("com.xp.altenix.view.fragment.LaunchPageFragment.launchPagePresenter")
  public static void injectLaunchPresenter(
      LaunchPageFragment launchPageFragment,
      ThemePresenter launchPagePresenter) {
    launchPageFragment.launchPagePresenter = launchPagePresenter;
  }
}
