// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere).
package sdk.ble.core.callback;

import sdk.ble.core.exception.BleOperationException;

/** Result of {@code BleClient.notify} and the notifications that follow; called on the main thread. */
public abstract class NotificationCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleOperationException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
