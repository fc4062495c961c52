/*
 * Static setters through which dependency injection places the list adapter and the presenter into
 * a LanguageSettingFragment. Each one assigns one public field directly, and its annotation
 * records the field signature it is meant for. Neither setter reads the other field, so they can
 * run in either order.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.LanguagePresenter;
import app.language.LanguageAdapter;

public final class LanguageSettingFragmentInjector {

  @InjectedFieldSignature("com.xp.altenix.view.fragment.LanguageSettingFragment.languageListAdapter")
  public static void injectLanguageAdapter(
      LanguageSettingFragment secondFragment,
      LanguageAdapter languageListAdapter) {
    secondFragment.languageListAdapter = languageListAdapter;
  }

  @InjectedFieldSignature("com.xp.altenix.view.fragment.LanguageSettingFragment.languageSettingPresenter")
  public static void injectLanguagePresenter(
      LanguageSettingFragment languageSettingFragment,
      LanguagePresenter languageSettingPresenter) {
    languageSettingFragment.languagePresenter = languageSettingPresenter;
  }
}
