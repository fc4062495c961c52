/*
 * Static setters through which dependency injection places the presenter and the list adapter into
 * a LabelManagerFragment. Each one assigns one public field directly, and its annotation records
 * the field it targets.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.NotePresenter;
import app.notebook.LabelManagerAdapter;

public final class LabelManagerFragmentInjector {

  @InjectedFieldSignature("com.xp.altenix.view.fragment.LabelManagerFragment.labelListPresenter")
  public static void injectLabelPresenter(LabelManagerFragment secondFragment,
      NotePresenter labelListPresenter) {
    secondFragment.labelListPresenter = labelListPresenter;
  }

  @InjectedFieldSignature("com.xp.altenix.view.fragment.LabelManagerFragment.labelManagerListAdapter")
  public static void injectLabelAdapter(LabelManagerFragment secondFragment,
      LabelManagerAdapter labelListAdapter) {
    secondFragment.labelManagerListAdapter = labelListAdapter;
  }
}
