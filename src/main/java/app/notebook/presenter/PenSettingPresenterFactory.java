/*
 * Provider that builds a new PenSettingPresenter on every get(); getInstance() returns the shared
 * factory from InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class PenSettingPresenterFactory implements Provider<PenSettingPresenter> {
    @Override
    public PenSettingPresenter get() {
        return newPresenter();
    }

    public static PenSettingPresenter newPresenter() {
        return new PenSettingPresenter();
    }

    public static PenSettingPresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The single factory is created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final PenSettingPresenterFactory instance = new PenSettingPresenterFactory();

        public static PenSettingPresenterFactory getInstance() {
            return instance;
        }
    }
}
