/*
 * Computes a 16-bit CRC over a byte array, bit by bit with no lookup table.
 */
package app.tlv.util;

import org.jetbrains.annotations.NotNull;

public final class Crc16 {

    // CRC-16 with polynomial 0x1021 and initial value 0
    public static final short crc16(@NotNull byte[] src) {
        // An empty array returns 0.
        int crc = 0;
        byte[] data = src;
        int length = src.length;

        for(int index = 0; index < length; ++index) {
            byte element = data[index];
            // The mask keeps only the byte moved into bits 8-15, so a negative byte such as -1
            // contributes 65280 rather than a negative value.
            int extract = (int) (((long) element << 8) & (long) 65280);
            crc ^= extract;
            int i = 0;

            for (byte bitCount = 8; i < bitCount; ++i) {
                // flag tests the top bit of the 16-bit register before the shift. Bits pushed
                // above 16 never feed back, and the final cast to short keeps only the low 16,
                // returned as a signed value.
                int flag = (int) (((long) crc & (long) '耀'));
                crc <<= 1;
                if (flag != 0) {
                    int shifted = crc;
                    crc = (int) (((long) shifted ^ (long) 4129));
                }
            }
        }

        return (short) crc;
    }
}
