/*
 * Fills and clears the ImageButton field of a HandwritingDataHolder. bind looks up the required
 * view by its id in the source and casts it into the field, and unbind sets the field back to
 * null.
 */
package com.xp.altenix.view.adapter.book;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class HandwritingColorAdapter$HandwritingDataHolder$$ViewBinder<T extends com.xp.altenix.view.adapter.book.HandwritingColorAdapter.HandwritingDataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_color_item, "field 'ib_color_item'");
    target.ib_color_item = finder.castView(view, R.id.ib_color_item, "field 'ib_color_item'");
  }

  @Override
  public void unbind(T target) {
    target.ib_color_item = null;
  }
}
