/*
 * Helpers for moving integers between byte buffers and byte arrays: unsigned little-endian reads
 * from a ByteBuffer, fixed-size encoding of ints and shorts in a chosen byte order, and conversion
 * of byte arrays into read-ready buffers. The Le encoders take a flag mask that forces
 * little-endian, and that is how the rest of the code calls them.
 */
package app.tlv.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class BufferUtilKt {
    public static final int getUnsignedShort(@NotNull ByteBuffer $this$getUnsignedShort) {
        // Masks off sign extension so the result is 0 to 65535: a stored -1 reads as 65535.
        return $this$getUnsignedShort.getShort() & '\uffff';
    }

    public static final long getUnsignedInt(@NotNull ByteBuffer $this$getUnsignedInt) {
        // The mask is 2^32 - 1, giving 0 to 4294967295 in a long.
        return (long)$this$getUnsignedInt.getInt() & 4294967296L - 1L;
    }

    public static final void read(@NotNull ByteBuffer $this$read, @NotNull byte[] dst) {
        int length = dst.length;

        for(int index = 0; index < length; ++index) {
            // get throws BufferUnderflowException if fewer than dst.length bytes remain, leaving
            // dst partly filled.
            dst[index] = $this$read.get();
        }

    }

    public static final int uint16Le(@NotNull ByteBuffer $this$uint16Le) {
        // order changes the byte order of the buffer itself, so later reads on it stay
        // little-endian.
        ByteBuffer littleEndian = $this$uint16Le.order(ByteOrder.LITTLE_ENDIAN);
        return getUnsignedShort(littleEndian);
    }

    public static final long uint32Le(@NotNull ByteBuffer $this$uint32Le) {
        ByteBuffer littleEndian = $this$uint32Le.order(ByteOrder.LITTLE_ENDIAN);
        return getUnsignedInt(littleEndian);
    }

    public static final byte[] intToBytes(int value, @NotNull ByteOrder byteOrder) {
        // Returns a new 4-byte array each time: 1 encodes as {1, 0, 0, 0} little-endian and {0, 0,
        // 0, 1} big-endian.
        return ByteBuffer.allocate(4).order(byteOrder).putInt(value).array();
    }

    public static final byte[] shortToBytes(short $this$shortToBytes, @NotNull ByteOrder byteOrder) {
        return ByteBuffer.allocate(2).order(byteOrder).putShort($this$shortToBytes).array();
    }

    // Bit 0 of defaults selects little-endian instead of the given order.
    public static byte[] intToBytesLe(int $this$intToBytesLe, ByteOrder byteOrder, int defaults, Object unused) {
        if ((defaults & 1) != 0) {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        }

        return intToBytes($this$intToBytesLe, byteOrder);
    }

    // Bit 0 of defaults selects little-endian instead of the given order.
    public static byte[] shortToBytesLe(short $this$shortToBytesLe, ByteOrder byteOrder, int defaults, Object unused) {
        if ((defaults & 1) != 0) {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        }

        return shortToBytes($this$shortToBytesLe, byteOrder);
    }

    public static final ByteBuffer toByteBuffer(@NotNull List<Byte> bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.size());
        Iterator<Byte> iterator = bytes.iterator();

        while(iterator.hasNext()) {
            byte b = iterator.next();
            buffer.put(b);
        }

        ((Buffer)buffer).flip();
        return buffer;
    }

    public static final ByteBuffer toByteBuffer(@NotNull byte[] $this$toByteBuffer) {
        return toByteBuffer(ArraysKt.toList($this$toByteBuffer));
    }
}
