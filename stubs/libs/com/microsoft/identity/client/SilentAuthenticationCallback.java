// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (see PublicClientApplication), written from the project's calls:
// the answer to a token request.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);
}
