/*
 * Opens a package's store listing by sending ACTION_VIEW with a market: URI, optionally restricted
 * to one store app. When no app can handle the intent, the failure is only logged.
 */
package app.util.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.logging.Logger;

/**
 * Opens the app-store page of a package.
 */
public final class MarketLauncher {

    public static final MarketLauncher instance = new MarketLauncher();

    public static MarketLauncher getInstance() {
        return instance;
    }

    /**
     * market://details?id=packageName, in the store app marketPackage when one is given.
     */
    public void openMarket(Activity activity, String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK starts the store activity in its own task rather than inside this page's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty marketPackage leaves the intent open to any app that handles market:
        // URIs.
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.getInstance().error("no app store : " + e.getMessage());
        }
    }
}
