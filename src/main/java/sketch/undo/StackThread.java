/*
 * Abstract Thread whose undo and redo checks default to false; StrokeStack overrides both.
 */
package sketch.undo;

public abstract class StackThread extends Thread {
    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }
}
