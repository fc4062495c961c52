// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere).
package sdk.ble.core.callback;

import android.bluetooth.BluetoothGatt;

import com.ble.support.fastble.data.BleDevice;

import sdk.ble.core.exception.BleOperationException;

/** Progress of one {@code BleClient.connect}; called on the main thread. */
public abstract class BleConnectCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleOperationException exception);

    /** The link is up and the services are discovered. */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** @param isActiveDisConnected true when the app itself closed the link */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
