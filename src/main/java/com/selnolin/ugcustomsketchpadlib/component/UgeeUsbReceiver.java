/*
 * Broadcast receiver that reads the USB device from the intent's EXTRA_DEVICE extra and sets the
 * global SwitchState flag from that device's vendor id.
 */
package com.selnolin.ugcustomsketchpadlib.component;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.pen.flags.SwitchState;

public class UgeeUsbReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // The intent action is never inspected; any intent carrying a device updates the flag, and
        // intents without one leave it unchanged.
        if (device != null) {
            // The canvas flag follows whether the attached device is the vendor's tablet (vendor id
            // 10429).
            SwitchState.setEnabled(device.getVendorId() == 10429);
        }

    }
}
