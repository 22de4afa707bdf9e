// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (see PublicClientApplication), written from the project's calls:
// an error found on the device (no account, bad configuration, ...).
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public static final String NO_CURRENT_ACCOUNT = "no_current_account";
    public static final String INVALID_PARAMETER = "invalid_parameter";
    public static final String MSAL_CONFIGURATION_ERROR = "msal_configuration_error";

    public MsalClientException(String errorCode, String message) {
        super(errorCode, message);
    }
}
