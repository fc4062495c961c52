// Stand-in for XXPermissions (com.hjq.permissions), written from the app's callers (BaseFragment, DeviceConnectFragment).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Runtime-permission request builder: {@code XXPermissions.with(fragment).permission(..).request(cb)}. */
public final class XXPermissions {
    private static final String TAG = "com.hjq.permissions.request";
    private static final int REQUEST_CODE = 1024;

    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only a Fragment can start a request here, while the library also accepts a Context or an
     * Activity.
     */
    public static XXPermissions with(@NonNull Fragment fragment) {
        return new XXPermissions(fragment);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (name != null && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    /** Calls back at once when all are granted; otherwise asks the system through a headless fragment. */
    public void request(@NonNull OnPermissionCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        try {
            fm.beginTransaction().add(RequestFragment.create(permissions, missing, callback), TAG)
                    .commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // The manager is running transactions (e.g. called from onCreateView): queue it instead.
            fm.beginTransaction().add(RequestFragment.create(permissions, missing, callback), TAG)
                    .commitAllowingStateLoss();
        }
    }

    /** Opens this app's system settings page, where the user can grant the permissions. */
    public static void startPermissionActivity(@Nullable Activity activity, List<String> permissions) {
        if (activity == null) {
            return;
        }
        // The permissions argument is not used, so the app's details page always opens; the
        // library opens a dedicated settings page for special permissions such as overlay or
        // all-files access.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                && (Manifest.permission.BLUETOOTH_SCAN.equals(permission)
                || Manifest.permission.BLUETOOTH_CONNECT.equals(permission))) {
            return true; // install-time BLUETOOTH/BLUETOOTH_ADMIN cover these before Android 12
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Headless fragment that asks for the missing permissions in onCreate and reports the result. */
    public static final class RequestFragment extends Fragment {
        private List<String> all = new ArrayList<>();
        private List<String> missing = new ArrayList<>();
        private OnPermissionCallback callback;

        static RequestFragment create(List<String> all, List<String> missing, OnPermissionCallback callback) {
            RequestFragment f = new RequestFragment();
            f.all = new ArrayList<>(all);
            f.missing = new ArrayList<>(missing);
            f.callback = callback;
            return f;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null || callback == null) {
                remove(); // recreated by the system: nobody to report to
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            OnPermissionCallback cb = callback;
            callback = null;
            Context context = getContext();
            if (cb == null || context == null) {
                remove();
                return;
            }
            Set<String> grantedNow = new HashSet<>();
            for (int i = 0; i < names.length && i < results.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedNow.add(names[i]);
                }
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String p : all) {
                if (grantedNow.contains(p) || isGranted(context, p)) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    // An empty result means the dialog was cancelled, not refused.
                    never |= results.length > 0 && Arrays.asList(names).contains(p)
                            && !shouldShowRequestPermissionRationale(p);
                }
            }
            remove();
            if (!granted.isEmpty()) {
                cb.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                cb.onDenied(denied, never);
            }
        }

        private void remove() {
            if (!isAdded()) {
                return;
            }
            FragmentManager fm = getParentFragmentManager();
            if (!fm.isDestroyed()) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
