/*
 * Supplies ThemePresenter instances as a Dagger Factory. One shared factory instance lives in the
 * nested holder class. Each get() call builds a new presenter, so the factory never caches one.
 */
package app.notebook.presenter;

import dagger.internal.Factory;

public final class ThemePresenterFactory implements Factory<ThemePresenter> {

    public static final class ThemePresenterHolder {

        public static final ThemePresenterFactory INSTANCE = new ThemePresenterFactory();

        public static ThemePresenterFactory getInstance() {
            return INSTANCE;
        }

    }

    public static ThemePresenterFactory getInstance() {

        return ThemePresenterHolder.getInstance();

    }

    public static ThemePresenter createPresenter() {
        return new ThemePresenter();
    }

    @Override
    public ThemePresenter get() {
        return createPresenter();
    }
}
