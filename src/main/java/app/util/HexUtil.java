/*
 * Converts between bytes and hex strings, longs, ints and characters for the pen protocol.
 * byteToHex produces upper-case digits from DIGITS. formatHexString lower-cases each pair, and
 * bytesToHex and formatHex upper-case the joined result again. The parsing methods use
 * Integer.parseInt with radix 16, so a non-hex character throws NumberFormatException.
 */
package app.util;

/**
 * Hex and byte helpers of the pen protocol (also used under the names BleHexUtils and
 * ble.library.core.utils.HexUtil).
 */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /** One byte as two upper-case hex digits, e.g. 0xF2 gives "F2". */
    public static String byteToHex(byte b) {
        // The shift sign-extends a negative byte, and the 0x0F mask drops those bits. For 0xF2
        // (-14), -14 >> 4 is -1, which masks to 15 and gives 'F'; the low nibble gives '2'.
        return new String(new char[]{DIGITS[(b >> 4) & 0x0F], DIGITS[b & 0x0F]});
    }

    /** All bytes as upper-case hex without separators; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        return formatHexString(bytes, false).toUpperCase();
    }

    /** Upper-case hex pairs separated by spaces, for logs. */
    public static String formatHex(byte[] bytes) {
        return formatHexString(bytes, true).toUpperCase();
    }

    /** Lower-case hex pairs, separated by spaces when addSpace is set; null gives "". */
    public static String formatHexString(byte[] bytes, boolean addSpace) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // A space goes only between pairs, never at either end, so {0x0A, 0xFF} gives "0a
                // ff".
                if (addSpace && sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(byteToHex(b).toLowerCase());
            }
        }
        return sb.toString();
    }

    /** "0a4B03" gives {0x0A, 0x4B, 0x03}; null or an odd length gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Takes two characters per byte, and parseInt accepts either letter case, so "0a4B"
            // works.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Each element is one two-digit hex byte, e.g. {"FA", "01"}. */
    public static byte[] hexStringsToBytes(String[] hexPairs) {
        byte[] out = new byte[hexPairs.length];
        for (int i = 0; i < hexPairs.length; i++) {
            // Longer strings are not rejected; the cast keeps only the low eight bits, so "FA"
            // (250) becomes -6.
            out[i] = (byte) Integer.parseInt(hexPairs[i], 16);
        }
        return out;
    }

    /** Little-endian: byte 0 is the lowest byte; at most 8 bytes are read. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        // Walks from the highest used index down and shifts earlier results up. {0x01, 0x02} gives
        // 0x0201 = 513, and bytes past index 7 are ignored. The 0xFF mask keeps a negative byte
        // from filling the upper bits with ones.
        for (int i = Math.min(bytes.length, 8) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** Big-endian: byte 0 is the highest byte of the four. */
    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes, otherwise ArrayIndexOutOfBoundsException; further bytes are
        // ignored. {0x00, 0x00, 0x01, 0x00} gives 256, and a first byte of 0x80 or more gives a
        // negative int.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /** Each byte as one (ASCII) character. */
    public static char[] bytesToChars(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The mask maps each byte to 0..255, so 0xE9 becomes character 233 rather than 0xFFE9.
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }
}
