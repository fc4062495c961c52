// Stand-in for Localization (com.akexorcist.localizationactivity), written from the app's callers
// (AutoSizeActivity, LanguageSettingActivity).
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Activity whose resources use the language chosen with {@link #setLanguage(String)}. The choice is
 * kept in SharedPreferences, so it survives restarts; without a choice the system language is used.
 */
public class LocalizationActivity extends AppCompatActivity {
    private static final String PREFS = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void attachBaseContext(Context base) {
        Locale stored = storedLocale(base);
        if (stored != null) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(stored);
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyLocale(getCurrentLanguage());
        super.onCreate(savedInstanceState);
    }

    /** The chosen language, or the system language when none was chosen. */
    public Locale getCurrentLanguage() {
        Locale stored = storedLocale(this);
        return stored != null ? stored : systemLocale();
    }

    /** Takes a tag like "en", "zh", "zh-TW", "zh_TW" or "zh-rTW"; recreates the activity on a change. */
    public void setLanguage(String language) {
        Locale locale = toLocale(language);
        if (locale == null) {
            return;
        }
        boolean changed = !locale.equals(getCurrentLanguage());
        prefs(this).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        if (changed) {
            applyLocale(locale);
            recreate();
        }
    }

    /** Puts the locale into this activity's and the application's resources and the JVM default. */
    private void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        update(getResources(), locale);
        update(getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources res, Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        if (!locale.equals(ConfigurationCompat.getLocales(config).get(0))) {
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Nullable
    private static Locale storedLocale(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag == null ? null : toLocale(tag);
    }

    private static Locale systemLocale() {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        return locale != null ? locale : Locale.getDefault();
    }

    @Nullable
    private static Locale toLocale(@Nullable String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            return null;
        }
        String t = tag.trim().replace('_', '-').replaceFirst("-r([A-Za-z]{2})$", "-$1");
        Locale locale = Locale.forLanguageTag(t);
        return locale.getLanguage().isEmpty() ? null : locale;
    }
}
