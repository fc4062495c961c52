/*
 * Contract for reporting a view's width and height as ints.
 */
package app.canvas;

public interface ViewBounds {
    int getViewWidth();

    int getViewHeight();
}
