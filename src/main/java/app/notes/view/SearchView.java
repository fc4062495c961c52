/*
 * BaseView for search that shows a notebook of any type and the keyword.
 */
package app.notes.view;

public interface SearchView extends BaseView {
    <T> void showNoteBook(T t);

    void showKeyword(String keyword);
}
