// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service (state and test controls: PublicClientApplication), written from the project's calls:
// sign-in, silent token and sign-out of the one account, as MSAL answers them.
package com.microsoft.identity.client;

import android.util.Base64;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SingleAccountPublicClientApplication extends PublicClientApplication
        implements ISingleAccountPublicClientApplication {
    private static final int TOKEN_LIFETIME_SECONDS = 3600;

    private final PublicClientApplicationConfiguration configuration;

    SingleAccountPublicClientApplication(PublicClientApplicationConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public PublicClientApplicationConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void signIn(SignInParameters parameters) {
        AuthenticationCallback callback = parameters.getCallback();
        if (parameters.getActivity() == null) {
            post(() -> callback.onError(new MsalClientException(
                    MsalClientException.INVALID_PARAMETER, "activity is null")));
            return;
        }
        if (signedInAccount != null) {
            post(() -> callback.onError(new MsalClientException(
                    MsalClientException.INVALID_PARAMETER, "An account is already signed in.")));
            return;
        }
        MsalException error = interactiveSignInError;
        String account = interactiveSignInAccount;
        if (error != null) {
            post(() -> callback.onError(error));
        } else if (account == null) {
            post(callback::onCancel);
        } else {
            signedInAccount = account;
            IAuthenticationResult result = resultFor(account, parameters.getScopes().toArray(new String[0]));
            post(() -> callback.onSuccess(result));
        }
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        String account = signedInAccount;
        if (account == null) {
            post(() -> callback.onError(new MsalClientException(
                    MsalClientException.NO_CURRENT_ACCOUNT, "There is no signed in account.")));
        } else {
            IAuthenticationResult result = resultFor(account, scopes);
            post(() -> callback.onSuccess(result));
        }
    }

    @Override
    public void signOut(SignOutCallback callback) {
        if (signedInAccount == null) {
            post(() -> callback.onError(new MsalClientException(
                    MsalClientException.NO_CURRENT_ACCOUNT, "There is no signed in account.")));
        } else {
            signedInAccount = null;
            post(callback::onSignOut);
        }
    }

    private IAuthenticationResult resultFor(String upn, String[] scopes) {
        String token;
        try {
            JSONObject claims = new JSONObject()
                    .put("aud", "https://graph.microsoft.com")
                    .put("iss", configuration.getDefaultAuthority().getAuthorityURL().toString())
                    .put("appid", configuration.getClientId())
                    .put("upn", upn)
                    .put("name", upn.contains("@") ? upn.substring(0, upn.indexOf('@')) : upn)
                    .put("scp", String.join(" ", Arrays.asList(scopes)))
                    .put("exp", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS);
            token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return () -> token;
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
