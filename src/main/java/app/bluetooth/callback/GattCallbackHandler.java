/*
 * Turns Android GATT callbacks into calls on the ConnectStateListener given at construction, and
 * logs each event through the shared Logger. Connection changes are split by state. A successful
 * connect reaches the listener only the first time for a given handler and afterwards goes to
 * BleClient as a reconnect, a disconnect always reaches the listener, and states 8 and 19 are
 * reported as ready. Service discovery results, RSSI reads and characteristic changes are
 * forwarded, while characteristic reads and writes, descriptor events and MTU changes are only
 * logged.
 */
package app.bluetooth.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ble.core.callback.ConnectStateListener;
import app.logging.Logger;
import app.util.HexUtil;

import sdk.ble.core.manager.BleClient;

import java.util.Objects;

/**
 * 连接状态等 GATT 回调的信息处理
 */
public class GattCallbackHandler extends BluetoothGattCallback {
    /**
     * Every forwarding method calls this without a null check, so it must be non-null before the
     * handler is registered with a GATT connection.
     */
    public final ConnectStateListener listener;
    //是否为第一次进入onConnectionStateChange方法
    public static boolean firstConnection = false;
    //本实例是否尚未收到过连接成功
    private boolean ownFirstConnection = true;

    static {
        // 只创建广播接收器，既不保存引用也不注册
        new BroadcastReceiver() {

            // 创建一个接受蓝牙设备的广播
            @Override
            public void onReceive(Context context, Intent intent) {

                Logger.getInstance().info("----------BroadcastReceiver---------");
                // 得到广播的Action
                String action = intent.getAction();

                Bundle extras = intent.getExtras();
                Object[] array = Objects.requireNonNull(extras).keySet().toArray();
                for (int i = 0; i < Objects.requireNonNull(array).length; i++) {
                    String key = String.valueOf(array[i]);
                    Logger.getInstance().info(key + extras.get(key));
                }

                if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 发现新设备
                    BluetoothDevice bdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);// 从intent中获取设备
                    if (bdevice == null)
                        return;
                    if (bdevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        String str = "   未配对|" + bdevice.getName() + "|" + bdevice.getAddress();
                        Logger.getInstance().info(str);
                    }
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null)
                        return;
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            Logger.getInstance().info("BlueToothTestActivity BOND_BONDING......");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Logger.getInstance().info("BlueToothTestActivity BOND_BONDED");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Logger.getInstance().info("BlueToothTestActivity BOND_NONE");
                            break;
                        default:
                            break;
                    }
                }
            }

        };
    }

    public GattCallbackHandler(ConnectStateListener listener) {
        this.listener = listener;
        // firstConnection is static, so every handler shares it. Each handler also keeps its own
        // first-connection state, which decides whether a connect reaches onConnected().
        firstConnection = true;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        Logger.getInstance().info("onConnectionStateChange...status:" + status + "...newState:" + newState);
        // Example: the first STATE_CONNECTED with GATT_SUCCESS on a new handler calls
        // listener.onConnected(). A second one on the same handler, say after a drop and
        // reconnect, calls BleClient.getInstance().onReconnected() instead.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            //已经连接的时候,并且状态码为0的时候,认为是连接成功
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //第一次连接的时候，
                if (ownFirstConnection) {
                    // Only the first successful connect after construction reaches
                    // listener.onConnected(). Later ones go to BleClient as reconnects, so the
                    // listener never hears about them.
                    listener.onConnected();
                    // Clearing the per-instance flag sends every later successful connect on this
                    // handler to the else branch. Only a new handler starts over, because nothing
                    // here sets the flag back to true.
                    ownFirstConnection = false;
                    // The shared flag is cleared by whichever instance connects first, even if
                    // other handlers built later have not connected yet.
                    firstConnection = false;
                } else {
                    //再次连接
                    BleClient.getInstance().onReconnected();
                }
            } else {
                // A connected state with a non-success status is only logged, so neither the
                // listener nor BleClient learns of it.
                Logger.getInstance().info("onConnectionStateChange...status:" + status + "...newState:" + newState);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A disconnect is reported whatever the status, and it does not reset
            // ownFirstConnection, so the next successful connect on this handler counts as a
            // reconnect.
            listener.onDisconnected();
        } else if (newState == 8) {
            // States 8 and 19 both lead to onReady, the same call made after successful service
            // discovery. Any other unhandled state falls through to the log below.
            listener.onReady();
        } else if (newState == 19) {
            listener.onReady();
        } else {
            //其它情况也稍微增加一些打印
            Logger.getInstance().info("onConnectionStateChange...status:" + status + "...newState:" + newState);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        Logger.getInstance().info("onServicesDiscovered...status:" + status);
        // Only GATT_SUCCESS counts as ready. Because onReady is also called from the state
        // branches above, the listener may receive it more than once for one connection.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            listener.onReady();
        } else {
            listener.onServicesDiscoverFailed();
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // The RSSI and status are passed through unchanged, even when the status is not
        // GATT_SUCCESS.
        listener.onRssiRead(rssi, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);

        Logger.getInstance().debug("onCharacteristicRead characteristic : " + characteristic.getUuid());
        // The status is not checked, so a failed read still logs whatever value the characteristic
        // currently holds.
        logCharacteristicData(characteristic, "onCharacteristicRead");
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        Logger.getInstance().debug("onCharacteristicWrite characteristic : " + characteristic.getUuid());
        // The same helper is used for reads and writes, and the label passed as the second
        // argument is the only way to tell their log lines apart.
        logCharacteristicData(characteristic, "onCharacteristicWrite");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Logger.getInstance().debug("onCharacteristicChanged uuid : " + characteristic.getUuid());
        // This is the only characteristic callback forwarded to the listener. The characteristic
        // object itself is passed, so the listener reads its value from it.
        listener.onCharacteristicChanged(characteristic);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        Logger.getInstance().debug("onDescriptorRead descriptor : " + descriptor.toString());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Descriptor writes are logged with their status only, and nothing is forwarded to the
        // listener.
        Logger.getInstance().error("onDescriptorWrite status : " + status);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        // Reliable-write completion is neither logged nor forwarded.
        super.onReliableWriteCompleted(gatt, status);
    }


    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        // The new MTU is logged but not stored or forwarded, and the status is not checked.
        Logger.getInstance().debug("onMtuChanged onCharacteristicChanged mtu : " + mtu);
    }

    /**
     * 打印特征值数据日志
     */
    public final void logCharacteristicData(BluetoothGattCharacteristic characteristic, String callbackContent) {
        // getValue returns the characteristic's cached value from its latest read, write or
        // notification. callbackContent only labels which callback produced the log line.
        byte[] bytes = characteristic.getValue();
        Logger.getInstance().debug("data : " + HexUtil.bytesToHex(bytes) + ",callbackType : " + callbackContent);
    }

    public void logContext(@NonNull Context context) {
        // The context is logged through its toString. The NonNull annotation documents the
        // contract, but nothing checks it at runtime.
        Logger.getInstance().debug("context : " + context);
    }
}
