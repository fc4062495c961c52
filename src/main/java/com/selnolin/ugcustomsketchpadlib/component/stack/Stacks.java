package com.selnolin.ugcustomsketchpadlib.component.stack;

/**
 * The <code>Stacks abstract class</code>
 */
public abstract class Stacks extends Thread implements IStack {

    /**
     * Default returns false, meaning nothing was undone; subclasses return true when a step was
     * taken.
     */
    @Override
    public boolean onUndo() {
        return false;
    }

    @Override
    public boolean onRedo() {
        return false;
    }

    /**
     * Subclasses append a step; removeStep takes an index, not a count.
     */
    public abstract void addStep(final StackDataModel stack);

    /**
     * Removes the step at the given index.
     *
     * @param size size
     */
    public abstract void removeStep(int size);
}
