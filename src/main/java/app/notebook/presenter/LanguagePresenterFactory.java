/*
 * Supplies LanguagePresenter instances as a Dagger Factory. One shared factory instance lives in
 * the nested holder class. Each get() call builds a new presenter, so the factory never caches
 * one.
 */
package app.notebook.presenter;

import dagger.internal.Factory;

public final class LanguagePresenterFactory implements Factory<LanguagePresenter> {

    public static final class LanguagePresenterHolder {

        public static final LanguagePresenterFactory INSTANCE = new LanguagePresenterFactory();

        public static LanguagePresenterFactory getInstance() {
            return INSTANCE;
        }

    }

    public static LanguagePresenterFactory getInstance() {
        return LanguagePresenterHolder.getInstance();
    }

    public static LanguagePresenter createPresenter() {
        return new LanguagePresenter();
    }

    @Override
    public LanguagePresenter get() {
        return createPresenter();
    }
}
