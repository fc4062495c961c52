/*
 * Runs one timed LE scan at a time and reports to whichever BluetoothCallback started it.
 * startSearch cancels any running scan, then schedules stopScan on the main looper after the
 * timeout. stopScan and stopLeScan both cancel that timer and clear the callback, so a late result
 * or a second stop tells nobody.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.logging.Logger;
import app.pen.protocol.BluetoothCallback;

/**
 * LE scan for a fixed time. The callback hears onClose when the scan starts, onDeviceData for each
 * advertisement and onOpen when the scan window ends.
 */
public class BleScanner {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BluetoothLeScanner scanner;
    public BluetoothCallback callback;
    /**
     * One Runnable instance, so removeCallbacks can find and cancel the posted timeout.
     */
    public final Runnable stopTask = this::stopScan;

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Reads the field once, so a stop on another thread between the check and the call
            // cannot null it.
            BluetoothCallback cb = callback;
            if (cb != null) {
                cb.onDeviceData(result.getDevice(), result.getRssi(),
                        result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.getInstance().warn("scan failed : " + errorCode);
            // A failed scan ends the window early, and the caller still hears onOpen.
            stopScan();
        }
    };

    public void startSearch(Context context, BluetoothAdapter adapter, BluetoothCallback searchCallback, long timeoutMs) {
        stopLeScan();
        scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || searchCallback == null) {
            Logger.getInstance().warn("startSearch: Bluetooth is off");
            // Even when no scan runs, a given callback hears onOpen, so it still sees the window
            // end.
            if (searchCallback != null) {
                searchCallback.onOpen();
            }
            return;
        }
        callback = searchCallback;
        searchCallback.onClose();
        handler.postDelayed(stopTask, timeoutMs);
        scanner.startScan(scanCallback);
    }

    /** Ends the scan window and tells the callback. */
    public void stopScan() {
        // The callback is saved before stopLeScan clears it, so it can still be told.
        BluetoothCallback cb = callback;
        stopLeScan();
        if (cb != null) {
            cb.onOpen();
        }
    }

    /** Stops scanning without telling anyone. */
    public void stopLeScan() {
        handler.removeCallbacks(stopTask);
        // Without a callback no scan is running, so the LE scanner is not asked to stop.
        if (scanner != null && callback != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                Logger.getInstance().warn("stopScan : " + e);
            }
        }
        callback = null;
    }

    /** The Bluetooth adapter went on or off. */
    public void notifyScanState(boolean enabled) {
        BluetoothCallback cb = callback;
        if (cb != null) {
            cb.onEnabledChanged(enabled);
        }
    }

    public void release() {
        stopLeScan();
        scanner = null;
    }
}
