/*
 * Hosts NoteBookPageFragment and keeps the display on while the page is open. On a fresh create it
 * also installs itself as the default uncaught exception handler, so a crash first lets the
 * fragment release its resources and then forwards to CrashHandler. Finishing and destroying both
 * run initCrashHandler, which calls CrashHandler's init with the application instance. Delete is
 * swallowed, and an open label popup absorbs other keys. The fragment's callbacks open the pager
 * options, the NoteBookPagerHand page or the main note page.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.xp.altenix.AlteNixApplication;

import app.logging.Logger;
import app.crash.CrashHandler;
import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.NoteBookPagerComponent;
import app.di.component.SearchComponent;
import app.di.module.ThemeModule;
import app.ui.fragment.NoteBookPageFragment;

import me.jessyan.autosize.internal.CancelAdapt;

import org.jetbrains.annotations.NotNull;

public class NoteBookPagerActivity extends BaseNoteActivity implements Factory<NoteBookPagerComponent>,
        NoteBookPageFragment.PagerHost, Thread.UncaughtExceptionHandler, CancelAdapt {
    public NoteBookPagerComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    public static @NotNull Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteBookPagerActivity.class);
        return intent;
    }

    @Override
    public void initPresenter() {
        SearchComponent.Builder builder = SearchComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        builder.setThemeModule(new ThemeModule(this));
        component = builder.build();
    }

    @Override
    public void exitPage() {
        ActivityNavigator.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public NoteBookPagerComponent getComponent() {
        return component;
    }

    public final void initCrashHandler() {
        CrashHandler.getInstance().init(AlteNixApplication.getInstance());
    }

    /**
     * Assigned only on a fresh create. After recreation it stays null, and every use below is
     * guarded.
     */
    public NoteBookPageFragment pagerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the clear in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState == null) {
            pagerFragment = new NoteBookPageFragment();
            // Installed only on fresh creates, before the fragment is shown. The handler is
            // process-wide and stays until something else replaces it.
            Thread.setDefaultUncaughtExceptionHandler(this);
            showFragment(pagerFragment);
        }
    }

    @Override
    public void onDestroy() {
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            Logger.getInstance().info("error!");
        }
        // Runs before the fragment is released and before super.onDestroy.
        initCrashHandler();
        if (pagerFragment != null) {
            pagerFragment.releaseResources();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            Logger.getInstance().debug("noteBookPagerFragment : " + pagerFragment);
            return true;
        }
        // Called for any key other than delete. A true result means a popup was dismissed, and the
        // key is consumed.
        if (pagerFragment != null && pagerFragment.dismissLabelPopup()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("AndroidRuntime", "onSaveInstanceState");
    }

    @Override
    public void onPagerReady() {
        // Does not finish, so this page stays open under the options page.
        ActivityNavigator.openPagerOptions(this);
    }

    @Override
    public void onPagerRefresh() {
        ActivityNavigator.openNoteBookPagerHand(this);
        finishWithAnimation();
    }

    @Override
    public void onPagerExit() {
        exitPage();
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Fragment cleanup failures are caught and printed, so the original throwable still
        // reaches CrashHandler.
        try {
            if (pagerFragment != null) {
                pagerFragment.onResume();
                pagerFragment.onPause();
                pagerFragment.releaseResources();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Logger.getInstance().info("---------------------------------uncaughtException-------------------------------------");
        CrashHandler.getInstance().uncaughtException(t, e);
    }

    @Override
    public void finishWithAnimation() {
        // Runs on every finish, including exitPage and onPagerRefresh.
        initCrashHandler();
        super.finishWithAnimation();
    }

}
