/*
 * BaseView whose editable state can be switched on or off.
 */
package app.notes.view;

public interface ToggleView extends BaseView {
    void setEditable(boolean editable);
}
