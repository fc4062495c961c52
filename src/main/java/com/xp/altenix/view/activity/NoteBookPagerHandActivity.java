/*
 * Hosts NoteBookPagerHandFragment and keeps a reference to it, finding it again among the restored
 * fragments after recreation. The back key is routed to the fragment: unsaved changes bring up a
 * save popup, and otherwise the fragment's handClick runs. When the fragment reports onFinished,
 * the activity opens the note book page and finishes. The component is built as in
 * NoteBookPagerActivity, through SearchComponent's builder with a ThemeModule given this activity.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.NoteBookPagerComponent;
import app.di.component.SearchComponent;
import app.di.module.ThemeModule;
import com.xp.altenix.view.fragment.NoteBookPagerHandFragment;

/**
 * Hosts the hand-written pager page; the back key goes to the fragment while it exists.
 */
public class NoteBookPagerHandActivity extends BaseNoteActivity implements Factory<NoteBookPagerComponent>,
        NoteBookPagerHandFragment.PagerCallback {
    public NoteBookPagerComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteBookPagerHandActivity.class);
        return intent;
    }

    @Override
    public void initPresenter() {
        SearchComponent.Builder builder = SearchComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        builder.setThemeModule(new ThemeModule(this));
        component = builder.build();
    }

    @Override
    public void exitPage() {
        ActivityNavigator.openNoteBookPage(this);
        finishWithAnimation();
    }

    @Override
    public NoteBookPagerComponent getComponent() {
        return component;
    }

    public NoteBookPagerHandFragment pagerHandFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(pagerHandFragment = new NoteBookPagerHandFragment());
        } else {
            // The last matching fragment wins. If none is found, the reference stays null and back
            // goes to the base class.
            for (Object f : getSupportFragmentManager().getFragments()) {
                if (f instanceof NoteBookPagerHandFragment) {
                    pagerHandFragment = (NoteBookPagerHandFragment) f;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved strokes, back first asks whether to save them and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && pagerHandFragment != null && pagerHandFragment.hasUnsavedChanges()) {
            pagerHandFragment.showSavePopup();
            return true;
        }
        // For example, back with no unsaved changes passes the fragment's ib_pager_back_hand to
        // handClick as the clicked view.
        if (keyCode == KeyEvent.KEYCODE_BACK && pagerHandFragment != null) {
            // Otherwise back makes the fragment go back and is consumed.
            pagerHandFragment.handClick(pagerHandFragment.ib_pager_back_hand);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so a late key event finds null and falls through to the
        // base class.
        pagerHandFragment = null;
    }

    @Override
    public void onFinished() {
        // Opens the note book page before finishing, through exitPage.
        exitPage();
    }
}
