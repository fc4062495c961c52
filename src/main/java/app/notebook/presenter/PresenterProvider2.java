/*
 * Dagger factory for NotePresenter: each get() call builds a new presenter through
 * createPresenter, while the factory itself is one shared instance held in InstanceHolder.
 */
package app.notebook.presenter;

import dagger.internal.Factory;

public final class PresenterProvider2 implements Factory<NotePresenter> {

    public static PresenterProvider2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public static NotePresenter createPresenter() {
        return new NotePresenter();
    }

    @Override
    public NotePresenter get() {
        return createPresenter();
    }

    public static final class InstanceHolder {

        public static final PresenterProvider2 instance = new PresenterProvider2();

        public static PresenterProvider2 getInstance() {
            return instance;
        }
    }

}
