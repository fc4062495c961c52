/*
 * Hosts LabelManagerFragment and answers its callbacks by switching page. The LabelComponent is
 * wired like LabelByPagerListActivity's, from the app component, the view contract and a new
 * ManagerModule. exitPage and onBackClicked both open settings and finish. onLabelChanged opens
 * the label pager list and finishes, and that page's own back path leads here again.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.DaggerLabelComponent;
import app.di.component.LabelComponent;
import app.di.module.ManagerModule;
import app.ui.fragment.LabelManagerFragment;

public class LabelManagerActivity extends BaseNoteActivity implements Factory<LabelComponent>,
        LabelManagerFragment.LabelManagerCallback {
    public LabelComponent component;

    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LabelManagerActivity.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        DaggerLabelComponent.Builder builder = DaggerLabelComponent.builder();
        builder.component(getAppComponent());
        builder.activityModule(createViewContract());
        builder.managerModule(new ManagerModule());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        // Takes the same steps as onBackClicked, written out here rather than delegated.
        ActivityNavigator.openSettings(this);
        finishWithAnimation();
    }

    @Override
    public LabelComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh create, because the fragment manager restores it
        // after recreation.
        if (savedInstanceState == null) {
            showFragment(new LabelManagerFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClicked() {
        ActivityNavigator.openSettings(this);
        finishWithAnimation();
    }

    @Override
    public void onLabelChanged() {
        // The pages of the label return to a new label page, so this one finishes.
        ActivityNavigator.openLabelPagerList(this);
        // Finishing after the switch leaves the label pager list in place of this page.
        finishWithAnimation();
    }
}
