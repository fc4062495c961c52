/*
 * Runs one pen connection over BLE by wiring a scanner, a connection manager and a protocol driver
 * together and translating their callbacks for the app. connectWith opens Bluetooth, resolves the
 * adapter, reports early problems as integer codes, arms a main-thread timeout and asks the
 * connection manager to connect. GATT events then come back through onGattReady, onReady and
 * onGattAdapted, which hand the GATT on to the driver. Status codes pass through
 * onConnectionState, which cancels the timeout and forwards the code to the data listener.
 * Listeners are held weakly, so callers must keep them alive, and closeDevice2 tears everything
 * down and drops them.
 */
package app.ble.connect2;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ble.support.BluetoothOpenReceiver;
import com.ble.support.callback.IWoodMiCmdRequestCallback;

import app.ble.core.callback.ConnectStateListener;
import app.ble.connect.BleConnector;
import app.ble.connect.GattCallbackListener;
import app.ble.notes.BleDeviceListener;
import app.ble.notes.AlteNixBleLogic;
import app.ble.notes.StatusListener;
import app.ble.scan.BleScanner;
import app.logging.Logger;
import sdk.ble.core.manager.BleClient;
import app.ble.core.model.ConnectContext;
import app.ble.core.model.ConnectModel;
import app.ble.core.model.SearchModel;
import app.bluetooth.callback.GattCallbackHandler;
import com.xp.altenix.R;
import app.pen.protocol.PenProtocolListener;
import app.pen.protocol.DataListener;

import java.lang.ref.WeakReference;

/**
 * 连接核心：BLE通讯控制服务，封装连接核心的关联关系。
 */
public class BleDeviceConnector extends BaseBleConnector implements GattCallbackListener, BleDeviceListener, ConnectStateListener, StatusListener {
    /**
     * 连接超时时间（毫秒）
     */
    public static long CONNECT_TIMEOUT = 10 * 1000L;
    public final BleScanner connectCore;//扫描器
    public final BleConnector deviceManager;
    public final AlteNixBleLogic serviceDriver;
    /**
     * Set when connectTimeoutTask is posted and cleared when it is removed, so
     * removeConnectTimeoutCallback only touches the handler while a timeout is pending.
     */
    public volatile boolean timeoutPosted = false;
    public volatile BluetoothAdapter bluetoothAdapter;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance is used because Handler.removeCallbacks matches by identity, so
     * posting and removing must use this same object.
     */
    public final Runnable connectTimeoutTask = () -> onConnectTimeout();
    public GattCallbackHandler gattHelper;
    public WeakReference<PenProtocolListener> dataListenerRef;
    public WeakReference<IWoodMiCmdRequestCallback> cmdCallbackRef;
    public DataListener stringCallback;

    /**
     * A null scanner is only reported on stderr and construction continues; registerListener then
     * makes this object the connection manager's callback when that manager is not null.
     */
    public BleDeviceConnector(BleScanner bleSearcher, BleConnector bleDeviceManager, AlteNixBleLogic bleVersionConfig) {
        if (bleSearcher == null) {
            System.err.print("structure error");
        }
        this.connectCore = bleSearcher;
        this.deviceManager = bleDeviceManager;
        this.serviceDriver = bleVersionConfig;
        boolean flag = BluetoothOpenReceiver.isOpen;
        this.registerListener();
    }

    /**
     * Runs CONNECT_TIMEOUT milliseconds after connectWith posts it, unless an earlier status code
     * removed it, and delivers -7 through the normal status path.
     */
    private void onConnectTimeout() {
        onConnectionState(-7);
    }

    /**
     * 发送命令
     */
    public void sendCommand(int cmdType, final IWoodMiCmdRequestCallback callback) {
        if (serviceDriver == null) {
            Logger.getInstance().warn("error");
            return;
        }
        // With no driver present the command is dropped after a warning, and the callback is never
        // invoked.
        serviceDriver.setCallbackAndStart(cmdType, callback);
    }

    /**
     * 命令回调。需要应用层实现，使用的回调（请注意方法的重载）
     *
     * @param cmdRequestCallback
     */
    public void setCmdCallback(IWoodMiCmdRequestCallback cmdRequestCallback) {
        if (cmdCallbackRef != null) {
            cmdCallbackRef.clear();
        }
        // Only a weak reference is kept, so the caller must hold the callback strongly; once it is
        // collected, onDeviceInfo finds none and reports a status code instead.
        cmdCallbackRef = new WeakReference<IWoodMiCmdRequestCallback>(cmdRequestCallback);
    }

