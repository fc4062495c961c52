/*
 * Static setters that write a given adapter and presenter into a LabelByPagerListFragment's public
 * fields, one field per method, each tagged with a field signature string. They check nothing, so
 * a null argument leaves that field null.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.DorneNoPresenter2;
import app.notebook.NotebookPagerAdapter;

public final class LabelFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.LabelByPagerListFragment.labelByPagerListAdapter")
    public static void injectAdapter(LabelByPagerListFragment labelByPagerListFragment, NotebookPagerAdapter labelByPagerListAdapter) {
        labelByPagerListFragment.adapter= labelByPagerListAdapter;
    }

    @InjectedFieldSignature("com.xp.altenix.view.fragment.LabelByPagerListFragment.labelByPagerListPresenter")
    public static void injectPresenter(LabelByPagerListFragment labelByPagerListFragment, DorneNoPresenter2 labelByPagerListPresenter) {
        labelByPagerListFragment.presenter=labelByPagerListPresenter;
    }
}
