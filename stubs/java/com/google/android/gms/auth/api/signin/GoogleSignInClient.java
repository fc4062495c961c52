// Stand-in for Google sign-in / play-services classes (com.google.android.gms.auth.api.signin),
// written from the app's callers; it signs in one local account (no Google services involved).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    /** The options are not used: the stand-in signs in its one account whatever is asked. */
    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Starts {@link SignInStandInActivity}, which signs the local account in and returns it. */
    public Intent getSignInIntent() {
        return new Intent(context, SignInStandInActivity.class);
    }

    /** Forgets the stored account; the task always succeeds (listeners run on the main thread). */
    public Task<Void> signOut() {
        return Tasks.call(Runnable::run, () -> {
            SignInStandInActivity.forget(context);
            return null;
        });
    }
}
