// Stand-in for the Microsoft Graph Java SDK (com.microsoft.graph), part of a plain stand-in for the Azure AD
// sign-in service (see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// gives each Graph request its access token.
package com.microsoft.graph.authentication;

import androidx.annotation.NonNull;

import java.net.URL;
import java.util.concurrent.CompletableFuture;

public interface IAuthenticationProvider {
    /** The token for a request to requestUrl; null sends the request without one. */
    @NonNull
    CompletableFuture<String> getAuthorizationTokenAsync(@NonNull URL requestUrl);
}
