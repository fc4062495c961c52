/*
 * Assigns a HomePresenter straight to AccountListFragment.presenter, the static step used for
 * Dagger field injection of that fragment.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.HomePresenter;

public final class AccountListFragmentInjector {
  @InjectedFieldSignature("com.xp.altenix.view.fragment.AccountListFragment.accountListPresenter")
  public static void injectPresenter(AccountListFragment instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }
}
