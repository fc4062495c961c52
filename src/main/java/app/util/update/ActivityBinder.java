/*
 * Checks for a newer app build. bind reads the update URL from preferences, fetches it with OkHttp
 * in the background, parses the JSON and compares its versionCode with the installed one. Every
 * outcome goes through report, which moves itself to the main thread and then calls whichever view
 * is registered at that moment. A page must register before the reply arrives, and unbind makes
 * later results go only to the log. The singleton shares one OkHttpClient and one view slot across
 * all pages.
 */
package app.util.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xp.altenix.R;
import com.xp.altenix.utils.update.AppUpdateInfoJson;

import app.logging.Logger;
import app.notes.core.ui.thread.MainThreadHandler;
import app.prefs.PreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app-update check: asks the update service (URL: pref "UPDATE_URL", default
 * R.string.UPDATE_URL) for the latest build's output description (an AppUpdateInfoJson, or an
 * array of them whose first entry counts) and tells the registered UpdateView whether its
 * versionCode is newer than the installed one.
 */
public final class ActivityBinder {

    public static final String UPDATE_URL_KEY = "UPDATE_URL";
    public static final ActivityBinder instance = new ActivityBinder();

    public final OkHttpClient client = new OkHttpClient();
    /**
     * The view that gets the result of a check; the one registered when the reply is delivered on
     * the main thread, after the page that asked has registered.
     */
    public volatile UpdateView view;

    public static ActivityBinder getInstance() {
        return instance;
    }

    public void register(UpdateView updateView) {
        view = updateView;
    }

    public void unbind() {
        view = null;
    }

    /**
     * Starts one check in the background.
     */
    public void bind(Activity activity) {
        Context context = activity.getApplicationContext();
        // The stored preference overrides the built-in URL resource; the cast expects
        // PreferenceUtils to return a String for this key.
        String url = (String) PreferenceUtils.get(context, UPDATE_URL_KEY, context.getString(R.string.UPDATE_URL));
        // Read once before the request, and 0 when the package is not found, so every build
        // offered then counts as newer.
        final long installed = installedVersionCode(context);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures become a message, so the view gets onUpdateMessage instead of
                // onUpdateFlag.
                report(null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early returns.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body is reported as "http " plus the code, for
                    // example "http 404".
                    if (!response.isSuccessful() || body == null) {
                        report(null, "http " + response.code());
                        return;
                    }
                    JsonElement json = JsonParser.parseString(body.string());
                    // For an array reply only the first entry counts. An empty array throws in
                    // get(0), and the catch below reports it.
                    if (json.isJsonArray()) {
                        json = json.getAsJsonArray().get(0);
                    }
                    AppUpdateInfoJson info = new Gson().fromJson(json, AppUpdateInfoJson.class);
                    if (info == null || info.getAppData() == null) {
                        report(null, "no apkData");
                        return;
                    }
                    // Only a strictly greater versionCode counts. With 12 installed, a reply of 12
                    // reports no update and 13 reports the info.
                    report(info.getAppData().getVersionCode() > installed ? info : null, null);
                } catch (Exception e) {
                    // Parse errors and unexpected JSON shapes also end up here as a message.
                    report(null, e.toString());
                }
            }
        });
    }

    /**
     * info = the newer version's reply (null: none newer); message = why the check failed.
     */
    public void report(AppUpdateInfoJson info, String message) {
        // When called off the main thread, re-posts the same call, so views are only ever called
        // on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadHandler.getInstance().post(() -> report(info, message));
            return;
        }
        // Copied once from the volatile field, so a concurrent unbind cannot clear it between the
        // null check and the calls.
        UpdateView updateView = view;
        if (updateView == null) {
            // Without a view the result is only logged; for a successful check the logged message
            // is null.
            Logger.getInstance().error("update check without a view : " + message);
            return;
        }
        if (message != null) {
            updateView.onUpdateMessage(message);
            return;
        }
        // onUpdateFlag runs for every successful check, before onVersionInfoReceived, which is
        // called only when there is a newer version.
        updateView.onUpdateFlag(info != null);
        if (info != null) {
            updateView.onVersionInfoReceived(info);
        }
    }

    @SuppressWarnings("deprecation")
    public static long installedVersionCode(Context context) {
        try {
            // Reads the deprecated int versionCode field, which is why the warning is suppressed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
