// Stand-in for the pen vendor's BLE SDK (com.ble.support, not published anywhere): the callback of the
// offline-memo commands.
package com.ble.support.callback;

public interface IWoodMiCmdRequestCallback {
    /** Share of the current memo received, in percent. */
    void onProgress(int progress);

    /** A command result: the memo count (Integer), a WoodMiResultEnum, or an error. */
    <T> void onWoodMiCmdCallback(T result);

    /** One memo is imported and deleted on the pen; remaining memos still on it. */
    void onePageNotesComplete(int remaining);

    /** The last memo is imported. */
    void noteImportEnd();
}
