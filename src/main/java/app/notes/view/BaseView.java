/*
 * View contract adding hideLoading to the context access inherited from ContextProvider.
 */
package app.notes.view;

public interface BaseView extends ContextProvider{
    void hideLoading();
}
