/*
 * Callback with one no-argument method, onAction, for a single action.
 */
package app.notes.view;

public interface ActionCallback {
    void onAction();
}
