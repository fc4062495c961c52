/*
 * Binds AboutUrlFragment to its layout. bind finds the WebView, the back button and the title view
 * by id in source, casts each one to its field type and stores it; it fails if an id is missing.
 * unbind nulls the same three fields. No listeners are attached here, since the fragment wires the
 * back button itself.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class AboutUrlFragment$$ViewBinder<T extends AboutUrlFragment> implements ButterKnife.ViewBinder<T> {
    public AboutUrlFragment$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T fragment, Object source) {
        fragment.about_webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.about_webView, "field 'about_webView'"), R.id.about_webView, "field 'about_webView'");
        fragment.ib_about_url_back = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ib_about_url_back, "field 'ib_about_url_back'"), R.id.ib_about_url_back, "field 'ib_about_url_back'");
        fragment.tv_title_about = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_about, "field 'tv_title_about'"), R.id.tv_title_about, "field 'tv_title_about'");

    }

    public void unbind(T target) {
        target.about_webView = null;
        target.ib_about_url_back = null;
        target.tv_title_about = null;
    }
}
