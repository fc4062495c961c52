/*
 * WindowFlagApplier that sets the short-edges display cutout mode on the activity window's layout
 * params.
 */
package compat.window.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.WindowManager;

import compat.window.WindowFlagApplier;

/**
 * API 28 and later: lets the window draw into the display cutout on the short edges.
 */
@TargetApi(28)
public class PieFlagApplier implements WindowFlagApplier {
    @Override
    public void applyFlags(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Assigning the field alone does nothing to the window; setAttributes pushes the changed
        // params back.
        activity.getWindow().setAttributes(params);
    }
}
