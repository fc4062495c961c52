/*
 * Edits note book attributes through NoteBookAttrFragment and returns to the main note page
 * afterwards. The component is built exactly as in MainNoteActivity, through EditorComponent's
 * builder with a LayoutModule given this activity. exitPage, onSaveRequested and onSaved each open
 * the main note page and finish. The back key is handed to the fragment while attrFragment is set.
 */
package com.xp.altenix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.inject.Factory;
import navigation.ActivityNavigator;
import app.di.component.EditorComponent;
import app.di.component.MainNoteComponent;
import app.di.module.LayoutModule;
import app.ui.fragment.NoteBookAttrFragment;

public class NoteBookAttrActivity extends BaseNoteActivity implements Factory<MainNoteComponent>, NoteBookAttrFragment.NoteBookAttrListener {
    public MainNoteComponent component;

    @Override
    public int getLayoutId() {
        return com.xp.altenix.R.layout.fragment_note_group;
    }

    @Override
    public void initPresenter() {
        EditorComponent.Builder builder = EditorComponent.builder();
        builder.setDependency(getAppComponent());
        builder.withActivityModule(createViewContract());
        builder.setLayoutModule(new LayoutModule(this));
        component = builder.build();
    }

    @Override
    public void exitPage() {
        ActivityNavigator.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public MainNoteComponent getComponent() {
        return component;
    }

    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteBookAttrActivity.class);
        return intent;
    }

    /**
     * Set only on a fresh create. After recreation it stays null, because restored fragments are
     * not looked up.
     */
    public NoteBookAttrFragment attrFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(attrFragment = new NoteBookAttrFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When attrFragment is null, the back key falls through to the base class.
            if (attrFragment != null) {
                // The fragment's result is ignored, so back is consumed whatever the fragment
                // does.
                attrFragment.handleBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveRequested() {
        ActivityNavigator.openMainNote(this);
        finishWithAnimation();
    }

    @Override
    public void onSaved() {
        ActivityNavigator.openMainNote(this);
        finishWithAnimation();
    }
}
