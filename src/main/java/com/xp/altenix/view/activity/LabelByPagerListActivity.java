/*
 * Hosts LabelByPagerListFragment and builds a LabelComponent from the app component, the view
 * contract and a new ManagerModule. exitPage and onBackClicked share one path: open the label
 * manager, then finish with animation. LabelManagerActivity builds the same component type and
 * sends onLabelChanged here, so the two pages hand off to each other.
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
import app.ui.fragment.LabelByPagerListFragment;

public class LabelByPagerListActivity extends BaseNoteActivity implements Factory<LabelComponent>,
        LabelByPagerListFragment.FragmentHost {
    public LabelComponent component;

    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LabelByPagerListActivity.class);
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
        // A new ManagerModule is created on every build, so each activity's component gets its own
        // module instance.
        builder.managerModule(new ManagerModule());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        // Delegates so that back and exitPage always take the same path.
        onBackClicked();
    }

    @Override
    public LabelComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is added only on a fresh create, because after recreation the restored
        // fragment is reused.
        if (savedInstanceState == null) {
            showFragment(new LabelByPagerListFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClicked() {
        ActivityNavigator.openLabelManager(this);
        finishWithAnimation();
    }
}
