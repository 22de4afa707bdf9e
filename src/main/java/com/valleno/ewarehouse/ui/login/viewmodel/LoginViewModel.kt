/*
 * Drives the login screen and reports each step's state through SingleLiveEvent streams the UI
 * observes. Creating the ViewModel starts the Azure AD environment fetch at once, and initAzureAd
 * later reads that cached result, so Azure sign-in only works after the fetch has succeeded. Azure
 * sign-in runs as a chain: write the config file, initialise the client, sign out, get a token
 * silently or else interactively, read the Graph user, then call login with that user's principal
 * name. A successful validation writes the token, credentials and sync dates to preferences and
 * fills process-wide Constant fields.
 */
package com.valleno.ewarehouse.ui.login.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.azure_ad.AuthenticationHelper
import com.valleno.ewarehouse.azure_ad.AzureConfig
import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.LocalizationRepository
import com.valleno.ewarehouse.data.repository.LoginRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.microsoft.graph.models.User
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalServiceException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The repositories do the network and storage work; this class only decides which LiveData gets
 * which state and what is persisted.
 */
class LoginViewModel(
    private val networkHelper: NetworkHelper, val loginRepository: LoginRepository,
    private val localizationRepository: LocalizationRepository, private val application: Application
    , private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Gets loading, success and most validation errors from login, plus the loading and error
     * posts from the Azure chain; 503 responses, other status codes and exceptions go to
     * _loginResponseServiceDown instead.
     */
    private val _loginResponse = SingleLiveEvent<Resource<ValidateAppUserResponse>>()
    val loginResponse: LiveData<Resource<ValidateAppUserResponse>>
        get() = _loginResponse

    /**
     * initAzureAd reads this stream's current value directly, so its last post must be a success
     * that carries an azureConfiguration.
     */
    private val _adEnvironment = SingleLiveEvent<Resource<GetADEnvironmentResponse>>()
    val adEnvironment: LiveData<Resource<GetADEnvironmentResponse>>
        get() = _adEnvironment

    /**
     * Reads the copy that getADEnvironment saved through setAdEnvironmentDataToPref, not the
     * LiveData, so the result can be null before the first successful fetch.
     */
    fun getAdEnvironment(): GetADEnvironmentResponse? {
        return loginRepository.getAdEnvironmentData()
    }

    private val _localizationResponse =
        SingleLiveEvent<Resource<List<LanguageResourceResponse>>>()
    val localizationResponse: LiveData<Resource<List<LanguageResourceResponse>>>
        get() = _localizationResponse

    /**
     * Only login posts here, for 503, any status code other than 200 and 204, and thrown
     * exceptions, so the screen can handle server outages apart from credential errors.
     */
    private val _loginResponseServiceDown = SingleLiveEvent<Resource<String>>()
    val loginResponseServiceDown: LiveData<Resource<String>>
        get() = _loginResponseServiceDown

    /**
     * Set to true when initAzureAd starts and set back to false on every failure path and once the
     * Graph user has been read, so callers can tell whether an Azure chain is running.
     */
    var isAzureAdInitialized: Boolean = false

    init {
        // The application context is used because no Activity exists while the ViewModel is being
        // constructed.
        getADEnvironment(application.applicationContext)
    }

    fun login(params: ValidateAppUserModel, context: Context, isAzureADLogin: Boolean) {
        viewModelScope.launch {
            if (!isAzureADLogin) {
                // An Azure login skips this post because initAzureAd has already posted loading at
                // the start of its chain.
                _loginResponse.postValue(Resource.loading(null))
            }
            // Without a network the error goes to _loginResponse and the request is never built.
            if (!networkHelper.isNetworkConnected()) {
                _loginResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                // The tenant code always comes from preferences, not from the caller, and the
                // fixed literal is used only when none is stored.
                params.TenantCode = loginRepository.preferencesHelper.getCompanyTenantCode() ?: "eWarehouseProximaQA_1100"

                // Both sync dates are sent as a fixed literal whatever was saved earlier; after
                // success the saved values are replaced with the current UTC time.
                params.LastConfigSyncDate = "0001-01-01T00:00:00"
                params.LastRoleSyncDate = "0001-01-01T00:00:00"

                // A suspend call; its result is checked by status code below rather than through
                // exceptions.
                val response = loginRepository.validateAppUser(params)


                // The body that was sent is read back and parsed as a JSON map before the status
                // is checked, so a parse failure here ends in the catch block even when the server
                // answered.
                val requestString = bodyToString(response.raw().request)
                val json: HashMap<String, Any> = Gson().fromJson(
                    requestString,
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                // Only the map built for logging is changed; params still holds the real password,
                // which is saved below.
                json["Password"] = "Password Received"

                logToFile(
                    "LoginViewModel.kt",
                    "login",
                    response.raw().request.url.toString(),
                    Gson().toJson(json), null
                )
                // Only an exact 200 counts as success; a 204 is also isSuccessful but falls
                // through to the invalid-credentials branch.
                if (response.isSuccessful && response.code() == 200) {
                    logToFile(type = LogType.USER_JOURNEY, log = "API Success : ValidateAppUser")
                    val body = response.body()
                    if (body != null) {
                        // Moshi turns the body back into a JSON string so that setUserToPref can
                        // store the whole user as text.
                        val moshi: Moshi = Moshi.Builder().build()
                        val jsonAdapter: JsonAdapter<ValidateAppUserResponse> =
                            moshi.adapter(
                                ValidateAppUserResponse::class.java
                            )

                        val jsonString = jsonAdapter.toJson(body)
                        // A null isActive is treated like false, so the user is reported inactive
                        // and nothing is persisted.
                        if (body.isActive == true) {
                            // Preferences and Constant fields are written before success is
                            // posted, so observers that react to success already find the stored
                            // session.
                            loginRepository.setTokenToPref(body.jwtToken.toString())
                            loginRepository.setIsLoggedIn()
                            loginRepository.setLoggedInUsername(params.UserName.toString())
                            loginRepository.setLoggedInPassword(params.Password.toString())
                            loginRepository.setIsAzureAd(params.IsAzureAD)
                            // The dates saved here are the current UTC time, not the literals that
                            // were sent with the request.
                            loginRepository.setLastConfigSyncDate(DateUtils.getCurrentUTCDate().toString())
                            loginRepository.setLastRoleSyncDate(DateUtils.getCurrentUTCDate().toString())
                            loginRepository.setUserToPref(jsonString)
                            // These are process-wide globals; culture falls back to en-US and the
                            // employee code and company fall back to empty strings.
                            Constant.USER_DATA = body
                            Constant.APP_USER_LANGUAGE = body.culture ?: "en-US"
                            Constant.EMPLOYEE_ID =body.employeeCode?:""
                            Constant.COMPANY = body.defaultCompany?:""

                            Constant.USER_DATA?.let { user ->
                                if (user.applicationConfigurations.isNotEmpty()) {
                                    // lastOrNull picks the last entry whose key matches, so
                                    // duplicate keys resolve to the later one. A missing key keeps
                                    // the earlier Constant value. Null entries never match,
                                    // because the nullable equals returns false. For example,
                                    // IsGoogleAnalytics entries true then false leave
                                    // IS_GOOGLE_ANALYTICS false.
                                    Constant.GOOGLE_ANALYTICS_SERVICES =
                                        user.applicationConfigurations.lastOrNull {
                                            it?.key.equals("GoogleAnalyticServices")
                                        }?.value ?: Constant.GOOGLE_ANALYTICS_SERVICES
                                    Constant.IS_GOOGLE_ANALYTICS =
                                        user.applicationConfigurations.lastOrNull {
                                            // toBoolean gives true only for the text true in any
                                            // letter case, so a value such as yes sets the flag to
                                            // false rather than keeping the earlier value.
                                            it?.key.equals("IsGoogleAnalytics")
                                        }?.value?.toBoolean() ?: Constant.IS_GOOGLE_ANALYTICS
                                    Constant.DEALER_CODE =
                                        user.applicationConfigurations.lastOrNull {
                                            it?.key.equals("LMSCustomerCode")
                                        }?.value ?: Constant.DEALER_CODE
                                }
                            }


                            // Called after the Constant fields are assigned, so it runs against
                            // the values from this response.
                            FirebaseLogEvent.setIsGoogleAnalytics(context)
                            // response.body() is the same object as body, which was already
                            // checked for null above.
                            _loginResponse.postValue(Resource.success(response.body()))
                        } else {
                            // An inactive account is logged and posted as an error, and no token
                            // or credentials are stored.
                            logToFile(
                                type = LogType.ERROR,
                                log = getLocalizedString(context, "InActiveUsr")
                            )
                            _loginResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        "InActiveUsr"
                                    ), null
                                )
                            )
                        }
                    } else {
                        // A 200 with an empty body is reported as a generic failure.
                        logToFile(
                            type = LogType.ERROR,
                            log = getLocalizedString(context, "SomethingWentWrong")
                        )
                        _loginResponse.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context,
                                    "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } else if (response.code() == 204) {
                    // A 204 No Content reply to validation is read as a wrong user name or
                    // password.
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "InvalidUsrPwd")
                    )
                    _loginResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "InvalidUsrPwd"
                            ), null
                        )
                    )
                } else if (response.code() == 503) {
                    // 503 goes to the service-down stream so the screen can tell an outage from a
                    // credential error.
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "ServiceNotAvailable")
                    )
                    _loginResponseServiceDown.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                } else {
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "SomethingWentWrong")

                    )
                    // The HTTP reason phrase is passed to getLocalizedString as the lookup key,
                    // not a fixed resource key.
                    _loginResponseServiceDown.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                }
            } catch (exception: Exception) {
                // Catches network IO errors and the Gson parse above alike; the exception text is
                // logged and the UI gets a generic message.
                logToFile(
                    type = LogType.ERROR,
                    log = exception.localizedMessage ?: exception.toString()
                )
                _loginResponseServiceDown.postValue(
                    Resource.error(
                        getLocalizedString(
                            context,
                            "SomethingWentWrong"
                        ), null
                    )
                )
            }
        }
    }

    /**
     * Runs from init with the application context and can be called again to retry. Loading is
     * posted before the connectivity check.
     */
    fun getADEnvironment(context: Context) {
        viewModelScope.launch {
            _adEnvironment.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _adEnvironment.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                // The environment request is a suspend call handled by status code, following the
                // same pattern as login.
                val response = loginRepository.getAdEnvironment()
                logToFile(
                    "LoginViewModel.kt",
                    "getADEnvironment",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request), null
                )
                if (response.isSuccessful && response.code() == 200) {
                    logToFile(type = LogType.USER_JOURNEY, log = "API Success : GET AD Environment")
                    val body = response.body()
                    if (body != null) {
                        val moshi: Moshi = Moshi.Builder().build()
                        val jsonAdapter: JsonAdapter<GetADEnvironmentResponse> =
                            moshi.adapter(
                                GetADEnvironmentResponse::class.java
                            )

                        val jsonString = jsonAdapter.toJson(body)

                        // Saving the JSON copy lets getAdEnvironment return the environment later
                        // without another request.
                        loginRepository.setAdEnvironmentDataToPref(jsonString)
                        // initAzureAd later reads azureConfiguration from this posted value.
                        _adEnvironment.postValue(Resource.success(response.body()))
                    } else {
                        logToFile(
                            type = LogType.ERROR,
                            log = getLocalizedString(context, "SomethingWentWrong")
                        )
                        _adEnvironment.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context,
                                    "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } else if (response.code() == 503) {
                    // The 503 error stays on _adEnvironment, because this fetch has no separate
                    // service-down stream.
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "ServiceNotAvailable")
                    )
                    _adEnvironment.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                } else {
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "SomethingWentWrong")

                    )
                    // As in login, the HTTP reason phrase is used as the localization key.
                    _adEnvironment.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                }
            } catch (exception: Exception) {
                logToFile(
                    type = LogType.ERROR,
                    log = exception.localizedMessage ?: exception.toString()
                )
                _adEnvironment.postValue(
                    Resource.error(
                        getLocalizedString(
                            context,
                            "SomethingWentWrong"
                        ), null
                    )
                )
            }
        }
    }

    /**
     * Failures are only logged; no LiveData is updated, so callers get no result from this call.
     */
    fun deleteAllLocalizationData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                localizationRepository.deleteAllLocalizationDataFromDB()
            } catch (exception: Exception) {
                logToFile(
                    type = LogType.ERROR,
                    log = exception.localizedMessage ?: exception.toString()
                )
            }

        }
    }

    fun getLocalizationData(context: Context) {
        // Runs on Dispatchers.IO, which is why every update below uses postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            _localizationResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _localizationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                val response = localizationRepository.getLocalizationData()
                logToFile(
                    "LoginViewModel.kt",
                    "getLocalizationData",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request), null
                )
                if (response.isSuccessful && response.code() == 200) {
                    logToFile(type = LogType.USER_JOURNEY, log = "API Success : Get Localization Data")
                    val body = response.body()
                    if (body != null) {
                        // The table is fully cleared and refilled, not merged. If the insert
                        // throws after the delete, the table stays empty and the catch posts a
                        // generic error.
                        localizationRepository.deleteAllLocalizationDataFromDB()
                        localizationRepository.addAllLocalizationDataToDB(body)
                        // The sync date is saved only after the insert completes, so a failed
                        // refresh leaves the previous date.
                        localizationRepository.setLastLocalizationSyncDate(DateUtils.getCurrentUTCDate().toString())
                        _localizationResponse.postValue(Resource.success(response.body()))
                    } else {
                        logToFile(
                            type = LogType.ERROR,
                            log = getLocalizedString(context, "SomethingWentWrong")
                        )
                        _localizationResponse.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context,
                                    "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } else if (response.code() == 503) {
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "ServiceNotAvailable")
                    )
                    _localizationResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                } else {
                    logToFile(
                        type = LogType.ERROR,
                        log = getLocalizedString(context, "SomethingWentWrong")

                    )
                    _localizationResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                }
            } catch (exception: Exception) {
                logToFile(
                    type = LogType.ERROR,
                    log = exception.localizedMessage ?: exception.toString()
                )
                _localizationResponse.postValue(
                    Resource.error(
                        getLocalizedString(
                            context,
                            "SomethingWentWrong"
                        ), null
                    )
                )
            }
        }
    }
