package config;

import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;

import app.prefs.PreferenceUtils;

/**
 * These strings are read once, when the class is first loaded.
 */
public final class StringResources {

    /**
     * Each of these lines calls AlteNixApplication.getInstance(), so the application instance
     * must already exist before this class is first touched.
     */
    public static final String partnerId = AlteNixApplication.getInstance().getResources().getString(R.string.PartnerId);
    public static final String partnerKey = AlteNixApplication.getInstance().getResources().getString(R.string.PartnerKey);
    public static final String token = AlteNixApplication.getInstance().getResources().getString(R.string.Token);


    public static final String authCount = AlteNixApplication.getInstance().getResources().getString(R.string.AUTH_COUNT);
    public static final String addLicense = AlteNixApplication.getInstance().getResources().getString(R.string.ADD_License);

    public static final String languageListType = AlteNixApplication.getInstance().getResources().getString(R.string.LANGUAGE_LIST_TYPE);
    public static final String languageList = AlteNixApplication.getInstance().getResources().getString(R.string.LANGUAGE_LIST);
    public static final String languageMainUrl = AlteNixApplication.getInstance().getResources().getString(R.string.LANGUAGE_MAIN_URL);

    /**
     * Setting (pref) that, when set, replaces the recognition service's base URL above.
     */
    public static final String languageMainUrlKey = "LANGUAGE_MAIN_URL";

    /**
     * The recognition service's base URL, read at each call: the setting if set, else the resource.
     */
    public static String languageMainUrl() {
        return (String) PreferenceUtils.get(AlteNixApplication.getInstance(), languageMainUrlKey, languageMainUrl);
    }


}
