/*
 * BaseView with nothing added; implementing it only marks the type.
 */
package app.notes.view;

public interface MarkerView extends BaseView{
}
