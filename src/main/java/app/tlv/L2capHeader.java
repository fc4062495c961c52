/*
 * Builds the fixed 15-byte header placed before each block of a transfer from the link MTU, the
 * current offset and the total size. The layout is the two preamble bytes, the offset as 4
 * little-endian bytes, the block size as 4, the maximum chunk size as 2, a zero byte and the
 * 16-bit value 4.
 */
package app.tlv;

import app.tlv.util.BufferUtilKt;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class L2capHeader {
    public static final app.tlv.L2capHeader.Companion COMPANION = new app.tlv.L2capHeader.Companion();
    public static final app.tlv.L2capHeader.Preamble PREAMBLE = new app.tlv.L2capHeader.Preamble();

    public static final app.tlv.L2capHeader.Preamble getPREAMBLE() {
        return PREAMBLE;
    }

    private static final class Preamble {
        @NotNull
        public final byte[] bytes = new byte[]{0, 1};

        @NotNull
        public final byte[] getBytes() {
            return bytes;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final long min(long $this$min, long other) {
            return Math.min($this$min, other);
        }

        public final @NotNull byte[] buildPacket(int mtu, int currentPosition, long size) {
            // With mtu 23 this gives 18, so one block holds at most 18 * 256 = 4608 bytes.
            int maxBlockChunkSize = mtu - 3 - 1 - 1;
            // The block is what is left of the data, capped at that maximum: size 10000 at
            // position 8000 gives 2000, and at position 0 it gives 4608.
            long blockSize = this.min(size - currentPosition, (long)maxBlockChunkSize * 256L);
            // plus always builds a new array, so the shared preamble array is never modified.
            byte[] part = app.tlv.L2capHeader.getPREAMBLE().getBytes();
            byte[] positionBytes = BufferUtilKt.intToBytesLe(currentPosition, null, 1, null);
            byte[] headerWithBlockChunkSize = ArraysKt.plus(part, positionBytes);
            part = BufferUtilKt.intToBytesLe((int)blockSize, null, 1, null);
            headerWithBlockChunkSize = ArraysKt.plus(headerWithBlockChunkSize, part);
            part = BufferUtilKt.shortToBytesLe((short)maxBlockChunkSize, null, 1, null);
            headerWithBlockChunkSize = ArraysKt.plus(headerWithBlockChunkSize, part);
            headerWithBlockChunkSize = ArraysKt.plus(headerWithBlockChunkSize, new byte[]{(byte)0});
            part = BufferUtilKt.shortToBytesLe((short)4, null, 1, null);
            return ArraysKt.plus(headerWithBlockChunkSize, part);
        }
    }
}
