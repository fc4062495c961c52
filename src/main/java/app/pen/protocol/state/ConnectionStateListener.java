/*
 * Callback pair that signals a connection was opened or closed.
 */
package app.pen.protocol.state;

public interface ConnectionStateListener {
    void onOpen();

    void onClose();
}
