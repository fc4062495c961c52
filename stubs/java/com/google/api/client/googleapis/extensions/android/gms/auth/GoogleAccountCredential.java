// Stand-in for Google sign-in / play-services classes (GoogleAccountCredential from
// google-api-client-android), written from the app's callers; it knows one local account.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

/**
 * Adds "Authorization: Bearer local-token-&lt;account id&gt;" to each request. The only account
 * with a token is the stand-in's local account (user@localhost, id 118364025519473620587), whose
 * token the local Drive replacement server accepts; any other or no account fails the request.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {
    private static final String LOCAL_EMAIL = "user@localhost";
    private static final String LOCAL_ID = "118364025519473620587";

    private Account selectedAccount;

    private GoogleAccountCredential() {
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        if (scopes == null || scopes.isEmpty()) {
            throw new IllegalArgumentException("scopes must not be empty");
        }
        return new GoogleAccountCredential();
    }

    public final GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }

    public final Account getSelectedAccount() {
        return selectedAccount;
    }

    public final String getSelectedAccountName() {
        return selectedAccount == null ? null : selectedAccount.name;
    }

    @Override
    public void initialize(HttpRequest request) throws IOException {
        String name = getSelectedAccountName();
        if (!LOCAL_EMAIL.equals(name)) {
            throw new IOException("No token for account " + name + " (only " + LOCAL_EMAIL + ")");
        }
        // Only the header is set, with a fixed token and no token lookup; the library's credential
        // also installs itself as the request's interceptor and unsuccessful-response handler, so
        // a 401 there clears the cached token and retries, which never happens in this stub.
        request.getHeaders().setAuthorization("Bearer local-token-" + LOCAL_ID);
    }
}
