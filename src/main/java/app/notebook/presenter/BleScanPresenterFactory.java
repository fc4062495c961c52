/*
 * Provider that builds a new BleScanPresenter on each get(), pulling a DeviceScanResult from the
 * injected provider every time; a null from it makes the presenter create its own empty result.
 */
package app.notebook.presenter;

import device.DeviceScanResult;

import javax.inject.Provider;

public final class BleScanPresenterFactory implements Provider<BleScanPresenter> {
    public final Provider<DeviceScanResult> provider;

    public BleScanPresenterFactory(Provider<DeviceScanResult> deviceScanResultProvider) {
        this.provider = deviceScanResultProvider;
    }

    @Override
    public BleScanPresenter get() {
        return newPresenter(provider.get());
    }

    public static BleScanPresenterFactory create(Provider<DeviceScanResult> deviceScanResultProvider) {
        return new BleScanPresenterFactory(deviceScanResultProvider);
    }

    public static BleScanPresenter newPresenter(DeviceScanResult deviceCache) {
        return new BleScanPresenter(deviceCache);
    }
}
