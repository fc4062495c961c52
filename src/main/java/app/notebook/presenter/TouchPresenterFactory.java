/*
 * Supplies MainNotePresenter instances as a Dagger Factory. One shared factory instance lives in
 * the nested holder class. Each get() call constructs a new MainNotePresenter rather than
 * returning an earlier one.
 */
package app.notebook.presenter;

import dagger.internal.Factory;

public final class TouchPresenterFactory implements Factory<MainNotePresenter> {

    public static final class TouchPresenterHolder {

        public static final TouchPresenterFactory INSTANCE = new TouchPresenterFactory();

        public static TouchPresenterFactory getInstance() {
            return INSTANCE;
        }

    }

    public static TouchPresenterFactory getInstance() {

        return TouchPresenterHolder.getInstance();

    }

    public static MainNotePresenter createPresenter() {
        return new MainNotePresenter();
    }

    @Override
    public MainNotePresenter get() {
        return createPresenter();
    }
}
