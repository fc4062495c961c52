// Stand-in for AndroidAutoSize (me.jessyan.autosize), written from the app's callers (AlteNixApplication).
package me.jessyan.autosize;

import android.app.Activity;

/** Callback around an activity's adaptation (the name is lower-case as the app uses it). */
public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
