/*
 * Single-method callback that BleConnector.onGattConnected calls after setting the pen mode.
 */
package app.ble.connect;

import android.bluetooth.BluetoothGatt;

/** Told by the link manager once the connected pen's services are known. */
public interface GattCallbackListener {
    void onGattAdapted(BluetoothGatt gatt);
}
