/*
 * Hosts AccountListFragment and builds a CloudBackupComponent for it in initPresenter. A
 * successful sign-in hands the page to router.finishAccountList on the main thread. The fragment's
 * back and the hardware back key both end in exitPage, which calls router.finishPage and finishes
 * with the transition animation.
 */
package com.xp.altenix.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.CloudBackupComponent;
import app.di.component.DaggerCloudBackupComponent;
import app.ui.fragment.AccountListFragment;

public class AccountListActivity extends BaseNoteActivity
        implements Factory<CloudBackupComponent>, AccountListFragment.AccountListCallback {

    public CloudBackupComponent presenter;

    @Override
    public void initPresenter() {
        // Built with only the app component and activity module. BackupAndRecoveryActivity builds
        // the same component type with a BackupModule as well.
        presenter = DaggerCloudBackupComponent.builder()
            .component(getAppComponent())
            .activityModule(createViewContract())
            .build();
    }

    @Override
    public void exitPage() {
        router.finishPage(this);
        finishWithAnimation();
    }

    /**
     * Back from the fragment follows the same path as the hardware back key (the settings page
     * that opened this one has finished).
     */
    @Override
    public void onBackClick() {
        exitPage();
    }

    @Override
    public void onSignInSuccess() {
        // The router call is moved onto the main thread, so onSignInSuccess may be called from any
        // thread. This method does not finish the page itself.
        runOnUiThread(() -> router.finishAccountList(AccountListActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new AccountListFragment());
        }
    }

    @Override
    public CloudBackupComponent getComponent() {
        return presenter;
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
