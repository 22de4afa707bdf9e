/*
 * Wraps a single-account MSAL client and a Microsoft Graph client so the app can sign in to Azure
 * AD and read the signed-in user's profile, with every MSAL callback turned into a
 * CompletableFuture. initPCA must complete first: it stores the MSAL application in mPCA, which
 * signOut and the Graph token hook read. The Graph client uses this object as its authentication
 * provider, so each getUser request calls back into getAuthorizationTokenAsync, which fetches a
 * cached token silently. acquireTokenInteractively handles the first sign-in, after which silent
 * acquisition can succeed.
 */
package com.valleno.ewarehouse.azure_ad

import android.app.Activity
import android.content.Context
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import com.microsoft.graph.authentication.BaseAuthenticationProvider
import com.microsoft.graph.models.User
import com.microsoft.graph.requests.GraphServiceClient
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SignInParameters
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import java.net.URL
import java.util.concurrent.CompletableFuture
import okhttp3.Request

object AuthenticationHelper : BaseAuthenticationProvider() {

    var mPCA: ISingleAccountPublicClientApplication? = null            // Authentication Client Application
    private val mScopes = arrayOf("User.Read")    // This are the basic MSGraph permissions
    private val mClient: GraphServiceClient<Request>               // The Graph client
    val NO_CURRENT_ACCOUNT = "no_current_account"
    val NO_ACCOUNT_FOUND = "no_account_found"

    init {
        // Passing this object as the provider means every Graph request built from mClient gets
        // its token from getAuthorizationTokenAsync below.
        mClient = GraphServiceClient.builder()
            .authenticationProvider(this)
            .buildClient()
    }

    fun getUser(): CompletableFuture<User> {
        // Only displayName and userPrincipalName are requested, so other fields of the returned
        // User are not filled from the response.
        return mClient.me()
            .buildRequest()
            .select("displayName,userPrincipalName")
            .async
    }

    fun initPCA(ctx: Context): CompletableFuture<ISingleAccountPublicClientApplication> {
        val future = CompletableFuture<ISingleAccountPublicClientApplication>()

        // Creation is asynchronous; the future completes only when the listener below fires.
        PublicClientApplication.createSingleAccountPublicClientApplication(
            ctx,
            AzureConfig.getAzureJsonFile(ctx),
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    // Stored in the shared field before completing, so code chained on the future
                    // can already rely on mPCA being set.
                    mPCA = application
                    future.complete(application)
                }

                override fun onError(exception: MsalException) {
                    logToFile(LogType.ERROR, "\nAUTH_HELPER Error creating MSAL application $exception")
                    future.completeExceptionally(exception) // Complete the CompletableFuture with the error
                }
            })
        return future

    }

    /**
     * The application is passed in and shadows the field; this method does not update mPCA.
     */
    fun acquireTokenInteractively(
        activity: Activity,
        mPCA: ISingleAccountPublicClientApplication
    ): CompletableFuture<IAuthenticationResult> {
        val future = CompletableFuture<IAuthenticationResult>()

        val signInParameters = SignInParameters.builder()
            .withActivity(activity)
            .withScopes(mScopes.toList())
            .withCallback(getAuthenticationCallback(future))
            .build()

        // The outcome arrives through the callback from getAuthenticationCallback, which
        // completes, cancels or fails the returned future.
        mPCA.signIn(signInParameters)

        return future
    }

    /**
     * Silently acquire a token by calling MSAL's `acquireTokenSilentAsync` method.
     */
    fun acquireTokenSilently(mPCA: ISingleAccountPublicClientApplication): CompletableFuture<IAuthenticationResult> {
        /*
         * Get token silently from user cache.
         */
        val authority = mPCA.configuration.defaultAuthority.authorityURL.toString();
        val future = CompletableFuture<IAuthenticationResult>()
        // Uses the same User.Read scopes as interactive sign-in and the app's configured default
        // authority, so it only succeeds once a signed-in account has a cached token for them.
        mPCA.acquireTokenSilentAsync(
            mScopes,
            authority,
            getAuthenticationCallback(future) as SilentAuthenticationCallback
        )

        return future
    }

    /**
     * If mPCA is null, signOut is never called and the returned future completes with false.
     */
    fun signOut(): CompletableFuture<Boolean> {
        val future = CompletableFuture<Boolean>()

        try {

            mPCA?.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                override fun onSignOut() {
                    logToFile(LogType.ERROR, "\nAUTH_HELPER Signed out")
                    future.complete(true) // Sign-out successful
                }

                override fun onError(exception: MsalException) {
                    logToFile(LogType.ERROR, "\nAUTH_HELPER MSAL error signing out \n$exception")
                    // MSAL errors are reported as false, not as an exceptional completion, so
                    // callers check the Boolean value.
                    future.complete(false) // Sign-out failed
                }
            }) ?: future.complete(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return future
    }

    /**
     * Handle a callback from acquiring a token.
     *
     * @return The authentication callback object
     */
    private fun getAuthenticationCallback(future: CompletableFuture<IAuthenticationResult>): AuthenticationCallback {
        return object : AuthenticationCallback {
            /**
             * Cancelling makes callers that wait on the future get a CancellationException instead
             * of a result.
             */
            override fun onCancel() {
                future.cancel(true)

            }

            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                future.complete(authenticationResult)
            }

            override fun onError(exception: MsalException) {
                future.completeExceptionally(exception)
            }
        }
    }


    /**
     * The Graph SDK calls this for each request to get the bearer token to attach.
     */
    override fun getAuthorizationTokenAsync(requestUrl: URL): CompletableFuture<String> {
        return if (shouldAuthenticateRequestWithUrl(requestUrl)) {
            // Requires initPCA to have completed first; if mPCA is still null, the !! throws a
            // NullPointerException.
            acquireTokenSilently(mPCA!!).thenApply { obj -> obj.accessToken }
        } else {
            // URLs that shouldAuthenticateRequestWithUrl rejects get a null token.
            CompletableFuture.completedFuture(null)
        }
    }
}
