/*
 * Search screen for notebooks that hosts a SearchNoteBookFragment and acts as its SearchHost. The
 * fragment reports two outcomes: going back reopens the main page, and choosing a note opens the
 * page editor. Both then finish this activity. The component is built in initPresenter and
 * returned unchanged by getComponent.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.di.component.SearchNoteBookComponent;
import app.di.component.ThemeComponent;
import app.inject.Factory;
import app.ui.fragment.SearchNoteBookFragment;
import navigation.ActivityNavigator;

/**
 * Searches the notebooks posted by the main page; back returns to the main page, a result opens
 * the page editor.
 */
public class SearchNoteBookActivity extends BaseNoteActivity implements Factory<SearchNoteBookComponent>, SearchNoteBookFragment.SearchHost {
    public SearchNoteBookComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        // The builder is filled step by step: app component dependency, then the activity module.
        // The result is stored for getComponent.
        ThemeComponent.Builder builder = ThemeComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        component = builder.build();
    }

    @Override
    public void exitPage() {
        ActivityNavigator.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public SearchNoteBookComponent getComponent() {
        return component;
    }

    public static Intent getStartIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchNoteBookActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only when there is no saved state; on recreation the restored
        // fragment is reused rather than duplicated.
        if (savedInstanceState == null) {
            showFragment(new SearchNoteBookFragment());
        }
    }

    @Override
    public void onSearchBack() {
        exitPage();
    }

    @Override
    public void onNoteSelected() {
        // The pager is opened without extras, so whatever notebook was chosen must already be
        // known to the next page by other means before this call.
        ActivityNavigator.openNoteBookPager(this);
        finishWithAnimation();
    }
}
