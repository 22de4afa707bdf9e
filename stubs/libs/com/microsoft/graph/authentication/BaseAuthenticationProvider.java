// Stand-in for the Microsoft Graph Java SDK (com.microsoft.graph), part of a plain stand-in for the Azure AD
// sign-in service (see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// a provider that authenticates only https requests to the Microsoft Graph hosts.
package com.microsoft.graph.authentication;

import androidx.annotation.NonNull;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class BaseAuthenticationProvider implements IAuthenticationProvider {
    private static final Set<String> GRAPH_HOSTS = new HashSet<>(Arrays.asList(
            "graph.microsoft.com", "graph.microsoft.us", "dod-graph.microsoft.us", "graph.microsoft.de",
            "microsoftgraph.chinacloudapi.cn", "canary.graph.microsoft.com"));

    protected boolean shouldAuthenticateRequestWithUrl(@NonNull URL requestUrl) {
        return "https".equals(requestUrl.getProtocol().toLowerCase(Locale.ROOT))
                && GRAPH_HOSTS.contains(requestUrl.getHost().toLowerCase(Locale.ROOT));
    }
}
