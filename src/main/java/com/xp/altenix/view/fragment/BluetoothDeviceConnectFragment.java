/*
 * Drives the Bluetooth device scan-and-connect screen. After binding views, onCreateView attaches
 * the injected presenter and requests location and Bluetooth permissions. Once all are granted, it
 * either asks for Bluetooth to be enabled or starts a scan. The injected adapter shows the
 * presenter's device list. The connect button calls presenter.startConnect, whose outcome returns
 * through onConnectResult as an integer code. A DeviceConnectActivity host receives connected,
 * failed and back events through DeviceConnectCallback. onStop stops scanning and onDestroy
 * releases and nulls the presenter.
 */
package com.xp.altenix.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.adapter.device.BleConnectLinearLayoutManager;
import com.xp.altenix.view.adapter.device.BleDeviceAdapter;

import common.ble.core.ConnectionManager;
import app.logging.Logger;
import common.note.app.di.component.DeviceConnectComponent;
import common.note.app.presenter.DeviceConnectPresenter;
import app.util.ToastUtil;
import common.note.app.view.DeviceConnectView;
import common.note.app.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;
import common.permission.core.PermissionRequester;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class BluetoothDeviceConnectFragment extends BaseFragment implements DeviceConnectView, View.OnClickListener {

    /**
     * Requested as one batch. requestPermissions counts grants against this array's length, so
     * adding or removing an entry changes how many grants are needed before scanning starts.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
    };

    @Inject
    public DeviceConnectPresenter presenter;
    public DeviceConnectCallback callback;

    @Bind(R.id.recycle_device_list)
    public RecyclerView recycle_device_list;
    @Bind(R.id.ib_back)
    public ImageButton ib_back;
    @Bind(R.id.ib_refresh_device)
    public ImageButton ib_refresh_device;
    @Bind(R.id.tv_connect_01)
    public TextView tv_connect_01;
    @Bind(R.id.tv_title_search)
    public TextView tv_title_search;
    @Bind(R.id.btn_connect_start)
    public Button btn_connect_start;

    @Inject
    public BleDeviceAdapter deviceAdapter;

    /**
     * Counts granted results for the current request and is reset at the start of each
     * requestPermissions call, so a refresh counts from zero again.
     */
    public int permissionCount = 0;

    public BluetoothDeviceConnectFragment() {
        setRetainState(true);
    }

    @SuppressLint("all")
    @Override
    public void requestPermissions() {
        // An existing connection skips the permission request and reports onConnected to the host
        // straight away.
        if (null != presenter && presenter.isConnected()) {
            callback.onConnected();
            return;
        }
        permissionCount = 0;
        PermissionRequester requester = new PermissionRequester(this);
        // The subscriber runs for each emitted permission result. Only when the count reaches
        // PERMISSIONS.length, which is four here, does it set the selection and start the scan or
        // the Bluetooth prompt. A denied entry never increments the count, so one denial means no
        // scan starts from this request.
        requester.request(PERMISSIONS).subscribe(permission -> {
            if (permission.granted) {
                Logger.getInstance().debug("permission.granted ");
                permissionCount++;
                if (permissionCount == PERMISSIONS.length) {
                    if (presenter.isConnected()) {
                        deviceAdapter.setSelectedPosition(0);
                    } else {
                        deviceAdapter.setSelectedPosition(-1);
                    }
                    if (!isActivityAlive()) {
                        Logger.getInstance().error("error!");
                        return;
                    }
                    // Scanning needs Bluetooth on. If it is off, requestEnableBluetooth is called
                    // and no scan starts here; onActivityResult starts one for request code 2 once
                    // Bluetooth is on.
                    if (!presenter.isBluetoothEnabled(getHostActivity())) {
                        requestEnableBluetooth();
                    } else {
                        presenter.startScan();
                    }
                }
            } else if (permission.shouldShowRationale) {
                if (!isActivityAlive()) {
                    Logger.getInstance().error("error!");
                    return;
                }
                Toast.makeText(getHostActivity(), R.string.permission_str_, Toast.LENGTH_SHORT).show();
            } else {
                Logger.getInstance().error("no Permissions!");
            }
        });
    }

    /**
     * Returns early without a presenter, which leaves the list with neither a layout manager nor
     * an adapter. Otherwise it attaches the presenter and starts the permission flow, then gives
     * the adapter the presenter's device list and presenter before installing it on the
     * RecyclerView.
     */
    public final void initRecyclerView() {
        if (null == presenter) {
            Logger.getInstance().error("error!");
            return;
        }
        presenter.attachView(this);
        presenter.attachActivity((AppCompatActivity) getBaseActivity(), 2);
        requestPermissions();

        deviceAdapter.setDataSource(presenter.getDeviceList());
        deviceAdapter.setPresenter(presenter);
        recycle_device_list.setLayoutManager(new BleConnectLinearLayoutManager(getActivityContext()));
        recycle_device_list.setAdapter(deviceAdapter);
    }

    /**
     * Called from onCreateView after binding. The three buttons share this fragment as listener,
     * and onClick tells them apart by id.
     */
    public final void initClickListeners() {
        ib_back.setOnClickListener(this);
        ib_refresh_device.setOnClickListener(this);
        btn_connect_start.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @Nullable
    public Context getActivityContext() {
        return getHostActivity();
    }

    @Override
    public void onConnectResult(int error) {
        // Each handled code hides the loading indicator. Codes other than 19, 0, 3, -3, -4 and -88
        // are only logged and leave the indicator showing.
        Logger.getInstance().error("type : " + error);
        // Code 19 drops the connection through ConnectionManager before telling the host the
        // connect failed.
        if (error == 19) {
            ConnectionManager.getInstance().disconnect();
            callback.onConnectFailed();
            hideLoading();
        } else if (error == 0) {
            // For code 0 the host hears onConnected only if the presenter also reports success.
            // The connect time is then stored on the application object in milliseconds.
            if (presenter.isConnectSuccess()) {
                callback.onConnected();
                // new Date(t).getTime() gives back t, so this is the current
                // System.currentTimeMillis() value.
                AlteNixApplication.getInstance().connectTime = new Date(System.currentTimeMillis()).getTime();
            } else {
                Logger.getInstance().error("error!");
            }
            hideLoading();
        } else if (error == 3 || error == -3 || error == -4) {
            hideLoading();
            if (null == getHostActivity()) {
                Logger.getInstance().error("error!");
                return;
            }
            // For codes 3, -3 and -4, the selection and list are cleared and the toast is shown on
            // the UI thread via runOnUiThread. With no host activity, this work is skipped after
            // logging.
            getHostActivity().runOnUiThread(() -> {
                deviceAdapter.clearSelection();
                clearDeviceList();
                ToastUtil.show(getStringRes(R.string.connect_fail));
            });
        } else if (error == -88) {
            // Code -88 builds its long toast with the application instance, so it does not need
            // the host activity.
            Toast.makeText(AlteNixApplication.getInstance(), getStringRes(R.string.connect_fail_bind), Toast.LENGTH_LONG).show();
            hideLoading();
        }
    }

    @Override
    public void clearDeviceList() {
        deviceAdapter.clearList();
    }

    @Override
    public void hideConnectButton() {
        // The work is posted to the UI thread, and btn_connect_start is checked again there
        // because unbind sets it to null.
        if (!isActivityAlive()) {
            Logger.getInstance().error("error!");
            return;
        }
        getHostActivity().runOnUiThread(() -> {
            if (null != btn_connect_start) {
                btn_connect_start.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The presenter is released when the fragment is destroyed and then nulled. After that,
        // code that guards presenter with a null check skips its work.
        super.onDestroyView();
        ButterKnife.unbind(this);
        callback = null;
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            Logger.getInstance().error("error!");
            return;
        }
        // Refresh reruns the whole permission flow, which resets the grant count and rescans once
        // all permissions are granted. Connect shows loading first, and onConnectResult hides it.
        switch (v.getId()) {
            case R.id.ib_back:
                callback.onBackClicked();
                break;
            case R.id.ib_refresh_device:
                requestPermissions();
                break;
            case R.id.btn_connect_start:
                showLoading();
                presenter.startConnect(getActivityContext());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Whenever the presenter exists, scanning stops when the fragment stops. If a connection
        // was made meanwhile, loading is hidden and the host is told it is connected.
        if (null != presenter) {
            presenter.stopScan();
            if (presenter.isConnected()) {
                hideLoading();
                callback.onConnected();
            }
        }
    }

    /**
     * While connected, the button is hidden whatever hideButton says and the texts switch to the
     * connected wording. Otherwise the search wording is shown and hideButton decides visibility.
     * Example: onCreateView passes true so the button starts hidden, and resetSearchState passes
     * false, which shows it unless connected.
     */
    public final void updateButtonState(boolean hideButton) {
        // Returns quietly before views are bound or after unbind; a missing presenter or adapter
        // is logged.
        if (null == btn_connect_start) {
            return;
        }
        if (null == presenter || null == deviceAdapter) {
            Logger.getInstance().error("error!");
            return;
        }
        if (presenter.isConnected()) {
            deviceAdapter.showConnectNow();
            tv_connect_01.setText(R.string.now_device);
            tv_title_search.setText(R.string.connect_device);
            hideButton = true;
        } else {
            tv_title_search.setText(getStringRes(R.string.search_device));
            tv_connect_01.setText(getStringRes(R.string.search_device_hint));
        }
        if (hideButton) {
            btn_connect_start.setVisibility(View.GONE);
        } else {
            btn_connect_start.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatusText(String text) {
    }

    @Override
    public void resetSearchState() {
        updateButtonState(false);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Any other host type leaves callback null, so onClick only logs.
        if (getHostActivity() instanceof DeviceConnectActivity) {
            callback = (DeviceConnectCallback) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a DeviceConnectComponent, presenter and deviceAdapter both stay null, and
        // initRecyclerView then returns early.
        if (getComponent(DeviceConnectComponent.class) != null) {
            getComponent(DeviceConnectComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_device_connect, container, false);
        ButterKnife.bind(this, view);
        // The order is bind views, set the initial button state, attach the presenter and start
        // permissions in initRecyclerView, then register click listeners.
        updateButtonState(true);
        initRecyclerView();
        initClickListeners();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 2 is handled here: if Bluetooth is now on the scan starts, otherwise a hint
        // is shown. Other codes go to the superclass.
        if (requestCode == 2) {
            if (!isActivityAlive()) {
                Logger.getInstance().error("error!");
                return;
            }
            if (presenter.isBluetoothEnabled(getHostActivity())) {
                Logger.getInstance().debug("locale");
                presenter.startScan();
            } else {
                showTip(getStringRes(R.string.ble_search_hint));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subscribed on the main thread for MessageEvent, but it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void onEventTest(MessageEvent<T> event) {
    }

    @Override
    public void injectDependencies() {
        NoteFragmentHelper.inject(this);
    }

    /**
     * onConnected can come from requestPermissions, onConnectResult and onStop, so the host may
     * receive it more than once for one connection.
     */
    public interface DeviceConnectCallback {
        void onConnected();

        void onConnectFailed();

        void onBackClicked();
    }

}
