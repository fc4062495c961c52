/*
 * BaseView that is also told when an import begins.
 */
package app.notes.view;

public interface ImportView extends BaseView {
    void onImportStart();
}
