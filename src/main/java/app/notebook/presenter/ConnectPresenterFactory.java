/*
 * Provider that creates a new ConnectPresenter on each get(); getInstance() hands out one shared
 * factory from InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class ConnectPresenterFactory implements Provider<ConnectPresenter> {
    @Override
    public ConnectPresenter get() {
        return newPresenter();
    }

    public static ConnectPresenter newPresenter() {
        return new ConnectPresenter();
    }

    public static ConnectPresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The single factory is built when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final ConnectPresenterFactory instance = new ConnectPresenterFactory();

        public static ConnectPresenterFactory getInstance() {
            return instance;
        }
    }
}
