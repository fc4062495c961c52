/*
 * Supplies NoteBleController objects for injection: get and create build a new controller on every
 * call, while getInstance hands back one shared provider.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class BasePresenterProvider implements Provider<NoteBleController> {
  @Override
  public NoteBleController get() {
    return create();
  }

  public static BasePresenterProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static NoteBleController create() {
    return new NoteBleController ();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first accessed.
     */
    public static final BasePresenterProvider INSTANCE = new BasePresenterProvider();

    public static BasePresenterProvider getInstance() {
      return INSTANCE;
    }
  }
}
