/*
 * Callback set for one GATT link: connection up and down, discovery success or failure, RSSI reads
 * and characteristic notifications.
 */
package app.ble.core.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/** Link events of the GATT connection, as GattCallbackHandler reports them. */
public interface ConnectStateListener {
    void onConnected();

    void onDisconnected();

    /** Services are discovered. */
    void onReady();

    void onServicesDiscoverFailed();

    void onRssiRead(int rssi, int status);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
}
