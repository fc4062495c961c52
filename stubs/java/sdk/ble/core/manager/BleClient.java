// Stand-in for the pen vendor's BLE SDK client (sdk.ble.core.manager.BleClient, a FastBle-style GATT
// client that is not published anywhere), written over the Android Bluetooth API with only the members
// the app calls: connect, notify/indicate, write, read, and the teardown calls. Callbacks reach the app
// on the main thread, as FastBle delivers them.
package sdk.ble.core.manager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ble.support.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import sdk.ble.core.callback.BleConnectCallback;
import sdk.ble.core.callback.IndicationCallback;
import sdk.ble.core.callback.NotificationCallback;
import sdk.ble.core.callback.ReadResultCallback;
import sdk.ble.core.callback.WriteResultCallback;
import sdk.ble.core.exception.BleOperationException;

/** Process-wide BLE client: keeps the application, its Bluetooth adapter, the settings and one GATT link per pen. */
public class BleClient {

    private static final BleClient INSTANCE = new BleClient();
    private static final String TAG = "BleClient";
    /** Client Characteristic Configuration descriptor, written to switch notifications/indications on. */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public Application context;
    public BluetoothAdapter bluetoothAdapter;
    public boolean logEnabled;
    /** How many times a failed connection is tried again, and the wait between tries (ms). */
    public int reConnectCount;
    public long reConnectInterval;
    /** Longest wait for a connection (ms). */
    public long connectOverTime;
    /** Longest wait for one read/write/notify operation (ms). */
    public long operateTimeout;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Links by pen address. */
    final Map<String, Link> links = new ConcurrentHashMap<>();

