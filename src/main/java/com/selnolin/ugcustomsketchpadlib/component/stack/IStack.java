package com.selnolin.ugcustomsketchpadlib.component.stack;

/**
 * The <code>IStack interface</code>
 */
public interface IStack {

    /**
     * undo
     *
     * @return boolean
     */
    boolean onUndo();

    /**
     * redo
     *
     * @return boolean
     */
    boolean onRedo();

    /**
     * setStackPenNumber
     *
     * @param penNumber penNumber
     */
    void setStackPenNumber(final int penNumber);
}
