// Stand-in for XXPermissions (com.hjq.permissions), written from the app's callers (BaseFragment, DeviceConnectFragment).
package com.hjq.permissions;

import android.Manifest;

/** Permission names and the groups the app requests. */
public final class Permission {
    private Permission() {
    }

    public static final class Group {
        private Group() {
        }

        /** Reading/writing files (BaseFragment.requestPermissions). */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        /** Scanning for and connecting to the pen (DeviceConnectFragment.requestPermissions). */
        public static final String[] BLUETOOTH = {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
