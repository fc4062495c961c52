/*
 * Decodes one memo file off the caller's thread: setBytes must come before start, and run hands
 * the points to the listener on this worker thread. decode is static and keeps no state, so it can
 * be called directly.
 */
package app.ble.notes;

import java.util.Map;

import app.logging.Logger;
import app.tlv.LongTagValue;
import app.tlv.util.Crc16;

/**
 * Decodes one offline memo file on its own thread. The source leaves the format open; it is a list of
 * TLV records (tag u16 LE, length u32 LE, value): tag 1 the points as 6-byte records
 * (x u16 LE, y u16 LE, pressure u16 LE, pressure 0 between strokes), tag 2 the CRC-16 of those points
 * (u16 LE). A file that does not decode or whose CRC is wrong hands on nothing.
 */
public class ImageParseThread extends Thread {
    public static final short TAG_POINTS = 1;
    public static final short TAG_CRC = 2;

    public final ImageListener listener;
    public byte[] bytes;

    public ImageParseThread(ImageListener listener) {
        this.listener = listener;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void run() {
        byte[] points = decode(bytes);
        if (points == null) {
            Logger.getInstance().error("memo file error, size : " + (bytes != null ? bytes.length : -1));
            return;
        }
        listener.onImageParsed(points);
    }

    public static byte[] decode(byte[] file) {
        try {
            Map<Integer, LongTagValue> records = LongTagValue.COMPANION.parse(file);
            LongTagValue points = records.get((int) TAG_POINTS);
            LongTagValue crc = records.get((int) TAG_CRC);
            // A file lacking either record, or with a CRC value that is not exactly 2 bytes, is
            // rejected before any checksum is computed.
            if (points == null || crc == null || crc.getValue().length != 2) {
                return null;
            }
            // Rebuilds the little-endian CRC: bytes 0x34, 0x12 give 0x1234.
            short expected = (short) ((crc.getValue()[0] & 0xFF) | (crc.getValue()[1] & 0xFF) << 8);
            return Crc16.crc16(points.getValue()) == expected ? points.getValue() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
