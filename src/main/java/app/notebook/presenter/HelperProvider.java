package app.notebook.presenter;

import dagger.internal.Factory;

/**
 * Provider that builds a new DorneNoPresenter2 on every get() call; only the provider itself is
 * shared, through the holder's single instance.
 */
public final class HelperProvider implements Factory<DorneNoPresenter2> {

    public static HelperProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static DorneNoPresenter2 createHelper() {
        return new DorneNoPresenter2();
    }

    @Override
    public DorneNoPresenter2 get() {
        return createHelper();
    }

    public static final class InstanceHolder {

        public static final HelperProvider instance = new HelperProvider();

        public static HelperProvider getInstance() {
            return instance;
        }
    }

}
