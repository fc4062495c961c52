/*
 * Supplies ActivityNavigator to the injection graph: get() builds a new one on every call. The
 * shared factory itself lives in a nested holder class.
 */
package navigation;

public final class ActivityNavigatorFactory implements dagger.internal.Factory<ActivityNavigator> {

    public static final class SingletonHolder {

        public static final ActivityNavigatorFactory INSTANCE = new ActivityNavigatorFactory();

        public static ActivityNavigatorFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityNavigatorFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static ActivityNavigator createActivityNavigator() {
        return new ActivityNavigator();
    }

    @Override
    public ActivityNavigator get() {
        return createActivityNavigator();
    }

}
