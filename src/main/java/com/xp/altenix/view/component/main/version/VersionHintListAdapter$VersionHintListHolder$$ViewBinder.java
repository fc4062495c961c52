/*
 * Fills the single text field of a version hint row holder by looking the view up by id in source
 * and casting it. unbind nulls the field so the holder drops the row view.
 */
package com.xp.altenix.view.component.main.version;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class VersionHintListAdapter$VersionHintListHolder$$ViewBinder<T extends VersionHintListAdapter.VersionHintListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_hint_data, "field 'tv_version_hint_data'");
    target.tv_version_hint_data = finder.castView(view, R.id.tv_version_hint_data, "field 'tv_version_hint_data'");
  }

  @Override
  public void unbind(T target) {
    target.tv_version_hint_data = null;
  }
}
