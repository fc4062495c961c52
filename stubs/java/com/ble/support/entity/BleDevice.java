// Stand-in for the pen vendor's BLE SDK (com.ble.support, not published anywhere): the app-side record
// of a pen found by a scan or remembered by its address.
package com.ble.support.entity;

/** A pen as the app lists and connects it: its name and its Bluetooth address. */
public class BleDevice {
    public String name;
    public String mac;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "BleDevice{name='" + name + "', mac='" + mac + "'}";
    }
}
