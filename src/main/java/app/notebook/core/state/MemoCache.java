/*
 * One process-wide static counter; it reads 0 until something assigns it.
 */
package app.notebook.core.state;

/**
 * The number of offline memos the connected pen reported last (kept while no main page listens).
 */
public final class MemoCache {

    public static int memoCount;

    private MemoCache() {
    }
}
