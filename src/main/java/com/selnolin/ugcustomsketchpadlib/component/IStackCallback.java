/*
 * Listener that receives the current undo and redo counts together in one call.
 */
package com.selnolin.ugcustomsketchpadlib.component;

/**
 * Told the undo and redo stack sizes of the sketch view after every change.
 */
public interface IStackCallback {
    void stackInPenSize(int undoSize, int redoSize);
}
