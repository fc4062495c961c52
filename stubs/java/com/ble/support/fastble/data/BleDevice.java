// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere): the
// device handle its operations take.
package com.ble.support.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    public final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device != null ? device.getAddress() : null;
    }

    public String getName() {
        return device != null ? device.getName() : null;
    }

    /** One key per pen: its address. */
    public String getKey() {
        return getMac();
    }
}
