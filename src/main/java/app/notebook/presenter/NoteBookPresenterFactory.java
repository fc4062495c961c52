/*
 * Provider that creates a new NoteBookPresenter2 on each get(); getInstance() returns one shared
 * factory kept in InstanceHolder.
 */
package app.notebook.presenter;

import javax.inject.Provider;

public final class NoteBookPresenterFactory implements Provider<NoteBookPresenter2> {
    @Override
    public NoteBookPresenter2 get() {
        return newPresenter();
    }

    public static NoteBookPresenter2 newPresenter() {
        return new NoteBookPresenter2();
    }

    public static NoteBookPresenterFactory getInstance() {
        return NoteBookPresenterFactory.InstanceHolder.getInstance();
    }

    /**
     * Its factory instance is built when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final NoteBookPresenterFactory instance = new NoteBookPresenterFactory();

        public static NoteBookPresenterFactory getInstance() {
            return instance;
        }
    }
}
