/*
 * Derives every UUID constant once, at class load, from a short id: standard ids go through sig,
 * the pen's own ids through pen, and two are spelled out in full. BleConnector.MODE_SERVICES picks
 * each pen mode's write service from these constants, so changing one changes how a pen is
 * classified.
 */
package app.ble;

import java.util.UUID;

/**
 * GATT services and characteristics of the pen. The source leaves their values open; these are the
 * ones this app and the pen stand-in share. 16-bit ids sit in the Bluetooth base UUID, the pen's own
 * (01..07) in a vendor base.
 */
public final class BleProfile {
    private BleProfile() {
    }

    /**
     * The id fills the 4 hex digits after "0000", so sig(0x180F) gives
     * 0000180f-0000-1000-8000-00805f9b34fb.
     */
    static UUID sig(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    /**
     * The id fills the first 8 hex digits, zero-padded, so pen(0x07) gives
     * 00000007-5e3f-4a8c-9b1a-7c2d4e6f8a90.
     */
    static UUID pen(int id) {
        return UUID.fromString(String.format("%08x-5e3f-4a8c-9b1a-7c2d4e6f8a90", id));
    }

    /** Main command service and its write/indicate characteristic (handshake, bind, memo count). */
    public static final UUID CHAR_WRITE_01 = pen(0x01);
    public static final UUID CHAR_WRITE_E02 = pen(0x02);
    /** Offline file service: 04 file control (write/indicate), 05 file data (notify). */
    public static final UUID CHAR_WRITE_03 = pen(0x03);
    public static final UUID CHAR_WRITE_04 = pen(0x04);
    public static final UUID CHAR_WRITE_05 = pen(0x05);
    /** Live pen data service and its notify characteristic (6-byte point records). */
    public static final UUID SERVICE_06 = pen(0x06);
    public static final UUID CHAR_NOTIFY_06 = pen(0x07);
    /** Standard battery service / battery level. */
    public static final UUID SERVICE_BATTERY = sig(0x180F);
    public static final UUID CHAR_BATTERY_LEVEL = sig(0x2A19);

    /** Write targets of the older pen modes 1-5. */
    public static final UUID SERVICE_FFE0 = sig(0xFFE0);
    public static final UUID CONFIG_UUID = sig(0xFFE1);
    /**
     * Same UUID as SERVICE_FFE0; it is the mode-2 entry of BleConnector's table, and mode
     * detection checks higher modes first.
     */
    public static final UUID SERVICE_FFE0_COPY = sig(0xFFE0);
    public static final UUID NOTIFY_UUID = sig(0xFFE4);
    public static final UUID SERVICE_FFE0_ALT = sig(0xFFE5);
    public static final UUID DESCRIPTOR_UUID = sig(0xFFE9);
    public static final UUID SERVICE_FFF0 = sig(0xFFF0);
    public static final UUID CHAR_FFF2_UUID = sig(0xFFF2);
    public static final UUID UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_RX_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
}
