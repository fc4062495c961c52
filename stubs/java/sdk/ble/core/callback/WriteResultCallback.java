// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere).
package sdk.ble.core.callback;

import sdk.ble.core.exception.BleOperationException;

/** Result of {@code BleClient.write}; called on the main thread. */
public abstract class WriteResultCallback {
    /** @param current packet just written, of total; justWrite its bytes */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleOperationException exception);
}
