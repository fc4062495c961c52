/*
 * BaseView that also receives a page number count to display.
 */
package app.notes.view;

public interface PageCountView extends BaseView {
    void showPageNumberCount(int count);
}
