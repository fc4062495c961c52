/*
 * Hosts ConnectTipsFragment with a ConnectTipsComponent. The fragment's start callback hands the
 * page to router.finishCurrentFlow. Its hide callback and the back key both go to
 * router.openMainNote. Each path then finishes with the transition animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.ConnectTipsComponent;
import app.di.component.DaggerConnectTipsComponent;
import app.ui.fragment.ConnectTipsFragment;

public class ConnectionTipsActivity extends BaseNoteActivity implements Factory<ConnectTipsComponent>, ConnectTipsFragment.ConnectTipsListener {

    public ConnectTipsComponent presenter;

    public static Intent newIntent(@NonNull Context packageContext) {
        Intent intent = new Intent();
        intent.setClass(packageContext, ConnectionTipsActivity.class);

        return intent;
    }

    @Override
    public ConnectTipsComponent getComponent() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        presenter = DaggerConnectTipsComponent.builder()
                .component(getAppComponent())
                .activityModule(createViewContract())
                .build();
    }

    /**
     * The back key takes the same route as hiding the tips. If the router is null, back does
     * nothing and the page stays open.
     */
    @Override
    public void exitPage() {
        onHideTips();
    }

    @Override
    public void onStartConnect() {
        // Unlike onHideTips, this path has no router null check.
        router.finishCurrentFlow(this);
        finishWithAnimation();
    }

    @Override
    public void onHideTips() {
        if (router != null) {
            router.openMainNote(this);
            finishWithAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new ConnectTipsFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
