// Stand-in for the Bluetooth smart pen itself (the device on the other end of the radio), for tests and
// the start example. It plays the pen on the far side of Robolectric's Bluetooth: it advertises in LE
// scans, accepts GATT connections, offers the pen's services (app.ble.BleProfile), and answers each write
// the app makes, computing its replies from what it is given: the connect handshake (02 02 / 02 01
// refused), the bind request (07 04 00 / 02 00 bound to another account), the memo count, battery reads,
// live points it is told to draw, and its offline memos over the block-transfer protocol, which it
// deletes when asked. Nothing in the product code knows it is here.
package standin.pen;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ble.BleProfile;

public class PenStandIn {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Pens that hold a link now, so the Bluetooth manager's list can be rebuilt when one drops. */
    static final List<PenStandIn> CONNECTED = new CopyOnWriteArrayList<>();

    public final Context context;
    public final BluetoothDevice device;
    public final String address;
    /** Battery level in percent. */
    public volatile int battery = 80;
    /** Answer the connect request with "refused" (02 01). */
    public volatile boolean refuseConnect;
    /** Do not answer GATT connections at all (out of reach). */
    public volatile boolean silent;
    /** Account id the pen is bound to; null when it is free. */
    public volatile String boundAccount;
    /** Offline memo files, oldest first, as the pen stores them. */
    public final List<byte[]> memos = new CopyOnWriteArrayList<>();
    /** Every command the app wrote, as hex, by characteristic (for tests to read). */
    public final List<String> received = new CopyOnWriteArrayList<>();

    final Handler radio = new Handler(Looper.getMainLooper());
    final List<Link> links = new CopyOnWriteArrayList<>();

    PenStandIn(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        this.address = device.getAddress();
    }

