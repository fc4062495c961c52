/*
 * Supplies NoteBookPresenter objects: get and create build a new presenter on every call, while
 * getInstance returns one shared provider.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class NoteBookPresenterProvider implements Provider<NoteBookPresenter> {
  @Override
  public NoteBookPresenter get() {
    return create();
  }

  public static NoteBookPresenterProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static NoteBookPresenter create() {
    // Its constructor registers the new presenter on the note repository right away.
    return new NoteBookPresenter ();
  }

  public static final class InstanceHolder {
    public static final NoteBookPresenterProvider INSTANCE = new NoteBookPresenterProvider();

    public static NoteBookPresenterProvider getInstance() {
      return INSTANCE;
    }
  }
}
