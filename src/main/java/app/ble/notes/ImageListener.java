/*
 * Called by ImageParseThread only with points whose CRC matched.
 */
package app.ble.notes;

/** Receives the decoded points of one offline memo (6-byte records). */
public interface ImageListener {
    void onImageParsed(byte[] points);
}
