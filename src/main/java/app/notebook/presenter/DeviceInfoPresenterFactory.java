/*
 * Provider that returns a new DeviceInfoPresenter from each get(); getInstance() returns the one
 * factory kept in InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class DeviceInfoPresenterFactory implements Provider<DeviceInfoPresenter> {
    @Override
    public DeviceInfoPresenter get() {
        return newPresenter();
    }

    public static DeviceInfoPresenter newPresenter() {
        return new DeviceInfoPresenter();
    }

    public static DeviceInfoPresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The factory instance is created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final DeviceInfoPresenterFactory instance = new DeviceInfoPresenterFactory();

        public static DeviceInfoPresenterFactory getInstance() {
            return instance;
        }
    }
}
