/*
 * Three lifecycle hooks: resume, pause and destroy.
 */
package app.sketch;

public interface Lifecycle {
    void onResume();

    void onPause();

    void onDestroy();
}
