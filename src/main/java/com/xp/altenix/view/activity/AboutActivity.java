/*
 * Hosts AboutFragment in the shared fragment_note_group layout. AboutComponent is built in
 * initPresenter, which BaseNoteActivity.onCreate calls after injection, and the fragment obtains
 * it through getComponent. The fragment's terms, privacy and back callbacks each hand navigation
 * to the injected router and then finish this page with the transition animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.AboutComponent;
import app.di.component.DaggerAboutComponent;
import app.ui.fragment.AboutFragment;

import org.jetbrains.annotations.NotNull;

public class AboutActivity extends BaseNoteActivity implements Factory<AboutComponent>, AboutFragment.AboutListener {

    /**
     * Null until initPresenter runs at the end of BaseNoteActivity.onCreate; getComponent returns
     * null before then.
     */
    public AboutComponent presenter;

    @NotNull
    public static Intent newIntent(@NonNull Context packageContext) {
        Intent intent = new Intent();
        intent.setClass(packageContext, AboutActivity.class);
        return intent;
    }

    @Override
    public AboutComponent getComponent() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        presenter = DaggerAboutComponent.builder()
            .component(getAppComponent())
            .activityModule(createViewContract())
            .build();
    }

    @Override
    public void onTermsOfUseClick() {
        // The router is injected during onCreate. If it is null, the click does nothing and the
        // page stays open.
        if (router != null) {
            router.openAboutUrlFlagged(this);
            finishWithAnimation();
        }
    }

    @Override
    public void onPrivacyPolicyClick() {
        if (router != null) {
            router.openAboutUrl(this);
            finishWithAnimation();
        }
    }

    @Override
    public void exitPage() {
        // Unlike the click handlers, this path does not null-check the router, so it relies on
        // injection having run.
        router.finishPage(this);
        finishWithAnimation();
    }

    @Override
    public void onBackClick() {
        exitPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start; when a saved state is present, nothing is
        // added here.
        if (savedInstanceState == null) {
            showFragment(new AboutFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
