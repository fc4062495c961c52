package app.inject;

/**
 * Supplies an instance of C on demand; callers see only getComponent().
 */
public interface Factory<C> {
    public C getComponent();
}
