/*
 * Single-method callback that receives one result as a string.
 */
package app.pen.protocol;

public interface DataListener {
    void onResult(String result);
}
