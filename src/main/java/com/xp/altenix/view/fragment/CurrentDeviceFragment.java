/*
 * Shows the connected device's version, storage, battery, sleep interval and minutes of use, and
 * lets the user change the sleep interval or disconnect the device. onCreateView inflates the
 * binding, attaches the presenter, builds a DeviceMsg from the presenter's attribute model, works
 * out the used time and posts the view updates to the main thread. Used time is tracked in the
 * application-wide startTime and resumeTime: loadDeviceInfo starts the clock when startTime is
 * zero, and the disconnect dialog adds the elapsed span to resumeTime and sets startTime back to
 * zero. Each sleep-arrow click sends the new sleepMinutes to BleManager, and battery updates
 * arrive through an EventBus subscriber.
 */
package com.xp.altenix.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.CurrentDeviceActivity;
import com.xp.altenix.view.component.main.NoteMainHintPopup;

import app.logging.Logger;
import app.popup.PopupBuilder;
import app.popup.callback.PopupCallback;
import app.ble2.BleManager;
import app.ui.binding.DeviceCurrentBinding;
import app.notebook.presenter.DeviceInfoPresenter;
import app.notes.view.ActionCallback;
import app.notes.view.BaseView;
import app.notes.view.ViewBinder;
import app.notes.core.ui.thread.MainThreadHandler;
import app.di.component.CurrentDeviceFragmentComponent;
import app.altenix.core.ui.fragment.BaseFragment;
import device.CurrentDeviceAttributes;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CurrentDeviceFragment extends BaseFragment implements BaseView, View.OnClickListener, ActionCallback {

    /**
     * Set only when the host is a CurrentDeviceActivity; with any other host it stays null, and
     * onAction checks for that.
     */
    public OnBackListener listener;
    public CurrentDeviceFragment.DeviceMsg deviceMsg;
    public NoteMainHintPopup hintPopup;
    /**
     * Replaced in updateViews by 15 or by the parsed sleep clock; the down arrow never lets it go
     * below 1.
     */
    public int sleepMinutes = 1;

    public DeviceCurrentBinding binding;
    @Inject
    public DeviceInfoPresenter presenter;
    public CurrentDeviceFragment(){
        // Keeps this instance across configuration changes, so fields such as deviceMsg and
        // sleepMinutes carry over while onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getHostActivity() instanceof CurrentDeviceActivity)
            listener = (OnBackListener) getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView uses the presenter without a check, so the host activity has to provide
        // this component for injection to happen.
        if (getActivityAs(CurrentDeviceFragmentComponent.class) != null)
            getActivityAs(CurrentDeviceFragmentComponent.class).inject(this);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DeviceCurrentBinding.inflate(inflater,container,false);
        presenter.ignoreResult(this);
        // The presenter is attached to the host before the device info is built from its attribute
        // model.
        presenter.attachActivity((AppCompatActivity) getHostActivity(), 2);
        // deviceMsg has to exist before loadDeviceInfo, which writes usedTime into it and hands it
        // to updateViews.
        deviceMsg = presenter.createDeviceInfo(presenter.getDeviceAttrModel());
        Logger.getInstance().log("deviceMsg : "+ deviceMsg.toString());
        loadDeviceInfo();
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repositories are released with the view; the next onCreateView attaches the presenter
        // again.
        presenter.releaseRepositories();
    }

    public final void bindClickListeners() {
        binding.ibBack.setOnClickListener(this);
        binding.btUnbound.setOnClickListener(this);
        binding.btDelete.setOnClickListener(this);
        binding.ivDown.setOnClickListener(this);
        binding.ivUp.setOnClickListener(this);
    }

    public final void loadDeviceInfo() {
        String used_time  =  BleManager.getInstance().getUsedTime();
        if(!TextUtils.isEmpty(used_time)) deviceMsg.setUsedTime(used_time + "min");
        // A positive startTime means the clock is running, so the shown total is the current span
        // plus any resumeTime saved at earlier disconnects.
        if(AlteNixApplication.getInstance().startTime > 0) {
            long time = new Date(System.currentTimeMillis()).getTime() - AlteNixApplication.getInstance().startTime;
            // Milliseconds elapsed, shown in minutes: 3,600,000 ms with resumeTime 0 gives 60.
            used_time = String.valueOf((time + AlteNixApplication.getInstance().resumeTime) / (60 * 1000));
        } else {
            // On the first load, or the first load after a disconnect, the clock starts now and
            // 0min is shown.
            AlteNixApplication.getInstance().startTime = new Date(System.currentTimeMillis()).getTime();
            used_time = "0";
        }
        deviceMsg.setUsedTime(used_time + "min");
        updateViews(deviceMsg);
    }

    @SuppressLint("SetTextI18n")
    public void updateViews(CurrentDeviceFragment.DeviceMsg entity) {
        if(entity == null){
            Logger.getInstance().log("error!");
            return;
        }
        if(!isActivityAlive()){
            Logger.getInstance().log("error!");
            return;
        }
        // The null and alive checks run on the calling thread, and the views are only touched
        // inside the posted runnable.
        MainThreadHandler.getHandler().post(() -> {
            binding.tvVersion.setText(deviceMsg.getDeviceVersion());

            String store =  deviceMsg.getStore();
            // The literal text "null" counts as empty, and both cases show "null".
            if(TextUtils.isEmpty(store) || store.equals("null")){
                binding.tvStore.setText("null");
            }else {
                binding.tvStore.setText(deviceMsg.getStore());
            }
            if(TextUtils.isEmpty(deviceMsg.getBattery())){
                binding.tvBattery.setText("null");
            }else {
                binding.tvBattery.setText(deviceMsg.getBattery());
            }
            if(TextUtils.isEmpty(deviceMsg.getSleepClock())){
                // With no sleep clock reported, both the label and sleepMinutes fall back to 15.
                binding.tvSleepClock.setText("15min");
                sleepMinutes = 15;
            }else {
                binding.tvSleepClock.setText(deviceMsg.getSleepClock());
                // For "30min", length is 5 and substring(0, 2) gives "30", so sleepMinutes becomes
                // 30; text that is not digits plus three trailing characters makes parseInt throw.
                int length = deviceMsg.getSleepClock().length();
                // 去掉末尾的 "min"
                sleepMinutes = Integer.parseInt(deviceMsg.getSleepClock().substring(0,length - 3));
            }
            binding.tvTime.setText(deviceMsg.getUsedTime());
        });
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> event){
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the battery label is set directly. A
     * null presenter means injection did not happen, and the event is then ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCurrentDateList(CurrentDeviceAttributes event){
        if(presenter != null && event != null){
            deviceMsg.setBattery(event.getBatteryRemaining());
            binding.tvBattery.setText(deviceMsg.getBattery());
        }
    }
    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }

    @Override
    @Nullable
    public Context getContext() {
        // Returns the host activity, which the popup builder in showDeleteDialog uses as its
        // context.
        return getHostActivity();
    }

    /**
     * Passes the action on to the back listener, or logs an error when there is no listener.
     */
    @Override
    public void onAction() {
        if(listener != null){
            listener.onBack();
        }else {
            Logger.getInstance().log("error!");
        }
    }
    @Override
    @SuppressLint("SetTextI18n")
    @OnClick({R.id.ib_back,R.id.bt_unbound,R.id.bt_delete,R.id.iv_down,R.id.iv_up})
    public void onClick(@NotNull View v) {
        // Sends each bound view id to its handler; ids not listed here do nothing.
        int id = v.getId();
        if(id == R.id.ib_back){
            listener.onBack();
        }else if(id == R.id.bt_unbound){
            Logger.getInstance().warn("Deprecated");
        }else if(id == R.id.bt_delete){
            showDeleteDialog();
        }else if(id == R.id.iv_down){
            // The down arrow clamps at 1: from 1 it drops to 0 and is set back to 1, so setConfig
            // gets 1 again.
            --sleepMinutes;
            if(sleepMinutes <= 0)
                sleepMinutes = 1;
            BleManager.getInstance().setConfig(sleepMinutes);
            binding.tvSleepClock.setText(sleepMinutes + "min");
        }else if(id == R.id.iv_up){
            // The up arrow has no upper bound.
            ++sleepMinutes;
            BleManager.getInstance().setConfig(sleepMinutes);
            binding.tvSleepClock.setText(sleepMinutes + "min");
        }
    }
    public final void showDeleteDialog(){
        hintPopup = new NoteMainHintPopup(getHostActivity(), new NoteMainHintPopup.SecondActionListener() {
            @Override
            public void onImport() {
                // Confirming disconnects the device, then stops the clock. For example, with
                // startTime 10,000, now 70,000 and resumeTime 0, resumeTime becomes 60,000 and
                // startTime becomes 0.
                presenter.disconnectDevice();
                if(AlteNixApplication.getInstance().startTime > 0){
                    // Elapsed time since startTime is added to resumeTime so a later loadDeviceInfo
                    // adds it to the new elapsed span.
                    long time = new java.util.Date(System.currentTimeMillis()).getTime() - AlteNixApplication.getInstance().startTime;
                    AlteNixApplication.getInstance().resumeTime += time;
                    AlteNixApplication.getInstance().startTime = 0;
                }
            }
            @Override
            public void onCancel() {
            }
        });
        // onCreated reads the popup back through getHintPopup, so hintPopup must be assigned
        // before the builder is set up.
        new PopupBuilder.PopupBuilderOptions(getContext()).setPopupCallback(new PopupCallback() {
            @Override
            public void onCreated() {
                getHintPopup(CurrentDeviceFragment.this).setButtonText(getString(R.string.delete_ok));
                getHintPopup(CurrentDeviceFragment.this).setTextTitle(getString(R.string.save_title));
                getHintPopup(CurrentDeviceFragment.this).setTextHint(getString(R.string.delete_device_hint));
            }
        })
                .setPopupView(hintPopup);
        hintPopup.show();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessor for the field, used by the popup callback.
     */
    public static NoteMainHintPopup getHintPopup(CurrentDeviceFragment fragment){
        return fragment.hintPopup;
    }
    /**
     * Back navigation that the host activity provides; both the back button and onAction call it.
     */
    public interface OnBackListener{
        void onBack();
    }


    /**
     * Holds display strings only; usedTime and sleepClock carry a "min" suffix, which updateViews
     * strips from sleepClock to get a number.
     */
    public static class DeviceMsg {
        public String usedTime; // 使用时长
        public String deviceVersion;
        public String store;   // 存量
        public String battery; // 电池电量
        public String sleepClock;  // 休眠时间

        public String getBattery() {
            return battery;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public String getSleepClock() {
            return sleepClock;
        }

        public String getStore() {
            return store;
        }

        public String getUsedTime() {
            return usedTime;
        }

        public void setBattery(String battery) {
            this.battery = battery;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setSleepClock(String sleepClock) {
            this.sleepClock = sleepClock;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setUsedTime(String usedTime) {
            this.usedTime = usedTime;
        }

        @NotNull
        @Override
        public String toString() {
            // Feeds the debug log written right after the message is built in onCreateView.
            return "DeviceMsg{" +
                    "used_time='" + usedTime + '\'' +
                    ", device_version='" + deviceVersion + '\'' +
                    ", store='" + store + '\'' +
                    ", battery='" + battery + '\'' +
                    ", sleepClock='" + sleepClock + '\'' +
                    '}';
        }
    }
}
