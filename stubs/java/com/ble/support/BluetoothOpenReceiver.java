// Stand-in for the pen vendor's BLE SDK (com.ble.support, not published anywhere): tracks whether the
// phone's Bluetooth is on (registered in the manifest for BluetoothAdapter.ACTION_STATE_CHANGED).
package com.ble.support;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothOpenReceiver extends BroadcastReceiver {

    /** True while the adapter is on; read when a connection is closed. */
    public static boolean isOpen = adapterOn();

    static boolean adapterOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            isOpen = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON;
        }
    }
}
