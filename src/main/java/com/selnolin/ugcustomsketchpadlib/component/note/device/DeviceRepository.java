/*
 * Singleton over DeviceAttrControlImpl for DeviceAttrModule rows: insert one device's attributes,
 * list all of them, or fetch a single one. Each override forwards to the superclass, which holds
 * the storage logic. getInstance creates the object and calls init before first use.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.device;

import androidx.annotation.Keep;

import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceAttrControlImpl;

import java.util.List;

@Keep
public final class DeviceRepository extends DeviceAttrControlImpl {

    public static DeviceRepository deviceRepository;

    /**
     * Synchronized lazy creation, so init runs once on the single instance.
     */
    public synchronized static DeviceRepository getInstance() {
        if (deviceRepository == null) {
            deviceRepository = new DeviceRepository();
            deviceRepository.init();
        }
        return deviceRepository;
    }

    /**
     * Left empty, so the static reference stays set and later getInstance calls return the same
     * object.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * @param t class
     * @return boolean
     */
    @Override
    public <T> boolean insertSingleDeviceAttrModule(T t) {
        return super.insertSingleDeviceAttrModule(t);
    }

    /**
     * @return List<DeviceAttrModule>
     */
    @Override
    public List<DeviceAttrModule> getDeviceAttrModuleList() {
        return super.getDeviceAttrModuleList();
    }

    /**
     * Which row comes back when several exist is decided in DeviceAttrControlImpl.
     */
    @Override
    public DeviceAttrModule getDeviceAttrModule() {
        return super.getDeviceAttrModule();
    }
}
