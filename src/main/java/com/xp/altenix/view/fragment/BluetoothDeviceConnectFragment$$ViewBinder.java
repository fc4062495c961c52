package com.xp.altenix.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

/**
 * Binds the six views only; the fragment sets its own click listeners in initClickListeners.
 */
public class BluetoothDeviceConnectFragment$$ViewBinder<T extends BluetoothDeviceConnectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: if fragment_device_connect lacks any of these ids, binding throws
    // before any field is set for later views.
    view = finder.findRequiredView(source, R.id.recycle_device_list, "field 'recycle_device_list'");
    target.recycle_device_list = finder.castView(view, R.id.recycle_device_list, "field 'recycle_device_list'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back'");
    target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
    view = finder.findRequiredView(source, R.id.ib_refresh_device, "field 'ib_refresh_device'");
    target.ib_refresh_device = finder.castView(view, R.id.ib_refresh_device, "field 'ib_refresh_device'");
    view = finder.findRequiredView(source, R.id.tv_connect_01, "field 'tv_connect_01'");
    target.tv_connect_01 = finder.castView(view, R.id.tv_connect_01, "field 'tv_connect_01'");
    view = finder.findRequiredView(source, R.id.tv_title_search, "field 'tv_title_search'");
    target.tv_title_search = finder.castView(view, R.id.tv_title_search, "field 'tv_title_search'");
    view = finder.findRequiredView(source, R.id.btn_connect_start, "field 'btn_connect_start'");
    target.btn_connect_start = finder.castView(view, R.id.btn_connect_start, "field 'btn_connect_start'");
  }

  /**
   * After unbind these fields are null, so UI updates that arrive late must check them first.
   */
  @Override
  public void unbind(T target) {
    target.recycle_device_list = null;
    target.ib_back = null;
    target.ib_refresh_device = null;
    target.tv_connect_01 = null;
    target.tv_title_search = null;
    target.btn_connect_start = null;
  }
}
