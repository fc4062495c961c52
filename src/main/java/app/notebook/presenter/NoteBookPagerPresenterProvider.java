/*
 * Supplies NoteBookPagerPresenter objects: get and create build a new presenter on each call, and
 * getInstance returns one shared provider.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class NoteBookPagerPresenterProvider implements Provider<NoteBookPagerPresenter> {
  @Override
  public NoteBookPagerPresenter get() {
    return create();
  }

  public static NoteBookPagerPresenterProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static NoteBookPagerPresenter create() {
    // The constructor calls initRepositories, so each instance made here has its repositories
    // ready without injection.
    return new NoteBookPagerPresenter ();
  }

  public static final class InstanceHolder {
    public static final NoteBookPagerPresenterProvider INSTANCE = new NoteBookPagerPresenterProvider();

    public static NoteBookPagerPresenterProvider getInstance() {
      return INSTANCE;
    }
  }
}
