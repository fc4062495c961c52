// Stand-in for AndroidAutoSize (me.jessyan.autosize), written from the app's callers (AlteNixApplication).
package me.jessyan.autosize;

import android.content.Context;

/** Entry point: records the application context in {@link AutoSizeConfig}; no rescaling is done. */
public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init(context);
    }
}
