/*
 * Base callback whose methods only log, so a subclass overrides just the results it needs.
 */
package app.db.callback;

import app.logging.Logger;

/**
 * Result of a write to the ink-part table (NoteScriptRepository): onResult gets 0 on success, 1 on
 * failure.
 */
public abstract class PartSaveCallback {

    public void onResult(int type) {
        Logger.getInstance().d("PartSaveCallback onResult : " + type);
    }

    /**
     * ScriptError is a type parameter of the method, not a class, so any object is logged by its
     * toString.
     */
    public <ScriptError> void onError(ScriptError error) {
        Logger.getInstance().e("PartSaveCallback onError : " + error);
    }

    public void onPartSaved(int countSize) {
        Logger.getInstance().d("PartSaveCallback onPartSaved : " + countSize);
    }
}
