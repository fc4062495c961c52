/*
 * BaseView whose toolbar can be shown or hidden.
 */
package app.notes.view;

public interface ToolbarView extends BaseView {
    void setToolbarVisible(boolean visible);
}
