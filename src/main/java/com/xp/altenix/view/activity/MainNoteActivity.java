/*
 * Runs the main note screen: it hosts MainNoteFragment, tracks it in mainFragment and routes the
 * fragment's listener calls to other pages. Every page-opening method opens its page and then
 * calls finishWithAnimation, which is overridden to close the fragment's editor first, so leaving
 * by any route closes the editor. Keys go to the fragment before the base class: delete is
 * swallowed, the fragment may consume any other key, and back finishes the page. The component
 * comes from EditorComponent's builder with a LayoutModule given this activity, and the lifecycle
 * overrides only add logging.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.logging.Logger;
import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.EditorComponent;
import app.di.component.MainNoteComponent;
import app.di.module.LayoutModule;
import app.ui.fragment.MainNoteFragment;

import org.jetbrains.annotations.NotNull;

public class MainNoteActivity extends BaseNoteActivity implements Factory<MainNoteComponent>, MainNoteFragment.MainNoteListener {
    public MainNoteComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        EditorComponent.Builder builder = EditorComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        builder.setLayoutModule(new LayoutModule(this));
        component = builder.build();
    }

    @Override
    public void exitPage() {
        finishWithAnimation();
    }

    @Override
    public MainNoteComponent getComponent() {
        return component;
    }

    @NotNull
    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainNoteActivity.class);
        return intent;
    }

    /**
     * Set on a fresh create, or taken from the restored fragments after recreation, so key handling
     * and closeEditor reach the fragment.
     */
    public MainNoteFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(mainFragment = new MainNoteFragment());
        } else {
            // Restored fragments are scanned rather than recreated. If several match, the last one
            // wins, and if none matches, mainFragment stays null and the null checks below skip
            // it.
            for (Object fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainNoteFragment) {
                    mainFragment = (MainNoteFragment) fragment;
                }
            }
        }
        Logger.getInstance().debug("onCreate : " + getPackageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.getInstance().info("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().info("onResume");
    }

    @Override
    public void onDestroy() {
        Logger.getInstance().info("onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.getInstance().debug("onKeyDown keyCode : " + keyCode);
        // Delete is always consumed here and never reaches the fragment or the base class.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        // This is called for every key that gets this far, not only back, and a true result
        // consumes the key.
        if (mainFragment != null && mainFragment.handleBackPressed()) {
            return true;
        }
        // For example, back while handleBackPressed returns false runs onAddBookAction, then
        // exitPage, which closes the editor and finishes, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainFragment != null) {
                mainFragment.onAddBookAction();
                Logger.getInstance().info("main note KEYCODE_BACK closeDevice");
            } else {
                Logger.getInstance().info("error!");
            }
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.getInstance().debug("onSaveInstanceState : " + getPackageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.getInstance().info("onStop");
    }

    @Override
    public void finishWithAnimation() {
        closeEditor();
        super.finishWithAnimation();
    }

    public final void closeEditor() {
        // mainFragment is null when the fragment was neither created nor found on restore, and
        // then only the base finish happens.
        if (mainFragment != null) {
            mainFragment.closeEditor();
        }
    }

    /**
     * Unlike the other page openers this is not an override, and it opens the script setting page.
     */
    public void openSettingsPage() {
        ActivityNavigator.openScriptSetting(this);
        finishWithAnimation();
    }

    @Override
    public void openBluetoothPage() {
        ActivityNavigator.openBluetoothPage(this);
        finishWithAnimation();
    }

    @Override
    public void openBookPage() {
        ActivityNavigator.openNoteBookPage(this);
        finishWithAnimation();
    }

    @Override
    public void showConnectedState() {
        ActivityNavigator.openDevicePage(this);
        finishWithAnimation();
    }

    @Override
    public void showConnectFailed() {
        ActivityNavigator.openLoginPage(this);
        finishWithAnimation();
    }

    @Override
    public void openBookAttrPage() {
        ActivityNavigator.openNoteBookAttr(this);
        finishWithAnimation();
    }

    @Override
    public void showDisconnectedState() {
        // Bluetooth / location not ready: the connection tips page explains what to turn on.
        ActivityNavigator.openConnectionTips(this);
        finishWithAnimation();
    }

    @Override
    public void openSearchPage() {
        ActivityNavigator.openSearchNoteBook(this);
        finishWithAnimation();
    }

    @Override
    public void openDeviceSettings() {
        ActivityNavigator.openSettings(this);
        finishWithAnimation();
    }
}
