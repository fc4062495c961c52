package com.xp.altenix.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.xp.altenix.R;

import app.inject.Factory;
import app.di.component.DaggerEmptyComponent;
import app.di.component.EmptyComponent;
import app.note.core.view.fragment.AppLanguageFragment;

/**
 * Language picker page; its component adds nothing to the app component but the activity module.
 */
public class AppLanguageActivity extends BaseNoteActivity
        implements Factory<EmptyComponent> {

    public EmptyComponent presenter;

    @Override
    public EmptyComponent getComponent() {
        return presenter;
    }

    @Override
    public void initPresenter() {
        presenter = DaggerEmptyComponent.builder()
            .component(getAppComponent())
            .activityModule(createViewContract())
            .build();
    }

    /**
     * Also reached through the back key handled in the base class.
     */
    @Override
    public void exitPage() {
        router.finishPage(this);
        finishWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added once; a restored instance keeps the existing fragment.
        if (savedInstanceState == null) {
            showFragment(new AppLanguageFragment());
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
}
