// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere).
package sdk.ble.core.callback;

import sdk.ble.core.exception.BleOperationException;

/** Result of {@code BleClient.read}; called on the main thread. */
public abstract class ReadResultCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleOperationException exception);
}
