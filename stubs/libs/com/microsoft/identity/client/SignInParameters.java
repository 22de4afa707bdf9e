// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (see PublicClientApplication), written from the project's calls:
// what an interactive sign-in needs.
package com.microsoft.identity.client;

import android.app.Activity;

import java.util.List;

public final class SignInParameters {
    private final Activity activity;
    private final List<String> scopes;
    private final AuthenticationCallback callback;

    private SignInParameters(Activity activity, List<String> scopes, AuthenticationCallback callback) {
        this.activity = activity;
        this.scopes = scopes;
        this.callback = callback;
    }

    public static SignInParametersBuilder builder() {
        return new SignInParametersBuilder();
    }

    public Activity getActivity() { return activity; }

    public List<String> getScopes() { return scopes; }

    public AuthenticationCallback getCallback() { return callback; }

    public static final class SignInParametersBuilder {
        private Activity activity;
        private List<String> scopes;
        private AuthenticationCallback callback;

        public SignInParametersBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public SignInParametersBuilder withScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public SignInParametersBuilder withCallback(AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public SignInParameters build() {
            return new SignInParameters(activity, scopes, callback);
        }
    }
}