    public static BleClient getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public BleClient enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleClient setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleClient setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleClient setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    /** Opens a GATT link to the pen; success is reported once its services are discovered. */
    public BluetoothGatt connect(BleDevice bleDevice, BleConnectCallback callback) {
        Link old = links.remove(bleDevice.getKey());
        if (old != null) {
            old.close(true);
        }
        Link link = new Link(bleDevice, callback);
        links.put(bleDevice.getKey(), link);
        onMain(callback::onStartConnect);
        link.open();
        return link.gatt;
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String charUuid, NotificationCallback callback) {
        Link link = links.get(bleDevice.getKey());
        BluetoothGattCharacteristic ch = characteristic(link, serviceUuid, charUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        String error = ch == null ? "this characteristic not support notify!"
                : link.enable(ch, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, callback, link.notifyCallbacks);
        if (error != null) {
            BleOperationException e = new BleOperationException(error);
            onMain(() -> callback.onNotifyFailure(e));
        }
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String charUuid, IndicationCallback callback) {
        Link link = links.get(bleDevice.getKey());
        BluetoothGattCharacteristic ch = characteristic(link, serviceUuid, charUuid, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        String error = ch == null ? "this characteristic not support indicate!"
                : link.enable(ch, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, callback, link.indicateCallbacks);
        if (error != null) {
            BleOperationException e = new BleOperationException(error);
            onMain(() -> callback.onIndicateFailure(e));
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String charUuid, byte[] data, WriteResultCallback callback) {
        Link link = links.get(bleDevice.getKey());
        BluetoothGattCharacteristic ch = characteristic(link, serviceUuid, charUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        String error = null;
        if (ch == null || data == null) {
            error = "this characteristic not support write!";
        } else {
            Pending pending = link.pending(ch, callback, data);
            ch.setValue(data);
            if (!link.gatt.writeCharacteristic(ch)) {
                link.pending.remove(ch.getUuid(), pending);
                error = "gatt writeCharacteristic fail";
            }
        }
        if (error != null) {
            BleOperationException e = new BleOperationException(error);
            onMain(() -> callback.onWriteFailure(e));
        }
    }

    public void read(BleDevice bleDevice, String serviceUuid, String charUuid, ReadResultCallback callback) {
        Link link = links.get(bleDevice.getKey());
        BluetoothGattCharacteristic ch = characteristic(link, serviceUuid, charUuid, BluetoothGattCharacteristic.PROPERTY_READ);
        String error = null;
        if (ch == null) {
            error = "this characteristic not support read!";
        } else {
            Pending pending = link.pending(ch, callback, null);
            if (!link.gatt.readCharacteristic(ch)) {
                link.pending.remove(ch.getUuid(), pending);
                error = "gatt readCharacteristic fail";
            }
        }
        if (error != null) {
            BleOperationException e = new BleOperationException(error);
            onMain(() -> callback.onReadFailure(e));
        }
    }

    /** Stops a device discovery the adapter is running. */
    public void stopScanning() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /** Closes every link this client opened (the app's own disconnect). */
    public void stopConnection() {
        for (Link link : new ArrayList<>(links.values())) {
            links.remove(link.device.getKey(), link);
            link.close(true);
        }
    }

    /**
     * The pen's link came back after a loss: links that dropped without the app asking are opened
     * again, up to the configured number of tries.
     */
    public void onReconnected() {
        for (Link link : new ArrayList<>(links.values())) {
            if (link.dropped && link.tries < Math.max(reConnectCount, 1)) {
                link.tries++;
                log("reconnect " + link.device.getKey());
                link.open();
            }
        }
    }

    BluetoothGattCharacteristic characteristic(Link link, String serviceUuid, String charUuid, int properties) {
        if (link == null || link.gatt == null) {
            return null;
        }
        BluetoothGattService service = link.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic ch = service != null ? service.getCharacteristic(UUID.fromString(charUuid)) : null;
        return ch != null && (ch.getProperties() & properties) != 0 ? ch : null;
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    /** An operation waiting for its GATT answer (write or read), with its operate timeout. */
    final class Pending implements Runnable {
        final Link link;
        final UUID uuid;
        final Object callback;
        final byte[] data;

        Pending(Link link, UUID uuid, Object callback, byte[] data) {
            this.link = link;
            this.uuid = uuid;
            this.callback = callback;
            this.data = data;
        }

        /** Operate timeout: the answer did not come. */
        @Override
        public void run() {
            if (link.pending.remove(uuid, this)) {
                finish(null, false, "timeout");
            }
        }

        void finish(byte[] value, boolean ok, String error) {
            mainHandler.removeCallbacks(this);
            BleOperationException e = new BleOperationException(error != null ? error : "gatt status error");
            if (callback instanceof WriteResultCallback) {
                WriteResultCallback cb = (WriteResultCallback) callback;
                onMain(() -> { if (ok) cb.onWriteSuccess(1, 1, data); else cb.onWriteFailure(e); });
            } else if (callback instanceof ReadResultCallback) {
                ReadResultCallback cb = (ReadResultCallback) callback;
                onMain(() -> { if (ok) cb.onReadSuccess(value); else cb.onReadFailure(e); });
            } else if (callback instanceof NotificationCallback) {
                NotificationCallback cb = (NotificationCallback) callback;
                onMain(() -> { if (ok) cb.onNotifySuccess(); else cb.onNotifyFailure(e); });
            } else if (callback instanceof IndicationCallback) {
                IndicationCallback cb = (IndicationCallback) callback;
                onMain(() -> { if (ok) cb.onIndicateSuccess(); else cb.onIndicateFailure(e); });
            }
        }
    }

    /** One GATT link to one pen and the callbacks registered on it. */
    final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleConnectCallback callback;
        volatile BluetoothGatt gatt;
        volatile boolean connected;
        volatile boolean closedByApp;
        volatile boolean dropped;
        int tries;
        final Map<UUID, NotificationCallback> notifyCallbacks = new ConcurrentHashMap<>();
        final Map<UUID, IndicationCallback> indicateCallbacks = new ConcurrentHashMap<>();
        final Map<UUID, Pending> pending = new ConcurrentHashMap<>();
        final Runnable connectTimeout = () -> fail("connect timeout");

        Link(BleDevice device, BleConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            closedByApp = false;
            dropped = false;
            gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                fail("connectGatt returned null");
            } else if (connectOverTime > 0) {
                mainHandler.postDelayed(connectTimeout, connectOverTime);
            }
        }

        void fail(String error) {
            mainHandler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (tries < reConnectCount && !closedByApp) {
                tries++;
                log("connect retry " + tries + ": " + error);
                mainHandler.postDelayed(this::open, reConnectInterval);
                return;
            }
            links.remove(device.getKey(), this);
            BleOperationException e = new BleOperationException(error);
            onMain(() -> callback.onConnectFail(device, e));
        }

        void close(boolean byApp) {
            closedByApp = byApp;
            mainHandler.removeCallbacks(connectTimeout);
            BluetoothGatt g = gatt;
            if (g != null) {
                g.disconnect();
                g.close();
            }
            if (connected) {
                connected = false;
                onMain(() -> callback.onDisConnected(byApp, device, g, 0));
            }
        }

        Pending pending(BluetoothGattCharacteristic ch, Object cb, byte[] data) {
            Pending p = new Pending(this, ch.getUuid(), cb, data);
            pending.put(ch.getUuid(), p);
            if (operateTimeout > 0) {
                mainHandler.postDelayed(p, operateTimeout);
            }
            return p;
        }

        /** Switches notifications or indications of ch on; the answer comes in onDescriptorWrite. */
        <C> String enable(BluetoothGattCharacteristic ch, byte[] value, C cb, Map<UUID, C> callbacks) {
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CCCD);
            if (!gatt.setCharacteristicNotification(ch, true)) {
                return "gatt setCharacteristicNotification fail";
            }
            if (descriptor == null) {
                return "descriptor equals null";
            }
            callbacks.put(ch.getUuid(), cb);
            Pending p = pending(ch, cb, null);
            descriptor.setValue(value);
            if (!gatt.writeDescriptor(descriptor)) {
                pending.remove(ch.getUuid(), p);
                return "gatt writeDescriptor fail";
            }
            return null;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            log("onConnectionStateChange status " + status + " newState " + newState);
            if (closedByApp) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) {
                    fail("discoverServices fail");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (connected) {
                    connected = false;
                    dropped = true;
                    g.close();
                    onMain(() -> callback.onDisConnected(false, device, g, status));
                } else {
                    fail("connect fail, status " + status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("discover services fail, status " + status);
                return;
            }
            mainHandler.removeCallbacks(connectTimeout);
            connected = true;
            tries = 0;
            onMain(() -> callback.onConnectSuccess(device, g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            Pending p = pending.remove(descriptor.getCharacteristic().getUuid());
            if (p != null) {
                p.finish(null, status == BluetoothGatt.GATT_SUCCESS, null);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            Pending p = pending.remove(ch.getUuid());
            if (p != null) {
                p.finish(null, status == BluetoothGatt.GATT_SUCCESS, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            Pending p = pending.remove(ch.getUuid());
            if (p != null) {
                p.finish(ch.getValue(), status == BluetoothGatt.GATT_SUCCESS, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] value = ch.getValue();
            NotificationCallback n = notifyCallbacks.get(ch.getUuid());
            IndicationCallback i = indicateCallbacks.get(ch.getUuid());
            onMain(() -> {
                if (n != null) n.onCharacteristicChanged(value);
                if (i != null) i.onCharacteristicChanged(value);
            });
        }
    }
}
