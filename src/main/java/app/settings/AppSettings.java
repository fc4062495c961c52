/*
 * Reads an integer setting from the app's default SharedPreferences under a key string loaded from
 * resources. init must run before getStoredValue, or the static instance is null and the read
 * throws NullPointerException.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;

public class AppSettings {

    public static SharedPreferences getPreferences(){
        return PreferenceManager.getDefaultSharedPreferences(AlteNixApplication.getInstance());
    }

    public static AppSettings instance;
    public final String viewKey;
    public AppSettings(Context context){
        viewKey = context.getString(R.string.ViewKey);
    }


    public static int getStoredValue() {
        SharedPreferences prefs = getPreferences();
        // Returns 150 when the key has never been written.
        int value = prefs.getInt(instance.viewKey, 150);
        return value;
    }

    public static void init(Context context){

        instance = new AppSettings(context);
    }

}
