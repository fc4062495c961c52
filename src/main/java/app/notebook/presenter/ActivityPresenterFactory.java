/*
 * Supplies ActivityPresenter instances as a Dagger Factory. One shared factory instance lives in
 * the nested holder class. Each get() call builds a new presenter rather than returning an earlier
 * one.
 */
package app.notebook.presenter;

import dagger.internal.Factory;

public final class ActivityPresenterFactory implements Factory<ActivityPresenter> {

    public static final class ActivityPresenterHolder {

        public static final ActivityPresenterFactory INSTANCE = new ActivityPresenterFactory();

        public static ActivityPresenterFactory getInstance() {
            return INSTANCE;
        }

    }

    public static ActivityPresenterFactory getInstance() {

        return ActivityPresenterHolder.getInstance();

    }

    public static ActivityPresenter createPresenter() {
        return new ActivityPresenter();
    }

    @Override
    public ActivityPresenter get() {
        return createPresenter();
    }
}
