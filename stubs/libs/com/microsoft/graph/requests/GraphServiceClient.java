// Stand-in for the Microsoft Graph Java SDK (com.microsoft.graph), part of a plain stand-in for the Azure AD
// sign-in service (see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// the Graph client, built with an authentication provider.
package com.microsoft.graph.requests;

import com.microsoft.graph.authentication.IAuthenticationProvider;

import okhttp3.Request;

public class GraphServiceClient<NativeRequestType> {
    static final String SERVICE_ROOT = "https://graph.microsoft.com/v1.0";

    private final IAuthenticationProvider authenticationProvider;

    GraphServiceClient(IAuthenticationProvider authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
    }

    public static Builder<Request> builder() {
        return new Builder<>();
    }

    /** The signed-in user: GET /me. */
    public UserRequestBuilder me() {
        return new UserRequestBuilder(SERVICE_ROOT + "/me", authenticationProvider);
    }

    public static class Builder<NativeRequestType> {
        private IAuthenticationProvider authenticationProvider;

        public Builder<NativeRequestType> authenticationProvider(IAuthenticationProvider provider) {
            this.authenticationProvider = provider;
            return this;
        }

        public GraphServiceClient<NativeRequestType> buildClient() {
            if (authenticationProvider == null) {
                throw new NullPointerException("authenticationProvider");
            }
            return new GraphServiceClient<>(authenticationProvider);
        }
    }
}
