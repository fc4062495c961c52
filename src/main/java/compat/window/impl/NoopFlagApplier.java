package compat.window.impl;

import android.annotation.TargetApi;
import android.app.Activity;

import compat.window.WindowFlagApplier;

/**
 * Chosen for ROMs where no extra flags should be applied. applyFlags has no effect.
 */
@TargetApi(26)
public class NoopFlagApplier implements WindowFlagApplier {
    @Override
    @Deprecated
    public void applyFlags(Activity activity) {
        // DO NOTHING
    }
}
