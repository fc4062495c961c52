/*
 * Callback with one no-argument method used to signal completion.
 */
package app.version;

public interface VersionUpdateCallback {

    void onComplete();
}
