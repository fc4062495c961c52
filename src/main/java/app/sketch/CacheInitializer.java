/*
 * Sets up local storage and then starts a background thread that asks a new SketchController to
 * initialise its engine with the given context, logging the outcome. The DbUtil setup runs on the
 * calling thread before the thread starts, but init returns without waiting for the engine, so
 * callers can't assume the engine is ready once init returns.
 */
package app.sketch;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.sketch2.SketchController;
import app.logging.Logger;
import app.storage.DbUtil;

public abstract class CacheInitializer {

    public void init(@NotNull Context context) {
        DbUtil.init(context, 10429);
        VerifyThread thread = new VerifyThread(context, new SketchController());
        thread.start();
    }

    public static final class VerifyThread extends Thread {

        public final Context context;

        public final SketchController verifier;

        public VerifyThread(Context context, SketchController verifier) {
            this.context = context;
            this.verifier = verifier;
        }

        @Override
        public void run() {
            // A null context only logs an error; no exception leaves the thread.
            super.run();
            if (this.context != null) {
                // Both success and failure are only logged, so nothing outside this thread learns
                // the result.
                if (verifier.initEngine(this.context)) {
                    Logger.getInstance().ie("Verification init success");
                } else {
                    Logger.getInstance().ie("Verification error");
                }
            } else {
                Logger.getInstance().ie("error null!");
            }

        }
    }
}
