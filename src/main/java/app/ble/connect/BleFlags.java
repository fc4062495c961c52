/*
 * Process-wide flag; volatile makes each change visible to every thread at once.
 */
package app.ble.connect;

/** Set while the pen session is up (status 0), cleared on 3, -3 and -4. */
public final class BleFlags {
    private BleFlags() {
    }

    public static volatile boolean enabled;
}
