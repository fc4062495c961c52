/*
 * BaseView for list screens: counts, messages, retry, dialog dismissal and tips.
 */
package app.notes.view;

public interface ListView extends BaseView {
    void showCount(int count);

    void showMessage(String message);

    void onRetry();

    void hideDialog();

    void showTips();

}
