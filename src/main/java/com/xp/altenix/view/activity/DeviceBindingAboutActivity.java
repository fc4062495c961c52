/*
 * Hosts DeviceBindingAboutFragment with a NoteActivityComponent and offers three exits. The back
 * key calls router.finishCurrentFlow, finishes, and disconnects the device through BleManager. The
 * fragment's next callback does the same without disconnecting. Its close callback goes to
 * router.openMainNote. Each exit finishes with the transition animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.DaggerNoteActivityComponent;
import app.di.component.NoteActivityComponent;
import app.note.core.view.fragment.DeviceBindingAboutFragment;

import app.ble2.BleManager;

import org.jetbrains.annotations.NotNull;

public class DeviceBindingAboutActivity extends BaseNoteActivity implements Factory<NoteActivityComponent>, DeviceBindingAboutFragment.BindingListener {

    public NoteActivityComponent presenter;

    @NotNull
    public static Intent newIntent(@NonNull Context packageContext) {
        Intent intent = new Intent();
        intent.setClass(packageContext, DeviceBindingAboutActivity.class);

        return intent;
    }

    @Override
    public NoteActivityComponent getComponent() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        presenter = DaggerNoteActivityComponent.builder()
                .component(getAppComponent())
                .activityModule(createViewContract())
                .build();
    }

    @Override
    public void exitPage() {
        router.finishCurrentFlow(this);
        finishWithAnimation();
        // The disconnect happens only on the back path; onNext and onClose leave the device
        // connection as it is.
        BleManager.getInstance().disconnectDevice();
    }

    @Override
    public void onNext() {
        router.finishCurrentFlow(this);
        finishWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new DeviceBindingAboutFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClose() {
        router.openMainNote(this);
        finishWithAnimation();
    }
}
