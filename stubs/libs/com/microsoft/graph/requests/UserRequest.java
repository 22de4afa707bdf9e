// Stand-in for the Microsoft Graph Java SDK (com.microsoft.graph), part of a plain stand-in for the Azure AD
// sign-in service (see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// GET of a user. The service side answers /me from the access token the provider gives: a valid token
// (audience Graph, not expired) yields the user it names (upn, name), with only the selected fields set;
// no token or a bad one fails with 401 Unauthorized.
package com.microsoft.graph.requests;

import android.util.Base64;

import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

public class UserRequest {
    private final String requestUrl;
    private final IAuthenticationProvider authenticationProvider;
    private String select;

    UserRequest(String requestUrl, IAuthenticationProvider authenticationProvider) {
        this.requestUrl = requestUrl;
        this.authenticationProvider = authenticationProvider;
    }

    /** $select: a comma-separated list of the properties to return. */
    public UserRequest select(String value) {
        this.select = value;
        return this;
    }

    public CompletableFuture<User> getAsync() {
        URL url;
        try {
            url = new URL(select == null ? requestUrl : requestUrl + "?$select=" + select);
        } catch (MalformedURLException e) {
            CompletableFuture<User> failed = new CompletableFuture<>();
            failed.completeExceptionally(e);
            return failed;
        }
        return authenticationProvider.getAuthorizationTokenAsync(url).thenApply(this::answer);
    }

    private User answer(String token) {
        JSONObject claims = validClaims(token);
        if (claims == null) {
            throw new CompletionException(new IOException("401 Unauthorized: GET " + requestUrl
                    + ": InvalidAuthenticationToken"));
        }
        String upn = claims.optString("upn");
        List<String> fields = select == null ? null : Arrays.asList(select.split(","));
        User user = new User();
        if (fields == null || fields.contains("id")) user.id = claims.optString("oid", upn);
        if (fields == null || fields.contains("displayName")) user.displayName = claims.optString("name", upn);
        if (fields == null || fields.contains("userPrincipalName")) user.userPrincipalName = upn;
        return user;
    }

    private static JSONObject validClaims(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length < 2) return null;
        try {
            JSONObject claims = new JSONObject(new String(
                    Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8));
            boolean forGraph = "https://graph.microsoft.com".equals(claims.optString("aud"));
            boolean current = claims.optLong("exp") > System.currentTimeMillis() / 1000;
            return forGraph && current && !claims.optString("upn").isEmpty() ? claims : null;
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }
}
