/*
 * Single-method callback whose one flag carries the new lock state.
 */
package app.ble.notes;

/** Flash-lock state of the pen. */
public interface StatusListener {
    void onStatusChanged(boolean locked);
}
