/*
 * Resolves the four views a LabelByPagerListHolder uses from its item view by id, casts each to
 * the matching holder field's type and assigns it; unbind sets all four fields back to null so the
 * holder stops referencing those views.
 */
package com.xp.altenix.view.component.label;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class LabelByPagerListAdapter$LabelByPagerListHolder$$ViewBinder<T extends LabelByPagerListAdapter.LabelByPagerListHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: a layout missing one of these ids makes bind fail, naming the field
    // in the message.
    view = finder.findRequiredView(source, R.id.relative_label_by_pager_bg, "field 'relative_label_by_pager_bg'");
    target.relative_label_by_pager_bg = finder.castView(view, R.id.relative_label_by_pager_bg, "field 'relative_label_by_pager_bg'");
    view = finder.findRequiredView(source, R.id.ib_label_by_pager, "field 'ib_label_by_pager'");
    target.ib_label_by_pager = finder.castView(view, R.id.ib_label_by_pager, "field 'ib_label_by_pager'");
    view = finder.findRequiredView(source, R.id.tv_pager_item_date, "field 'tv_pager_item_date'");
    target.tv_pager_item_date = finder.castView(view, R.id.tv_pager_item_date, "field 'tv_pager_item_date'");
    view = finder.findRequiredView(source, R.id.tv_pager_item_name, "field 'tv_pager_item_name'");
    target.tv_pager_item_name = finder.castView(view, R.id.tv_pager_item_name, "field 'tv_pager_item_name'");
  }

  @Override
  public void unbind(T target) {
    target.relative_label_by_pager_bg = null;
    target.ib_label_by_pager = null;
    target.tv_pager_item_date = null;
    target.tv_pager_item_name = null;
  }
}