    /**
     * 实现说明：
     *
     * @param context    应用程序框架
     * @param bleAddress 需要连接的蓝牙ADDRESS：00:00:00:00:00:00
     * @return true or false
     */
    public boolean isDeviceConnected(Context context, @NonNull String bleAddress) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Logger.getInstance().warn("isConnDevice bluetoothManager is null");
            return false;
        }
        Logger.getInstance().warn("isConnDevice");
        // 未能查询到连接状态时的默认值
        int connectionState = -110;
        try {
            if (getAdapter() != null) {
                // getRemoteDevice throws IllegalArgumentException on a malformed address; the
                // catch below then leaves -110 in place, so the method answers false instead of
                // failing.
                connectionState = bluetoothManager.getConnectionState(getAdapter().getRemoteDevice(bleAddress), BluetoothProfile.GATT);
            } else {
                Logger.getInstance().warn("error");
                // Caches the default adapter in the field, so getAdapter on the next line and
                // later calls use it.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    connectionState = bluetoothManager.getConnectionState(getAdapter().getRemoteDevice(bleAddress), BluetoothProfile.GATT);
                } else {
                    PenProtocolListener iDataReImpl = getDataListener();
                    if (iDataReImpl != null) {
                        Logger.getInstance().warn("error!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an exact STATE_CONNECTED counts; connecting, disconnecting and the -110 fallback
        // all give false.
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 初始化适配器。
     */
    public final void initBluetoothAdapter(Context context) {
        try {
            // A null context is turned into an exception that the catch below logs, leaving
            // bluetoothAdapter unchanged.
            if (context == null) {
                throw new Exception("context is null");
            }
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            } else {
                Logger.getInstance().warn("bluetoothManager is null");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 配置数据交互。
     *
     * @param dataCallback 配置应用层进行数据交互的简单回调。
     */
    public void attachDataListener(PenProtocolListener dataCallback) {
        // Replaces the previous weak reference and registers this object with the driver, so
        // driver events are translated back to the new listener.
        dataListenerRef = new WeakReference<PenProtocolListener>(dataCallback);
        this.serviceDriver.setLogicCallback(this);
        Logger.getInstance().info("connectData() end.");
    }


    /**
     * 写入数据 ,无回调(静默操作)。
     */
    public <T> void writeData(T obj) {
        serviceDriver.logSleep(obj);
    }

    public void setNotify(boolean switchParam) {
        serviceDriver.setNotifyEnabled(switchParam);
    }

    public void sendCmdString(String charSequence) {
        if (serviceDriver == null) {
            Logger.getInstance().warn("error");
            return;
        }
        serviceDriver.sendRawString(charSequence);
    }

    /**
     * 开启蓝牙。
     *
     * @param context 应用上下文。
     * @return 有蓝牙适配器时为 true，否则 false。
     */
    public final boolean enableBluetooth(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger.getInstance().warn("BluetoothAdapter adapter : null");
            return false;
        }
        // When Bluetooth is off this only launches the system enable request and returns true at
        // once without waiting for the user, so true means an adapter exists, not that it is on.
        if (!adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            // Started from the application context, so it needs its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }


    public final void removeConnectTimeoutCallback(int result) {
        Logger.getInstance().debug("removeConnectTimeoutCallback type : " + result);
        // Codes 9 and -1 leave the pending timeout armed. For example, -1 from connectWith with
        // Bluetooth off lets the attempt still end with -7, while -4 or 6 cancel the timeout.
        if (result == 9 || result == -1) {
            return;
        }
        if (timeoutPosted) {
            mainHandler.removeCallbacks(connectTimeoutTask);
            timeoutPosted = false;

        }
    }

    /**
     * 开启蓝牙。
     */
    public final void openBle(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return;
        }
        // The SDK condition holds on KitKat and later, so a device lacking BLE support is stopped
        // here only on those versions; older versions continue into enableBluetooth.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Logger.getInstance().warn(context.getString(R.string.deviceNoBle));
            return;
        }
        // A false result means there is no adapter at all; a pending enable request still counts
        // as true.
        boolean isBleOpen = enableBluetooth(context);
        if (!isBleOpen) {
            Logger.getInstance().warn(context.getString(R.string.bleOpen));
        }
        Logger.getInstance().info("mesOpenBle end.");
    }

    /**
     * 清除回调的弱引用
     */
    public final void clearCallbacks() {
        // Clears the referents but keeps the reference objects, so getDataListener and
        // getCmdCallback return null afterwards; releaseReferences separately drops the command
        // reference and stringCallback.
        if (dataListenerRef != null) {
            dataListenerRef.clear();
        }
        if (cmdCallbackRef != null) {
            cmdCallbackRef.clear();
        }
    }

    public final void releaseReferences() {
        cmdCallbackRef = null;
        stringCallback = null;
    }

    /**
     * 停止搜索
     */
    public void stopSearch() {
        serviceDriver.restart();
    }

    public void stopConnect() {
        serviceDriver.readBattery();
    }

    /**
     * Null until initBluetoothAdapter or isDeviceConnected has stored an adapter.
     */
    public final BluetoothAdapter getAdapter() {
        return bluetoothAdapter;
    }

    /**
     * 获取设备读取数据接口实体。
     */
    public final PenProtocolListener getDataListener() {
        // Null when no listener was attached or the weakly held listener has been collected, so
        // the callers below check for null before each use.
        return dataListenerRef != null ? dataListenerRef.get() : null;
    }

    public final IWoodMiCmdRequestCallback getCmdCallback() {
        return cmdCallbackRef != null ? cmdCallbackRef.get() : null;
    }

    public final void registerListener() {
        if (deviceManager == null) {
            return;
        }
        deviceManager.setCallback(this);
    }

    /**
     * Is service busy boolean
     *
     * @return true or false
     */
    public boolean isServiceBusy() {
        return serviceDriver.isSupported();
    }

    public final boolean isBluetoothEnabled() {
        return getAdapter() != null && getAdapter().isEnabled();
    }

    public final boolean isConnectCoreMissing() {
        return connectCore == null;
    }

    /**
     * 蓝牙连接的失败回调
     */
    @Override
    public void onServicesDiscoverFailed() {
        // A failed service discovery is reported to the listener as code 3.
        onConnectionState(3);
        Logger.getInstance().info("onConnFailure end connectFlag : " + false);
    }

    @Override
    public void onReady() {
        //不在主线程时给出警告
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            Logger.getInstance().warn("onServicesDiscovered --> Be careful: currentThread is not MainThread!");
        }
        // The GATT stored earlier by onGattReady is passed back to the connection manager.
        deviceManager.onGattConnected(deviceManager.getGatt());
        Logger.getInstance().info("onServicesDiscovered end.");
    }

    /**
     * 蓝牙已断开的回调
     */
    @Override
    public void onDisconnected() {
        onConnectionState(-4);
        Logger.getInstance().info("onDisConn end onDisConn connectFlag : ");
    }

    /**
     * 将变化的特征值交给服务处理。
     *
     * @param characteristic the characteristic
     */
    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        serviceDriver.onCharacteristicChanged(characteristic);
    }

    /**
     * 蓝牙通信命令结果
     *
     * @param deviceAbout
     */
    @Override
    public <T> void onDeviceInfo(T deviceAbout) {
        // Without a live command callback the result becomes a status code: an Integer n becomes
        // 1360 + n, so 5 gives 1365, and any other type gives 136.
        IWoodMiCmdRequestCallback iStateReImpl = getCmdCallback();
        if (iStateReImpl == null) {
            Logger.getInstance().warn("error! deviceAbout : " + deviceAbout);
            if (deviceAbout instanceof Integer) {
                onConnectionState(((Integer) deviceAbout) + 1360);
            } else {
                onConnectionState(136);
            }
            return;
        }
        iStateReImpl.onWoodMiCmdCallback(deviceAbout);
    }

    /**
     * 连接成功：停止扫描
     */
    @Override
    public void onConnected() {
        // Scanning is stopped once a link exists; the isReady result is only logged.
        connectCore.stopScan();
        boolean flag = deviceManager.isReady();
        Logger.getInstance().info("onConnSuccess discoverServices flag : " + flag);
        // Passes the currently held listener back through setDataListener; DefaultBleConnector
        // overrides that method with attachDataListener, which wraps the listener anew and
        // registers this object with the driver.
        setDataListener(getDataListener());

        Logger.getInstance().info("onConnSuccess end.");
        Logger.getInstance().warn("onConnSuccess sendOrder");
    }

    @Override
    public void onMtuChanged(int debugMsg) {
        if (getDataListener() != null) {
            // Forwards the number as decimal text, so 23 arrives as "23".
            getDataListener().onDeviceName(debugMsg + "");
        }
    }

    @Override
    public void onNameRead(String debugMsg) {
        PenProtocolListener iDataReImpl = getDataListener();
        if (iDataReImpl != null) {
            // Only logs the name, and only while a listener is attached; nothing is forwarded to
            // the app.
            Logger.getInstance().warn("debugMsg : " + debugMsg);
        }
    }

    /**
     * 监听蓝牙开启状态的返回
     *
     * @param enabled
     */
    @Override
    public void onStatusChanged(final boolean enabled) {
        if (isConnectCoreMissing()) {
            return;
        }
        // Passes the enabled flag to the scanner; nothing happens when the constructor was given
        // no scanner.
        connectCore.notifyScanState(enabled);
    }

    /**
     * 连接状态改变通知
     *
     * @param result
     */
    @Override
    public void onConnectionState(final int result) {
        // Codes reach the app through onBatteryLevel. When the listener is missing, the timeout is
        // not removed either, so a pending -7 can still fire later.
        final PenProtocolListener iDataReImpl = getDataListener();
        if (iDataReImpl != null) {
            //首先判断超时进行清理。
            removeConnectTimeoutCallback(result);
            /**
             *  错误码
             -1：手机蓝牙未开启
             -4：手机连接断开
             -7：连接超时
             */
            iDataReImpl.onBatteryLevel(result);
        } else {
            Logger.getInstance().warn("error");
        }
    }

    @Override
    public void onAddressRead(String debugMsg) {
        // stringCallback is a plain strong field, separate from the weakly held listeners, and is
        // the only target for the address text.
        if (stringCallback != null) {
            stringCallback.onResult(debugMsg);
        } else {
            Logger.getInstance().warn("error");
        }
    }

    @Override
    public void onProgress(int startSeq, int pageId, int index, int count, int maxIndex) {
        Logger.getInstance().debug("ScreenMax");
        PenProtocolListener dataReImpl = getDataListener();
        if (dataReImpl != null) {
            dataReImpl.onPenSample(startSeq, pageId, index, count, maxIndex);
        }
    }

    @Override
    public void onGattAdapted(@NonNull BluetoothGatt gatt) {
        Logger.getInstance().warn("switchBluetoothDeviceNum : " + deviceManager.state);
        // This object is passed for both listener arguments, so driver events come back to the
        // callbacks of this class; scheduleReconnect runs only after the session is set up.
        serviceDriver.initSession(deviceManager.state, gatt, this, this);
        serviceDriver.scheduleReconnect();
    }

    @Override
    public void onRssiRead(int rssi, int status) {
        Logger.getInstance().debug("rssi : " + rssi + ", status : " + status);
    }

    @Override
    public void onGattReady(BluetoothGatt gatt) {
        // Stores the GATT so that onReady can hand it back to the connection manager.
        deviceManager.setGatt(gatt);
    }

    /**
     * 写入数据后的回调
     */
    @Override
    public void sendDataPacket(byte data, int dataLength, int differentBleAPP) {
        PenProtocolListener iDataReImpl = getDataListener();
        if (iDataReImpl != null) {
            iDataReImpl.onPenMove(data, dataLength, differentBleAPP);
        }
    }


    /**
     * 设备连接
     *
     * @param connectContext
     */
    @Override
    public void connectWith(ConnectModel connectContext) {
        Logger.getInstance().info("connectBleDevice start.");
        // Prefers the MAC of the BleDevice and falls back to the BluetoothDevice address; one of
        // them must be non-null, or this line throws.
        String address = connectContext.getDevice() != null ? connectContext.getDevice().getMac() : connectContext.getBluetoothDevice().getAddress();
        Context context = connectContext.getConnectContext().getContext();
        openBle(context);
        Logger.getInstance().info("connectBleDevice mesOpenBle end.");
        Logger.getInstance().info("connect address : " + address + ",connectModel.getDataReImpl() : " + connectContext.getDataReImpl());
        // Replaced before any check, so early codes such as 4 or -1 reach the listener supplied
        // with this request.
        this.dataListenerRef = new WeakReference<PenProtocolListener>(connectContext.getDataReImpl());
        initBluetoothAdapter(context);
        Logger.getInstance().info("createBluetoothAdapter mesOpenBle end.");
        if (TextUtils.isEmpty(address)) {
            // An empty or null address ends the attempt with code 4, before any timeout is posted.
            onConnectionState(4);
            Logger.getInstance().info("connectBleDevice err 4.");
            return;
        }
        if (!isBluetoothEnabled()) {
            // Reports -1 but does not return, so the connection attempt below still runs with
            // whatever adapter is present.
            onConnectionState(-1);
            Logger.getInstance().warn("error");
            Logger.getInstance().info("connectBleDevice isBluetoothOpen false.");
        }
        if (isDeviceConnected(context, address)) {
            // Reports 6 for an address already connected over GATT and also continues into a new
            // connect.
            onConnectionState(6);
            Logger.getInstance().info("connectBleDevice isConnDevice true.");
        }
        Logger.getInstance().info("connectBleDevice isConnDevice false.");
        gattHelper = new GattCallbackHandler(this);
        gattHelper.logContext(context);
        Logger.getInstance().info("bluetoothConnect.connectInit start.");
        // Any running LE scan is stopped before the connection is requested.
        connectCore.stopLeScan();
        Logger.getInstance().warn("connectionTimeoutApp : " + CONNECT_TIMEOUT);
        // Values of 5000 ms or more arm the timeout, so the default 10000 does; smaller values
        // disable it entirely. The timeout is posted before connectInit so that it covers the
        // whole attempt.
        if (CONNECT_TIMEOUT > 4999L) {
            timeoutPosted = true;
            mainHandler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT);
        }
        deviceManager.connectInit(context, connectContext.isAutoReconnect(), getAdapter(), address, gattHelper);
        if (serviceDriver != null) {
            serviceDriver.setLogicCallback(this);
        }
        Logger.getInstance().info("connectBleDevice end.");
    }

    /**
     * 检测设备
     *
     * @param bleDeviceConfig 搜索条件
     */
    @Override
    public synchronized void searchWith(@NonNull SearchModel bleDeviceConfig) {
        // A missing ConnectContext yields null here, which openBle returns early on and
        // initBluetoothAdapter only logs.
        Context context = contextOf(bleDeviceConfig.getConnectContext());
        GattCallbackHandler.firstConnection = false;
        Logger.getInstance().info("searchBleDeviceInit start.");
        openBle(context);
        initBluetoothAdapter(context);
        Logger.getInstance().info("createBluetoothAdapter end.");
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkSelfPermissionCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                // Without coarse location permission the system dialog is requested with request
                // code 1 and the method returns without scanning, so the search has to be started
                // again after the grant.
                if (checkSelfPermissionCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, 1);
                    return;
                }
            }
        } else {
            // Non-Activity contexts cannot show the permission dialog, so the check is skipped and
            // the scan starts directly.
            Logger.getInstance().warn("context is not activity!");
        }
        connectCore.startSearch(context, bluetoothAdapter, bleDeviceConfig.getCallback(), bleDeviceConfig.getTimeout());
        Logger.getInstance().info("createBluetoothAdapter end.");
    }

    /**
     * 版本号
     *
     * @return
     */
    public String getVersion() {
        return "2";
    }

    /**
     * 关闭设备连接
     */
    @Override
    public void closeDevice2() {
        Logger.getInstance().debug("----closeDevice");
        BleClient.getInstance().stopScanning();
        BleClient.getInstance().stopConnection();
        boolean flag = BluetoothOpenReceiver.isOpen;
        // The connection manager is closed and the driver's ready flag and sequence reset only
        // while BluetoothOpenReceiver reports Bluetooth on.
        if (flag) {//Close the connection.
            deviceManager.close2();
            serviceDriver.ready = false;
            serviceDriver.sequence = 0;
        }
        // Sends -4 before the callbacks are cleared below, so the listener still hears the
        // disconnect.
        onConnectionState(-4);
        if (serviceDriver != null) {
            serviceDriver.release();
        }
        if (deviceManager != null) {
            deviceManager.release();
        }
        if (connectCore != null) {
            connectCore.release();
        }
        //command callback clear.
        clearCallbacks();
        releaseReferences();
        Logger.getInstance().info("closeDevice() end.");
    }

    public void resetState() {
        clearCallbacks();
        releaseReferences();
    }

    /**
     * Gets connect device.
     *
     * @return the connect device
     */
    public BluetoothDevice getConnectedDevice() {
        return deviceManager.getDevice();
    }

    public final Context contextOf(ConnectContext connectContext) {
        // A null ConnectContext gives a null Android context instead of an exception.
        if (connectContext == null) {
            return null;
        }
        return connectContext.getContext();
    }

    @Override
    public void sendCommand(byte command, int millis, int x, short y) {
        PenProtocolListener iDataReImpl = getDataListener();
        if (iDataReImpl != null) {
            iDataReImpl.onPenDown(command, millis, x, y);
        }

    }

    public void setDataListener(PenProtocolListener dataCallback) {
        throw null;
    }
}
