// Stand-in for MSAL's identity common library (com.microsoft.identity.common: part of the sign-in service
// stand-in, see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// the authority (token issuer) a client application signs in with.
package com.microsoft.identity.common.java.authorities;

import java.net.MalformedURLException;
import java.net.URL;

public class Authority {
    private final URL authorityUrl;

    public Authority(String authorityUrl) throws MalformedURLException {
        this.authorityUrl = new URL(authorityUrl);
    }

    public URL getAuthorityURL() {
        return authorityUrl;
    }
}
