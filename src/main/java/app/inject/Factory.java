package app.inject;

/**
 * Supplies an instance of C on demand; callers see only get().
 */
public interface Factory<C> {
    public C get();
}
