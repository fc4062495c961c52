/*
 * Assigns a ScriptPresenter straight to MyScriptAboutFragment.presenter, the static step used for
 * Dagger field injection of that fragment.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.ScriptPresenter;

public final class MyScriptPageAboutFragmentInjector {
  @InjectedFieldSignature("com.xp.altenix.view.fragment.MyScriptPageAboutFragment.myScriptSettingPresenter")
  public static void injectPresenter(MyScriptAboutFragment instance, ScriptPresenter presenter) {
    instance.presenter = presenter;
  }
}
