/*
 * Runs one Bluetooth LE device session over Android's BluetoothGatt and the BleClient helper. It
 * connects and runs a handshake of indications, notifications and command writes, then turns the
 * device's incoming bytes into coordinate, button and pressure events for a BleDeviceListener. It
 * also downloads stored memos as files, which are parsed on a separate thread and replayed through
 * the same packet path. Live data flows handleRawData → parseDataStream or fixed-size records →
 * processPacket → handleHeadCommand or handleDataCommand → listener. The mode field selects both
 * the write characteristic and the record layout. The static totalSize and currentPos are shared
 * by every download callback, and setStatus both reports status codes and toggles
 * BleFlags.enabled.
 */
package app.ble.notes;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ble.BleProfile;
import app.ble.connect.BleFlags;
import sdk.ble.core.exception.BleNullGattException;
import sdk.ble.core.exception.BleOperationException;
import sdk.ble.core.manager.BleClient;
import sdk.ble.core.callback.BleConnectCallback;
import sdk.ble.core.callback.IndicationCallback;
import sdk.ble.core.callback.NotificationCallback;
import sdk.ble.core.callback.ReadResultCallback;
import sdk.ble.core.callback.WriteResultCallback;
import app.logging.Logger;
import app.transfer.ByteSender;
import app.transfer.KeyHandler;
import app.util.HexUtil;
import com.ble.support.callback.IWoodMiCmdRequestCallback;
import com.ble.support.entity.WoodMiResultEnum;
import com.ble.support.fastble.data.BleDevice;
import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;

import java.lang.ref.WeakReference;

public final class AlteNixBleLogic extends BleTransferBase implements ByteSender {
    /**
     * Each hex command string is turned into bytes with HexUtil.hexStringToBytes before BleClient
     * writes it; getOfflineNoteSm sends this one on the main characteristic.
     */
    private static final String CMD_CONN_REQUEST = "0802";
    /**
     * writeConnPriority picks this string when high is true and CMD_CONN_LOW_PRIORITY when it is
     * false, after requesting the matching Android connection priority.
     */
    private static final String CMD_CONN_PRIORITY = "0500";
    private static final String CMD_CONN_LOW_PRIORITY = "0501";
    /**
     * writeOpenCmd writes this to characteristic 04 once its indication is enabled; the device's
     * type-3 reply then carries the file size.
     */
    private static final String CMD_OPEN_INDICATION = "0200010100004111111101";

    /**
     * Static, so one worker is shared by every instance; getWorker returns it, and
     * setLogicCallback and disconnect branch on whether it is set.
     */
    public static WorkerThread sWorker;

    /**
     * Passed to createStringAddr when building file requests; a value of -1 makes
     * open04IndicationLogic skip building the request string.
     */
    public static int mtu = 247;
    /**
     * Byte length of the file being downloaded, taken from the type-3 frame on characteristic 04.
     * It is static, so all notification callbacks and getFileImageLogic see the same value; it
     * returns to 0 once a file completes, and 0 turns progress reports into an error string
     * instead of a division.
     */
    public static int totalSize;
    /**
     * Bytes received so far for the current file. Any non-zero value makes getFileImageLogic
     * rebuild its request from this position, so an interrupted transfer resumes rather than
     * restarting.
     */
    public static int currentPos;

    /**
     * Most paths check this for null, but sendCoordinates and sendMoveEvent call it unchecked, and
     * handleHeadCommand throws when it is null.
     */
    public BleDeviceListener logicCallback;
    public StatusListener statusListener;

    /**
     * Target of writeGattData and source of every service lookup; connectAlteNix replaces it with
     * the connection returned by BleClient.
     */
    public BluetoothGatt gatt;
    public int sequence;
    public BleDevice device;
    /**
     * Chooses the write characteristic in writeGattData and the record layout in handleRawData and
     * handleImportMemo. 1 and any value not listed there fall into the default branch.
     */
    public int mode = 1;

    /**
     * Holds the hex request string that getFileImageLogic writes. Decoded barcodes from
     * parseBarCode go to the listener instead and are not stored here.
     */
    public String barCode;
    /**
     * Set from the second-to-last byte of a type-13 frame and decremented after each successful
     * deleteNowMemo; reaching 0 ends the import.
     */
    public int memoCount;
    /**
     * Held weakly, so getWeakCallback can return null at any time and every use re-checks it.
     */
    public WeakReference<IWoodMiCmdRequestCallback> callbackRef;
    /**
     * packetSize bytes are gathered into buffer before processPacket runs. A new array of the
     * current packetSize replaces buffer after each packet, so a changed size takes effect from
     * the next packet.
     */
    public int packetSize = 10;
    public byte[] buffer = new byte[packetSize];
    /**
     * Set by initSession and cleared by sendCoordinates and disconnect. While true, it enables
     * extra packet start markers and the handleBaseCommand and command-100 paths.
     */
    public volatile boolean active = false;
    /**
     * Set false when a connection starts and true after the setup packet or the offline-note
     * request has been written.
     */
    public volatile boolean ready2 = false;
    /**
     * Kept across calls together with bufferIndex, so a packet split over two notifications
     * continues filling the same buffer.
     */
    public volatile boolean collecting = false;
    public int bufferIndex = 0;
    public final StringBuilder hexBuilder = new StringBuilder();

    /**
     * Start-of-packet byte checked by parseDataStream; initSession changes it from 3 to 2.
     */
    public byte headerByte = 0x03;
    /**
     * Hex text of the last packet handed to processPacket; command 102 logs it.
     */
    public String lastHex = "";
    /**
     * While false, parseBarCode ignores every packet.
     */
    public boolean barcodeEnabled = false;
    /**
     * Built with this instance as its ByteSender, so its output goes through sendBytes and
     * writeGattData.
     */
    public final KeyHandler keyHandler = new KeyHandler(this);

    public AlteNixBleLogic() {
        // adapted is inherited; false keeps processPacket from de-rotating mode-4 packets.
        adapted = false;
    }

    /**
     * Synchronized on this instance, the same lock writeGattData and writeBytes use;
     * parseDataStream stores bytes through the array it returns.
     */
    public final synchronized byte[] getBuffer() {
        return buffer;
    }

    public final void resetState() {
    }

    public final void resetBuffers() {
    }

    public final boolean isMainThread() {
        // Compares loopers, so it is true only on the main thread; startConnection just logs the
        // result.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public final IWoodMiCmdRequestCallback getWeakCallback() {
        // Returns null both when no callback was set and when the referenced callback has been
        // garbage-collected.
        return callbackRef != null ? callbackRef.get() : null;
    }

    public static final class WorkerThread extends Thread {
        public void stopWorker() {
            throw null;
        }
    }

