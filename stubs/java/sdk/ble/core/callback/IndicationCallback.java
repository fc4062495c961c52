// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere).
package sdk.ble.core.callback;

import sdk.ble.core.exception.BleOperationException;

/** Result of {@code BleClient.indicate} and the indications that follow; called on the main thread. */
public abstract class IndicationCallback {
    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleOperationException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
