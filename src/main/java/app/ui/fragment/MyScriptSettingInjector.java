/*
 * Static helpers that write an injected ScriptPresenter and ScriptLanguagePresenter into the
 * matching public fields of a MyScriptSettingFragment, one field per method.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.ScriptPresenter;
import app.script.language.ScriptLanguagePresenter;

/**
 * MyScriptSetting注入器
 */
public final class MyScriptSettingInjector {

    @InjectedFieldSignature("com.xp.altenix.view.fragment.MyScriptSettingFragment.myScriptSettingPresenter")
    public static void injectMyScriptSettingPresenter(
            MyScriptSettingFragment instance, ScriptPresenter presenter) {
        instance.mScriptPresenter = presenter;
    }

    @InjectedFieldSignature("com.xp.altenix.view.fragment.MyScriptSettingFragment.scriptLanguageListAdapter")
    public static void injectScriptLanguageAdapter(MyScriptSettingFragment instance,
                                                   ScriptLanguagePresenter presenter) {
        // The ScriptLanguagePresenter is stored in mScriptLanguageAdapter, which the fragment
        // later installs as the list's RecyclerView adapter.
        instance.mScriptLanguageAdapter = presenter;
    }
}
