/*
 * Initialises the shared BleClient with the application first, then enables logging, passes 1 and
 * 30000 ms to setReConnectCount, and sets a 30000 ms connect timeout and a 35000 ms operation
 * timeout.
 */
package app.ble2;

import android.app.Application;

import sdk.ble.core.manager.BleClient;

/**
 * 配置BLE的初始化
 */

public class BleBootstrap {

    public static void initialize(Application application){
        BleClient.getInstance().init(application);
        BleClient bleClient = BleClient.getInstance();
        bleClient.enableLog(true);
        bleClient.setReConnectCount(1, 30000L);
        bleClient.setConnectOverTime(30000L);
        bleClient.setOperateTimeout(35000);
    }
}
