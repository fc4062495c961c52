/*
 * Reports a drawing view's set-up: a start call first, then success, or failure with an error
 * text.
 */
package app.widget.core;

/**
 * Reports the start and the result of a drawing view's initialisation.
 */
public interface InitCustomViewCallback {
    void onInitViewStart();

    void onInitViewSuccess();

    void onInitViewFail(String errorInfo);
}
