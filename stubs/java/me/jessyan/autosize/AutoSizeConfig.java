// Stand-in for AndroidAutoSize (me.jessyan.autosize), written from the app's callers (AlteNixApplication).
package me.jessyan.autosize;

import android.content.Context;

/** Holds the AutoSize settings the app sets; it only stores them. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Context context;
    private onAdaptListener adaptListener;
    private boolean useDeviceSize;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.adaptListener = listener;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }
}
