/*
 * Mutable carrier of one pen connect request, filled by setters or direct field access and read
 * back through its getters.
 */
package app.ble.core.model;

import android.bluetooth.BluetoothDevice;

import com.ble.support.entity.BleDevice;

import app.pen.protocol.PenProtocolListener;

/**
 * One connect request. The pen listener is one field under both names, setDataListener and
 * setDataReImpl, so the listener given to either is the one the connector reads back.
 */
public class ConnectModel {
    public ConnectContext connectContext;
    public BleDevice device;
    /**
     * There is no setter for bluetoothDevice, so it is set by direct field access or stays null.
     */
    public BluetoothDevice bluetoothDevice;
    public PenProtocolListener dataListener;
    public boolean autoReconnect;

    public ConnectContext getConnectContext() {
        return connectContext;
    }

    public void setConnectContext(ConnectContext connectContext) {
        this.connectContext = connectContext;
    }

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /** A null here keeps a listener already set, so the order of the two setters does not matter. */
    public void setDataReImpl(PenProtocolListener listener) {
        if (listener != null) {
            dataListener = listener;
        }
    }

    public PenProtocolListener getDataReImpl() {
        return dataListener;
    }

    public void setDataListener(PenProtocolListener listener) {
        // Null is stored here, so this call clears any listener set earlier.
        dataListener = listener;
    }
}
