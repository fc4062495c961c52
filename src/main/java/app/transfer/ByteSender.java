/*
 * Implementations send each byte array and return a boolean result per call.
 */
package app.transfer;

/** Writes raw command bytes to the pen. */
public interface ByteSender {
    boolean sendBytes(byte[] data);

    void setFrameId(String frameId);
}
