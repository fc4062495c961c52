/*
 * Connects the three views of the label-by-pager screen to the matching fields of a
 * LabelByPagerListFragment and later clears them. bind looks up each view by id in the given
 * source and casts it to the field's type. unbind sets the same fields to null.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class LabelByPagerListFragment$$ViewBinder<T extends LabelByPagerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each id must exist in source. findRequiredView fails otherwise, and the quoted text names
    // the field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_label_pager, "field 'tv_title_label_pager'");
    target.tv_title_label_pager = finder.castView(view, R.id.tv_title_label_pager, "field 'tv_title_label_pager'");
    view = finder.findRequiredView(source, R.id.recycle_label_pager, "field 'recycle_label_pager'");
    target.recycle_label_pager = finder.castView(view, R.id.recycle_label_pager, "field 'recycle_label_pager'");
    view = finder.findRequiredView(source, R.id.ib_label_pager_back, "field 'ib_label_pager_back'");
    target.ib_label_pager_back = finder.castView(view, R.id.ib_label_pager_back, "field 'ib_label_pager_back'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the fragment holds no widgets from a destroyed view.
    target.tv_title_label_pager = null;
    target.recycle_label_pager = null;
    target.ib_label_pager_back = null;
  }
}
