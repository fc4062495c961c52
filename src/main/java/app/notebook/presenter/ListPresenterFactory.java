/*
 * Provider that makes a new ListPresenter per get(); getInstance() returns the shared factory from
 * InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class ListPresenterFactory implements Provider<ListPresenter> {
    @Override
    public ListPresenter get() {
        return newPresenter();
    }

    public static ListPresenter newPresenter() {
        return new ListPresenter();
    }

    public static ListPresenterFactory getInstance() {
        return ListPresenterFactory.InstanceHolder.getInstance();
    }

    /**
     * The shared factory is created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final ListPresenterFactory instance = new ListPresenterFactory();

        public static ListPresenterFactory getInstance() {
            return instance;
        }
    }
}
