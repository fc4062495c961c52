/*
 * Settings screen that hosts a NoteSettingPresenter fragment and acts as its SettingListener.
 * Every click callback the fragment reports opens another page through ActivityNavigator and then
 * finishes this activity, so the back stack never holds both pages. initPresenter builds the
 * component before anything reads it, and getComponent hands that same instance out through the
 * Factory interface.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xp.altenix.R;

import app.di.component.BackupComponent;
import app.di.component.NoteSettingComponent;
import app.inject.Factory;
import app.ui.fragment.NoteSettingPresenter;
import navigation.ActivityNavigator;

/**
 * Hosts the settings page and opens the page of each of its entries; every page opened from here
 * returns to a new settings page, so this one finishes.
 */
public class NoteSettingActivity extends BaseNoteActivity implements Factory<NoteSettingComponent>,
        NoteSettingPresenter.SettingListener {
    public NoteSettingComponent component;

    /**
     * Builds an explicit intent with only the target class set: no extras and no flags. Callers
     * start it themselves.
     */
    public static Intent getStartIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteSettingActivity.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        // Runs once per activity instance. The result is kept in the public field that
        // getComponent returns, so getComponent returns null until this has run.
        component = BackupComponent.builder()
                .setDependency(getAppComponent())
                .withActivityModule(createViewContract())
                .build();
    }

    @Override
    public NoteSettingComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the platform's fragment
        // manager restores the old one, and adding it again here would stack two copies.
        if (savedInstanceState == null) {
            showFragment(new NoteSettingPresenter());
        }
    }

    /**
     * Back returns to the main page.
     */
    @Override
    public void exitPage() {
        // Opening the main page before finishing means leaving settings always shows the main
        // page, whatever page opened settings.
        ActivityNavigator.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClick() {
        // The fragment's back button takes the same path as exitPage, so both ways of leaving end
        // on the main page.
        exitPage();
    }

    @Override
    public void onAboutClick() {
        // Every click handler below follows the same order: open the target page, then finish with
        // the transition animation. Skipping the finish would leave this page on the back stack.
        ActivityNavigator.openAbout(this);
        finishWithAnimation();
    }

    @Override
    public void onBackupClick() {
        ActivityNavigator.openBackupAndRecovery(this);
        finishWithAnimation();
    }

    @Override
    public void onLanguageClick() {
        ActivityNavigator.openLanguageSetting(this);
        finishWithAnimation();
    }

    @Override
    public void onLabelClick() {
        ActivityNavigator.openLabelManager(this);
        finishWithAnimation();
    }

    @Override
    public void onCalendarClick() {
        ActivityNavigator.openNoteDate(this);
        finishWithAnimation();
    }

    @Override
    public void onDeviceSettingClick() {
        ActivityNavigator.openDeviceSetting(this);
        finishWithAnimation();
    }

    @Override
    public void onScriptSettingClick() {
        ActivityNavigator.openMyScriptSetting(this);
        finishWithAnimation();
    }

    @Override
    public void onAccountClick() {
        ActivityNavigator.openAccountList(this);
        finishWithAnimation();
    }
}
