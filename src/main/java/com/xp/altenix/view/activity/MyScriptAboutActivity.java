/*
 * Shows MyScriptAboutFragment and closes when the fragment reports back. The MyScriptComponent
 * comes from ReaderComponent's builder with the app component, the view contract and a new
 * ReaderModule, the same wiring as MyScriptSettingActivity. Unlike most of these pages, exiting
 * opens no other page: it only finishes, returning to whatever the task holds below.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import app.di.component.ReaderComponent;
import app.di.component.MyScriptComponent;
import app.di.module.ReaderModule;
import app.ui.fragment.MyScriptAboutFragment;

import org.jetbrains.annotations.NotNull;

public class MyScriptAboutActivity extends BaseNoteActivity implements MyScriptAboutFragment.ScriptCallback, Factory<MyScriptComponent> {
    public MyScriptComponent component;

    public static @NotNull Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyScriptAboutActivity.class);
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
        // Makes no navigation call, unlike the pages that exit to settings.
        finishWithAnimation();
    }

    @Override
    public MyScriptComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is added only on a fresh create, because on recreation the fragment manager
        // brings back the old one.
        if (savedInstanceState == null) {
            showFragment(new MyScriptAboutFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClick() {
        exitPage();
    }
}
