/*
 * Hosts DeviceSettingFragment in the shared fragment_note_group layout and acts as its callback,
 * turning fragment events into page changes. initPresenter builds the DeviceSettingComponent from
 * the app component and the view contract, and getComponent hands that same instance out. Leaving,
 * by back or exitPage, opens the settings page and finishes this one, while onDeviceSettings opens
 * the device page and keeps this activity.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import navigation.ActivityNavigator;
import lib.note.app.di.component.DaggerDeviceSettingComponent;
import lib.note.app.di.component.DeviceSettingComponent;
import lib.note.app.ui.fragment.DeviceSettingFragment;

public class DeviceSettingActivity extends BaseNoteActivity implements Factory<DeviceSettingComponent>,
        DeviceSettingFragment.DeviceSettingCallback {
    public DeviceSettingComponent component;

    /**
     * Builds an explicit intent for this class with no extras or flags.
     */
    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceSettingActivity.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        DaggerDeviceSettingComponent.Builder builder = DaggerDeviceSettingComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        ActivityNavigator.openSettings(this);
        finishWithAnimation();
    }

    @Override
    public DeviceSettingComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh create.
        if (savedInstanceState == null) {
            showFragment(new DeviceSettingFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClicked() {
        exitPage();
    }

    @Override
    public void onDeviceSettings() {
        // Unlike the exit paths, this does not finish, so the device page opens over this one.
        ActivityNavigator.openDevicePage(this);
    }
}
