/*
 * Sets up the sketchpad library. init first creates the local database through
 * LiteOrmDBUtilSketchpad, then starts a background thread that runs app-id verification with the
 * same context. The verification result is only written to the log.
 */
package com.selnolin.ugcustomsketchpadlib.component;

import android.content.Context;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;
import com.selnolin.ugcustomsketchpadlib.component.verification.Verification;

import org.jetbrains.annotations.NotNull;

public abstract class
BaseSketchApplication {
    /**
     * Runs Verification.startAppIdVerification off the calling thread, so init returns without
     * waiting for it. Success or failure is logged and never reported back to the caller.
     */
    public static final class VerificationThread extends Thread {
        public Context context;
        public Verification verification;

        public VerificationThread(Context context, Verification verification) {
            super();
            this.context = context;
            this.verification = verification;
        }

        @Override
        public void run() {
            super.run();
            // A null context skips verification entirely and logs an error instead.
            if (context != null) {
                if (verification.startAppIdVerification(context)) {
                    Logger.getInstance().e("Verification init success");
                } else {
                    Logger.getInstance().e("Verification error");
                }
            } else {
                Logger.getInstance().e("error null!");
            }
        }
    }

    public void init(@NotNull Context context) {
        // The database is created on the caller's thread, before the verification thread is
        // started.
        LiteOrmDBUtilSketchpad.createDb(context,0x28BD);
        VerificationThread verificationThread = new VerificationThread(context, new Verification());
        verificationThread.start();
    }
}
