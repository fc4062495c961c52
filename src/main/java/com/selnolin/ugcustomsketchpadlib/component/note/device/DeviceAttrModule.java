/*
 * LiteOrm entity for table DeviceAttrModule describing a device by its address, its name, and
 * battery, sleep-clock and free-space readings, all kept as strings. DeviceRepository inserts
 * these rows and reads them back. The public constant DeviceAddress names the address column for
 * queries.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.device;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("DeviceAttrModule")
@Keep
public class DeviceAttrModule extends BaseModel {
    /**
     * Starts as "v2.1" when the object is built, so a row keeps this value unless setVersion is
     * called before saving.
     */
    public String version = "v2.1";
    public String deviceAddress;
    /**
     * Stored as text, like the other readings, so no numeric range or unit is enforced here.
     */
    public String batteryRemaining;
    public String deviceName;
    public String sleepClock;
    public String spaceSurplus;
    /**
     * Column name for queries on the device address; it must keep matching the deviceAddress field
     * name, or lookups by this key will find nothing.
     */
    public static final String DeviceAddress = "deviceAddress";
    /**
     * Auto-increment key. Unlike the other entities in this package, it has a public getter and
     * setter.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;
    
    public String getBatteryRemaining() {
        return batteryRemaining;
    }
    
    public String getDeviceAddress() {
        return deviceAddress;
    }
    
    public String getDeviceName() {
        return deviceName;
    }
    
    public String getSleepClock() {
        return sleepClock;
    }
    
    public String getSpaceSurplus() {
        return spaceSurplus;
    }
    
    public String getVersion() {
        return version;
    }
    
    public int get_ids() {
        return _ids;
    }
    
    public void setBatteryRemaining(String batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }
    
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
    
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    
    public void setSleepClock(String sleepClock) {
        this.sleepClock = sleepClock;
    }
    
    public void setSpaceSurplus(String spaceSurplus) {
        this.spaceSurplus = spaceSurplus;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public void set_ids(int _ids) {
        this._ids = _ids;
    }
    
}
