/*
 * Provider that returns a new SimplePresenter per get(); getInstance() gives the one factory kept
 * in InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class SimplePresenterFactory implements Provider<SimplePresenter> {
    @Override
    public SimplePresenter get() {
        return newPresenter();
    }

    public static SimplePresenter newPresenter() {
        return new SimplePresenter();
    }

    public static SimplePresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The factory instance is created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final SimplePresenterFactory instance = new SimplePresenterFactory();

        public static SimplePresenterFactory getInstance() {
            return instance;
        }
    }
}
