/*
 * Hosts CloudBackupFragment. Its CloudBackupComponent is built from the app component, the
 * activity module and a new BackupModule. A back request from the fragment and the hardware back
 * key both go to exitPage, which calls router.finishPage and finishes with the transition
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
import app.di.component.CloudBackupComponent;
import app.di.component.DaggerCloudBackupComponent;
import app.di.module.BackupModule;
import app.ui.fragment.CloudBackupFragment;

import org.jetbrains.annotations.NotNull;

public final class BackupAndRecoveryActivity extends BaseNoteActivity
        implements Factory<CloudBackupComponent>, CloudBackupFragment.BackNavigationListener {

    public CloudBackupComponent presenter;

    @NotNull
    public static Intent newIntent(@NonNull Context packageContext) {
        final Intent intent = new Intent();
        intent.setClass(packageContext, BackupAndRecoveryActivity.class);
        return intent;
    }

    @Override
    public void initPresenter() {
        // The BackupModule is what sets this build apart from the one in AccountListActivity.
        presenter = DaggerCloudBackupComponent.builder()
            .component(getAppComponent())
            .activityModule(createViewContract())
            .backupModule(new BackupModule())
            .build();
    }

    @Override
    public void exitPage() {
        router.finishPage(this);
        finishWithAnimation();
    }

    @Override
    public CloudBackupComponent getComponent() {
        return presenter;
    }

    @Override
    public void onBackRequested() {
        exitPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new CloudBackupFragment());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
