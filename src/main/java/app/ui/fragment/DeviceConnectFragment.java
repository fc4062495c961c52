/*
 * Lists nearby Bluetooth devices, asks for Bluetooth permissions, scans and connects, then reports
 * the outcome to the host activity through DeviceConnectListener. The BleScanPresenter and
 * DeviceListAdapter are injected in onCreate from the activity's MainActivityComponent.
 * onCreateView then sets up the buttons and the list; setting up the list also requests
 * permissions, and a full grant leads to startSearch and a scan. Connection results arrive as
 * integer codes in showCount, which either calls the listener or resets the list. onDestroyView
 * releases the presenter and then nulls it and the listener.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.adapter.device.BleConnectLinearLayoutManager;

import app.ble2.BleManager;
import app.logging.Logger;
import app.ui.binding.DeviceConnectBinding;
import app.di.component.MainActivityComponent;
import app.notebook.presenter.BleScanPresenter;
import app.util.ToastUtil;
import app.notes.view.ListView;
import app.notes.view.ViewBinder;
import app.ui.device.DeviceListAdapter;
import app.notes.core.ui.thread.MainThreadHandler;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 扫描连接Fragment
 */
public final class DeviceConnectFragment extends BaseFragment
        implements ListView, View.OnClickListener {

    /**
     * Set in onAttach only for a DeviceConnectActivity host and cleared in onDestroyView.
     */
    public DeviceConnectListener listener;
    public DeviceConnectBinding binding;
    /**
     * Gets its device list and its item listener from the presenter in setupDeviceList.
     */
    @Inject
    public DeviceListAdapter deviceAdapter;      //设备显示列表
    /**
     * Set to null in onDestroyView, which is why most methods here check it before use.
     */
    @Inject
    public BleScanPresenter devicePresenter;

    public interface DeviceConnectListener {
        void onConnected();

        void onConnectFailed();

        void onCancel();
    }

    public DeviceConnectFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (getHostActivity() instanceof DeviceConnectActivity) {
            listener = (DeviceConnectListener) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivityAs(MainActivityComponent.class) != null){
            getActivityAs(MainActivityComponent.class).injectMainActivity(this);
        }
    }

    @Override
    @NotNull
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DeviceConnectBinding.inflate(inflater, container, false);
        // Passing true starts with the connect button hidden; if a device is already connected,
        // the titles switch to the connected-device texts.
        updateButtons(true);
        // This also triggers the permission request, so a search can begin as soon as the view is
        // created.
        setupDeviceList();
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (devicePresenter != null) {
            devicePresenter.releaseRepositories();
        }
        super.onDestroyView();
        // With these cleared, later calls to setupDeviceList, updateButtons and startSearch log
        // and return, and onResume skips its presenter work.
        devicePresenter = null;
        listener = null;
    }

    public final void setupDeviceList() {
        if (devicePresenter == null) {
            Logger.getInstance().a("error!");
            return;
        }
        devicePresenter.ignoreResult(this);
        devicePresenter.applyStatusBarStyle((AppCompatActivity) getActivity(), 2);
        // Runs before the adapter is wired; if a device is already connected, it calls onConnected
        // instead of requesting permissions.
        requestPermissions();
        // The adapter shows the presenter's device model and sends its item events to the
        // presenter, which is registered as the adapter's listener.
        deviceAdapter.setDeviceList(devicePresenter.getDeviceModel());
        deviceAdapter.setListener(devicePresenter);
        binding.recycleDeviceList.setLayoutManager(
                new BleConnectLinearLayoutManager(getContext()));
        binding.recycleDeviceList.setAdapter(deviceAdapter);
    }

    public final void bindClickListeners() {
        binding.ibBack.setOnClickListener(this);
        binding.ibRefreshDevice.setOnClickListener(this);
        binding.btnConnectStart.setOnClickListener(this);
    }

    public final void updateButtons(boolean isSearch) {
        if (devicePresenter == null || deviceAdapter == null) {
            Logger.getInstance().a("error!");
            return;
        }
        // A connected device forces isSearch to true, so the connect button is hidden whatever the
        // caller passed. For example, showTips calls updateButtons(false) and gets a visible
        // button only when nothing is connected.
        if (devicePresenter.isDeviceConnected()) {
            deviceAdapter.showSelectionMode();
            binding.tvConnect01.setText(R.string.now_device);
            binding.tvTitleSearch.setText(R.string.connect_device);
            isSearch = true;
        } else {
            binding.tvTitleSearch.setText(getString(R.string.search_device));
            binding.tvConnect01.setText(getString(R.string.search_device_hint));
        }
        if (isSearch) {
            binding.btnConnectStart.setVisibility(View.GONE);
        } else {
            binding.btnConnectStart.setVisibility(View.VISIBLE);
        }
    }

    public final void startSearch() {
        if (devicePresenter == null || deviceAdapter == null) {
            Logger.getInstance().a("error!");
            return;
        }
        // When a device is connected, row 0 is preselected; otherwise -1 clears the selection.
        if (devicePresenter.isDeviceConnected()) {
            deviceAdapter.setSelectedPosition(0);
        } else {
            deviceAdapter.setSelectedPosition(-1);
        }
        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }
        // 检查定位是否开启
        if (!devicePresenter.isLocationEnabled(getHostActivity())) {
            // If location is off, the scan is not started; openLocationSettings is called instead.
            openLocationSettings();
        } else {
            devicePresenter.startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 2 is handled here and not passed to super; the check only logs when
        // location is on or shows a hint toast when it is off, and does not start a scan.
        if (requestCode == 2) {
            if (!isActivityAlive()) {
                Logger.getInstance().a("error!");
                return;
            }
            if (devicePresenter.isLocationEnabled(getHostActivity())) {
                Logger.getInstance().d("locale");
            } else {
                showToast(getString(R.string.ble_search_hint));
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers the presenter with the event bus; if a device is already
        // connected, the fragment reports onConnected at once.
        if (devicePresenter != null) {
            devicePresenter.registerEventBus();
            if (devicePresenter.isDeviceConnected()) {
                onFailure();
                listener.onConnected();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onFailure runs on every pause, just as it does in each handled branch of showCount.
        onFailure();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @SuppressLint("all")
    public void requestPermissions() {
        // An existing connection skips the permission flow and reports success to the host
        // straight away.
        if (devicePresenter != null && devicePresenter.isDeviceConnected()) {
            listener.onConnected();
            return;
        }
        // Requests the whole Bluetooth permission group; the callback decides whether a search
        // starts.
        XXPermissions.with(this)
                .permission(Permission.Group.BLUETOOTH)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAgainAsk) {
                        // If the user chose not to be asked again, a toast is shown and the app's
                        // permission settings screen opens with the denied permissions; otherwise
                        // only the toast is shown.
                        if (doNotAgainAsk) {
                            Toast.makeText(getAppContext(),
                                    R.string.permission_str_,
                                    Toast.LENGTH_SHORT).show();
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            Toast.makeText(getAppContext(),
                                    R.string.permission_str_,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Logger.getInstance().d("permissionsGroupBle onGranted all : " + all);
                        // Only a full grant starts the search; a partial grant calls
                        // onPermissionDenied and shows the permission toast.
                        if (all) {
                            if (permissions != null) {
                                Logger.getInstance().d("permissions : " + permissions.toString());
                            }
                            DeviceConnectFragment.this.startSearch();
                        } else {
                            // 验证没通过不能使用这个功能啊
                            DeviceConnectFragment.this.onPermissionDenied();
                            Toast.makeText(getAppContext(),
                                    R.string.permission_str_,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            Logger.getInstance().a("error!");
            return;
        }
        int viewId = v.getId();
        // Back cancels through the listener. Refresh re-runs requestPermissions, which starts a
        // new search once permissions are granted. Connect shows loading before asking the
        // presenter to connect.
        if (viewId == R.id.ib_back) {
            listener.onCancel();
        } else if (viewId == R.id.ib_refresh_device) {
            requestPermissions();
        } else if (viewId == R.id.btn_connect_start) {
            onLoading();
            devicePresenter.connectDevice(getContext());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
    }

    @Override
    public void showCount(int val) {
        Logger.getInstance().a("type : " + val);
        // Connection status codes from the presenter: 0 connected, -7 timeout, 3, -3 and -4
        // failures, -88 bind failure, and 19 (refused) handled as failure after ending the connection.
        if (val == 19) {
            // Code 19 shuts down the BleManager before telling the host that the connection
            // failed.
            onFailure();
            BleManager.getInstance().shutdown();
            listener.onConnectFailed();
        } else if (val == -7) {
            // connectFailed+Timeout
            onFailure();
            // A timeout only shows a toast; the listener is not called, so the fragment stays on
            // screen.
            ToastUtil.show(getString(R.string.ConnectionTimeout));
        } else if (val == 0) {
            // connected
            onFailure();
            //获取当前的连接设备信息
            if (devicePresenter.saveCurrentDeviceFromBle()) {
                // 设备连接成功
                listener.onConnected();
                // Records the connection start time in milliseconds on the application object; new
                // Date(now).getTime() gives the same value as System.currentTimeMillis().
                AlteNixApplication.getInstance().startTime =
                        new Date(System.currentTimeMillis()).getTime();
            }else{
                Logger.getInstance().a("error!");
            }
        } else if(val == 3 || val == -3 || val==-4) {
            // 连接失败 或连接不到笔
            onFailure();
            // Posted to the main thread because clearing the selection and refreshing the list
            // change views; the failure toast is shown whether or not the adapter exists.
            MainThreadHandler.get().post(() -> {
                if (deviceAdapter != null) {
                    deviceAdapter.clearSelection();
                    onRetry();
                }else{
                    Logger.getInstance().a("error!");
                }
                ToastUtil.show(getString(R.string.connect_fail));
            });
        } else if (val == -88) {
            // A bind failure shows a long toast through the application context and leaves the
            // list selection as it is.
            Toast.makeText(AlteNixApplication.getInstance(),
                    getString(R.string.connect_fail_bind),
                    Toast.LENGTH_LONG).show();
            onFailure();
        }
    }

    @Override
    public void onRetry() {
        // Redraws every row, so a cleared selection becomes visible.
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideDialog() {
        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }
        // Hides the connect button on the main thread, and only while the host activity is alive.
        MainThreadHandler.get().post(() -> binding.btnConnectStart.setVisibility(View.GONE));
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showTips() {
        // Passing false lets the connect button show, unless a device is already connected.
        updateButtons(false);
    }

    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }

}
