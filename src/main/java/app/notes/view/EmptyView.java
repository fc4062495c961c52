/*
 * Marker contract with no methods beyond those of BaseView.
 */
package app.notes.view;

public interface EmptyView extends BaseView {
}
