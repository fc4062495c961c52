/*
 * Growing buffer whose methods all lock the instance, so a chunk appended on one thread and a read
 * on another never interleave.
 */
package app.ble.notes;

import java.io.ByteArrayOutputStream;

/** Collects the data chunks of one offline memo file. */
public class ByteAccumulator {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Appends data from offset to its end. */
    public synchronized void append(byte[] data, int offset) {
        out.write(data, offset, data.length - offset);
    }

    public synchronized int size() {
        return out.size();
    }

    public synchronized byte[] getBuffer() {
        // Returns a copy, so later appends leave it unchanged.
        return out.toByteArray();
    }
}
