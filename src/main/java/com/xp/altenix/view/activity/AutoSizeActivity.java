/*
 * The base of the app's activities. It joins LocalizationActivity, which supplies
 * getCurrentLanguage, with AutoSize's CustomAdapt, which scales layouts against a design size.
 * isBaseOnWidth returning false together with getSizeInDp returning 667 means the screen height is
 * treated as 667 dp.
 */
package com.xp.altenix.view.activity;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import compat.window.WindowCompat;

import app.logging.Logger;

import java.util.Locale;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * AutoSize
 */
public abstract class AutoSizeActivity extends LocalizationActivity implements CustomAdapt {

    public final WindowCompat autoSizeHelper = WindowCompat.getInstance();

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it applies is in place before any subclass
        // inflates its layout.
        autoSizeHelper.applyFlags(this);
        super.onCreate(savedInstanceState);
        Locale locale = getCurrentLanguage();
        Logger.getInstance().info("app locale : "+ locale.toString());
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {

        // The design height in dp. On a screen 2001 px tall, AutoSize sets the density to 2001 /
        // 667 = 3.0.
        return 667;
    }
}
