package sketch.undo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.logging.Logger;
import app.sketch.cache.DiskBitmapCache;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Manages the undo / redo stacks of strokes. Keeps up to 150 steps in the undo stack; older steps
 * are moved out of it.
 *
 * <p>When the stacks are cleared, the cached entries of their strokes are removed from the disk
 * cache.
 */
public final class StrokeStack extends StackThread {

    // ------- Constants ------- //

    private static final int MAX_PEN_NUMBER_DEF = 150;

    // ------- Variables ------- //

    public StackCallback callback;
    public Context appContext;
    public int maxSteps = MAX_PEN_NUMBER_DEF;

    public final ArrayList<Stroke> undoStack = new ArrayList<>(), redoStack = new ArrayList<>(),
            overflowStack = new ArrayList<>();

    // -------Method ------- //

    public StrokeStack(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    /** Pushes the last stroke of the redo stack back onto the undo stack. */
    @Override
    public boolean canUndo() {
        // Note that canUndo moves a stroke from redo back to undo and reports true when it did.
        final int lastIndex = redoStack.size() - 1;
        if (lastIndex >= 0) {
            addStroke(redoStack.get(lastIndex));
            return true;
        }
        notifyStackSize();
        // Redo stack was empty: size is reported and false returned.
        return super.canUndo();
    }

    /** Moves the last stroke of the undo stack onto the redo stack. */
    @Override
    public boolean canRedo() {

        // Despite its name, canRedo moves the newest undo stroke onto the redo stack.
        final int lastIndex = undoStack.size() - 1;

        // Can't exceed the limit of 150 times.
        if (lastIndex < maxSteps) {
            if (lastIndex >= 0) {
                Stroke stroke = undoStack.get(lastIndex);
                redoStack.add(stroke);
                removeUndoAt(lastIndex);
                notifyStackSize();
                return true;
            }
        } else {
            // Moves one stroke only; the newest undo stroke stays in place.
            moveOldestToOverflow();
        }

        notifyStackSize();
        return super.canRedo();
    }

    public void addStroke(Stroke stroke) {
        undoStack.add(stroke);

        // Adding the 151st stroke with the default limit evicts index 0, so the undo stack never
        // grows past maxSteps through this method.
        if(undoStack.size() > maxSteps) {
            Stroke oldestStroke = undoStack.get(0);
            // Eviction requires a callback; without one this throws after the stroke was already
            // added, leaving the stack one over the limit.
            if(callback != null) {
                callback.onStrokeEvicted(oldestStroke);
            } else {
                throw new NullPointerException("iCanvasStackData is null!");
            }
            // Removal comes after the callback so it still sees the stroke at index 0.
            undoStack.remove(0);
        }
        Logger.getInstance().logInfo("stack addStep");
        notifyStackSize();
    }

    /** Reports the current undo / redo sizes to the callback. */
    public final void notifyStackSize() {
        if(callback != null) {
            callback.stackInPenSize(undoStack.size(), redoStack.size());
        } else {
            Logger.getInstance().logInfo("error!");
        }
    }

    /** Remove the memory of steps that cannot be undo. */
    public final void saveUndoStack() {
        if (undoStack.size() > 0) {
            // Callback is not null-checked here, so a non-empty stack with no callback throws.
            callback.onUndoEmpty();

            // Cache entries must be removed before clearing, while the strokes are still
            // reachable.
            removeCachedStrokes(undoStack);
            undoStack.clear();
        }
    }

    /** Remove the memory of steps that cannot be redo. */
    public void saveRedoStack() {
        if (redoStack.size() > 0) {
            removeCachedStrokes(redoStack);
            redoStack.clear();
        }
    }

    /** If there is one more step in redoStack, remove it. */
    public void discardRedo() {
        if (redoStack.size() > 0) {
            // Drops only the newest redo stroke; its cache entry is left in place.
            redoStack.remove(redoStack.size() - 1);
            notifyStackSize();
        }
    }

    /** Returns the last stroke of the redo stack, or null if it is empty. */
    @Nullable
    public Stroke peekRedo() {
        if (redoStack.size() < 1) return null;
        return redoStack.get(redoStack.size() - 1);
    }

    public ArrayList<Stroke> getUndoStack() {
        // Returns the live list, so callers' changes alter the stack directly.
        return undoStack;
    }

    /** Clears the undo / redo stacks and removes their cached strokes from the disk cache. */
    public void clearAll() {
        // Undo is cleared first, so onUndoEmpty fires before the redo stack is emptied.
        saveUndoStack();
        saveRedoStack();
    }

    public final void removeCachedStroke(String key) {
        DiskBitmapCache.getPagerInstance(appContext).removePager(key);
    }

    public final void removeCachedStrokes(@NonNull final ArrayList<Stroke> strokes) {
        // Strokes with null or empty text have no cache key and are skipped.
        if (appContext != null) {
            for (Stroke stroke : strokes) {
                if (stroke != null && !TextUtils.isEmpty(stroke.getText())) {
                    removeCachedStroke(stroke.getText());
                }
            }
        }
    }

    public void removeUndoAt(final int lastIndex) {
        undoStack.remove(lastIndex);
    }

    public final void moveOldestToOverflow() {
        // Throws IndexOutOfBoundsException when the undo stack is empty.
        overflowStack.add(undoStack.get(0));
        removeUndoAt(0);
        Logger.getInstance().logError("error size is > maxPenNumber !!");
    }

    public void setCallback(StackCallback callback) {
        this.callback = callback;
    }

    public interface StackCallback {
        void onUndoEmpty();

        /**
         * Notifies the undo and redo size.
         * @param undoSize undo stack size
         * @param redoSize redo stack size
         * */
        void stackInPenSize(int undoSize, int redoSize);

        void onStrokeEvicted(Stroke stroke);
    }
}
