// Stand-in for the Microsoft Graph Java SDK (com.microsoft.graph), part of a plain stand-in for the Azure AD
// sign-in service (see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// builds requests for one user.
package com.microsoft.graph.requests;

import com.microsoft.graph.authentication.IAuthenticationProvider;

public class UserRequestBuilder {
    private final String requestUrl;
    private final IAuthenticationProvider authenticationProvider;

    UserRequestBuilder(String requestUrl, IAuthenticationProvider authenticationProvider) {
        this.requestUrl = requestUrl;
        this.authenticationProvider = authenticationProvider;
    }

    public UserRequest buildRequest() {
        return new UserRequest(requestUrl, authenticationProvider);
    }
}
