// Stand-in for XXPermissions (com.hjq.permissions), written from the app's callers (BaseFragment, DeviceConnectFragment).
package com.hjq.permissions;

import java.util.List;

/** Result of {@link XXPermissions#request}: both methods can be called for one request. */
public interface OnPermissionCallback {
    /** @param allGranted true when every requested permission is granted */
    void onGranted(List<String> permissions, boolean allGranted);

    /** @param doNotAskAgain true when some denied permission can no longer be asked for */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
