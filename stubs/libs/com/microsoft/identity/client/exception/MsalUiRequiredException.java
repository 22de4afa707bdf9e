// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (see PublicClientApplication), written from the project's calls:
// the user has to sign in interactively.
package com.microsoft.identity.client.exception;

public class MsalUiRequiredException extends MsalException {
    public MsalUiRequiredException(String errorCode, String message) {
        super(errorCode, message);
    }
}
