/*
 * Supplies HomePresenter objects: get and create construct a new presenter on every call, and
 * getInstance returns one shared provider.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class ModelProvider implements Provider<HomePresenter> {
  @Override
  public HomePresenter get() {
    return create();
  }

  public static ModelProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static HomePresenter create() {
    return new HomePresenter ();
  }

  public static final class InstanceHolder {
    /**
     * Built once, on first access to InstanceHolder.
     */
    public static final ModelProvider INSTANCE = new ModelProvider();

    public static ModelProvider getInstance() {
      return INSTANCE;
    }
  }
}
