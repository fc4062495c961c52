/*
 * Holds a class whose only member, a static method, does nothing.
 */
package app.ble;

public class BleBootstrap {

    static void unusedPlaceholderRemoved() {
    }
}
