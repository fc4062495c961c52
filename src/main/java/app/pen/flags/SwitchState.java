/*
 * Holds a process-wide on/off flag that starts enabled; it is volatile, so a change made on one
 * thread is seen by readers on other threads.
 */
package app.pen.flags;

public class SwitchState {
    public static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
