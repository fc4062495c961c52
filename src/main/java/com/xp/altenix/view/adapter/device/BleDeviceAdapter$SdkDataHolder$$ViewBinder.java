/*
 * Binds the device-name text, the row background layout and the connect-now label of a device row
 * into an SdkDataHolder by id. unbind sets those three fields back to null.
 */
package com.xp.altenix.view.adapter.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class BleDeviceAdapter$SdkDataHolder$$ViewBinder<T extends BleDeviceAdapter.SdkDataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each view is looked up as required in the source and cast to the type of the field it
        // fills. The quoted text names the field for any failure.
        view = finder.findRequiredView(source, R.id.tv_ble_deviceName, "field 'tv_ble_deviceName'");
        target.tv_ble_deviceName = finder.castView(view, R.id.tv_ble_deviceName, "field 'tv_ble_deviceName'");
        view = finder.findRequiredView(source, R.id.linear_device_bg, "field 'linear_device_bg'");
        target.linear_device_bg = finder.castView(view, R.id.linear_device_bg, "field 'linear_device_bg'");
        view = finder.findRequiredView(source, R.id.tv_connect_now, "field 'tv_connect_now'");
        target.tv_connect_now = finder.castView(view, R.id.tv_connect_now, "field 'tv_connect_now'");
    }

    @Override
	public void unbind(T target) {

        target.tv_ble_deviceName = null;
        target.linear_device_bg = null;
        target.tv_connect_now = null;
    }
}
