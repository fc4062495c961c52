// Stand-in for Google sign-in / play-services classes (com.google.android.gms.auth.api.signin),
// written from the app's callers; it signs in one local account (no Google services involved).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The sign-in screen of the stand-in: no UI; it signs the one local account in (kept in the app's
 * SharedPreferences "local-account") and finishes with RESULT_OK and an intent carrying it.
 */
public class SignInStandInActivity extends Activity {
    static final String PREFS = "local-account";
    private static final String ID = "118364025519473620587";
    private static final String EMAIL = "user@localhost";
    private static final String DISPLAY_NAME = "Local User";
    private static final String GIVEN_NAME = "Local";

    private static final String KEY_ID = "id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_GIVEN_NAME = "givenName";
    private static final String EXTRA_PREFIX = "com.google.android.gms.auth.api.signin.account.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, resultFor(this));
        finish();
    }

    /**
     * Signs the local account in and returns the RESULT_OK data intent the sign-in screen hands
     * back (for tests: {@code shadowOf(activity).receiveResult(started, RESULT_OK, resultFor(ctx))}).
     */
    public static Intent resultFor(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ID, ID)
                .putString(KEY_EMAIL, EMAIL)
                .putString(KEY_DISPLAY_NAME, DISPLAY_NAME)
                .putString(KEY_GIVEN_NAME, GIVEN_NAME)
                .commit();
        return new Intent()
                .putExtra(EXTRA_PREFIX + KEY_ID, ID)
                .putExtra(EXTRA_PREFIX + KEY_EMAIL, EMAIL)
                .putExtra(EXTRA_PREFIX + KEY_DISPLAY_NAME, DISPLAY_NAME)
                .putExtra(EXTRA_PREFIX + KEY_GIVEN_NAME, GIVEN_NAME);
    }

    /** The account carried by a result intent, or null. */
    static GoogleSignInAccount accountFrom(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_PREFIX + KEY_ID) == null) {
            return null;
        }
        return new GoogleSignInAccount(
                data.getStringExtra(EXTRA_PREFIX + KEY_ID),
                data.getStringExtra(EXTRA_PREFIX + KEY_EMAIL),
                data.getStringExtra(EXTRA_PREFIX + KEY_DISPLAY_NAME),
                data.getStringExtra(EXTRA_PREFIX + KEY_GIVEN_NAME));
    }

    /** The account kept by the last sign-in, or null when none is signed in. */
    static GoogleSignInAccount storedAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_ID, null) == null) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString(KEY_ID, null), prefs.getString(KEY_EMAIL, null),
                prefs.getString(KEY_DISPLAY_NAME, null), prefs.getString(KEY_GIVEN_NAME, null));
    }

    /** Sign-out: forgets the stored account. */
    static void forget(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
