/*
 * Holds one tag-length-value record with a 16-bit tag and a 32-bit length, and parses a run of
 * such records. The constructor precomputes the wire form. The companion's parse walks a byte
 * array record by record and turns each record into an instance keyed by its unsigned tag.
 * Equality and hashing go by tag and value contents, not by array identity.
 */
package app.tlv;

import app.tlv.util.BufferUtilKt;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LongTagValue {
    public final short tag;
    @NotNull
    public final byte[] value;
    @NotNull
    public final byte[] encoded;
    // 2-byte tag followed by a 4-byte length
    public static final int HEADER_SIZE = 2 + 4;

    public static final app.tlv.LongTagValue.Companion COMPANION = new app.tlv.LongTagValue.Companion();

    public LongTagValue(short tag, @NotNull byte[] value) {
        super();

        this.tag = tag;
        this.value = value;
        byte[] tagBytes = BufferUtilKt.shortToBytesLe(tag, null, 1, null);
        byte[] valueLength = BufferUtilKt.intToBytesLe(this.value.length, null, 1, null);
        // Tag and length are little-endian: tag 5 with value {9, 8} encodes as {5, 0, 2, 0, 0, 0,
        // 9, 8}.
        this.encoded = ArraysKt.plus(ArraysKt.plus(tagBytes, valueLength), this.value);
    }


    public static final int getHeaderSize() {
        return HEADER_SIZE;
    }

    public final @NotNull byte[] getEncoded() {
        return encoded;
    }

    public final @NotNull byte[] getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof app.tlv.LongTagValue) {
                if (this.tag == ((app.tlv.LongTagValue)other).tag) {
                    if (Arrays.equals(this.value, ((app.tlv.LongTagValue)other).value)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the tag times 31 plus the content hash of value, so records with equal
        // tag and bytes hash alike.
        int result = this.tag;
        result = result * 31;
        byte[] valueBytes = this.value;
        int valueHash;
        if (this.value != null) {
            valueHash = Arrays.hashCode(valueBytes);
        } else {
            valueHash = 0;
        }

        result += valueHash;
        return result;
    }

    @Override
    public @NotNull String toString() {
        return "LongTagValue(tag=" + this.tag + ", value=" + Arrays.toString(this.value) + ")";
    }

    public static final class Companion {
        public final int getHeaderSize() {
            return app.tlv.LongTagValue.getHeaderSize();
        }

        /**
         * Records are read back to back until every byte is consumed, and empty input gives an
         * empty map. The LinkedHashMap keeps records in the order first seen, and a repeated tag
         * replaces the earlier value at its original position.
         */
        public final @NotNull Map<Integer, app.tlv.LongTagValue> parse(@NotNull byte[] bytes) {
            ByteBuffer buffer = BufferUtilKt.toByteBuffer(bytes);
            Map<Integer, app.tlv.LongTagValue> tagValues = new LinkedHashMap<>();

            int i = 0;
            // i counts consumed bytes in step with the buffer's position; a header cut short makes
            // the buffer reads throw BufferUnderflowException.
            while (i < bytes.length) {
                int tag = BufferUtilKt.uint16Le(buffer);
                i += 2;
                long declaredLength = BufferUtilKt.uint32Le(buffer);
                // A length beyond the bytes left throws before any array is allocated, so a bad
                // length cannot request a huge buffer.
                if (declaredLength > buffer.remaining()) {
                    throw new BufferUnderflowException();
                }
                // The check above keeps the length within the remaining bytes, so the cast to int
                // cannot overflow.
                int length = (int) declaredLength;
                byte[] value = new byte[length];
                BufferUtilKt.read(buffer, value);
                Unit unit = Unit.INSTANCE;
                i = i + 4 + length;
                // Tags above 32767 are stored as negative shorts in the record while the map key
                // stays unsigned; for example, 65535 becomes -1.
                tagValues.put(tag, new app.tlv.LongTagValue((short)tag, value));
            }

            return tagValues;
        }

        public Companion() {
        }
    }
}
