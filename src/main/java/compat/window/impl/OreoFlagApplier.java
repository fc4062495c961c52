/*
 * WindowFlagApplier that uses reflection to wrap the window's layout params in a vendor
 * LayoutParamsEx object, adds a flag through its addHwFlags method, then writes the params back.
 * Any exception, such as the class or method being absent, is swallowed.
 */
package compat.window.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.WindowManager;

import compat.window.WindowFlagApplier;

/**
 * API 26/27 ROMs with a notch API of their own: sets the ROM's "use notch" layout flag through its
 * LayoutParamsEx class, looked up by name; any failure leaves the window unchanged.
 */
@TargetApi(26)
public class OreoFlagApplier implements WindowFlagApplier {
    @Override
    public void applyFlags(Activity activity) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Looked up by name at run time, so this compiles and runs on devices that lack the
            // class.
            Class<?> exClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object ex = exClass.getConstructor(WindowManager.LayoutParams.class).newInstance(params);
            exClass.getMethod("addHwFlags", int.class).invoke(ex, 0x00010000);
            // Writing the params back is what makes the window apply the change. The wrapper
            // object is not kept.
            activity.getWindow().setAttributes(params);
        } catch (Exception ignored) {

        }
    }
}
