/*
 * Declares the two callbacks for showing and hiding a loading indicator.
 */
package app.script.language;

public interface LanguageView {
    void showLoading();
    void hideLoading();
}
