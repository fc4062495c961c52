/*
 * Wraps one DefaultBleConnector behind a lazily created singleton and forwards search, connect,
 * command, data and state calls to it. Each forwarding method except isDeviceReady catches any
 * Exception and prints its stack trace, so callers see a failure only as a default return: null,
 * false or the string "null". shutdown closes the connector and then releases it, which clears the
 * singleton and nulls bleService; the next getInstance builds a fresh manager and connector.
 * isDeviceReady combines the connector's connection check with the static BleFlags.enabled flag,
 * and getUsedTime reads the start time kept on AlteNixApplication.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ble.support.callback.IWoodMiCmdRequestCallback;
import com.ble.support.entity.BleDevice;

import app.pen.protocol.BluetoothCallback;
import app.pen.protocol.PenProtocolListener;
import app.ble.connect.BleFlags;
import app.ble.connect2.DefaultBleConnector;
import app.logging.Logger;
import com.xp.altenix.AlteNixApplication;

/**
 * BLEManager
 */

public final class BleManager {

    /**
     * Set to null by releaseService; after that, calls through getService on this manager throw
     * NullPointerException inside their try blocks, which is printed and otherwise ignored.
     */
    public DefaultBleConnector bleService = new DefaultBleConnector();

    /**
     * Cleared by releaseService so the next getInstance call builds a new manager; volatile makes
     * the cleared value visible to other threads.
     */
    public static volatile BleManager instance;

    /**
     * Synchronized on the class, so concurrent first calls share one instance.
     */
    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public synchronized void shutdown() {
        try {
            // close must run before releaseService, because the release nulls bleService; if close
            // throws, the catch skips the release and the singleton stays in place.
            getService().close();
            releaseService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param device            蓝牙设备
     * @param dataReturnRequest 标准协议数据回调
     */
    public void connect(Context context, BleDevice device, PenProtocolListener dataReturnRequest) {
        try {
            // The exception thrown here is caught just below, so a null argument only prints a
            // stack trace and the method returns without connecting.
            if (device == null || dataReturnRequest == null || context == null) {
                throw new NullPointerException("UgBleFactory IBleUsbDataReturnInterface : null  or  BleDevice : null or  context : null");
            }
            // The connector receives the application context rather than the caller's context.
            getService().connectBle(context.getApplicationContext(), device, dataReturnRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只处理放的数据返回
     *
     * @param dataReturnRequest 数据返回
     */
    public void setDataReturnCallback(PenProtocolListener dataReturnRequest) {
        try {
            // Replaces the listener on the connector without connecting; a null listener is passed
            // through unchecked.
            getService().setDataListener(dataReturnRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除设备当中的存储的离线笔记
     */
    public void deleteMemo() {
        try {
            Logger.getInstance().debug("deleteMemo");
            getService().stopSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开蓝牙连接
     */
    public synchronized void disconnectDevice() {
        // Synchronized on the manager like shutdown, so the two cannot run at the same time on one
        // instance.
        try {
            getService().setNotify(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取电量
     */
    public void requestBattery() {
        try {
            Logger.getInstance().debug("getBatteryCallback");
            getService().stopConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前设备
     */
    public BluetoothDevice getConnectedDevice() {
        try {
            // Returns null when the connector call throws, including after the connector has been
            // released.
            return getService().getBluetoothDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public final DefaultBleConnector getService() {
        return bleService;
    }

    /**
     * 获取当前设备ID
     */
    public String getDeviceId() {
        try {
            // If getBluetoothDevice returns null, getAddress throws and the method returns the
            // four-character string "null", not a null reference, so callers must compare against
            // that text.
            return getService().getBluetoothDevice().getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }

    public void sendCommand(int cmdType, IWoodMiCmdRequestCallback callback) {
        try {
            // A null callback is logged as an error and the command is dropped, so no callback
            // fires.
            if (callback == null) {
                Logger.getInstance().error("error!");
                return;
            }
            getService().sendCommand(cmdType, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Is the pen connected
     */
    public boolean isConnected() {
        try {
            // Returns whatever isServiceBusy reports; false when that call throws.
            return getService().isServiceBusy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when the connector reports the device at the given address
     * as connected and the ready flag is set.
     * @param context context application
     * @param address current address device
     * @return true when the device is ready
     */
    public boolean isDeviceReady(@NonNull Context context, @NonNull String address){

        // The null check guards only this call; there is no try block here, so an exception from
        // isDeviceConnected reaches the caller.
        final boolean serviceCheck = getService() != null && getService().isDeviceConnected(context.getApplicationContext(), address);
        // Both checks are evaluated before combining, so the connector is queried even when the
        // flag is off.
        final boolean readyCheck = BleFlags.enabled;

        return serviceCheck && readyCheck;
    }

    public final void releaseService() {
        // Clearing the singleton lets the next getInstance call build a fresh manager, while
        // existing references to this manager keep a null bleService.
        instance = null;
        if (bleService != null) {
            // resetState is called on the old connector before the field is dropped.
            bleService.resetState();
        }
        bleService = null;
    }

    /**
     * Time is a type parameter, so any object is accepted and handed to writeData as it is.
     */
    public <Time> void setConfig(Time configRequest) {
        try {
            getService().writeData(configRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 发送设备ID
     *
     * @param deviceId 设备ID
     */
    public void setDeviceId(String deviceId) {
        try {
            Logger.getInstance().debug("deviceId : " + deviceId);

            // The id is written to the debug log above and then sent to the connector as a command
            // string.
            getService().sendCmdString(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCommandCallback(@NonNull IWoodMiCmdRequestCallback callback){
        try {
           // Registers the callback with the connector without sending anything; @NonNull is not
           // enforced at runtime.
           getService().setCmdCallback(callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 搜索蓝牙设备
     *
     * @param timeout     搜索时间
     */
    public void startSearch(Context context, BluetoothCallback mSearchImpl, long timeout) {
        try {
            if (context == null || mSearchImpl == null) {
                // As in connect, this exception is caught just below, so bad arguments only print
                // a stack trace.
                throw new Exception("UgBleFactory context is null or mSearchImpl is null");
            }
            // timeout is passed unchanged, and the log line after this call runs once searchBle
            // returns.
            getService().searchBle(context, mSearchImpl, timeout);
            Logger.getInstance().info("searchBleDevice after.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Minutes since the pen connected, or null when it has not. */
    public String getUsedTime() {
        long start = AlteNixApplication.getInstance().startTime;
        // Integer division truncates: with startTime 150000 ms before now the result is "2"; a
        // start of 0 or less returns null.
        return start > 0 ? String.valueOf((System.currentTimeMillis() - start) / 60000) : null;
    }
}
