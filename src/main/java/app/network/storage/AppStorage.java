/*
 * Resolves app storage directories from a static application Context, which init must set before
 * getDataPath or getNotePath can return app-specific folders; until then both fall back to fixed
 * paths. External app-specific storage is preferred, and internal storage is used when it is
 * unavailable.
 */
package app.network.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class that contains information about the storage available for the app into the device.
 */
public class AppStorage {
    // Storage information for external storage relative to application scope.
    public static final String storageState = Environment.getExternalStorageState();
    /**
     * Both fields are read once when the class loads and are not refreshed if storage is later
     * mounted or removed.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @SuppressLint("SdCardPath")
    @NotNull
    public static String getDataPath() {
        if (AppStorage.appContext == null) {
            // Fallback for when init has not run: a fixed relative path that is not resolved
            // against any directory.
            return "data/data/com.xp.altenix/";
        }

        // External storage is chosen when it is mounted or built in; getExternalFilesDir may still
        // return null, and then the internal files directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // Android/data/packageName/files/
            File externalDir = appContext.getExternalFilesDir(null);
            if (externalDir != null) {
                return externalDir.getPath();
            }

        }

        // /data/data/{packagename}/files/
        return appContext.getFilesDir().getPath();
    }

    public static void init(Context context) {
        if (context != null) {
            // The application context is stored instead of the passed one so the static field does
            // not keep an Activity alive; a null context leaves any earlier value unchanged.
            AppStorage.appContext = context.getApplicationContext();
        } else {
            Logger.getInstance().e("error!");
        }

    }

    @NotNull
    public static String getNotePath() {
        if (AppStorage.appContext == null) {
            // Without init this points at a Note+2 folder at the external storage root rather than
            // at the app-specific directory.
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Note+2";
        } else {
            // getExternalFilesDir can return null, in which case internal files are used.
            File externalDir = AppStorage.appContext.getExternalFilesDir(null);
            return (externalDir != null ? externalDir : AppStorage.appContext.getFilesDir()) + "/Note+2";

        }

    }

}
