/*
 * Holds volatile flags that any thread can read without locking, while recordStart and recordEnd
 * run under this object's lock. recordStart clears lengthPending and recordEnd clears tatPending;
 * each appends an entry such as "read:len", for command "read" and data name "len", to records in
 * call order.
 */
package app.transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Flash-lock key state of the older pens (modes 1-5): whether the key is active and which flash reads
 * (length, tat) wait for the lock; a finished read is recorded as (command, data name).
 */
public class KeyHandler {
    public final ByteSender sender;
    public volatile boolean keyActive;
    public volatile boolean lengthPending;
    public volatile boolean tatPending;
    public final List<String> records = new ArrayList<>();

    public KeyHandler(ByteSender sender) {
        this.sender = sender;
    }

    public boolean isKeyActive() {
        return keyActive;
    }

    public void setKeyActive(boolean keyActive) {
        this.keyActive = keyActive;
    }

    public boolean hasLengthPending() {
        return lengthPending;
    }

    public boolean hasTatPending() {
        return tatPending;
    }

    public synchronized void recordStart(String command, String dataName) {
        lengthPending = false;
        records.add(command + ":" + dataName);
    }

    public synchronized void recordEnd(String command, String dataName) {
        tatPending = false;
        records.add(command + ":" + dataName);
    }
}
