/*
 * Callback for connect and disconnect events and for incoming text messages.
 */
package app.pen.protocol;

public interface ConnectionCallback {
    void onConnected();

    void onDisconnected();

    void onMessage(String message);
}
