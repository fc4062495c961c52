/*
 * Dagger field-injection helpers that write a BleScanPresenter and a DeviceListAdapter into
 * DeviceConnectFragment's public fields. Each method sets exactly one field and returns nothing.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.BleScanPresenter;
import app.ui.device.DeviceListAdapter;

/**
 * 带连接Fragment
 * */
public final class DeviceConnectFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.BluetoothDeviceConnectFragment.deviceConnectPresenter")
    public static void injectDevicePresenter(DeviceConnectFragment instance,
            BleScanPresenter devicePresenter) {
        instance.devicePresenter = devicePresenter;
    }

    @InjectedFieldSignature("com.xp.altenix.view.fragment.BluetoothDeviceConnectFragment.bleDeviceAdapter")
    public static void injectDeviceAdapter(DeviceConnectFragment instance,
            DeviceListAdapter deviceAdapter) {
        instance.deviceAdapter = deviceAdapter;
    }
}
