/*
 * Wires the four view fields of the pager setting popup and its click handling. bind finds each
 * view by id in source and casts it to its field type. It also gives the rename and delete rows
 * click listeners that forward to the popup's onClick. unbind nulls all four fields.
 * DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick double
 * tap reaches onClick once.
 */
package com.xp.altenix.view.component.pager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

public class PagerSettingAttachPopup$$ViewBinder<T extends PagerSettingAttachPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_rename, "field 'linear_rename' and method 'onClick'");
    target.linear_rename = finder.castView(view, R.id.linear_rename, "field 'linear_rename'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_pager_delete, "field 'linear_pager_delete' and method 'onClick'");
    target.linear_pager_delete = finder.castView(view, R.id.linear_pager_delete, "field 'linear_pager_delete'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The label and the background container get fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.tv_rename_popup, "field 'tv_rename_popup'");
    target.tv_rename_popup = finder.castView(view, R.id.tv_rename_popup, "field 'tv_rename_popup'");
    view = finder.findRequiredView(source, R.id.relative_pager_setting, "field 'relative_pager_setting'");
    target.relative_pager_setting = finder.castView(view, R.id.relative_pager_setting, "field 'relative_pager_setting'");
  }

  @Override
  public void unbind(T target) {
    target.linear_rename = null;
    target.linear_pager_delete = null;
    target.tv_rename_popup = null;
    target.relative_pager_setting = null;
  }
}
