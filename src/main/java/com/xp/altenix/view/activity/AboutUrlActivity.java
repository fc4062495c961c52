/*
 * Shows one of two web pages in AboutUrlFragment. The choice comes from the static
 * showUserAgreement flag, which newIntent sets before the activity starts. Closing from the
 * fragment and the back key both go through exitPage, which calls router.finishAboutUrl and then
 * finishes with the transition animation.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.AboutComponent;
import app.di.component.DaggerAboutComponent;
import app.ui.fragment.AboutUrlFragment;

import org.jetbrains.annotations.NotNull;

public class AboutUrlActivity extends BaseNoteActivity implements
        Factory<AboutComponent>, AboutUrlFragment.CloseListener {

    public AboutComponent mPresenter;
    /**
     * Static, so every instance shares it, and the value is not carried in the Intent. The last
     * newIntent call wins. It defaults to true, so a launch that skips newIntent, or a fresh
     * process, shows the first page.
     */
    public static volatile boolean showUserAgreement = true;

    @NotNull
    public static Intent newIntent(@NotNull Context packageContext, boolean showUserAgreement) {
        Intent intent = new Intent();
        // The flag is set when the intent is built, not when the activity starts, so building a
        // second intent before the first launch changes the page the first launch shows.
        AboutUrlActivity.showUserAgreement = showUserAgreement;
        intent.setClass(packageContext, AboutUrlActivity.class);
        return intent;
    }

    @Override
    public AboutComponent getComponent() {
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        mPresenter = DaggerAboutComponent.builder()
                .component(getAppComponent())
                .activityModule(createViewContract())
                .build();
    }

    @Override
    public void exitPage() {
        router.finishAboutUrl(this);
        finishWithAnimation();
    }

    @Override
    public void onClose() {
        exitPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // With true, the default, the fragment gets the first address; with false, it gets the
            // second.
            if (showUserAgreement) {
                showFragment(new AboutUrlFragment("https://www.vendor.example/page/protocol.html"));
            } else {
                showFragment(new AboutUrlFragment("https://www.vendor.example/page/Privacy_Policy.html"));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
