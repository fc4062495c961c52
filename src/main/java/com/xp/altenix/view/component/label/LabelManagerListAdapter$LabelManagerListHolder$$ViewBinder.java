/*
 * Finds the four views a LabelManagerListHolder needs by id and stores them in its fields; unbind
 * nulls all four.
 */
package com.xp.altenix.view.component.label;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class LabelManagerListAdapter$LabelManagerListHolder$$ViewBinder<T extends LabelManagerListAdapter.LabelManagerListHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.relative_language_bg, "field 'relative_language_bg'");
    target.relative_language_bg = finder.castView(view, R.id.relative_language_bg, "field 'relative_language_bg'");
    view = finder.findRequiredView(source, R.id.tv_setting_label_name, "field 'tv_setting_label_name'");
    target.tv_setting_label_name = finder.castView(view, R.id.tv_setting_label_name, "field 'tv_setting_label_name'");
    view = finder.findRequiredView(source, R.id.tv_label_pager_num, "field 'tv_label_pager_num'");
    target.tv_label_pager_num = finder.castView(view, R.id.tv_label_pager_num, "field 'tv_label_pager_num'");
    // vw_more_label_opr is a plain View field, so it is assigned without a cast; the other three
    // are cast to their declared widget types.
    view = finder.findRequiredView(source, R.id.vw_more_label_opr, "field 'vw_more_label_opr'");
    target.vw_more_label_opr = view;
  }

  @Override
  public void unbind(T target) {
    target.relative_language_bg = null;
    target.tv_setting_label_name = null;
    target.tv_label_pager_num = null;
    target.vw_more_label_opr = null;
  }
}
