/*
 * Hosts LanguageSettingFragment with a LanguageSettingComponent that also gets a DatabaseModule.
 * Back from the fragment or the hardware key goes to exitPage. Choosing a language restarts the
 * app's navigation, then applies the language and finishes this page in a posted step.
 */
package com.xp.altenix.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.DaggerLanguageSettingComponent;
import app.di.component.LanguageSettingComponent;
import app.di.module.DatabaseModule;
import app.notes.core.ui.thread.MainThreadHandler;
import app.ui.fragment.LanguageSettingFragment;
import navigation.ActivityNavigator;

/**
 * Language picker page: the same language list as LanguageSettingActivity.
 */
public class AppLanguageActivity extends BaseNoteActivity
        implements Factory<LanguageSettingComponent>, LanguageSettingFragment.LanguageSettingCallback {

    public LanguageSettingComponent presenter;

    @Override
    public LanguageSettingComponent getComponent() {
        return presenter;
    }

    @Override
    public void initPresenter() {
        // Unlike the other pages here, this component also takes a DatabaseModule.
        presenter = DaggerLanguageSettingComponent.builder()
            .component(getAppComponent())
            .activityModule(createViewContract())
            .databaseModule(new DatabaseModule())
            .build();
    }

    @Override
    public void exitPage() {
        router.finishPage(this);
        finishWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new LanguageSettingFragment());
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

    @Override
    public void onBackClicked() {
        exitPage();
    }

    /**
     * As on LanguageSettingActivity: restart at the main page, then apply the language.
     */
    @Override
    public <Language> void onLanguageChosen(Language language) {
        // Only a String choice acts. Any other type is ignored and the page stays open.
        if (language instanceof String) {
            ActivityNavigator.restartWithLanguage(this);
            // setLanguage and finishWithAnimation are posted to the main thread handler, so they
            // run after the current message, that is, after restartWithLanguage has been issued.
            MainThreadHandler.getInstance().post(() -> {
                setLanguage((String) language);
                finishWithAnimation();
            });
        }
    }
}
