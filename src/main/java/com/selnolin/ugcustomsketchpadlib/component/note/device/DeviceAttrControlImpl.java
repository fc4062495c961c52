/*
 * Stores DeviceAttrModule records, one per device address. A save looks for a row with the same
 * deviceAddress; if one is found, the module takes its _id and updates that row, and otherwise it
 * is inserted. init and each getDeviceAttrModuleList call reload the list from the database.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.device;

import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.BaseRepository;
import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DeviceAttrControlImpl extends BaseRepository implements IDeviceCallback {

    /**
     * Set on each save call with a DeviceAttrModule before the write, so it holds that module even
     * when the write fails.
     */
    public DeviceAttrModule deviceAttrModule;
    public ArrayList<DeviceAttrModule> deviceAttrModuleList;

    @Override
    public void init() {
        super.init();
        deviceAttrModuleList = (ArrayList<DeviceAttrModule>) LiteOrmDBUtilSketchpad.getQueryAll(
                DeviceAttrModule.class);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public DeviceAttrModule getDeviceAttrModule() {
        return deviceAttrModule;
    }

    @Override
    public List<DeviceAttrModule> getDeviceAttrModuleList() {
        // Calling init here reruns initDb and queries every row again, so the returned list shows
        // the database as it is now.
        init();
        return deviceAttrModuleList;
    }

    @Override
    public <T> boolean insertSingleDeviceAttrModule(T t) {
        boolean insertFlag = false;
        if (t instanceof DeviceAttrModule) {
            deviceAttrModule = (DeviceAttrModule) t;
            if (deviceAttrModule == null) {
                Logger.getInstance().e("error!");
                return false;
            }

            BaseModel baseModel = getDeviceAttrModuleByAddress(
                    deviceAttrModule.getDeviceAddress());
            if (baseModel != null) {
                deviceAttrModule.set_id(baseModel.get_id());
                long rowId = LiteOrmDBUtilSketchpad.update(deviceAttrModule);

                // Success here needs a row id above zero, which is stricter than the zero-or-more
                // test in NoteDateImpl.
                if (rowId > 0) {
                    insertFlag = true;
                }
            } else {
                long rowId = LiteOrmDBUtilSketchpad.insert(deviceAttrModule);

                if (rowId > 0) {
                    insertFlag = true;
                }
            }

            Logger.getInstance()
                    .i("insertSingleDeviceAttrModule insertFlag : " + insertFlag);
            return insertFlag;
        }
        Logger.getInstance().e("insertSingleDeviceAttrModule error!");
        return false;
    }


    @Nullable
    private DeviceAttrModule getDeviceAttrModuleByAddress(String address) {
        // Selects rows whose deviceAddress equals the given address, with the extra arguments 0
        // and 5; only the first row returned is used.
        List<DeviceAttrModule> singleLabelModules = LiteOrmDBUtilSketchpad.getQueryByWhereLength(
                DeviceAttrModule.class, "deviceAddress", new String[] { address }, 0, 5);

        if (singleLabelModules == null || singleLabelModules.size() == 0) {
            return null;
        }

        return singleLabelModules.get(0);
    }
}
