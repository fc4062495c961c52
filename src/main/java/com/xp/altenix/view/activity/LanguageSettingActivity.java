/*
 * Hosts LanguageSettingFragment and applies the language the user picks. The
 * LanguageSettingComponent is built from the app component, the view contract and a new
 * DatabaseModule. Exit paths open the settings page and finish. Choosing a language requests the
 * restart page, then sets the language and finishes in one task posted to MainThreadHandler.
 * Recreation from saved state is logged, both in onCreate and when state is saved.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.logging.Logger;
import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.DaggerLanguageSettingComponent;
import app.di.component.LanguageSettingComponent;
import app.di.module.DatabaseModule;
import app.ui.fragment.LanguageSettingFragment;
import app.notes.core.ui.thread.MainThreadHandler;

import org.jetbrains.annotations.NotNull;

public class LanguageSettingActivity extends BaseNoteActivity implements Factory<LanguageSettingComponent>,
        LanguageSettingFragment.LanguageSettingCallback {
    public LanguageSettingComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @NotNull
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LanguageSettingActivity.class);
        return intent;
    }

    @Override
    public void initPresenter() {
        DaggerLanguageSettingComponent.Builder builder = DaggerLanguageSettingComponent.builder();
        builder.component(getAppComponent());
        builder.activityModule(createViewContract());
        builder.databaseModule(new DatabaseModule());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        // Shares onBackClicked's path: open the settings page, then finish.
        onBackClicked();
    }

    @Override
    public LanguageSettingComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the branch because both branches show it.
        LanguageSettingFragment languageSettingFragment = new LanguageSettingFragment();
        if (savedInstanceState == null) {
            showFragment(languageSettingFragment);
        } else {
            showFragment(languageSettingFragment);
            Logger.getInstance().info("LanguageSettingActivity onCreate error!");
            Logger.getInstance().debug("savedInstanceState : " + savedInstanceState.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only logs, so nothing extra is written into outState.
        Logger.getInstance().info("onSaveInstanceState outState error!");
    }

    @Override
    public void onBackClicked() {
        ActivityNavigator.openSettings(this);
        finishWithAnimation();
    }

    @Override
    public <Language> void onLanguageChosen(Language language) {
        if (language instanceof String) {
            // This is requested before the posted task, so the new page is started before
            // setLanguage and the finish run, in that order.
            ActivityNavigator.restartWithLanguage(this);
            MainThreadHandler.getInstance().post(() -> {
                setLanguage((String) language);
                finishWithAnimation();
            });
        }
    }
}
