/*
 * Callback set through which the pen protocol reports link status, command results, device ranges,
 * battery level, name, address and each live pen point to its connector.
 */
package app.ble.notes;

import android.bluetooth.BluetoothGatt;

/** What the pen protocol (AlteNixBleLogic) reports to its connector. */
public interface BleDeviceListener {
    /** Status code (see BleDeviceConnector.onConnectionState). */
    void onConnectionState(int result);

    /** Command result: memo count, WoodMiResultEnum or an exception. */
    <T> void onDeviceInfo(T result);

    /**
     * Hands on the GATT the protocol runs on.
     */
    void onGattReady(BluetoothGatt gatt);

    /** Device ranges: (12, maxX, maxY, 1, maxPressure). */
    void onProgress(int startSeq, int maxX, int maxY, int count, int maxPressure);

    /** Battery level. */
    void onMtuChanged(int value);

    void onNameRead(String text);

    void onAddressRead(String text);

    /** One pen point: 0xA1 touching / 0xA0 lifted, x, y, pressure. */
    void sendCommand(byte command, int x, int y, short pressure);

    void sendDataPacket(byte data, int x, int y);
}
