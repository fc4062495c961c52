/*
 * Collects BLE devices found by a scan into a DeviceScanResult, shows them in an attached ListView
 * and connects to the one the user picks. The result keeps three lists filled side by side: the
 * devices, their display strings (getDeviceNames) and their bound-status texts
 * (getBoundStatusList). Flow: ignoreResult attaches the view, startScan either re-adds the
 * connected device or prunes and searches, onDeviceData feeds each hit through addDevice,
 * onDeviceClick stores the picked device in connectedBleDevice, and connectDevice then connects
 * it. scanFinished gates startScan and is toggled by onOpen and onClose.
 */
package app.notebook.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.StringRes;

import app.ble2.BleManager;
import app.logging.Logger;
import app.notes.view.ListView;
import app.pen.protocol.BluetoothCallback;
import app.ui.device.OnDeviceClickListener;
import com.ble.support.entity.BleDevice;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.manager.BleConnectManager;
import device.DeviceScanResult;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class BleScanPresenter extends NoteBleController implements BluetoothCallback, OnDeviceClickListener {
    /**
     * Starts true so the first startScan proceeds; onClose clears it and onOpen, which addDevice
     * also calls, sets it again.
     */
    public boolean scanFinished = true;
    public ListView view;
    public DeviceScanResult deviceModel;

    /**
     * A null cache is replaced by a new empty DeviceScanResult, so deviceModel is never null after
     * construction.
     */
    @Inject
    public BleScanPresenter(DeviceScanResult deviceCache) {
        deviceModel = deviceCache;
        if (deviceCache == null) deviceModel = new DeviceScanResult();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
    }

    @Override
    public boolean saveCurrentDeviceFromBle() {
        return super.saveCurrentDeviceFromBle();
    }

    @Override
    public <T> void ignoreResult(T o1) {
        super.ignoreResult(o1);
        if (o1 instanceof ListView) {
            view = (ListView) o1;
            Logger.getInstance().debug("setView");
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        boolean bleFlashFlag = enabled;
        Logger.getInstance().debug("bleFlashFlag : " + bleFlashFlag);
    }

    @Override
    public void onOpen() {
        scanFinished = true;
        Logger.getInstance().debug("scanEnd");
    }

    /**
     * Precondition: connectedBleDevice must be set, normally by onDeviceClick, or the name lookups
     * here and in connectToDevice throw.
     */
    public void connectDevice(Context context) {
        connectToDevice(context);
        Logger.getInstance().info("connect device : " + connectedBleDevice.getName());
    }

    /**
     * A name containing the AfDeviceFilter text only records the AF device type here; any other
     * name records HwUg and calls the inherited connectDevice(BleDevice) overload, not
     * connectDevice(Context). With no view attached, the filter text is the literal "null".
     */
    public void connectToDevice(Context context) {
        BleDevice bleDevice = connectedBleDevice;
        Logger.getInstance().debug("connectLogic context : " + context);
        if (bleDevice.getName().contains(getStringByRes(R.string.AfDeviceFilter))) {
            Logger.getInstance().info("connect res = AF");
            BleConnectManager.setCurrentDeviceType(BleConnectManager.DeviceType.AF_Device);
        } else {
            BleConnectManager.setCurrentDeviceType(BleConnectManager.DeviceType.HwUg_Device);
            connectDevice(bleDevice);
        }
    }

    @Override
    public void onDeviceData(@NotNull BluetoothDevice deviceModel, int rsp, byte[] scanRecord) {
        Logger.getInstance().info("devices. : " + deviceModel.getAddress() + ",getName : " + deviceModel.getName());
        BleDevice device = new BleDevice();
        // The name comes from the scan; a device without a name keeps the former fixed name.
        device.setName(deviceModel.getName() != null ? deviceModel.getName() : "Note+2");
        device.setMac(deviceModel.getAddress());
        addDevice(device);
    }

    public final void removeInvalidDevices(Context context) {
        if (getDeviceList() != null && getDeviceList().size() > 0) {
            int deviceCount = getDeviceList().size();
            // the list shrinks while iterating, so its size is read again after each step
            for (int i = 0; i < deviceCount; deviceCount = getDeviceList().size(), i++) {
                String deviceMac = getDeviceList().get(i).getMac();
                if (!BleManager.getInstance().isDeviceReady(context.getApplicationContext(), deviceMac)) {
                    getDeviceList().remove(getDeviceList().get(i));
                    getDeviceNames().remove(i);
                    // Stepping back keeps i on the slot the next entry just moved into; e.g. with
                    // [A, B, C] and A not ready, B moves to index 0 and is checked next.
                    i--;
                }
            }
        }
        // The view is refreshed even when the list was empty or nothing was removed.
        refreshView();
    }

    /**
     * The status value goes both to the inherited handler and, when a view is attached, to
     * showCount.
     */
    @Override
    public void onBatteryLevel(int connectedType) {
        super.onBatteryLevel(connectedType);
        if (view != null) view.showCount(connectedType);
    }

    @Override
    public void onClose() {
        scanFinished = false;
        Logger.getInstance().debug("scanStart");
    }

    /**
     * Each call first re-registers this presenter for BLE data. While scanFinished is false the
     * call only logs. Entries that are no longer ready are pruned before a new search starts.
     */
    public void startScan() {
        Logger.getInstance().debug("enableCheck : " + scanFinished);
        BleManager.getInstance().setDataReturnCallback(this);
        if (scanFinished) {
            if (view != null) {
                view.hideDialog();
            }
            if (isDeviceConnected()) {
                addDevice(connectedBleDevice);
            } else {
                Logger.getInstance().info("deviceSearch");
                removeInvalidDevices(AlteNixApplication.getInstance());
                BleManager.getInstance().startSearch(AlteNixApplication.getInstance(), this, 5000L);
            }
        } else {
            Logger.getInstance().debug("enableCheck : " + scanFinished);
        }
    }

    public final List<BleDevice> getDeviceList() {
        return deviceModel.getDevices();
    }

    /**
     * With no view the click is ignored; an out-of-range position leaves connectedBleDevice
     * unchanged.
     */
    @Override
    public void onDeviceClick(int position) {
        if (view == null) {
            Logger.getInstance().info("error! onItemDeviceIdClicked mainView is null! ");
            return;
        }
        refreshView();
        view.showTips();
        if (getDeviceAt(position) != null) connectedBleDevice = getDeviceAt(position);
    }

    /**
     * Valid positions run from 0 to size - 1; e.g. with three devices, position 3 sends a message
     * to the view and returns null.
     */
    public final BleDevice getDeviceAt(int position) {
        if (getDeviceList() == null || position < 0 || position >= getDeviceList().size()) {
            view.showMessage("getDevicePosition error position : " + position + ",or deviceList error ");
            return null;
        }
        return getDeviceList().get(position);
    }

    public final List<String> getBoundStatusList() {
        return deviceModel.getNames();
    }

    public final List<String> getDeviceNames() {
        return deviceModel.getAddresses();
    }

    @Override
    public void onDeviceName(String ass) {
        super.onDeviceName(ass);
    }

    /**
     * Refreshes the scanning flag from isBleConnected() on each call before handing out the shared
     * model.
     */
    public DeviceScanResult getDeviceModel() {
        deviceModel.setScanning(isBleConnected());
        return deviceModel;
    }

    /**
     * Returns the literal text "null" when no view or context is attached, so bound-status texts
     * and the AF filter depend on a view being set.
     */
    @NotNull
    public final String getStringByRes(@StringRes int id) {
        if (view == null || view.getContext() == null) return "null";
        return Objects.requireNonNull(view.getContext()).getString(id);
    }

    /**
     * Anything that is not a BleDevice counts as absent; the loop checks every entry without
     * stopping at the first match.
     */
    public final <BDevice> boolean isDeviceExists(BDevice bDevice) {
        boolean exists = false;
        if (bDevice instanceof BleDevice) {
            BleDevice dev = (BleDevice) bDevice;
            int size = getDeviceList().size();
            Logger.getInstance().debug("deviceData size : " + size);
            for (int i = 0; i < size; i++) {
                // Devices are matched by getMac(), the same value used as the address in the display
                // names.
                if (getDeviceList().get(i).getMac().equals(dev.getMac())) exists = true;
            }
        }
        return exists;
    }

    /**
     * An empty list takes the device directly; otherwise it is added only when no entry has the
     * same MAC. The view is refreshed and onOpen runs even for duplicates, marking the scan
     * finished.
     */
    public final void addDevice(BleDevice bleDevice) {
        if (getDeviceList().size() > 0) {
            if (!isDeviceExists(bleDevice)) {
                addDeviceToList(bleDevice);
            }
        } else {
            addDeviceToList(bleDevice);
        }
        refreshView();
        onOpen();
    }

    public final void refreshView() {
        if (view != null) view.onRetry();
    }

    /**
     * Appends one entry to each of the three lists in the same order, with the bound status set to
     * the unbound text.
     */
    public final <BDevice> void addDeviceToList(BDevice bDevice) {
        if (bDevice instanceof BleDevice) {
            BleDevice dev = (BleDevice) bDevice;
            getDeviceList().add(dev);
            // Display format is the name, then " ,address : ", then the MAC.
            getDeviceNames().add(dev.getName() + " ,address : " + dev.getMac());
            getBoundStatusList().add(getStringByRes(R.string.unbound));
        }
    }

    /**
     * Dropping the view turns later null-checked view updates into no-ops.
     */
    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
        view = null;
    }
}
