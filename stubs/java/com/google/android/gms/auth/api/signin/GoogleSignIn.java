// Stand-in for Google sign-in / play-services classes (com.google.android.gms.auth.api.signin),
// written from the app's callers; it signs in one local account (no Google services involved).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account signed in and kept by the stand-in (see {@link SignInStandInActivity}), or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return SignInStandInActivity.storedAccount(context);
    }

    /**
     * The account carried by the sign-in result intent (see {@link SignInStandInActivity}); the
     * task fails when the intent holds no account. Listeners run on the main thread.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.call(Runnable::run, () -> {
            GoogleSignInAccount account = SignInStandInActivity.accountFrom(data);
            if (account == null) {
                // Here a missing account fails the task with a plain Exception; Google's
                // getSignedInAccountFromIntent fails it with an ApiException carrying a status
                // code.
                throw new Exception("Sign-in failed: the result intent holds no account");
            }
            return account;
        });
    }
}
