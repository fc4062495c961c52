/*
 * Collects BLE scan output in three lists: devices, addresses and names. The injected constructor
 * creates each one empty. The getters return the live lists themselves, so callers fill and clear
 * them directly.
 */
package device;

import com.ble.support.entity.BleDevice;
import com.xp.altenix.di.PerActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class DeviceScanResult {

    public List<BleDevice> devices;

    public List<String> addresses;

    public List<String> names;

    public void setScanning(boolean scanning) {

    }

    @Inject
    public DeviceScanResult() {
        this.devices = new ArrayList<>();
        this.addresses = new ArrayList<>();
        this.names = new ArrayList<>();
    }

    public List<BleDevice> getDevices() {
        return devices;
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getAddresses() {
        return addresses;
    }
}
