// Stand-in for Google sign-in / play-services classes (com.google.android.gms.auth.api.signin),
// written from the app's callers; it signs in one local account (no Google services involved).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the sign-in asks for; the stand-in signs in its one account whatever is asked. */
public final class GoogleSignInOptions {
    /**
     * Here DEFAULT_SIGN_IN requests no scopes; Google's requests the user ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(false, Collections.emptyList());

    private final boolean emailRequested;
    private final List<Scope> scopes;

    private GoogleSignInOptions(boolean emailRequested, List<Scope> scopes) {
        this.emailRequested = emailRequested;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{email=" + emailRequested + ", scopes=" + scopes + "}";
    }

    public static final class Builder {
        private boolean emailRequested;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
            this.scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested, scopes);
        }
    }
}