    /**
     * Switches the phone's Bluetooth on (as the system does, with its broadcast) and puts a pen with
     * this address and name within reach: it shows up in LE scans and accepts connections.
     */
    public static PenStandIn switchOn(Context context, String address, String name) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!adapter.isEnabled()) {
            CONNECTED.clear();
            shadowOf(adapter).setEnabled(true);
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            shadowOf(Looper.getMainLooper()).idle();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        PenStandIn pen = new PenStandIn(context, device);
        shadowOf(device).setGattConnectionInterceptor(pen::onNewGatt);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[5 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        ScanResult result = new ScanResult(device, 0x1b, 1, 0, 0xff, 127, -50, 0, ScanRecord.parseFromBytes(adv), 0L);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        return pen;
    }

    /** Stores one offline memo made of the given strokes, each {x0, y0, p0, x1, y1, p1, ...} in pen units. */
    public void addMemo(int[]... strokes) {
        memos.add(memoFile(points(strokes)));
    }

    /** Writes the strokes now: their points go out as live notifications (pen lifted after each stroke). */
    public void draw(int[]... strokes) {
        byte[] points = points(strokes);
        for (int off = 0; off < points.length; off += 18) {
            notifyApp(BleProfile.CHAR_NOTIFY_06, Arrays.copyOfRange(points, off, Math.min(points.length, off + 18)));
        }
    }

    /** The battery level changes; subscribers hear it. */
    public void setBattery(int level) {
        battery = level;
        for (Link link : links) {
            link.characteristic(BleProfile.CHAR_BATTERY_LEVEL).setValue(new byte[]{(byte) level});
        }
        notifyApp(BleProfile.CHAR_BATTERY_LEVEL, new byte[]{(byte) level});
    }

    public boolean isConnected() {
        return CONNECTED.contains(this);
    }

    /** Memo file: TLV records (tag u16 LE, length u32 LE, value): 1 = the 6-byte points, 2 = their CRC-16/XMODEM. */
    static byte[] memoFile(byte[] points) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTlv(out, 1, points);
        int crc = crc16(points);
        writeTlv(out, 2, new byte[]{(byte) crc, (byte) (crc >> 8)});
        return out.toByteArray();
    }

    static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(tag >> 8);
        for (int i = 0; i < 4; i++) {
            out.write(value.length >> (8 * i));
        }
        out.write(value, 0, value.length);
    }

    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** Point records x u16 LE, y u16 LE, pressure u16 LE; a record with pressure 0 ends each stroke. */
    static byte[] points(int[]... strokes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] stroke : strokes) {
            for (int i = 0; i + 2 < stroke.length; i += 3) {
                record(out, stroke[i], stroke[i + 1], stroke[i + 2]);
            }
            record(out, stroke[stroke.length - 3], stroke[stroke.length - 2], 0);
        }
        return out.toByteArray();
    }

    static void record(ByteArrayOutputStream out, int x, int y, int p) {
        for (int v : new int[]{x, y, p}) {
            out.write(v);
            out.write(v >> 8);
        }
    }

    // ---------------------------------------------------------------- the radio side

    void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        Link link = new Link(gatt, shadow, shadow.getGattCallback());
        for (BluetoothGattService service : link.services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if (ch.getDescriptor(CCCD) != null) {
                    shadow.allowCharacteristicNotification(ch);
                }
            }
        }
        shadow.setGattCallback(link);
        links.add(link);
        link.characteristic(BleProfile.CHAR_BATTERY_LEVEL).setValue(new byte[]{(byte) battery});
        if (!silent) {
            radio.post(() -> {
                shadow.notifyConnection(address);
                if (!CONNECTED.contains(this)) {
                    CONNECTED.add(this);
                    registerConnected();
                }
            });
        }
    }

    static void registerConnected() {
        ShadowBluetoothManager.reset();
        for (PenStandIn pen : CONNECTED) {
            BluetoothManager manager = (BluetoothManager) pen.context.getSystemService(Context.BLUETOOTH_SERVICE);
            ShadowBluetoothManager shadow = Shadow.extract(manager);
            shadow.addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, pen.device);
        }
    }

    /** The pen's GATT table (one copy per connection). */
    static List<BluetoothGattService> services() {
        List<BluetoothGattService> list = new ArrayList<>();
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        list.add(service(BleProfile.CHAR_WRITE_01,
                characteristic(BleProfile.CHAR_WRITE_E02, write | BluetoothGattCharacteristic.PROPERTY_INDICATE)));
        list.add(service(BleProfile.CHAR_WRITE_03,
                characteristic(BleProfile.CHAR_WRITE_04, write | BluetoothGattCharacteristic.PROPERTY_INDICATE),
                characteristic(BleProfile.CHAR_WRITE_05, BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        list.add(service(BleProfile.SERVICE_06,
                characteristic(BleProfile.CHAR_NOTIFY_06, BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        list.add(service(BleProfile.SERVICE_BATTERY, characteristic(BleProfile.CHAR_BATTERY_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        return list;
    }

    static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic ch : characteristics) {
            service.addCharacteristic(ch);
        }
        return service;
    }

    static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return ch;
    }

    /** Sends a notification/indication on characteristic uuid to every link that switched it on. */
    void notifyApp(UUID uuid, byte[] value) {
        radio.post(() -> {
            for (Link link : links) {
                if (link.connected && link.subscribed.contains(uuid)) {
                    BluetoothGattCharacteristic ch = link.characteristic(uuid);
                    ch.setValue(value);
                    link.app.onCharacteristicChanged(link.gatt, ch, value);
                }
            }
        });
    }

    /** What the pen does with each write of the app. */
    void onWrite(UUID uuid, byte[] value) {
        String hex = hex(value);
        received.add(hex);
        if (uuid.equals(BleProfile.CHAR_WRITE_E02)) {
            onCommand(hex);
        } else if (uuid.equals(BleProfile.CHAR_WRITE_04)) {
            onFileCommand(hex, value);
        }
    }

    void onCommand(String hex) {
        if (hex.equals("0201")) {
            notifyApp(BleProfile.CHAR_WRITE_E02, refuseConnect ? new byte[]{2, 1} : new byte[]{2, 2});
        } else if (hex.equals("0500")) {
            notifyApp(BleProfile.CHAR_WRITE_E02, new byte[]{7, 5});
        } else if (hex.equals("0a4b030000")) {
            notifyApp(BleProfile.CHAR_WRITE_E02, new byte[]{7, 10});
        } else if (hex.startsWith("0703")) {
            String account = ascii(hex.substring(4));
            if (boundAccount == null || boundAccount.equals(account)) {
                boundAccount = account;
                notifyApp(BleProfile.CHAR_WRITE_E02, new byte[]{7, 4, 0});
            } else {
                notifyApp(BleProfile.CHAR_WRITE_E02, new byte[]{2, 0});
            }
        } else if (hex.startsWith("0706") && ascii(hex.substring(4)).equals(boundAccount)) {
            boundAccount = null;
        } else if (hex.equals("0802")) {
            notifyApp(BleProfile.CHAR_WRITE_E02, new byte[]{13, (byte) memos.size(), 0});
        }
    }

    void onFileCommand(String hex, byte[] value) {
        if (hex.equals("0200010100004111111101")) {
            if (!memos.isEmpty()) {
                int size = memos.get(0).length;
                byte[] header = new byte[15];
                header[0] = 3;
                for (int i = 0; i < 4; i++) {
                    header[11 + i] = (byte) (size >> (8 * i));
                }
                notifyApp(BleProfile.CHAR_WRITE_04, header);
            }
        } else if (value.length == 15 && value[0] == 0 && value[1] == 1 && !memos.isEmpty()) {
            byte[] file = memos.get(0);
            int pos = u32(value, 2);
            int block = u32(value, 6);
            int chunk = (value[10] & 0xFF) | (value[11] & 0xFF) << 8;
            int end = Math.min(file.length, pos + block);
            for (int off = pos, idx = 0; off < end; off += chunk, idx++) {
                int to = Math.min(end, off + chunk);
                byte[] packet = new byte[2 + to - off];
                packet[0] = 5;
                packet[1] = (byte) (to == end ? 0xFF : idx);
                System.arraycopy(file, off, packet, 2, to - off);
                notifyApp(BleProfile.CHAR_WRITE_05, packet);
            }
        } else if (hex.equals("06000000") && !memos.isEmpty()) {
            memos.remove(0);
        }
    }

    static int u32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    static String hex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    static String ascii(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * One GATT connection: it stands between the phone's GATT and the app's callback, so the pen sees
     * what the app writes and subscribes to, and the app gets every callback as before.
     */
    final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final Set<UUID> subscribed = new HashSet<>();
        final List<BluetoothGattService> services = services();
        volatile boolean connected;

        Link(BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = app;
        }

        BluetoothGattCharacteristic characteristic(UUID uuid) {
            for (BluetoothGattService service : services) {
                BluetoothGattCharacteristic ch = service.getCharacteristic(uuid);
                if (ch != null) {
                    return ch;
                }
            }
            return null;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) {
                subscribed.clear();
                boolean any = false;
                for (Link link : links) {
                    any |= link.connected;
                }
                if (!any && CONNECTED.remove(PenStandIn.this)) {
                    registerConnected();
                }
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                subscribed.remove(uuid);
            } else {
                subscribed.add(uuid);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] written = shadow.getLatestWrittenBytes();
            app.onCharacteristicWrite(g, ch, status);
            onWrite(ch.getUuid(), written);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            app.onCharacteristicChanged(g, ch);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }
    }
}
