/*
 * Callback that adds two things to the open and close notices: changes of the enabled state, and
 * per-device scan data made of signal strength and the raw scan record.
 */
package app.pen.protocol;

import android.bluetooth.BluetoothDevice;

import app.pen.protocol.state.ConnectionStateListener;

public interface BluetoothCallback extends ConnectionStateListener {
    void onEnabledChanged(boolean enabled);

    void onDeviceData(BluetoothDevice device, int rssi, byte[] scanRecord);
}
