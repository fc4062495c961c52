/*
 * Opens an LE link to a pen by address, then sorts the pen into a mode by the write service it
 * offers. connectInit points both gatt and linkGatt at the new link, and isReady starts discovery.
 * onGattConnected is given the GATT once services are known; it sets state and passes the GATT on.
 * close2 shuts every GATT held, and release only forgets the references, so close2 has to come
 * first.
 */
package app.ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import java.util.UUID;

import app.ble.BleProfile;
import app.logging.Logger;

/**
 * GATT link manager: opens the link to the pen, starts service discovery, and tells which kind of
 * pen answered (the mode whose write service the pen offers) before handing the GATT on.
 */
public class BleConnector {
    /** Write services of the pen modes 1..6, by mode number (index 0 unused). */
    static final UUID[] MODE_SERVICES = {null, BleProfile.SERVICE_FFE0, BleProfile.SERVICE_FFE0_COPY,
            BleProfile.SERVICE_FFF0, BleProfile.SERVICE_FFE0_ALT, BleProfile.UART_SERVICE_UUID, BleProfile.CHAR_WRITE_01};

    /** Mode of the connected pen; 0 until its services are known. */
    public int state;
    public GattCallbackListener callback;
    public volatile BluetoothGatt gatt;
    /** The link this manager opened; gatt may later be the pen session's own GATT (setGatt). */
    public volatile BluetoothGatt linkGatt;
    public BluetoothDevice device;

    public void setCallback(GattCallbackListener callback) {
        this.callback = callback;
    }

    public void connectInit(Context context, boolean autoReconnect, BluetoothAdapter adapter, String address, BluetoothGattCallback gattCallback) {
        if (adapter == null) {
            Logger.getInstance().warn("connectInit: no Bluetooth adapter");
            return;
        }
        device = adapter.getRemoteDevice(address);
        // TRANSPORT_LE asks for a low-energy link even to a dual-mode device; getRemoteDevice
        // throws IllegalArgumentException on a malformed address.
        gatt = device.connectGatt(context, autoReconnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        linkGatt = gatt;
    }

    /** Starts service discovery on the open link; false when there is none. */
    public boolean isReady() {
        return gatt != null && gatt.discoverServices();
    }

    public void onGattConnected(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            Logger.getInstance().warn("onGattConnected: gatt is null");
            return;
        }
        state = 0;
        // Modes are tried from 6 down, and the first hit ends the loop, so the highest-numbered
        // offered service wins. A pen offering both FFE0 and FFF0 becomes mode 3; one offering
        // none stays 0.
        for (int mode = MODE_SERVICES.length - 1; mode > 0 && state == 0; mode--) {
            if (bluetoothGatt.getService(MODE_SERVICES[mode]) != null) {
                state = mode;
            }
        }
        if (callback != null) {
            callback.onGattAdapted(bluetoothGatt);
        }
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Closes the link (the GATT in use and the one this manager opened). */
    public void close2() {
        // linkGatt is added only when it differs from gatt, so a GATT held by both fields is
        // closed once.
        for (BluetoothGatt g : new BluetoothGatt[]{gatt, linkGatt != gatt ? linkGatt : null}) {
            if (g != null) {
                g.disconnect();
                g.close();
            }
        }
    }

    public void release() {
        gatt = null;
        linkGatt = null;
        device = null;
        state = 0;
    }
}
