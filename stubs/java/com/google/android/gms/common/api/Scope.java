// Stand-in for Google sign-in / play-services classes (com.google.android.gms.common.api.Scope),
// written from the app's callers; the stand-in signs in one local account.
package com.google.android.gms.common.api;

/** An OAuth 2.0 scope, e.g. "https://www.googleapis.com/auth/drive.file". */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        if (scopeUri == null || scopeUri.trim().isEmpty()) {
            throw new IllegalArgumentException("scopeUri must not be empty");
        }
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