// Azure Ad work
    // Initialize MSAL Android Library
    fun initAzureAd(activity: Activity) {
        // The flag is set synchronously, before the coroutine starts, so it already reads true
        // when this call returns.
        isAzureAdInitialized = true
        // This scope is separate from viewModelScope, so the chain is not cancelled when the
        // ViewModel is cleared; the work switches to Dispatchers.IO.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.IO) {
            _loginResponse.postValue(Resource.loading(null))
            try {
                // The !! chain throws synchronously into the catch below if the environment fetch
                // has not succeeded or carries no azureConfiguration; a null androidRequest
                // becomes an empty string.
                AzureConfig.createAzureJsonFile(
                    application.applicationContext, adEnvironment.value!!.data!!.azureConfiguration!!.androidRequest.orEmpty()
                )
                    .thenAccept {
                        // The steps run in order: initialise the client from the new config file,
                        // sign out any current account, then try a silent sign-in.
                        AuthenticationHelper.initPCA(application.applicationContext).thenAccept { mPCA ->
                               AuthenticationHelper.signOut().thenAccept{
                                doSilentSignIn(mPCA, activity)
                                }
                        }.exceptionally { throwable ->
                            logToFile(type = LogType.ERROR, log = throwable.printStackTrace().toString())
                            // Failures in client initialisation or sign-out reset the flag and
                            // post a generic error to _loginResponse.
                            isAzureAdInitialized  = false
                            _loginResponse.postValue(
                                Resource.error(
                                    getLocalizedString(activity, "SomethingWentWrong"), null
                                )
                            )
                            null
                        }
                    }
                    .exceptionally {
                        // A config-file failure dismisses the dialog and resets the flag but posts
                        // nothing to any LiveData.
                        logToFile(type = LogType.ERROR, log = "\nError creating azure config file")
                        dismissProgressDialog()
                        isAzureAdInitialized  = false
                        null
                    }

            }catch (exception: Exception) {
                // Only synchronous exceptions reach here, such as the !! failures; failures inside
                // the futures go to the exceptionally handlers.
                logToFile(
                    type = LogType.ERROR,
                    log = exception.localizedMessage ?: exception.toString()
                )
                isAzureAdInitialized  = false
                _loginResponse.postValue(
                    Resource.error(
                        getLocalizedString(activity, "SomethingWentWrong"), null
                    )
                )
            }
        }
    }

    /**
     * A dependent CompletableFuture stage receives its failure wrapped in a CompletionException,
     * so the branches below check throwable.cause rather than the throwable itself.
     */
    private fun doSilentSignIn(mPCA : ISingleAccountPublicClientApplication, activity: Activity) {
        AuthenticationHelper.acquireTokenSilently(mPCA)
            .thenAccept {
                handleSignInSuccess(it, activity)
            }
            .exceptionally { throwable ->
                when (throwable.cause) {
                    is MsalUiRequiredException -> {
                        // This explicitly indicates that developer needs to prompt the user, it could be thrown by acquireTokenSilent if token is expired
                        // No errors are expected in this case
                        logToFile(type = LogType.ERROR, log = "\nAZURE_AD_AUTH - Interactive login required")
                        // A token that cannot be refreshed silently falls back to the interactive
                        // prompt on the same client instance.
                        doInteractiveSignIn(mPCA, activity)
                    }
                    is MsalClientException -> {
                        /* Exception inside MSAL, more info inside MsalError.java */
                        if (throwable.cause is MsalClientException && (throwable.cause as MsalClientException).errorCode == AuthenticationHelper.NO_CURRENT_ACCOUNT
                                ||     (throwable.cause as MsalClientException).errorCode == AuthenticationHelper.NO_ACCOUNT_FOUND) {
                            // interactive  login required

                            logToFile(type = LogType.ERROR, log = "\nAZURE_AD_AUTH - No current account, interactive login required")
                            // NO_CURRENT_ACCOUNT and NO_ACCOUNT_FOUND mean no signed-in account is
                            // cached, so the user is prompted; any other client error code ends as
                            // a failure.
                            doInteractiveSignIn(mPCA, activity)

                        } else {
                                // The unwrapped cause is passed, so handleSignInFailure can tell
                                // service errors from client errors.
                                handleSignInFailure(throwable.cause, activity)

                        }
                    }
                    else -> {
                        // Service errors and any other exception types end the chain here, without
                        // an interactive retry.
                        handleSignInFailure(throwable.cause, activity)
                    }
                }
                null
            }
    }



    /**
     * Used by both the silent and the interactive path. It reads the Graph user and turns the
     * Azure identity into an app login.
     */
    private fun handleSignInSuccess(authenticationResult: IAuthenticationResult, activity: Activity) {
        // A Microsoft Graph lookup that returns a future; the app login starts only after it
        // completes.
        val user = AuthenticationHelper.getUser()
        user.thenAccept { graphUserResult: User? ->
            isAzureAdInitialized  = false
            val accessToken: String = authenticationResult.accessToken
            // A null user or principal name throws here; exceptionally below catches it and runs
            // handleSignInFailure.
            Log.d("\nAZURE_AD_AUTH", graphUserResult?.userPrincipalName!!)
            // The principal name is saved as the username before login runs, and login saves it
            // again on success.
            loginRepository.setLoggedInUsername(graphUserResult.userPrincipalName!!)
            // login is started from the UI thread with isAzureADLogin true, so no second loading
            // state is posted, and the model carries no password.
            activity.runOnUiThread {

                login(
                    ValidateAppUserModel(
                        UserName = graphUserResult.userPrincipalName,
                        IsAzureAD = true
                    ), activity, true)
            }
        }.exceptionally { throwable ->
            logToFile(type = LogType.ERROR, log = throwable.printStackTrace().toString())
            // The throwable here is passed as it arrives, not its cause as in doSilentSignIn.
            handleSignInFailure(throwable, activity)
            null
        }
    }

    /**
     * Shows the MSAL prompt on the given activity; success and failure take the same handlers as
     * the silent path.
     */
    private fun doInteractiveSignIn(mPCA : ISingleAccountPublicClientApplication, activity: Activity) {
        val future = AuthenticationHelper.acquireTokenInteractively(activity, mPCA)
        future.thenAccept {
             handleSignInSuccess( it, activity)
        }.exceptionally { throwable ->
            logToFile(type = LogType.ERROR, log = throwable.printStackTrace().toString())
            // As in handleSignInSuccess, the throwable is passed as it arrives, not unwrapped.
            handleSignInFailure  (throwable, activity)
            null
        }
    }


    /**
     * Ends every Azure failure after the client has started: dismisses the dialog, resets the flag
     * and logs by exception type, but posts no error state to _loginResponse.
     */
    private fun handleSignInFailure(exception: Throwable?, activity: Activity) {
       // The dialog is dismissed through runOnUiThread because the futures may call this off the
       // main thread.
       activity.runOnUiThread {
            dismissProgressDialog()
        }
        isAzureAdInitialized  = false
        // MsalServiceException and MsalClientException get separate log labels; any other
        // throwable, including a CompletionException wrapper, is logged as unhandled.
        if (exception is MsalServiceException) {
            logToFile(type = LogType.ERROR, log = "\nAZURE_AD_ERROR - Service error authenticating \n$exception")
        } else if (exception is MsalClientException) {
            logToFile(type = LogType.ERROR, log = "\nAZURE_AD_ERROR - Client error authenticating \n$exception")
        } else {
            logToFile(type = LogType.ERROR, log = "\nAZURE_AD_ERROR -  Unhandled exception authenticating \n$exception")
        }
    }

}
