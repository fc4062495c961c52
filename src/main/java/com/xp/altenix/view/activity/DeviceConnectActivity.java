/*
 * Hosts DeviceConnectFragment with a MainActivityComponent that also gets a StorageModule bound to
 * this activity. Both a successful connection and a cancel lead to router.openMainNote, and a
 * failure leads to router.finishConnectFailed. Each path then finishes with the transition
 * animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.DaggerMainActivityComponent;
import app.di.component.MainActivityComponent;
import app.di.module.StorageModule;
import app.ui.fragment.DeviceConnectFragment;

import org.jetbrains.annotations.NotNull;

public class DeviceConnectActivity extends BaseNoteActivity implements Factory<MainActivityComponent>, DeviceConnectFragment.DeviceConnectListener {

    public MainActivityComponent presenter;

    @NotNull
    public static Intent newIntent(@NonNull Context packageContext) {
        Intent intent = new Intent();
        intent.setClass(packageContext, DeviceConnectActivity.class);

        return intent;
    }

    @Override
    public MainActivityComponent getComponent() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        // The StorageModule receives this activity, so the component is tied to this page's
        // lifetime.
        presenter = DaggerMainActivityComponent.builder()
            .component(getAppComponent())
            .activityModule(createViewContract())
            .storageModule(new StorageModule(DeviceConnectActivity.this))
            .build();
    }

    @Override
    public void exitPage() {
        router.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public void onConnected() {
        // The router call is moved onto the main thread, so onConnected may be called from any
        // thread. onConnectFailed calls the router on the caller's thread.
        runOnUiThread(() -> {
            router.openMainNote(DeviceConnectActivity.this);
            finishWithAnimation();
        });
    }

    @Override
    public void onCancel() {
        // A cancel takes the same route as the back key.
        exitPage();
    }

    @Override
    public void onConnectFailed() {
        router.finishConnectFailed(this);
        finishWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new DeviceConnectFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
