// Stand-in for Google sign-in / play-services classes (com.google.android.gms.auth.api.signin),
// written from the app's callers; it signs in one local account (no Google services involved).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/** A signed-in account; in the stand-in always the one local account. */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;

    GoogleSignInAccount(String id, String email, String displayName, String givenName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    /** The account as an android Account of type "com.google", or null without an email. */
    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", email=" + email + "}";
    }
}
