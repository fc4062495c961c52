/*
 * Page list operations: show the empty state, show a count, refresh or reset the pages.
 */
package app.notes.view;

public interface PageActions {
    void showEmpty();

    void showPageCount(int count);

    void refreshPages();

    void resetPages();
}
