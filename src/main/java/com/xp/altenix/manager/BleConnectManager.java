/*
 * Holds the current device type in a static field that defaults to HwUg_Device and is replaced by
 * setCurrentDeviceType.
 */
package com.xp.altenix.manager;

public final class BleConnectManager {

    public static DeviceType currentDeviceType = DeviceType.HwUg_Device;

    public static void setCurrentDeviceType(DeviceType currentDeviceType) {
        BleConnectManager.currentDeviceType = currentDeviceType;
    }


    public enum DeviceType {
        HwUg_Device, AF_Device;
    }


}
