/*
 * Supplies NoteSyncPresenter objects: get and create construct a new presenter each call, and
 * getInstance returns one shared provider.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class PresenterProvider implements Provider<NoteSyncPresenter> {
  @Override
  public NoteSyncPresenter get() {
    return create();
  }

  public static PresenterProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static NoteSyncPresenter create() {
    return new NoteSyncPresenter ();
  }

  public static final class InstanceHolder {
    /**
     * Created once, on first access to InstanceHolder.
     */
    public static final PresenterProvider INSTANCE = new PresenterProvider();

    public static PresenterProvider getInstance() {
      return INSTANCE;
    }
  }
}