    /**
     * Writes value to the characteristic chosen by mode and returns what
     * BluetoothGatt.writeCharacteristic reports. It returns false without writing when gat or
     * logicCallback is null, when the service or characteristic is absent, or when the
     * characteristic cannot be written. The whole call holds this object's lock, including the 20
     * ms pause at the end.
     */
    public final synchronized boolean writeGattData(BluetoothGatt gat, byte[] value) {
        if (gat == null) {
            return false;
        }
        if (logicCallback == null) {
            return false;
        }

        BluetoothGattCharacteristic characteristic;
        // Each mode maps to one service and characteristic pair: 3 → FFF0/FFF2, 2 → FFE0
        // copy/NOTIFY, 4 → FFE0 alt/DESCRIPTOR, 5 → UART RX, 6 → CHAR_WRITE_01/E02, anything else
        // → FFE0/CONFIG.
        if (this.mode == 3) {
            BluetoothGattService service = gat.getService(BleProfile.SERVICE_FFF0);
            if (service == null) {
                return false;
            }
            characteristic = service.getCharacteristic(BleProfile.CHAR_FFF2_UUID);
            if (characteristic == null) {
                return false;
            }
        } else if (this.mode == 2) {
            BluetoothGattService service = gat.getService(BleProfile.SERVICE_FFE0_COPY);
            if (service == null) {
                return false;
            }
            characteristic = service.getCharacteristic(BleProfile.NOTIFY_UUID);
            if (characteristic == null) {
                return false;
            }
        } else if (this.mode == 4) {
            BluetoothGattService service = gat.getService(BleProfile.SERVICE_FFE0_ALT);
            if (service == null) {
                return false;
            }
            characteristic = service.getCharacteristic(BleProfile.DESCRIPTOR_UUID);
            if (characteristic == null) {
                return false;
            }
        } else if (this.mode == 5) {
            BluetoothGattService service = gat.getService(BleProfile.UART_SERVICE_UUID);
            if (service == null) {
                return false;
            }
            characteristic = service.getCharacteristic(BleProfile.UART_RX_UUID);
            if (characteristic == null) {
                return false;
            }
        } else if (this.mode == 6) {
            BluetoothGattService service = gat.getService(BleProfile.CHAR_WRITE_01);
            if (service == null) {
                return false;
            }
            characteristic = service.getCharacteristic(BleProfile.CHAR_WRITE_E02);
            if (characteristic == null) {
                return false;
            }
        } else {
            BluetoothGattService service = gat.getService(BleProfile.SERVICE_FFE0);
            if (service == null) {
                return false;
            }
            characteristic = service.getCharacteristic(BleProfile.CONFIG_UUID);
            if (characteristic == null) {
                return false;
            }
        }

        // 12 is PROPERTY_WRITE_NO_RESPONSE (4) plus PROPERTY_WRITE (8), so either write property
        // lets the data through.
        int writeType = 12;
        if ((characteristic.getProperties() & writeType) == 0) {
            Logger.getInstance().debug("send data error ! this characteristic not support write!");
            return false;
        }

        Logger.getInstance().debug("send data：");
        HexUtil.formatHex(value);

        characteristic.setValue(value);
        // 1 is WRITE_TYPE_NO_RESPONSE, so the result only says whether Android queued the write,
        // not whether the device acknowledged it.
        characteristic.setWriteType(1);
        boolean dataFlag = gat.writeCharacteristic(characteristic);
        Logger.getInstance().debug("dataFlag ：" + dataFlag);
        try {
            // The sleep runs while the lock is still held, so the next caller of writeGattData or
            // writeBytes on this object waits at least 20 ms.
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return dataFlag;
    }

    /**
     * Returns true only when a session is active, the command byte is -14 (0xF2) and byte 2 of the
     * packet is 1. In that case it unpacks X, Y and pressure and forwards them through
     * sendCoordinates, which also clears active. Otherwise processPacket carries on with its
     * normal dispatch.
     */
    public final boolean handleBaseCommand(byte bleCommand, @NonNull byte[] dataOnes) {
        Logger.getInstance().info("baseDataCommandLogic bleCommand : " + bleCommand + ",command : " + dataOnes[2] + ",dataByte : " + dataOnes.length);
        if (active) {
            if (bleCommand == -14 && dataOnes[2] == 1) {
                byte[] bytes = new byte[8];
                // Copies every byte after the first four into an 8-byte array. processPacket
                // packets are 8 or 10 bytes long, so 4 or 6 bytes are copied and the rest stay
                // zero.
                if (dataOnes.length - 4 >= 0) {
                    System.arraycopy(dataOnes, 4, bytes, 0, dataOnes.length - 4);
                }

                // X, Y and pressure are successive 16-bit fields of the long from
                // HexUtil.bytesToLong, starting at its lowest bits; the casts keep their raw bits,
                // so values above 32767 come out negative here.
                long l2 = HexUtil.bytesToLong(bytes);
                short bleX = (short)((int)(l2 & '\uffff'));
                short bleY = (short)((int)(l2 >> 16 & '\uffff'));
                short blePressure = (short)((int)(l2 >> 32 & '\uffff'));
                Logger.getInstance().info("bleX : " + bleX + ",bleY : " + bleY + ",blePressure : " + blePressure);
                sendCoordinates(bleX, bleY, blePressure);
                return true;
            }
        }
        return false;
    }

    public void scheduleReconnect() {
        // Reports -1 first, then waits 500 ms on a pool thread before startConnection; the caller
        // returns at once.
        setStatus(-1);
        ThreadPoolUtils.getInstance().execute(new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    if (isSupported()) {
                        Thread.sleep(500L);
                    } else {
                        Thread.sleep(500L);
                    }

                    startConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Scans size bytes and collects packets of packetSize bytes, starting at a header byte.
     * Because collecting, bufferIndex and buffer persist between calls, a packet may span several
     * notifications. Each full packet goes to processPacket, and then collection stops until the
     * next start marker.
     */
    public final void parseDataStream(byte[] dataOnes, int size) {
        for (int i = 0; i < size; ++i) {
            // A header byte opens a packet unless the next byte is 0. At the last position of the
            // data there is no next byte, so the packet opens anyway.
            if (dataOnes[i] == this.headerByte) {
                if (i + 1 >= size) {
                    this.collecting = true;
                } else if (dataOnes[i + 1] != 0) {
                    this.collecting = true;
                }
            } else if (dataOnes[i] == this.headerByte && dataOnes[i + 1] == 0) {
                Logger.getInstance().info(" error 02 00 " + dataOnes[i]);
            }

            // In an active session, two more markers open a packet: a 4 byte, or a 2 byte followed
            // by a byte whose hex text contains "F2", for example 02 F2.
            if (this.active) {
                if (dataOnes[i] == 4) {
                    this.collecting = true;
                } else if (dataOnes[i] == 2 && i + 1 < dataOnes.length && HexUtil.byteToHex(dataOnes[i + 1]).contains("F2")) {
                    this.collecting = true;
                }
            }

            if (this.collecting) {
                // A byte is not stored when the byte after it has hex text "FA"; that byte is
                // skipped but collection stays open.
                if (i + 1 < dataOnes.length && HexUtil.byteToHex(dataOnes[i + 1]).equals("FA")) {
                    Logger.getInstance().debug(" warning dataOnes[i+1] : " + dataOnes[i + 1]);
                } else {
                    this.getBuffer()[this.bufferIndex] = dataOnes[i];
                    // With packetSize 8, the eighth stored byte closes the packet. The filled
                    // array goes to processPacket before a new one replaces it, so processPacket
                    // receives a completed packet and never a partly filled one.
                    if (++this.bufferIndex == this.packetSize) {
                        this.collecting = false;
                        this.bufferIndex = 0;
                        this.processPacket(this.getBuffer());
                        this.buffer = new byte[this.packetSize];
                        this.hexBuilder.setLength(0);
                    }
                }
            }
        }
    }

    public final WorkerThread getWorker() {
        return sWorker;
    }

    /**
     * Handles indications from the main characteristic during the handshake; byte 0 picks the
     * message type and byte 1, or the last byte, its result. Frames shorter than 2 bytes are only
     * logged.
     */
    public final void alteNix02DataLogic(byte[] dataOnes, BluetoothGattCharacteristic characteristic) {
        if (dataOnes == null || dataOnes.length < 2) {
            Logger.getInstance().info("error!");
        } else {
            Logger.getInstance().debug("-------------------alteNix02DataLogic-------------------data[0] ： " + HexUtil.byteToHex(dataOnes[0]));
            if (dataOnes[0] == 13) {
                // The count is the second-to-last byte read as a signed byte, so values above 127
                // become negative.
                this.memoCount = dataOnes[dataOnes.length - 2];
                Logger.getInstance().info("alteNix02DataLogic memo count ： " + dataOnes[dataOnes.length - 2]);
                if (logicCallback != null) {
                    logicCallback.onDeviceInfo(this.memoCount);
                }
            } else if (dataOnes[0] == 2) {
                // For type 2, a second byte of 2 raises the connection priority, 1 reports status
                // 19 and 0 reports -88; any other value changes nothing.
                if (dataOnes[1] == 2) {
                    this.writeConnPriority(true, false);
                } else if (dataOnes[1] == 1) {
                    this.setStatus(19);
                } else if (dataOnes[1] == 0) {
                    this.setStatus(-88);
                }

                Logger.getInstance().debug("connect success and sq success");
            } else if (dataOnes[0] == 3) {
                // For type 3, 0 also leads to writeConnPriority(true, false) and 1 reports -3.
                if (dataOnes[1] == 0) {
                    Logger.getInstance().info("connect success");
                    this.writeConnPriority(true, false);
                } else if (dataOnes[1] == 1) {
                    Logger.getInstance().info("connect fail");
                    this.setStatus(-3);
                }
            } else if (dataOnes[0] == 7) {
                // For type 7, 5 asks the device to create a page, 10 confirms the page, and 4
                // carries the binding result in the last byte.
                if (dataOnes[1] == 5) {
                    this.sendCreatePagerCmd(characteristic);
                } else if (dataOnes[1] == 10) {
                    Logger.getInstance().info("sendCreatePager success");
                    // With frame id "00000001" binding goes straight to bindAlteNix; any other
                    // frame id sends the bind packet first, and its 07 04 reply then leads to
                    // bindAlteNix.
                    if (PacketBuilder.frameId.equals("00000001")) {
                        this.bindAlteNix();
                    } else {
                        this.sendBindCmd(true);
                    }
                } else if (dataOnes[1] == 4) {
                    // Example: 07 04 … 00 runs bindAlteNix and reports 7040, while 07 04 … 02
                    // reports 7042 and sends the bind packet again. Other last bytes are ignored.
                    if (dataOnes[dataOnes.length - 1] == 0) {
                        Logger.getInstance().info("binding success");
                        Logger.getInstance().info("07 04 ... 00");
                        this.bindAlteNix();
                        this.setStatus(7040);
                    } else if (dataOnes[dataOnes.length - 1] == 2) {
                        Logger.getInstance().info("binding fail");
                        Logger.getInstance().info("07 04 ... 02");
                        this.setStatus(7042);
                        this.sendBindCmd(true);
                    }
                }
            }

        }
    }

    /**
     * Needs gatt to be non-null, because the device is taken from it. The sequence is connect,
     * enable indication on the main characteristic, then write PacketBuilder.setupPacket; every
     * indication that arrives afterwards goes to alteNix02DataLogic. The return value is ready2
     * read right after connect is called, and only the setup-write callback sets ready2 to true.
     */
    public final boolean connectAlteNix() {
        this.ready2 = false;
        this.device = new BleDevice(this.gatt.getDevice());
        this.gatt = BleClient.getInstance().connect(this.device, new BleConnectCallback() {
            @Override
            public void onStartConnect() {
                Logger.getInstance().info("initBle onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleOperationException exception) {
                Logger.getInstance().info("initBle onConnectFail exception : " + exception.toString());
                AlteNixBleLogic.this.ready2 = false;
                // Status 3 also clears BleFlags.enabled inside setStatus.
                AlteNixBleLogic.this.setStatus(3);
            }

            @Override
            public void onConnectSuccess(final BleDevice device, BluetoothGatt gatts, int status) {
                if (AlteNixBleLogic.this.logicCallback != null) {
                    AlteNixBleLogic.this.logicCallback.onGattReady(gatts);
                } else {
                    Logger.getInstance().info("error!");
                }

                // The characteristic is looked up on this.gatt, which at this point holds the
                // connection returned by connect.
                final BluetoothGattCharacteristic mainChar = AlteNixBleLogic.this.getMainCharacteristic();
                Logger.getInstance().debug("initAlteNixBle onConnectSuccess");
                BleClient.getInstance().indicate(device, mainChar.getService().getUuid().toString(), mainChar.getUuid().toString(), new IndicationCallback() {
                    @Override
                    public void onIndicateFailure(BleOperationException exception) {
                        Logger.getInstance().info("initBle write error: " + exception.toString());
                    }

                    @Override
                    public void onIndicateSuccess() {
                        // ready2 only becomes true after both the indication and this setup write
                        // have succeeded.
                        BleClient.getInstance().write(device, mainChar.getService().getUuid().toString(), mainChar.getUuid().toString(), HexUtil.hexStringToBytes(PacketBuilder.setupPacket), new WriteResultCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Logger.getInstance().info("initAlteNixBle write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                                AlteNixBleLogic.this.ready2 = true;
                            }

                            @Override
                            public void onWriteFailure(BleOperationException exception) {
                                Logger.getInstance().info("initBle write error: " + exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] justWrite) {
                        Logger.getInstance().info("initAlteNixBle indicate onCharacteristicChanged alteNix02DataLogic hex : " + HexUtil.formatHexString(justWrite, true));
                        AlteNixBleLogic.this.alteNix02DataLogic(justWrite, mainChar);
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Logger.getInstance().info("initAlteNixBle onDisConnected status : " + status);
                // Disconnect status 14 or 19 reports -88; every other status reports -3, which
                // also clears BleFlags.enabled.
                if (status == 14) {
                    AlteNixBleLogic.this.setStatus(-88);
                } else if (status == 19) {
                    AlteNixBleLogic.this.setStatus(-88);
                } else {
                    AlteNixBleLogic.this.setStatus(-3);
                }

            }
        });
        return this.ready2;
    }

    // Coordinates arrive as unsigned 16-bit values packed into shorts.
    public final void sendCoordinates(short bleXs, short bleYs, short blePressure) {
        // Turns the raw bits back into an unsigned value: for example -1 becomes 65535 and -32768
        // becomes 32768. Positive values pass through unchanged.
        int maxX = bleXs;
        if (maxX <= 0) {
            maxX = maxX + 65536;
        }

        int maxY = bleYs;
        if (maxY <= 0) {
            maxY = maxY + 32768 + 32768;
        }

        Logger.getInstance().info(" maxX : " + maxX + ",maxY : " + maxY);
        // Status 9 is reported before the progress event, then 0 or -1 after it depending on
        // faOrFdFlag; 0 also sets BleFlags.enabled.
        this.setStatus(9);
        this.logicCallback.onProgress(12, maxX, maxY, 1, blePressure);
        if (faOrFdFlag) {
            this.setStatus(-1);
        } else {
            this.setStatus(0);
        }

        // Clearing active ends the session's extra start markers and the handleBaseCommand and
        // command-100 paths until initSession runs again.
        this.active = false;
    }

    /**
     * First step of the memo download. It needs both device and gatt, and reports a
     * BleNullGattException to the listener when gatt is missing.
     */
    public final void startOfflineNotes() {
        Logger.getInstance().debug("----------------------offlineNotesLogic--------------------");
        if (this.device == null) {
            Logger.getInstance().info("error!");
        } else if (this.gatt == null) {
            if (this.logicCallback != null) {
                this.logicCallback.onDeviceInfo(new BleNullGattException("mBluetoothGatt is null!"));
            }

            Logger.getInstance().info("error!");
        } else {
            // Characteristics 04 and 05 both live in the service with id CHAR_WRITE_03; the chain
            // goes on in alteNix05CharacteristicLogic.
            BluetoothGattService service = this.gatt.getService(BleProfile.CHAR_WRITE_03);
            this.alteNix05CharacteristicLogic(service);
        }
    }

    /**
     * Looks up the main characteristic and sends the offline-note request on it; bindAlteNix calls
     * this once the bind notification is enabled.
     */
    public void startOfflineSync() {
        if (this.gatt == null) {
            Logger.getInstance().info("error!");
        } else {
            BluetoothGattCharacteristic characteristic = this.getMainCharacteristic();
            this.getOfflineNoteSm(characteristic);
        }
    }

    /**
     * Enables notifications on characteristic 05, which carries file chunks, and on success goes
     * on to open04IndicationLogic, which asks for the file. Chunks starting with 5 are collected
     * until totalSize bytes have arrived, then parsed on an ImageParseThread whose result reaches
     * handleImportMemo.
     */
    public final void alteNix05CharacteristicLogic(final BluetoothGattService service) {
        Logger.getInstance().debug("----------------------alteNix05CharacteristicLogic--------------------");
        if (this.device == null) {
            Logger.getInstance().info("error!");
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and above this asks for the same MTU of 247 held in the static mtu
                // field.
                this.gatt.requestMtu(247);
            }

            final BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleProfile.CHAR_WRITE_05);
            // One accumulator and one parse thread are made for each file; the callback below
            // replaces both after each completed file.
            final ByteAccumulator customBuffer = new ByteAccumulator();
            final ImageListener imageListener = new ImageListener() {
                @Override
                public void onImageParsed(byte[] bytes) {
                    AlteNixBleLogic.this.handleImportMemo(bytes);
                }
            };
            final ImageParseThread decompressTask = new ImageParseThread(imageListener);
            BleClient.getInstance().notify(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), new NotificationCallback() {
                // These are fields of the callback so they can be swapped for fresh objects after
                // each file without touching the outer finals.
                private ByteAccumulator fileBuffer = customBuffer;
                private ImageParseThread parseTask = decompressTask;

                @Override
                public void onNotifyFailure(BleOperationException exception) {
                    Logger.getInstance().info("alteNix05CharacteristicLogic error: " + exception.toString());
                }

                @Override
                public void onNotifySuccess() {
                    Logger.getInstance().info("alteNix05CharacteristicLogic note plus notify success");
                    AlteNixBleLogic.this.open04IndicationLogic(service);
                }

                @Override
                public void onCharacteristicChanged(byte[] dataOnes) {
                    // Only frames of at least 2 bytes with first byte 5 are file data;
                    // fileBuffer.append receives the frame along with offset 2.
                    if (dataOnes != null && dataOnes.length >= 2 && dataOnes[0] == 5) {
                        fileBuffer.append(dataOnes, 2);
                        int byteCustomBufferLength = fileBuffer.size();
                        Logger.getInstance().info("byteCustomBuffer length : " + byteCustomBufferLength + ",byte2intBySize : " + AlteNixBleLogic.totalSize + ",data[1] : " + dataOnes[1]);
                        AlteNixBleLogic.currentPos = byteCustomBufferLength;
                        if (AlteNixBleLogic.this.getWeakCallback() != null) {
                            Logger.getInstance().info("currPos : " + AlteNixBleLogic.currentPos + ",byte2intBySize : " + AlteNixBleLogic.totalSize);
                            if (AlteNixBleLogic.totalSize != 0) {
                                // Progress is a whole-number percentage: 2470 of 4940 bytes gives
                                // 2470*100/4940 = 50.
                                AlteNixBleLogic.this.getWeakCallback().onProgress(AlteNixBleLogic.currentPos * 100 / AlteNixBleLogic.totalSize);
                            } else {
                                AlteNixBleLogic.this.getWeakCallback().onWoodMiCmdCallback("error!");
                            }
                        }

                        // A second byte of -1 (0xFF) before the total is reached asks for the rest
                        // of the file again from currentPos.
                        if (dataOnes[1] == -1 && byteCustomBufferLength != AlteNixBleLogic.totalSize) {
                            Logger.getInstance().info("data[1]==0xff");
                            AlteNixBleLogic.this.getFileImageLogic(AlteNixBleLogic.this.getOpenCharacteristic());
                        } else if (AlteNixBleLogic.totalSize > 0 && byteCustomBufferLength >= AlteNixBleLogic.totalSize) {
                            AlteNixBleLogic.totalSize = 0;
                            AlteNixBleLogic.currentPos = 0;
                            parseTask.setBytes(fileBuffer.getBuffer());
                            parseTask.start();
                            fileBuffer = new ByteAccumulator();
                            parseTask = new ImageParseThread(imageListener);
                        }
                    }

                }
            });
        }
    }

    public void setFaFlag(boolean faFlag) {
        // Writes the inherited adapted flag, which processPacket checks in mode 4 to decide
        // whether to de-rotate.
        this.adapted = faFlag;
    }

    /**
     * Stores the callback weakly; a positive memoCount starts the download chain, while zero or
     * less only reports status -8.
     */
    public void setCallbackAndStart(int memoCount, IWoodMiCmdRequestCallback woodMiCmdCallback) {
        this.callbackRef = new WeakReference<>(woodMiCmdCallback);
        if (memoCount > 0) {
            this.startOfflineNotes();
        } else {
            this.setStatus(-8);
        }

    }

    /**
     * Writes barCode as bytes to the given characteristic. When currentPos is non-zero the request
     * is rebuilt first with createStringAddr from mtu, currentPos and totalSize, so a resumed
     * request starts at the received position.
     */
    public final void getFileImageLogic(final BluetoothGattCharacteristic characteristic) {
        Logger.getInstance().debug("----------------------getFileImageLogic--------------------");
        if (currentPos != 0) {
            barCode = createStringAddr(mtu, currentPos, totalSize);
        }

        Logger.getInstance().debug("string04cmd : " + barCode);
        BleClient.getInstance().write(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(barCode), new WriteResultCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.getInstance().info("getFileImageLogic write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
            }

            @Override
            public void onWriteFailure(BleOperationException exception) {
                Logger.getInstance().info("getFileImageLogic write error: " + exception.toString());
            }
        });
    }

    public void restart() {
        this.deleteNowMemo();
    }

    /**
     * Writes 06000000 to characteristic 04. Only after a successful write does it report
     * DELETE_MEMO, decrement memoCount and tell the callback how many memos remain, with
     * noteImportEnd when the count reaches 0.
     */
    public final void deleteNowMemo() {
        if (this.device == null) {
            Logger.getInstance().info("error!");
            return;
        }
        Logger.getInstance().debug("deleteNowMemo memoCount : " + this.memoCount);
        BluetoothGattCharacteristic characteristic = this.getOpenCharacteristic();
        BleClient.getInstance().write(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes("06000000"), new WriteResultCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.getInstance().info("getFileImageLogic write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                AlteNixBleLogic.this.dispatchResult(WoodMiResultEnum.DELETE_MEMO);
                // Not clamped, so a write while memoCount is already 0 makes it -1, and
                // noteImportEnd then never fires for that count.
                AlteNixBleLogic.this.memoCount--;
                if (AlteNixBleLogic.this.getWeakCallback() != null) {
                    AlteNixBleLogic.this.getWeakCallback().onePageNotesComplete(AlteNixBleLogic.this.memoCount);
                    if (AlteNixBleLogic.this.memoCount == 0) {
                        AlteNixBleLogic.this.getWeakCallback().noteImportEnd();
                    }
                } else {
                    Logger.getInstance().info("error!");
                }
            }

            @Override
            public void onWriteFailure(BleOperationException exception) {
                Logger.getInstance().info("getFileImageLogic write error: " + exception.toString());
            }
        });
    }

    /**
     * Enables indication on characteristic 04 and, on success, writes CMD_OPEN_INDICATION. The
     * device's type-3 reply sets totalSize and triggers the first getFileImageLogic request.
     */
    public final void open04IndicationLogic(final BluetoothGattService service) {
        if (this.device == null) {
            Logger.getInstance().info("error!");
        } else {
            Logger.getInstance().debug("----------------------open04IndicationLogic--------------------");
            final BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleProfile.CHAR_WRITE_04);
            String mainCharUuid = characteristic.getUuid().toString();
            Logger.getInstance().debug("open04IndicationLogic uuid : " + mainCharUuid);
            BleClient.getInstance().indicate(this.device, characteristic.getService().getUuid().toString(), mainCharUuid, new IndicationCallback() {
                @Override
                public void onIndicateFailure(BleOperationException exception) {
                    Logger.getInstance().info("onIndicateFailure write error: " + exception.toString());
                }

                @Override
                public void onCharacteristicChanged(byte[] dataOnes) {
                    byte[] dataS = new byte[4];
                    if (dataOnes != null) {
                        Logger.getInstance().info("offlineNotesLogic onCharacteristicChanged rev hex : " + HexUtil.formatHexString(dataOnes, true));
                        // Needs at least 15 bytes. Bytes 11 to 14 are copied in reverse order into
                        // dataS before HexUtil.bytesToInt, and a negative result is rejected so
                        // neither totalSize nor the request changes.
                        if (dataOnes.length >= 15 && dataOnes[0] == 3) {
                            dataS[3] = dataOnes[11];
                            dataS[2] = dataOnes[12];
                            dataS[1] = dataOnes[13];
                            dataS[0] = dataOnes[14];
                            int size = HexUtil.bytesToInt(dataS);
                            if (size < 0) {
                                Logger.getInstance().info("error! size : " + size);
                                return;
                            }
                            AlteNixBleLogic.totalSize = size;
                            // The request is built from the shared currentPos, which is 0 after a
                            // completed file, so a new file is requested from its start.
                            if (AlteNixBleLogic.mtu != -1) {
                                AlteNixBleLogic.this.barCode = AlteNixBleLogic.this.createStringAddr(AlteNixBleLogic.mtu, AlteNixBleLogic.currentPos, AlteNixBleLogic.totalSize);
                            } else {
                                Logger.getInstance().info("error!");
                            }

                            Logger.getInstance().debug("note pager byte2intBySize size : " + AlteNixBleLogic.totalSize);
                            Logger.getInstance().debug("string04cmd : " + AlteNixBleLogic.this.barCode);
                            AlteNixBleLogic.this.getFileImageLogic(characteristic);
                        }

                    }
                }

                @Override
                public void onIndicateSuccess() {
                    Logger.getInstance().info("open04IndicationLogic INDICATION_04 note plus indicate success");
                    AlteNixBleLogic.this.writeOpenCmd(characteristic);
                }
            });
        }
    }

    /**
     * Sends the open command on characteristic 04; the reply is handled by the indication callback
     * in open04IndicationLogic.
     */
    public final void writeOpenCmd(final BluetoothGattCharacteristic characteristic) {
        String initPacket = CMD_OPEN_INDICATION;
        BleClient.getInstance().write(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(initPacket), new WriteResultCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.getInstance().info("open04IndicationLogic write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
            }

            @Override
            public void onWriteFailure(BleOperationException exception) {
                Logger.getInstance().info("initBle write error: " + exception.toString());
            }
        });
    }

    /**
     * Enables notifications on the battery characteristic, then reads it once. Both the first read
     * and every later notification go through getBatteryCallback.
     */
    public final void readBatteryNotify() {
        Logger.getInstance().debug("-----------getBatteryCallback-----------------");
        final BluetoothGattCharacteristic batteryCharacteristic = this.getBatteryCharacteristic();
        if (batteryCharacteristic == null) {
            Logger.getInstance().info("error!");
        } else if (this.device == null) {
            Logger.getInstance().info("error!");
        } else {
            Logger.getInstance().info("-----------getBatteryCallback-----------------");
            BleClient.getInstance().notify(this.device, batteryCharacteristic.getService().getUuid().toString(), batteryCharacteristic.getUuid().toString(), new NotificationCallback() {
                @Override
                public void onNotifyFailure(BleOperationException exception) {
                    Logger.getInstance().info("getBatteryCallback error: " + exception.toString());
                }

                @Override
                public void onCharacteristicChanged(byte[] bytes) {
                    AlteNixBleLogic.this.getBatteryCallback(bytes);
                }

                @Override
                public void onNotifySuccess() {
                    Logger.getInstance().info("getBatteryCallback note plus notify success");
                    BleClient.getInstance().read(AlteNixBleLogic.this.device, batteryCharacteristic.getService().getUuid().toString(), batteryCharacteristic.getUuid().toString(), new ReadResultCallback() {
                        @Override
                        public void onReadSuccess(byte[] justWrite) {
                            Logger.getInstance().info("getBatteryCallback read success  justWrite: " + HexUtil.formatHexString(justWrite, true));
                            AlteNixBleLogic.this.getBatteryCallback(justWrite);
                        }

                        @Override
                        public void onReadFailure(BleOperationException exception) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Parses the formatted hex text as a base-16 integer and hands the number to onMtuChanged.
     * Parse failures are caught and printed, so the listener hears nothing for that value.
     */
    public final void getBatteryCallback(byte[] dataOnes) {
        try {
            String data = HexUtil.formatHexString(dataOnes, true);
            int battery = Integer.parseInt(data, 16);
            Logger.getInstance().debug("getBatteryCallback data : " + data + ",battery : " + battery);
            if (this.logicCallback != null) {
                this.logicCallback.onMtuChanged(battery);
            } else {
                Logger.getInstance().info("error!getBatteryCallback battery : " + battery);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check only prints a stack trace. Callers such as sendBindCmd and startOfflineSync
     * check gatt themselves before calling this.
     */
    public final BluetoothGattCharacteristic getMainCharacteristic() {
        try {
            if (this.gatt == null) {
                throw new NullPointerException("mBluetoothGatt is null ! error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.gatt.getService(BleProfile.CHAR_WRITE_01).getCharacteristic(BleProfile.CHAR_WRITE_E02);
    }

    public final BluetoothGattCharacteristic getOpenCharacteristic() {
        // Needs gatt to be non-null with its services discovered; an absent service makes the
        // second line throw NullPointerException.
        BluetoothGattService openService = this.gatt.getService(BleProfile.CHAR_WRITE_03);
        return openService.getCharacteristic(BleProfile.CHAR_WRITE_04);
    }

    public final BluetoothGattCharacteristic getBindCharacteristic() {
        // The bind characteristic is looked up on SERVICE_06; the same non-null gatt and service
        // requirement applies.
        BluetoothGattService bindService = this.gatt.getService(BleProfile.SERVICE_06);
        return bindService.getCharacteristic(BleProfile.CHAR_NOTIFY_06);
    }

    public final BluetoothGattCharacteristic getBatteryCharacteristic() {
        // A null gatt returns null, and readBatteryNotify checks for that; an absent battery
        // service still throws on the next line.
        if (this.gatt == null) {
            Logger.getInstance().info("get18BluetoothGattCharacteristic error!");
            return null;
        } else {
            BluetoothGattService batteryService = this.gatt.getService(BleProfile.SERVICE_BATTERY);
            return batteryService.getCharacteristic(BleProfile.CHAR_BATTERY_LEVEL);
        }
    }

    /**
     * Turns negative shorts back into unsigned values before forwarding them (for example -2
     * becomes 65534) and needs logicCallback to be non-null. Pressure is passed on as the raw
     * short.
     */
    public final void sendMoveEvent(byte bleButton, short bleX, short bleY, short blePressure) {
        int bleXs = bleX;
        int bleYs = bleY;
        Logger.getInstance().info("bleX : " + bleXs + ",bleY : " + bleYs + ",blePressure : " + blePressure);
        if (bleXs < 0) {
            bleXs = bleXs + 32768 + 32768;
        }

        if (bleYs < 0) {
            bleYs = bleYs + 32768 + 32768;
        }

        Logger.getInstance().debug("bleXs : " + bleXs + ",bleYs : " + bleYs + ",blePressure : " + blePressure);
        this.logicCallback.sendCommand(bleButton, bleXs, bleYs, blePressure);
    }

    // Rotates the low 8 bits of data right by the given count.
    public final byte rotateByte(int data, int rotations) {
        // Expects data already masked to 0..255 so sign bits cannot spread into the result;
        // example data 0x81 with rotations 1: 0x81<<7 = 0x4080, 0x81>>1 = 0x40, OR gives 0x40C0,
        // and the byte cast keeps 0xC0.
        return (byte)(data << 8 - rotations | data >> rotations);
    }

    /**
     * Decodes one fixed-size packet. It reports the packet's hex text to the listener, builds a
     * long from the bytes (de-rotated first in adapted mode 4), checks for a barcode, and then
     * dispatches on the second byte of that long. The head handler is used in mode 4 and the data
     * handler otherwise.
     */
    public final void processPacket(byte[] buf) {
        if (this.logicCallback != null) {
            String formatString = HexUtil.formatHex(buf);
            this.lastHex = formatString;
            this.logicCallback.onNameRead(formatString);
        }

        byte[] dataOnes = new byte[buf.length];
        long l;
        // In adapted mode 4, bytes 0 and 1 are kept as they are and byte i is rotated right by
        // i/2, so bytes 2 and 3 by 1, 4 and 5 by 2, up to 4 for a 10-byte packet.
        if (this.adapted && this.mode == 4) {
            for(int i = 0; i < dataOnes.length; ++i) {
                if (i < 2) {
                    dataOnes[i] = buf[i];
                } else {
                    int k = buf[i] & 255;
                    int rotations = i / 2;
                    dataOnes[i] = this.rotateByte(k, rotations);
                }
            }

            l = HexUtil.bytesToLong(dataOnes);
        } else {
            l = HexUtil.bytesToLong(buf);
        }

        // The lowest byte of the long is passed on as bleX and the next byte as the command or
        // button; three 16-bit fields above them hold X, Y and pressure.
        byte bleX = (byte)((int)(l & 255L));
        byte bleY = (byte)((int)(255L & l >> 8));
        // Barcode parsing runs on every packet before command dispatch, using the undecoded
        // packet.
        this.parseBarCode(buf, bleY);
        // The normal dispatch is skipped only when an active session's handleBaseCommand has
        // already consumed the packet.
        if (!this.active || !this.handleBaseCommand(bleY, buf)) {
            short bleXs = (short)((int)(l >> 16 & '\uffff'));
            short bleYs = (short)((int)(l >> 32 & '\uffff'));
            short blePressure = (short)((int)(l >> 48 & '\uffff'));
            // A zero command byte is only logged and stored in lastHex; no event is sent.
            if (bleY == 0) {
                this.lastHex = HexUtil.formatHex(buf);
                Logger.getInstance().info("error bleButton==0 formatData : " + this.lastHex);
            } else {
                Logger.getInstance().debug("sendDataReturnInter bleButton : " + bleY);
                if (this.logicCallback != null) {
                    if (this.mode == 4) {
                        this.handleHeadCommand(bleX, bleY, bleXs, bleYs, blePressure, buf[2]);
                    } else {
                        this.handleDataCommand(bleX, bleY, bleXs, bleYs, blePressure);
                    }
                } else {
                    Logger.getInstance().warn("mIBleUsbDataReturnInterface == null");
                }

            }
        }
    }

    /**
     * Acts only when barcodeEnabled is set and the command byte is 53. The length is taken from
     * byte 2 and the characters from byte 3 onward: a length of 5 reads bytes 3 to 7. A length
     * above 9 throws IndexOutOfBoundsException, and the decoded string goes to onAddressRead.
     */
    public final void parseBarCode(byte[] dataOnes, byte bleButton) {
        if (this.barcodeEnabled) {
            Logger.getInstance().info("bleButton : " + bleButton);
            if (bleButton == 53) {
                byte barCodeLength = dataOnes[2];
                Logger.getInstance().debug("barCodeLength : " + barCodeLength);
                if (barCodeLength > 9) {
                    throw new IndexOutOfBoundsException("barCodeLength over 9!");
                }

                byte[] barCodeBytes = new byte[barCodeLength];
                System.arraycopy(dataOnes, 3, barCodeBytes, 0, barCodeLength);
                char[] chars = HexUtil.bytesToChars(barCodeBytes);
                StringBuilder barCode = new StringBuilder();

                for(int i = 0; i < barCodeLength; ++i) {
                    barCode.append(chars[i]);
                }

                String stringBarCode = barCode.toString();
                Logger.getInstance().debug("stringBarCode : " + stringBarCode);
                if (this.logicCallback != null) {
                    this.logicCallback.onAddressRead(stringBarCode);
                }

            }
        }
    }

    /**
     * Mode-4 dispatch; throws NullPointerException when no listener is set. A first byte of 4 is
     * reported as a battery percentage text. -14 (0xF2) with packet byte 2 equal to 8 writes a
     * fixed hex reply, -16 (0xF0) sends a data packet, and anything else becomes a move event.
     */
    public final void handleHeadCommand(byte ble, byte bleCommand, short bleXs, short bleYs, short blePressure, int command) {
        Logger.getInstance().debug("dataHeadCommandLogic bleCommand : " + bleCommand + ",command : " + command + ",ble : " + ble);
        if (this.logicCallback == null) {
            throw new NullPointerException("logic callback is null!");
        } else {
            if (ble == 4) {
                this.logicCallback.onNameRead("电池" + bleCommand + "%");
            } else if (bleCommand == -14) {
                if (command == 8) {
                    this.sendHexString("FDFD01F3000000000000");
                } else {
                    Logger.getInstance().info("key is error!");
                }
            } else if (bleCommand == -16) {
                this.logicCallback.sendDataPacket(ble, bleXs, bleYs);
            } else {
                this.sendMoveEvent(bleCommand, bleXs, bleYs, blePressure);
            }
        }
    }

    /**
     * Dispatch for every mode except 4. Commands -95, -96 and -64 (0xA1, 0xA0, 0xC0) go straight
     * to sendMoveEvent. Other commands are checked in order: -16, 100 with an active session, 64
     * with the key active, 103, 90 and 102. Anything left over is also treated as a move event.
     */
    public final void handleDataCommand(byte ble, byte command, short bleXs, short bleYs, short blePressure) {
        Logger.getInstance().info("dataCommandLogic dataByte[0] : " + ble + ",dataByte[1] : " + command);
        if (command != -95 && command != -96 && command != -64) {
            if (command == -16) {
                Logger.getInstance().debug("bleButton==-16 nei ");
                // A -16 packet whose Y field is 0 during an active session starts a reconnect
                // instead of being forwarded.
                if (bleYs == 0 && this.active) {
                    this.scheduleReconnect();
                } else {
                    this.logicCallback.sendDataPacket(command, bleXs, bleYs);
                }
            } else if (command == 100 && this.active) {
                Logger.getInstance().info("nei dataCommandLogic dataByte[0] : " + ble + ",dataByte[1] : " + command);
                this.sendCoordinates(bleXs, bleYs, blePressure);
            } else if (command == 64 && this.keyHandler.isKeyActive()) {
                // Status 8 is reported only when no status listener is set; in both cases the key
                // is then marked inactive.
                if (this.statusListener != null) {
                    Logger.getInstance().debug("iFlashLockRelease");
                } else {
                    this.setStatus(8);
                }

                this.keyHandler.setKeyActive(false);
            } else if (command == 103) {
                this.setFlashLock(bleXs);
            } else if (command == 90) {
                this.scheduleReconnect();
            } else if (command == 102) {
                Log.e("dbg", "key : " + this.lastHex);
            } else {
                // In mode 6 the move command is rewritten from pressure: above 0 becomes -95 and 0
                // or below becomes -96. So mode 6 with command 0x51 and pressure 0 sends -96.
                if (this.mode == 6) {
                    if (blePressure > 0) {
                        command = -95;
                    } else {
                        command = -96;
                    }
                }

                this.sendMoveEvent(command, bleXs, bleYs, blePressure);
            }
        } else {
            if (this.mode == 6) {
                if (blePressure > 0) {
                    command = -95;
                } else {
                    command = -96;
                }
            }

            this.sendMoveEvent(command, bleXs, bleYs, blePressure);
        }

    }

    /**
     * X equal to 1 reports the lock as on and records any pending length or tat values in
     * keyHandler; any other value reports it off. Without a status listener only status 8 is
     * reported.
     */
    public final void setFlashLock(int x) {
        if (this.statusListener != null) {
            if (x == 1) {
                this.statusListener.onStatusChanged(true);
                if (this.keyHandler.hasLengthPending()) {
                    this.keyHandler.recordStart("startGetAddress", "dataLength");
                }

                if (this.keyHandler.hasTatPending()) {
                    this.keyHandler.recordEnd("startAddress", "dataTat");
                }
            } else {
                this.statusListener.onStatusChanged(false);
            }
        } else {
            this.setStatus(8);
        }

    }

    public final <Result> void dispatchResult(Result deviceInfo) {
        // Result is generic only so any value can pass to onDeviceInfo; with no listener it is
        // just logged.
        if (this.logicCallback != null) {
            this.logicCallback.onDeviceInfo(deviceInfo);
        } else {
            Logger.getInstance().info("error! result : " + deviceInfo);
        }

    }

    /**
     * faOrFdFlag chooses the path: when set, a fixed hex command goes through writeGattData;
     * otherwise connectAlteNix starts a fresh BleClient connection. A false result is only logged.
     */
    public void startConnection() {
        boolean sendFlag = false;
        Logger.getInstance().info("isFaOrFdFlag : " + faOrFdFlag + ",isMainThread : " + isMainThread());
        if (faOrFdFlag) {
            sendFlag = this.sendHexString("FAFAA5FAD400010100000000000000000000");
        } else {
            sendFlag = this.connectAlteNix();
        }

        Logger.getInstance().info("sendFlag : " + sendFlag);
        if (!sendFlag) {
            Logger.getInstance().info("Get maxXy exceptions !");
        }

    }

    public void onNotifyData(@NonNull byte[] bytes) {
        // Entry point for raw notification bytes; bindAlteNix routes its notifications here.
        this.handleRawData(bytes);
    }

    /**
     * The body is empty, so characteristic changes delivered here are dropped and parsing only
     * starts from onNotifyData.
     */
    public synchronized void onCharacteristicChanged(@NonNull BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Splits a notification into fixed records where the length allows, otherwise streams it. Mode
     * 6 takes only multiples of 6 bytes: each 6-byte record becomes an 8-byte packet prefixed 2,
     * -95, and any other length is dropped. Other modes turn multiples of 7 into 8-byte packets
     * prefixed 3. Remaining lengths, and 0xFD-led frames whose length is a multiple of both 7 and
     * 10, go to parseDataStream.
     */
    public final void handleRawData(byte[] data) {
        if (data != null && data.length > 0) {
            int size = data.length;
            int mode = this.mode;
            if (mode == 6) {
                if (size % 6 == 0) {
                    // Example: 12 bytes give two packets, [2, -95, d0..d5] and [2, -95, d6..d11].
                    int len = size / 6;
                    Logger.getInstance().info("len : " + len);

                    for(int i = 0; i < len; ++i) {
                        byte[] bytes = new byte[8];
                        bytes[0] = 2;
                        bytes[1] = -95;
                        System.arraycopy(data, 6 * i, bytes, 2, 6);
                        Logger.getInstance().info("bytes 2 : " + bytes[2]);
                        this.processPacket(bytes);
                    }
                }

            } else {
                Logger.getInstance().debug("stringBuffer : " + data.length + ",dataOnes[0] : " + data[0] + ",size : " + size);
                if (size % 7 == 0) {
                    int flag = size;
                    // A length such as 70 or 140 that starts with -3 (0xFD) is streamed instead of
                    // being cut into 7-byte records.
                    if (size % 10 == 0 && data[0] == -3) {
                        this.parseDataStream(data, flag);
                    } else {
                        int len = size / 7;
                        Logger.getInstance().info("len : " + len);

                        for(int i = 0; i < len; ++i) {
                            byte[] bytes = new byte[8];
                            // Example: 14 bytes give [3, d0..d6] and [3, d7..d13], each sent
                            // through processPacket.
                            bytes[0] = 3;
                            System.arraycopy(data, 7 * i, bytes, 1, 7);
                            Logger.getInstance().info("bytes 2 : " + bytes[2]);
                            this.processPacket(bytes);
                        }
                    }
                } else {
                    this.parseDataStream(data, size);
                }

            }
        }
    }

    public boolean isSupported() {
        // Delegates to the inherited isConnected; scheduleReconnect waits 500 ms whichever result
        // this returns.
        return super.isConnected();
    }

    public void readBattery() {
        // Both gatt and device are needed, since the battery chain looks up services and calls
        // BleClient with the device.
        if (this.gatt != null && this.device != null) {
            this.readBatteryNotify();
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Writes the bind packet when isBinding is true and the unbind packet otherwise, on the main
     * characteristic; nothing is sent while gatt is null.
     */
    public void sendBindCmd(final boolean isBinding) {
        if (this.gatt == null) {
            Logger.getInstance().info("error!");
        } else {
            BluetoothGattCharacteristic bindCharacteristic = this.getMainCharacteristic();
            this.bindingDevice(bindCharacteristic, isBinding);
        }
    }

    /**
     * Packets come from the inherited bindPacket and unbindPacket. The device's 07 04 reply is
     * what decides success.
     */
    public final void bindingDevice(BluetoothGattCharacteristic characteristic, boolean isBinding) {
        if (characteristic == null) {
            Logger.getInstance().info("error!");
            return;
        }
        final String unbind = unbindPacket;
        final String packet;
        if (isBinding) {
            packet = bindPacket;
        } else {
            packet = unbind;
        }
        BleClient.getInstance().write(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(packet), new WriteResultCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.getInstance().info("note plus notify  -- -bindingDevice write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                // After a successful unbind write the frame id becomes "00000001", so the next 07
                // 0A reply calls bindAlteNix directly instead of sending the bind packet.
                if (packet.equals(unbind)) {
                    AlteNixBleLogic.this.setFrameId("00000001");
                }
            }

            @Override
            public void onWriteFailure(BleOperationException exception) {
                Logger.getInstance().info("alteNix02DataLogic write error: " + exception.toString());
            }
        });
    }

    /**
     * Clears adapted, then enables notifications on the bind characteristic. Incoming bytes go
     * through onNotifyData into the live parser, and a successful subscription starts
     * startOfflineSync.
     */
    public final void bindAlteNix() {
        this.setFaFlag(false);
        BluetoothGattCharacteristic bindCharacteristic = this.getBindCharacteristic();
        String bindUuid = bindCharacteristic.getUuid().toString();
        BleClient.getInstance().notify(this.device, bindCharacteristic.getService().getUuid().toString(), bindUuid, new NotificationCallback() {
            @Override
            public void onNotifyFailure(BleOperationException exception) {
                Logger.getInstance().info("alteNix02DataLogic error: " + exception.toString());
            }

            @Override
            public void onCharacteristicChanged(byte[] justWrite) {
                Logger.getInstance().info("deviceBinding rev hex : " + HexUtil.formatHexString(justWrite, true));
                AlteNixBleLogic.this.onNotifyData(justWrite);
            }

            @Override
            public void onNotifySuccess() {
                Logger.getInstance().info("note plus 06 notify success");
                AlteNixBleLogic.this.startOfflineSync();
            }
        });
    }

    /**
     * Writes CMD_CONN_REQUEST on the given characteristic. A successful write pushes one fixed
     * coordinate event (14800, 21000, pressure 511) through sendCoordinates and then sets ready2;
     * sendCoordinates also clears active.
     */
    public final void getOfflineNoteSm(final BluetoothGattCharacteristic characteristic) {
        Logger.getInstance().debug("-------------------getOfflineNoteSm-------------------");
        if (this.device == null) {
            Logger.getInstance().info("error!");
        } else {
            String fbxSerial = CMD_CONN_REQUEST;
            BleClient.getInstance().write(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(fbxSerial), new WriteResultCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Logger.getInstance().info("note plus getOfflineNoteSm write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                    AlteNixBleLogic.this.sendCoordinates((short)14800, (short)21000, (short)511);
                    AlteNixBleLogic.this.ready2 = true;
                }

                @Override
                public void onWriteFailure(BleOperationException exception) {
                    Logger.getInstance().info("initBle write error: " + exception.toString());
                }
            });
        }
    }

    public <Time> void logSleep(Time time) {
        // Only logs the value it is given; it does not sleep.
        Logger.getInstance().debug("sleep time : " + time);
    }

    /**
     * Forwards every code to the listener when one is set. Code 0 sets BleFlags.enabled, codes 3,
     * -3 and -4 clear it, and every other code leaves it as it is.
     */
    public void setStatus(int code) {
        if (this.logicCallback != null) {
            this.logicCallback.onConnectionState(code);
        }

        if (code == 0) {
            BleFlags.enabled = true;
        } else if (code == 3 || code == -3 || code == -4) {
            BleFlags.enabled = false;
        }

    }

    /**
     * Splits the string into two-character pieces and writes their bytes: "FDFD01F3000000000000"
     * has 20 characters, so it makes 10 pieces and 10 bytes. The length must be even, because an
     * odd length makes substring run past the end and throw. Null or empty input returns false.
     */
    public boolean sendHexString(String hexString) {
        Logger.getInstance().debug("sendOrder bleData : " + hexString);
        if (hexString != null && !hexString.equals("")) {
            String[] strArray = new String[hexString.length() / 2];
            int index = 0;

            for(int i = 0; i < hexString.length(); i += 2) {
                strArray[index] = hexString.substring(i, i + 2);
                Logger.getInstance().info("strArray[j] : " + strArray[index]);
                ++index;
            }

            return this.writeBytes(HexUtil.hexStringsToBytes(strArray));
        } else {
            return false;
        }
    }

    public synchronized boolean writeBytes(byte[] dat) {
        // Always targets the current gatt, so writes go nowhere and return false until gatt is
        // set.
        return this.writeGattData(this.gatt, dat);
    }

    @Override
    public boolean sendBytes(byte[] data) {
        return this.writeBytes(data);
    }

    @Override
    public void setFrameId(String fwVersion) {
        super.setFrameId(fwVersion);
    }

    /**
     * Registering a non-null listener immediately reports status -1 to it; clearing the listener
     * reports nothing.
     */
    public void setLogicCallback(BleDeviceListener logicCallback) {
        this.logicCallback = logicCallback;
        if (logicCallback != null) {
            this.setStatus(-1);
        }

        if (logicCallback != null && this.getWorker() == null) {
            this.resetState();
        }

    }

    /**
     * Status 3 is reported before the listener is dropped, so the outgoing listener hears it. The
     * status listener and active flag are cleared afterwards.
     */
    public void disconnect() {
        if (this.logicCallback != null) {
            this.setStatus(3);
            this.logicCallback = null;
        }

        WorkerThread worker = this.getWorker();
        if (worker != null) {
            worker.stopWorker();
            throw null;
        }

        this.resetBuffers();
        this.statusListener = null;
        this.active = false;
    }

    public void release() {
        // The listener is cleared before disconnect runs, so disconnect sends no status 3 to it.
        this.logicCallback = null;
        this.disconnect();
        this.statusListener = null;
    }

    /**
     * The session always ends up in mode 6 with header byte 2, 8-byte packets, active set and
     * adapted set. gatt and both listeners must be supplied here because every write and event
     * depends on them.
     */
    public void initSession(int mode, BluetoothGatt bluetoothGatt, BleDeviceListener bleDeviceListener, StatusListener flashLockCallback) {
        this.active = true;
        this.mode = mode;
        this.mode = 6;
        this.headerByte = 2;
        this.packetSize = 8;
        this.resetState();
        this.gatt = bluetoothGatt;
        this.logicCallback = bleDeviceListener;
        this.statusListener = flashLockCallback;
        this.setFaFlag(true);
    }

    /**
     * Receives a parsed memo file and replays it as live data. In mode 6 each 6-byte record
     * becomes an 8-byte packet prefixed 2, -95, and a length that is not a multiple of 6 sends no
     * packets but still reports IMPORT_MEMO_PAINT_END. Other modes do nothing.
     */
    public final void handleImportMemo(byte[] dataOnes) {
        if (dataOnes != null) {
            int size;
            if (this.mode == 6) {
                size = dataOnes.length;
                if (size % 6 == 0) {
                    int len = size / 6;
                    Logger.getInstance().info("len : " + len);

                    for(int i = 0; i < len; ++i) {
                        byte[] bytes = new byte[8];
                        bytes[0] = 2;
                        bytes[1] = -95;
                        System.arraycopy(dataOnes, 6 * i, bytes, 2, 6);
                        Logger.getInstance().info("bytes 2 : " + bytes[2]);
                        this.processPacket(bytes);
                    }
                }

                if (this.getWeakCallback() != null) {
                    this.getWeakCallback().onWoodMiCmdCallback(WoodMiResultEnum.IMPORT_MEMO_PAINT_END);
                }

            }
        }
    }

    /**
     * Looks up the main characteristic before checking gatt, so it needs gatt to be non-null on
     * entry. On API 21 and above it requests Android connection priority 1 (high) or 0 (balanced),
     * then writes the matching command to the device. fromBind only affects logging.
     */
    public final void writeConnPriority(final boolean high, final boolean fromBind) {
        BluetoothGattCharacteristic mainChar = this.getMainCharacteristic();
        if (this.gatt != null && mainChar != null && this.device != null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 21) {
                if (high) {
                    this.gatt.requestConnectionPriority(1);
                } else {
                    this.gatt.requestConnectionPriority(0);
                }
            }

            String prio = high ? CMD_CONN_PRIORITY : CMD_CONN_LOW_PRIORITY;
            BleClient.getInstance().write(this.device, mainChar.getService().getUuid().toString(), mainChar.getUuid().toString(), HexUtil.hexStringToBytes(prio), new WriteResultCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Logger.getInstance().info("note plus notify  -- -initBle write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                    if (!fromBind && !high) {
                        Logger.getInstance().debug("getOfflineNoteSm");
                    }

                }

                @Override
                public void onWriteFailure(BleOperationException exception) {
                    Logger.getInstance().info("alteNix02DataLogic write error: " + exception.toString());
                }
            });
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Writes a fixed page command to the characteristic that sent the 07 05 request; the device's
     * 07 0A reply continues the binding step in alteNix02DataLogic.
     */
    public final void sendCreatePagerCmd(final BluetoothGattCharacteristic characteristic) {
        if (this.device == null) {
            Logger.getInstance().info("error!");
        } else {
            String sendPagerCommand = "0a4b030000";
            BleClient.getInstance().write(this.device, characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), HexUtil.hexStringToBytes(sendPagerCommand), new WriteResultCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Logger.getInstance().info("note plus notify  -- -initBle write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                }

                @Override
                public void onWriteFailure(BleOperationException exception) {
                    Logger.getInstance().info("sendCreatePager write error: " + exception.toString());
                }
            });
        }
    }
}
