// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (see PublicClientApplication), written from the project's calls:
// the settings read from the configuration file.
package com.microsoft.identity.client;

import com.microsoft.identity.common.java.authorities.Authority;

public class PublicClientApplicationConfiguration {
    private final String clientId;
    private final String redirectUri;
    private final Authority defaultAuthority;

    PublicClientApplicationConfiguration(String clientId, String redirectUri, Authority defaultAuthority) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.defaultAuthority = defaultAuthority;
    }

    public String getClientId() { return clientId; }

    public String getRedirectUri() { return redirectUri; }

    public Authority getDefaultAuthority() { return defaultAuthority; }
}
