// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (see PublicClientApplication), written from the project's calls:
// a successful sign-in or token request.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    /** The access token (a JWT whose claims name the account: upn, name, aud, scp, exp). */
    String getAccessToken();
}
