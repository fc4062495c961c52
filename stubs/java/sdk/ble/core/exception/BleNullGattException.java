// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere): an
// operation was asked for while no GATT connection exists.
package sdk.ble.core.exception;

public class BleNullGattException extends BleOperationException {
    public BleNullGattException(String description) {
        super(description);
    }
}
