package app.notebook.presenter;

import javax.inject.Provider;

/**
 * Provider that builds a new DorneNoPresenter on every get() call, and never reuses an instance.
 */
public final class DefaultPresenterFactory implements Provider<DorneNoPresenter> {
    @Override
    public DorneNoPresenter get() {
        return newPresenter();
    }

    public static DorneNoPresenter newPresenter() {
        return new DorneNoPresenter();
    }

    public static DefaultPresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates the shared factory on first access to this class, with no
     * explicit locking.
     */
    public static final class InstanceHolder {
        public static final DefaultPresenterFactory instance = new DefaultPresenterFactory();

        public static DefaultPresenterFactory getInstance() {
            return instance;
        }
    }
}
