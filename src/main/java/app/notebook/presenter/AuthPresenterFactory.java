/*
 * Provider that builds a new AuthPresenter on every get() call; getInstance() returns one shared
 * factory held in InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class AuthPresenterFactory implements Provider<AuthPresenter> {
    @Override
    public AuthPresenter get() {
        return newPresenter();
    }

    public static AuthPresenter newPresenter() {
        return new AuthPresenter();
    }

    public static AuthPresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder creates its single factory when the holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final AuthPresenterFactory instance = new AuthPresenterFactory();

        public static AuthPresenterFactory getInstance() {
            return instance;
        }
    }
}
