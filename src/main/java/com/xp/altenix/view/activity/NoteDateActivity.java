/*
 * Shows NoteDateFragment and returns to the settings page when the fragment reports back. The
 * NoteDateComponent comes from SyncComponent's builder with only the app component and the view
 * contract. onBack and exitPage share one path: open settings, then finish with animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.NoteDateComponent;
import app.di.component.SyncComponent;
import com.xp.altenix.view.fragment.NoteDateFragment;

public class NoteDateActivity extends BaseNoteActivity implements Factory<NoteDateComponent>, NoteDateFragment.BackListener {
    public NoteDateComponent component;

    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteDateActivity.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        SyncComponent.Builder builder = SyncComponent.builder();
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
    public NoteDateComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is added only on a fresh create, because after recreation the restored
        // fragment is reused.
        if (savedInstanceState == null) {
            showFragment(new NoteDateFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
        // Delegates so that back and exitPage always take the same path.
        exitPage();
    }
}
