package app.notes.adapter.model;

/**
 * using for wrapper the params to int array
 */
public class IntArrayModel {
    /**
     * Holds a bare array with no defensive copy.
     */
    public int[] values;

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }
}
