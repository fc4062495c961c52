/*
 * Shows MyScriptSettingFragment and returns to settings when the fragment reports back. Its
 * MyScriptComponent is built through ReaderComponent's builder with a new ReaderModule, like
 * MyScriptAboutActivity's. It is the only page here whose intent asks for single-top launch.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.ReaderComponent;
import app.di.component.MyScriptComponent;
import app.di.module.ReaderModule;
import app.ui.fragment.MyScriptSettingFragment;

import org.jetbrains.annotations.NotNull;

public class MyScriptSettingActivity extends BaseNoteActivity implements MyScriptSettingFragment.ScriptSettingCallback, Factory<MyScriptComponent> {
    public MyScriptComponent component;

    public static @NotNull Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyScriptSettingActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, starting this page while it is already at the top of the
        // task reuses that instance instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        ReaderComponent.Builder builder = ReaderComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        builder.setReaderModule(new ReaderModule());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        // The settings page is requested before this one finishes.
        ActivityNavigator.openSettings(this);
        finishWithAnimation();
    }

    @Override
    public MyScriptComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is added only on a fresh create, because after recreation the restored
        // fragment is reused.
        if (savedInstanceState == null) {
            showFragment(new MyScriptSettingFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
        exitPage();
    }
}
