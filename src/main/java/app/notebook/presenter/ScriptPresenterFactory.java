/*
 * Supplies ScriptPresenter instances as a Dagger Factory. One shared factory instance lives in the
 * nested holder class. Each get() call builds a new presenter, which loads its language modules in
 * its constructor.
 */
package app.notebook.presenter;

import dagger.internal.Factory;

public final class ScriptPresenterFactory implements Factory<ScriptPresenter> {

    public static final class ScriptPresenterHolder {

        public static final ScriptPresenterFactory INSTANCE = new ScriptPresenterFactory();

        public static ScriptPresenterFactory getInstance() {
            return INSTANCE;
        }

    }

    public static ScriptPresenterFactory getInstance() {
        return ScriptPresenterHolder.getInstance();
    }


    public static ScriptPresenter createPresenter() {
        return new ScriptPresenter();
    }

    @Override
    public ScriptPresenter get() {
        return createPresenter();
    }
}
