/*
 * Looks up the two views a PagerPenHolder needs inside its item view by resource id, casts them to
 * the holder's field types and stores them, then clears both fields again on unbind.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class PagerPenColorAdapter$PagerPenHolder$$ViewBinder<T extends PagerPenColorAdapter.PagerPenHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.relative_pen_color_bg, "field 'relative_pen_color_bg'");
    target.relative_pen_color_bg = finder.castView(view, R.id.relative_pen_color_bg, "field 'relative_pen_color_bg'");
    view = finder.findRequiredView(source, R.id.ib_color_item, "field 'ib_color_item'");
    target.ib_color_item = finder.castView(view, R.id.ib_color_item, "field 'ib_color_item'");
  }

  @Override
  public void unbind(T target) {
    target.relative_pen_color_bg = null;
    target.ib_color_item = null;
  }
}
