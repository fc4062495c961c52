/*
 * Mutable holder for the Android context that scan and connect requests (SearchModel,
 * ConnectModel) carry.
 */
package app.ble.core.model;

import android.content.Context;

public class ConnectContext {
    public Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
