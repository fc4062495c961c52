package com.selnolin.ugcustomsketchpadlib.component;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import j.n.a.f.a_2;

/**
 * Reacts to USB broadcasts that carry a UsbDevice extra.
 */
public class UgeeUsbReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // Intents without a device are ignored.
        if (device != null) {
            // Passes true only when the attached device's vendor id equals 10429.
            a_2.a(device.getVendorId() == 10429);
        }

    }
}
