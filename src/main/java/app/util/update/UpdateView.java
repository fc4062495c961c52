/*
 * Receives update-check results from ActivityBinder: onUpdateFlag after each answered check,
 * onVersionInfoReceived only for a newer version, and onUpdateMessage on failure.
 */
package app.util.update;

import app.logging.Logger;

/**
 * Receives the results of the update check made by {@link ActivityBinder}; the calls may come from
 * a background thread.
 */
public interface UpdateView {

    /**
     * The reply of the update service (an AppUpdateInfoJson) when it offers a newer version.
     */
    <T> void onVersionInfoReceived(T info);

    /**
     * Whether the service offers a version newer than the installed one; called after every check
     * that got a reply.
     */
    void onUpdateFlag(boolean isUpdate);

    /**
     * The check failed (no reply, unreadable reply).
     */
    default void onUpdateMessage(String msg) {
        // By default a failure is only logged; implementers override this to show it.
        Logger.getInstance().error("update check : " + msg);
    }
}
