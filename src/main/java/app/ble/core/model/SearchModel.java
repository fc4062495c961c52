/*
 * Mutable carrier of one scan request, filled by a caller and read back through its getters.
 */
package app.ble.core.model;

import app.pen.protocol.BluetoothCallback;

/** One scan request: where, who hears the results, and how long (ms). */
public class SearchModel {
    public ConnectContext connectContext;
    /**
     * In BleScanner this callback hears scan start, each found device and scan end.
     */
    public BluetoothCallback callback;
    /**
     * Stays 0 when never set.
     */
    public long timeout;

    public ConnectContext getConnectContext() {
        return connectContext;
    }

    public void setConnectContext(ConnectContext connectContext) {
        this.connectContext = connectContext;
    }

    public BluetoothCallback getCallback() {
        return callback;
    }

    public void setCallback(BluetoothCallback callback) {
        this.callback = callback;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
