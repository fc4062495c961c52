/*
 * Keeps at most one non-cancelable progress dialog: show closes any earlier one before opening its
 * own, and dismiss closes and forgets it.
 */
package app.altenix.core.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A modal "loading" dialog over a page.
 */
public final class LoadingDialog {

    public ProgressDialog dialog;

    public void show(Activity activity, String message) {
        // A finishing or absent page gets no dialog, and a dialog already open stays.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
