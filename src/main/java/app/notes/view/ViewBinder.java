package app.notes.view;

/**
 * Holds only a static hook; bind accepts any view and currently changes nothing.
 */
public final class ViewBinder {

    /**
     * no-op hook for a view
     */
    public static void bind(BaseView view) {
    }
}
