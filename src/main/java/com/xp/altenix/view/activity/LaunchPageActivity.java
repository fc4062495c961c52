/*
 * Serves as the entry page: it records whether the device has a large screen, passes the display
 * size to ScreenRelativeLayout and shows LaunchPageFragment. The fragment reports through
 * onShowMain or onShowLogin, and each opens that page and finishes this one. A launcher start
 * while the task is already running closes this extra instance before any fragment is shown.
 * CancelAdapt is the AutoSize marker interface that keeps this activity out of automatic screen
 * adaptation.
 */
package com.xp.altenix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.xp.altenix.view.component.script.ScreenRelativeLayout;

import app.logging.Logger;
import config.ScreenUtils;
import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.DaggerLaunchPageComponent;
import app.di.component.LaunchPageComponent;
import app.ui.fragment.LaunchPageFragment;

import me.jessyan.autosize.internal.CancelAdapt;

public class LaunchPageActivity extends BaseNoteActivity implements CancelAdapt, Factory<LaunchPageComponent>, LaunchPageFragment.LaunchPageCallback {
    public LaunchPageComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        DaggerLaunchPageComponent.Builder builder = DaggerLaunchPageComponent.builder();
        builder.component(getAppComponent());
        builder.activityModule(createViewContract());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        // Performs no navigation, so callers open the next page before calling this.
        finishWithAnimation();
    }

    @Override
    public LaunchPageComponent getComponent() {
        return component;
    }

    public final void initDisplay() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything run from the base onCreate already reads this
        // device's value. It is a static field, shared by every reader.
        ScreenUtils.largeScreen = ScreenUtils.isLargeScreen(this);
        Logger.getInstance().info("------>isTabletDeviceFlag : " + ScreenUtils.largeScreen);
        initDisplay();
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Stores the raw pixel size of the current display statically for ScreenRelativeLayout.
        ScreenRelativeLayout.setScreenWidthAndHeight(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Started again from the launcher while the task is already running: close this extra instance
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Requires both the launcher category and the MAIN action: a MAIN intent from
                // elsewhere, or a null intent, continues normally.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    // Returning here skips the fragment, so the finishing instance never builds
                    // its UI.
                    return;
                }
            }
        }
        // A fragment is added only on a fresh create, because after recreation the restored
        // fragment is reused.
        if (savedInstanceState == null) {
            showFragment(new LaunchPageFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShowMain() {
        ActivityNavigator.openMainNote(this);
        exitPage();
    }

    @Override
    public void onShowLogin() {
        ActivityNavigator.openLoginPage(this);
        exitPage();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        Logger.getInstance().info("--->requestCode : " + requestCode);
        Logger.getInstance().info("--->resultCode : " + resultCode);
        Logger.getInstance().info("--->data : " + data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
