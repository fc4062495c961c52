/*
 * Holds one device's reported attributes as strings: address, name, free space, battery, version
 * and sleep clock. Each field is public and also has a getter and setter, so either way of access
 * reaches the same value. toString lists all six for display.
 */
package device;

import org.jetbrains.annotations.NotNull;

public class CurrentDeviceAttributes {

    public String deviceAddress;

    public String deviceName;

    /**
     * Kept as whatever text was set; no unit or number parsing happens in this class.
     */
    public String spaceSurplus;

    /**
     * Like the other fields, null until set, since nothing here gives it a default.
     */
    public String batteryRemaining;

    public String version;

    public String sleepClock;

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

    @Override
    public @NotNull String toString() {
        // Null fields print as the text null inside the quotes, e.g. deviceName='null'; quotes
        // inside values are not escaped, and the prefix is CurrDeviceAttr, not the class name.
        return "CurrDeviceAttr{" +
                "deviceAddress='" + deviceAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", spaceSurplus='" + spaceSurplus + '\'' +
                ", batteryRemaining='" + batteryRemaining + '\'' +
                ", version='" + version + '\'' +
                ", sleepClock='" + sleepClock + '\'' +
                '}';
    }
}
