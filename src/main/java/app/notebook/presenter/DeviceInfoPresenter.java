/*
 * Presents the current device's attributes and disconnects it. Attributes from DeviceRepository
 * are converted by toDeviceInfo and then copied into a DeviceMsg, and disconnectDevice tears down
 * the BLE link and notifies an ActionCallback view attached through ignoreResult. Creating the
 * presenter also requests a battery reading.
 */
package app.notebook.presenter;

import app.ble2.BleManager;
import app.logging.Logger;
import app.notes.view.ActionCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceRepository;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.fragment.CurrentDeviceFragment;
import device.CurrentDeviceAttributes;

import javax.inject.Inject;

@PerActivity
public class DeviceInfoPresenter extends NoteBleController {
    public ActionCallback view;

    /**
     * Creation touches the DeviceRepository singleton and asks the BLE manager for the battery
     * level right away.
     */
    @Inject
    public DeviceInfoPresenter() {
        DeviceRepository.getInstance();
        BleManager.getInstance().requestBattery();
    }

    @Override
    public <T> void ignoreResult(T o1) {
        super.ignoreResult(o1);
        if (o1 instanceof ActionCallback) {
            view = (ActionCallback) o1;
        }
    }

    /**
     * A null input gives the text "null" for used time, version, store and battery, with sleep
     * clock left unset; otherwise used time is still "null" and the other four fields come from
     * the attributes.
     */
    public CurrentDeviceFragment.DeviceMsg createDeviceInfo(CurrentDeviceAttributes deviceAttributes) {
        CurrentDeviceFragment.DeviceMsg deviceInfo = new CurrentDeviceFragment.DeviceMsg();
        if (deviceAttributes == null) {
            deviceInfo.setUsedTime("null");
            deviceInfo.setDeviceVersion("null");
            deviceInfo.setStore("null");
            deviceInfo.setBattery("null");
            return deviceInfo;
        }
        deviceInfo.setUsedTime("null");
        deviceInfo.setBattery(deviceAttributes.getBatteryRemaining());
        deviceInfo.setDeviceVersion(deviceAttributes.getVersion());
        deviceInfo.setStore(deviceAttributes.getSpaceSurplus());
        deviceInfo.setSleepClock(deviceAttributes.getSleepClock());
        return deviceInfo;
    }

    public void disconnectDevice() {
        // The link is disconnected before shutdown() is called on the BLE manager.
        BleManager.getInstance().disconnectDevice();
        BleManager.getInstance().shutdown();
        // After disconnecting, the stored BLE address is replaced with this fixed text.
        String deviceAddress = "bleDeviceAddress";
        Logger.getInstance().debug("disconnect() deviceAddress : " + deviceAddress);
        setBleDeviceAddress(deviceAddress);
        if (view != null) {
            view.onAction();
        } else {
            Logger.getInstance().info("error!");

        }
    }

    /**
     * The repository's attribute module is converted through the inherited toDeviceInfo on each
     * call.
     */
    public CurrentDeviceAttributes getDeviceAttrModel() {
        return toDeviceInfo(DeviceRepository.getInstance().getDeviceAttrModule());
    }

    @Override
    public void onBatteryLevel(int type) {
        super.onBatteryLevel(type);
        Logger.getInstance().info("CurrentDevice connect type : " + type);
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
