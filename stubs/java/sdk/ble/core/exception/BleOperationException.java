// Stand-in for the FastBle-style GATT client of the pen vendor's SDK (not published anywhere): the
// error an operation reports to its callback.
package sdk.ble.core.exception;

public class BleOperationException extends Exception {
    public BleOperationException(String description) {
        super(description);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getMessage() + "}";
    }
}
