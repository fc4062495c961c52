/*
 * Builds the device settings page from an injected DeviceInfoPresenter: onCreateView shows the
 * current pen's name and fills a list with the pens the presenter returns, and taps are passed to
 * the host activity through DeviceSettingCallback. The presenter must be set during onCreate,
 * since every later step reads it, and onDestroyView has it release its repositories. Row taps
 * open the pen page only for the pen whose address matches the presenter's saved address, and long
 * taps show the address in a toast.
 */
package lib.note.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xp.altenix.message.MessageEvent;

import app.altenix.core.ui.fragment.BaseFragment;
import app.notebook.presenter.DeviceInfoPresenter;
import app.ui.binding.DeviceSettingBinding;
import app.ui.device.DeviceSettingAdapter;
import device.CurrentDeviceAttributes;
import lib.note.app.di.component.DeviceSettingComponent;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device settings: the pen in use and the list of pens known from the database.
 */
public class DeviceSettingFragment extends BaseFragment implements View.OnClickListener, DeviceSettingAdapter.DeviceSettingListener {

    /**
     * Implemented by the host activity; without it, taps on back, on the current pen and on rows
     * do nothing.
     */
    public interface DeviceSettingCallback {
        void onBackClicked();

        void onDeviceSettings();
    }

    public DeviceSettingCallback callback;
    public DeviceSettingBinding binding;
    public DeviceSettingAdapter adapter;
    @Inject
    public DeviceInfoPresenter presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is checked rather than cast, so a host without the callback leaves it null
        // instead of throwing.
        if (getHostActivity() instanceof DeviceSettingCallback) {
            callback = (DeviceSettingCallback) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens only when the host provides DeviceSettingComponent; otherwise
        // presenter stays null and onCreateView can't build the page.
        if (getActivityAs(DeviceSettingComponent.class) != null) {
            getActivityAs(DeviceSettingComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DeviceSettingBinding.inflate(inflater, container, false);
        presenter.applyStatusBarStyle((AppCompatActivity) getHostActivity(), 2);
        CurrentDeviceAttributes current = presenter.getDeviceAttrModel();
        // With no current device the name is left blank rather than failing.
        binding.tvDeviceName.setText(current != null ? current.getDeviceName() : "");
        adapter = new DeviceSettingAdapter(this);
        binding.rlDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rlDeviceList.setAdapter(adapter);
        // Rows are added only after the adapter is attached to the list.
        adapter.addDevices(presenter.getDeviceInfoList());
        binding.ibBack.setOnClickListener(this);
        binding.llCurrent.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Each view this fragment builds reads the presenter's repositories, and each teardown
        // releases them before the base class finishes.
        presenter.releaseRepositories();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when the host gave no callback.
        if (callback == null) {
            return;
        }
        if (v == binding.ibBack) {
            callback.onBackClicked();
        } else if (v == binding.llCurrent) {
            callback.onDeviceSettings();
        }
    }

    /** A known pen: the one in use opens its page. */
    @Override
    public void onItemClick(View view) {
        // The row's tag is read as its device; a null tag, a null address or an address that
        // differs from getBleDeviceAddress() opens nothing, so a pen saved earlier but not the one
        // now set stays inert.
        CurrentDeviceAttributes device = (CurrentDeviceAttributes) view.getTag();
        if (callback != null && device != null && device.getDeviceAddress() != null
                && device.getDeviceAddress().equals(presenter.getBleDeviceAddress())) {
            callback.onDeviceSettings();
        }
    }

    /** Shows the pen's address. */
    @Override
    public void onItemLongClick(View view) {
        CurrentDeviceAttributes device = (CurrentDeviceAttributes) view.getTag();
        // A row without a tag shows no toast.
        if (device != null) {
            showToast(device.getDeviceAddress());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
    }
}
