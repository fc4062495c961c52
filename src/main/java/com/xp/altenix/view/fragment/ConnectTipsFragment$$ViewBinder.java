/*
 * Binds ConnectTipsFragment's two views by id, storing the view with id btn_tips_start in the
 * field btn_search_start; unbind nulls both. Click listeners are set by the fragment itself, not
 * here.
 */
package com.xp.altenix.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class ConnectTipsFragment$$ViewBinder<T extends ConnectTipsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_tips_start, "field 'btn_search_start'");
    target.btn_search_start = finder.castView(view, R.id.btn_tips_start, "field 'btn_search_start'");
    view = finder.findRequiredView(source, R.id.ib_hide_view, "field 'ib_hide_view'");
    target.ib_hide_view = finder.castView(view, R.id.ib_hide_view, "field 'ib_hide_view'");
  }

  @Override
  public void unbind(T target) {
    target.btn_search_start = null;
    target.ib_hide_view = null;
  }
}
