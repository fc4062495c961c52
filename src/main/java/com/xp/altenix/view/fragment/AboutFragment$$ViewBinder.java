/*
 * Connects AboutFragment to its inflated layout. bind looks up five required views by id in
 * source, casts each one to its field type, stores it on the fragment, and gives it a click
 * listener that forwards to onClickTv. unbind clears the same five fields but leaves the listeners
 * on the views.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
    public AboutFragment$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T fragment, Object source) {
        View view;
        // findRequiredView fails when the id is not in source, and its description string names
        // the field and method in that error; castView adds its own description if the view has
        // the wrong type.
        view = (View) finder.findRequiredView(source, R.id.tv_about_version_hint, "field 'tv_about_version_hint' and method 'onClickTv'");
        fragment.tv_about_version_hint = (TextView) finder.castView(view, R.id.tv_about_version_hint, "field 'tv_about_version_hint'");
        // DebouncingOnClickListener ignores a click that follows too soon after one it has already
        // passed on, so a quick double tap reaches onClickTv once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClickTv(v);
            }
        });
        // The local view is reused for each id, and each listener goes on the view found just
        // above it.
        view = (View) finder.findRequiredView(source, R.id.tv_new_version, "field 'tv_new_version' and method 'onClickTv'");
        fragment.tv_new_version = (AppCompatTextView) finder.castView(view, R.id.tv_new_version, "field 'tv_new_version'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClickTv(v);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.tv_termsOfUse, "field 'tv_termsOfUse' and method 'onClickTv'");
        fragment.tv_termsOfUse = (TextView) finder.castView(view, R.id.tv_termsOfUse, "field 'tv_termsOfUse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClickTv(v);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy' and method 'onClickTv'");
        fragment.tv_privacy_policy = (TextView) finder.castView(view, R.id.tv_privacy_policy, "field 'tv_privacy_policy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClickTv(v);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.ib_about_back, "field 'ib_about_back' and method 'onClickTv'");
        fragment.ib_about_back = (ImageButton) finder.castView(view, R.id.ib_about_back, "field 'ib_about_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClickTv(v);
            }
        });

    }

    /**
     * Only the fields are nulled; AboutFragment checks tv_new_version for null in its posted
     * runnables because this may already have run.
     */
    public void unbind(T target) {
        target.tv_about_version_hint = null;
        target.tv_new_version = null;

        target.tv_termsOfUse = null;
        target.tv_privacy_policy=null;
        target.ib_about_back=null;
    }
}
