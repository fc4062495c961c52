/*
 * Hosts CurrentDeviceFragment with a CurrentDeviceFragmentComponent. The fragment's back callback
 * and the back key both reach exitPage, which hands navigation to router.openMainNote rather than
 * router.finishPage and then finishes with the transition animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xp.altenix.R;
import com.xp.altenix.view.fragment.CurrentDeviceFragment;

import app.inject.Factory;
import app.di.component.CurrentDeviceFragmentComponent;
import app.di.component.DaggerCurrentDeviceFragmentComponent;

public class CurrentDeviceActivity extends BaseNoteActivity implements Factory<CurrentDeviceFragmentComponent>, CurrentDeviceFragment.OnBackListener {

    public CurrentDeviceFragmentComponent presenter;

    public static Intent newIntent(@NonNull Context packageContext) {
        Intent intent = new Intent();
        intent.setClass(packageContext, CurrentDeviceActivity.class);
        return intent;
    }

    @Override
    public CurrentDeviceFragmentComponent getComponent() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        presenter = DaggerCurrentDeviceFragmentComponent.builder()
                .component(getAppComponent())
                .activityModule(createViewContract())
                .build();
    }

    @Override
    public void exitPage() {
        // With no router null check, this relies on injection having run in onCreate.
        router.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public void onBack() {
        exitPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new CurrentDeviceFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
