package app.ble.connect2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ble.support.callback.IWoodMiCmdRequestCallback;
import com.ble.support.entity.BleDevice;

import app.ble.connect.BleConnector;
import app.ble.notes.AlteNixBleLogic;
import app.ble.scan.BleScanner;
import app.pen.protocol.BluetoothCallback;
import app.pen.protocol.PenProtocolListener;

/**
 * 使用BLE的一般函数接口的相关定义。
 * <p>
 */
public final class DefaultBleConnector extends BleDeviceConnector {

    public DefaultBleConnector() {
        // Each instance builds its own scanner, connector and logic; the parent constructor then
        // registers this instance as the connector's callback.
        super(new BleScanner(), new BleConnector(), new AlteNixBleLogic());
    }


    /**
     * 发送命令
     *
     * @param param           命令标识
     * @param callbackAdapter 命令回调
     */
    @Override
    public void sendCommand(int param, IWoodMiCmdRequestCallback callbackAdapter) {
        super.sendCommand(param, callbackAdapter);
    }

    /**
     * 设置数据回调
     *
     * @param dataCallback 数据回传
     */
    @Override
    public void setDataListener(PenProtocolListener dataCallback) {
        // Overridden because the parent version throws; this routes onConnectSuccess to
        // attachDataListener, which also sets this object as the logic callback.
        super.attachDataListener(dataCallback);
    }

    /**
     * 注意：是否设备连接
     *
     * @param context    应用程序框架
     * @param bleAddress 需要连接的蓝牙ADDRESS：00:00:00:00:00:00
     * @return true false
     */
    @Override
    public boolean isDeviceConnected(Context context, @NonNull String bleAddress) {
        return super.isDeviceConnected(context, bleAddress);
    }

    /**
     * Sets notify.
     *
     * @param switchParam the notify msg
     */
    @Override
    public void setNotify(boolean switchParam) {
        super.setNotify(switchParam);
    }

    /**
     * 发送字符串命令
     *
     * @param value data
     */
    @Override
    public void sendCmdString(String value) {
        super.sendCmdString(value);
    }

    /**
     * Gets connect device.
     *
     * @return the connect device
     */
    public BluetoothDevice getBluetoothDevice() {
        // Returns whatever the connector currently holds, which may be null before a connection or
        // after release.
        return super.getConnectedDevice();
    }

    /**
     * 连接设备
     *
     * @param connectContext  应用程序的上下文
     * @param bleDevice       蓝牙设备
     * @param blueToothDataCb 数据接口
     */
    @Override
    public void connectBle(Context connectContext, BleDevice bleDevice, PenProtocolListener blueToothDataCb) {
        super.connectBle(connectContext, bleDevice, blueToothDataCb);
    }

    /**
     * 搜索蓝牙设备
     *
     * @param connectContext        应用程序的上下文
     * @param blueToothCallback 搜索的上下文
     * @param scanPeriod        扫描时间周期（毫秒）
     */

    @Override
    public void searchBle(Context connectContext, BluetoothCallback blueToothCallback, long scanPeriod) {
        super.searchBle(connectContext, blueToothCallback, scanPeriod);
    }

    /**
     * 关闭连接等（释放资源）
     */
    @Override
    public void close() {
        // Runs the full closeDevice2 teardown, after which the scanner, connector and logic have
        // been released and must not be reused.
        super.close();
    }

    /**
     * 清除回调引用
     */
    @Override
    public void resetState() {
        super.resetState();
    }


}
