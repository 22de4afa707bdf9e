// Stand-in for MSAL for Android (com.microsoft.identity.client), part of a plain stand-in for the Azure AD
// sign-in service, written from the project's calls. createSingleAccountPublicClientApplication reads the
// JSON configuration file as MSAL does (client_id, account_mode SINGLE, redirect_uri, authorities) and
// hands out a SingleAccountPublicClientApplication; every callback is posted to the main thread.
//
// The service's state and the user's answers (set by tests; there is no browser sign-in here):
//   signedInAccount          the account signed in on this device (MSAL's cache); null = none (default)
//   interactiveSignInAccount the account (UPN) the user signs in with interactively; null = the user
//                            cancels the sign-in (default)
//   interactiveSignInError   when set, interactive sign-in fails with it
// Access tokens are unsigned JWTs naming the account (upn, name, aud https://graph.microsoft.com, scp,
// exp), which the Microsoft Graph stand-in reads to answer /me.
package com.microsoft.identity.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.java.authorities.Authority;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PublicClientApplication {
    public static volatile String signedInAccount = null;
    public static volatile String interactiveSignInAccount = null;
    public static volatile MsalException interactiveSignInError = null;

    /** Posts a callback to the main thread, where MSAL delivers its answers. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(
            Context context, File configFile,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        PublicClientApplicationConfiguration configuration;
        try {
            configuration = readConfiguration(configFile);
        } catch (MsalException e) {
            post(() -> listener.onError(e));
            return;
        }
        SingleAccountPublicClientApplication application = new SingleAccountPublicClientApplication(configuration);
        post(() -> listener.onCreated(application));
    }

    private static PublicClientApplicationConfiguration readConfiguration(File file) throws MsalException {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            String clientId = json.optString("client_id", "");
            if (clientId.isEmpty()) {
                throw new MsalClientException(MsalClientException.MSAL_CONFIGURATION_ERROR, "client_id is missing");
            }
            if (!"SINGLE".equalsIgnoreCase(json.optString("account_mode"))) {
                throw new MsalClientException(MsalClientException.MSAL_CONFIGURATION_ERROR,
                        "AccountMode in configuration is not set to single");
            }
            return new PublicClientApplicationConfiguration(clientId, json.optString("redirect_uri"),
                    new Authority(authorityUrl(json.optJSONArray("authorities"))));
        } catch (IOException e) {
            throw new MsalClientException(MsalClientException.MSAL_CONFIGURATION_ERROR,
                    "cannot read configuration file " + file + ": " + e);
        } catch (JSONException e) {
            throw new MsalClientException(MsalClientException.MSAL_CONFIGURATION_ERROR,
                    "configuration file is not valid JSON: " + e.getMessage());
        }
    }

    /** The first authority: its authority_url, or the Azure AD cloud with the audience's tenant. */
    private static String authorityUrl(JSONArray authorities) throws MsalClientException, MalformedURLException {
        JSONObject first = authorities != null ? authorities.optJSONObject(0) : null;
        if (first == null) {
            return "https://login.microsoftonline.com/common";
        }
        String url = first.optString("authority_url", "");
        if (!url.isEmpty()) {
            return url;
        }
        JSONObject audience = first.optJSONObject("audience");
        String tenant = "common";
        if (audience != null) {
            switch (audience.optString("type")) {
                case "AzureADMyOrg":
                    tenant = audience.optString("tenant_id", "");
                    if (tenant.isEmpty()) {
                        throw new MsalClientException(MsalClientException.MSAL_CONFIGURATION_ERROR,
                                "AzureADMyOrg needs a tenant_id");
                    }
                    break;
                case "AzureADMultipleOrgs":
                    tenant = "organizations";
                    break;
                case "PersonalMicrosoftAccount":
                    tenant = "consumers";
                    break;
                default:
                    tenant = audience.optString("tenant_id", "common");
            }
        }
        return "https://login.microsoftonline.com/" + tenant;
    }
}
