package app.notes.view;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Supplies the Android context a view is attached to; may return null once the view is detached,
 * so callers must check.
 */
public interface ContextProvider {
    @Nullable
    Context getContext();

    /** The context the view works in; by default its own context. */
    @Nullable
    default Context getViewContext() {
        return getContext();
    }
}
