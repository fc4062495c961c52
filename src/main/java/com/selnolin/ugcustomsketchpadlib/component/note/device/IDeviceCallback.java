package com.selnolin.ugcustomsketchpadlib.component.note.device;

import java.util.List;

/**
 * Declares reading the last saved device attribute record, listing all of them, and saving one.
 */
public interface IDeviceCallback {

    DeviceAttrModule getDeviceAttrModule();

    List<DeviceAttrModule> getDeviceAttrModuleList();

    <T> boolean insertSingleDeviceAttrModule(T t);
}
