/*
 * Wires AccountListFragment's three view fields to views found by id in the given source, and
 * sends each one's clicks to onClickLayout through a debouncing listener. unbind clears the same
 * fields so the fragment holds no view references once its view is gone.
 */
package com.xp.altenix.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

public class AccountListFragment$$ViewBinder<T extends AccountListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent. Each of these three
    // ids must therefore exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.btn_startBackup, "field 'btn_startBackup' and method 'onClickLayout'");
    target.btn_startBackup = finder.castView(view, R.id.btn_startBackup, "field 'btn_startBackup'");
    // All three listeners call the same target method, and onClickLayout tells them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_cloud_list_back, "field 'ib_cloud_list_back' and method 'onClickLayout'");
    target.ib_cloud_list_back = finder.castView(view, R.id.ib_cloud_list_back, "field 'ib_cloud_list_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_check_cloud_, "field 'ib_check_cloud_' and method 'onClickLayout'");
    target.ib_check_cloud_ = finder.castView(view, R.id.ib_check_cloud_, "field 'ib_check_cloud_'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayout(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.btn_startBackup = null;
    target.ib_cloud_list_back = null;
    target.ib_check_cloud_ = null;
  }
}
