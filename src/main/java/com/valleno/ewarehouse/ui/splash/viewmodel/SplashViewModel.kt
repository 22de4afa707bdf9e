/*
 * Decides where the app goes at launch by checking stored connection settings and revalidating a
 * saved login against the server. Construction checks that a service URL and a tenant code are
 * stored: if both are, it fetches app versions, and if not, it flags the URL as blank. Callers
 * then use decideRoute, or setServiceUrl once settings are entered, to start validation. A
 * successful validation merges the server's user data into the stored user, saves it, fills the
 * global Constant fields, and reports the outcome through the LiveData fields below.
 */
package com.valleno.ewarehouse.ui.splash.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.GetAppVersionsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.SplashRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi

import kotlinx.coroutines.launch

/**
 * The application context is used for both network paths, so localized messages come from
 * application resources rather than from an activity.
 */
class SplashViewModel(
        private val networkHelper: NetworkHelper,
        private val splashRepository: SplashRepository,
        private val application: Application,
        private val reGenerateJWTRepository: ReGenerateJWTRepository) : ViewModel() {

    /**
     * Set to true only after a 200 response for an active user; set to false when no login is
     * stored, on any non-200 response, and after an exception.
     */
    private val _isLoggedIn = MutableLiveData<Boolean>()
    val isLoggedIn: LiveData<Boolean>
        get() = _isLoggedIn

    /**
     * In the shown code only error results are posted here: a null body, an exception, or no
     * network.
     */
    private val _loginResponse: SingleLiveEvent<Resource<ValidateAppUserResponse>> = SingleLiveEvent()
    val loginResponse: LiveData<Resource<ValidateAppUserResponse>>
        get() = _loginResponse

    /**
     * Only ever posted as false, when the server reports the user as inactive; isLoggedIn is left
     * unchanged in that case.
     */
    private val _isActiveUser = MutableLiveData<Boolean>()
    val isActiveUser: LiveData<Boolean>
        get() = _isActiveUser

    /**
     * Carries a success with the response body, or an error with a localized message.
     */
    private val _appVersions: SingleLiveEvent<Resource<GetAppVersionsResponse>> = SingleLiveEvent()
    val appVersions: LiveData<Resource<GetAppVersionsResponse>>
        get() = _appVersions

    /**
     * Set to true when the stored URL or tenant code is missing, and also when the version
     * endpoint answers 404.
     */
    private val _isServiceUrlBlank = MutableLiveData<Boolean>()
    val isServiceUrlBlank: LiveData<Boolean>
        get() = _isServiceUrlBlank


    /**
     * Runs on construction, so the version fetch or the blank-URL signal starts before any caller
     * acts.
     */
    init {
        checkAndSetServiceUrl()
    }

    /**
     * With no stored login no request is made, and false is posted at once.
     */
    fun decideRoute() {
        if (splashRepository.getIsLoggedIn()) {
            validateAppUser(application.applicationContext)
        } else {
            _isLoggedIn.postValue(false)
        }
    }

    private fun validateAppUser(context: Context) {
        viewModelScope.launch {
            if (networkHelper.isNetworkConnected()) {
                try {
                    val response = splashRepository.validateAppUser()
                    val requestBody = bodyToString(response.raw().request)
                    // Parses the logged request body as a JSON object, so a body that is not an
                    // object throws and ends in the catch block.
                    var data: HashMap<String, Any> = Gson().fromJson(requestBody, object : TypeToken<HashMap<String, Any>>() {}.type)
                    // Mask the password before the request body is logged
                    data.put("Password", "Password Received")
                    logToFile("SplashScreenModel.kt","validateAppUser",response.raw().request.url.toString(), Gson().toJson(data), null)

                    // Only status 200 counts as success; any other status, including other 2xx
                    // codes such as 204, goes to the else branch and clears the stored login.
                    if (response.isSuccessful && response.code() == 200) {
                        logToFile(LogType.USER_JOURNEY, "API Success : ValidateAppUser")

                        if (response.body() != null) {
                            val currentUser = splashRepository.getCurrentUser()
                            if (response.body()!!.isActive == true) {
                                val configurationList = response.body()?.getApplicationConfigurations()
                                if (configurationList != null && configurationList.isNotEmpty()) {
                                    if (currentUser != null)
                                        // Updates stored configuration values in place by matching
                                        // key; server keys absent from the stored list are not
                                        // added. For stored [A=1, B=2] and server [B=5, C=7], the
                                        // result is [A=1, B=5].
                                        for (currUser in currentUser.getApplicationConfigurations()) {
                                            for (newSyncUser in configurationList) {
                                                if (newSyncUser?.key == currUser?.key && currUser != null) {
                                                    currUser.value = newSyncUser?.value
                                                }
                                            }
                                        }
                                }

                                val roleAuthorizationsList = response.body()?.getRoleAuthorizations()
                                if (roleAuthorizationsList != null && roleAuthorizationsList.isNotEmpty()) {
                                    if (currentUser != null) {
                                        // Appends to the existing list rather than replacing it,
                                        // unlike appMenus, which is cleared first.
                                        currentUser.roleAuthorizations!!.addAll(roleAuthorizationsList)
                                    }
                                }

                                // Update current user details
                                val defaultCompany = response.body()?.getDefaultCompany()
                                // The default company and both service-center fields are
                                // overwritten even when the server returns null.
                                currentUser?.defaultCompany = defaultCompany
                                val defaultServCenter = response.body()?.getDefaultServCenter()
                                currentUser?.defaultServCenter = defaultServCenter
                                val defaultServCenterDesc = response.body()?.getDefaultServCenterDesc()
                                currentUser?.defaultServCenterDesc = defaultServCenterDesc
                                val lstAppMenus = response.body()?.getAppMenus()
                                if (lstAppMenus != null) {
                                    if (currentUser != null) {
                                        // A non-null list from the server replaces the menus, even
                                        // when that list is empty.
                                        currentUser.appMenus!!.clear()
                                        currentUser.appMenus!!.addAll(lstAppMenus)
                                    }
                                }
                                val profileImage = response.body()?.getProfileImage()
                                if (profileImage != null) {
                                    if (currentUser != null) {
                                        currentUser.profileImage = profileImage
                                    }
                                }
                                if (response.body()?.getCulture() != null) {
                                    // A change of culture clears the last localization sync date
                                    // before the new culture is stored.
                                    if (currentUser?.getCulture() != response.body()?.getCulture()) {
                                        splashRepository.setLastLocalizationSyncDate("")
                                    }
                                    currentUser?.setCulture(response.body()?.getCulture().toString())
                                }
                                // Saves the merged user as JSON through Moshi, so the next launch
                                // reads these updated values.
                                splashRepository.setUserToPref(Moshi.Builder().build().adapter(ValidateAppUserResponse::class.java).toJson(currentUser))

                                splashRepository.setLastConfigSyncDate(DateUtils.getCurrentUTCDate().toString())
                                splashRepository.setLastRoleSyncDate(DateUtils.getCurrentUTCDate().toString())
                                // A response without a token leaves the stored token unchanged.
                                response.body()?.getJwtToken()?.let { splashRepository.setTokenToPref(it) }

                                // If no user is stored, this throws, and the catch block below
                                // logs the user out.
                                Constant.USER_DATA = currentUser!!
                                Constant.APP_USER_LANGUAGE = currentUser.getCulture() ?: "en-US"
                                Constant.EMPLOYEE_ID = currentUser.getEmployeeCode() ?: ""
                                Constant.COMPANY = currentUser.getDefaultCompany() ?: ""

                                // Reads the merged list, so server values override stored ones,
                                // and the last entry with a given key wins.
                                if (Constant.USER_DATA != null && Constant.USER_DATA!!.applicationConfigurations.isNotEmpty()) {

                                        // A key with no entry or a null value keeps the current
                                        // setting (the default unless set before), so a tenant
                                        // without these settings stays logged in.
                                        var appConfig = Constant.USER_DATA!!.getApplicationConfigurations().lastOrNull { it?.key == "GoogleAnalyticServices" }
                                        Constant.GOOGLE_ANALYTICS_SERVICES = appConfig?.value ?: Constant.GOOGLE_ANALYTICS_SERVICES

                                        appConfig = Constant.USER_DATA!!.getApplicationConfigurations().lastOrNull { it?.key == "IsGoogleAnalytics" }
                                        Constant.IS_GOOGLE_ANALYTICS = appConfig?.value?.toBoolean() ?: Constant.IS_GOOGLE_ANALYTICS

                                        appConfig = Constant.USER_DATA!!.getApplicationConfigurations().lastOrNull { it?.key == "LMSCustomerCode" }
                                        Constant.DEALER_CODE = appConfig?.value ?: Constant.DEALER_CODE
                                }

                                // Runs after IS_GOOGLE_ANALYTICS has been updated above, so it
                                // sees the server's setting.
                                FirebaseLogEvent.setIsGoogleAnalytics(context)

                                _isLoggedIn.postValue(true)
                            } else {
                                // An inactive account clears the stored login flag and the
                                // localization sync date.
                                logToFile(LogType.ERROR, getLocalizedString(context, "InActiveUsr"))
                                splashRepository.setIsLoggedIn(false)
                                splashRepository.setLastLocalizationSyncDate("")
                                _isActiveUser.postValue(false)
                            }
                        } else {
                            // A 200 response with no body leaves the stored login untouched and
                            // only posts an error.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                            _loginResponse.postValue(Resource.error(getLocalizedString(context, "SomethingWentWrong"), null))
                        }
                    } else {
                        // Every non-200 status logs the user out; the three branches below differ
                        // only in the message they log.
                        splashRepository.setIsLoggedIn(false)
                        splashRepository.setLastLocalizationSyncDate("")
                        if (response.code() == 503) {
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))
                            _isLoggedIn.postValue(false)
                        } else if (response.code() == 204) {
                            logToFile(LogType.ERROR, getLocalizedString(context, "InvalidUsrPwd") + ": " + "Authentication setup changed at backend")
                            _isLoggedIn.postValue(false)
                        } else {
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))
                            _isLoggedIn.postValue(false)
                        }
                    }

                } catch (exception: Exception) {
                    // Any failure while calling, parsing, or saving lands here and clears the
                    // stored login.
                    logToFile(LogType.ERROR, exception.localizedMessage ?: exception.toString())
                    _loginResponse.postValue(Resource.error(getLocalizedString(context, "ServiceNotAvailable"), null))
                    splashRepository.setLastLocalizationSyncDate("")
                    splashRepository.setIsLoggedIn(false)

                    // The login flag was just cleared, so decideRoute takes its not-logged-in
                    // branch and posts false instead of retrying validation.
                    decideRoute()
                }
            } else _loginResponse.postValue(Resource.error(getLocalizedString(context, "AMNoInternet"), null))
        }
    }

    /**
     * Reports through appVersions, except for a 404, which sets isServiceUrlBlank instead so the
     * service settings can be entered again.
     */
    private fun getAppVersion(activityContext: Context) {
        viewModelScope.launch {
            if (networkHelper.isNetworkConnected()) {
                try {
                    // The returned tenant code is not used here.
                    splashRepository.getCompanyTenantCode()

                    val response = splashRepository.getAppVersions()
                    logToFile("SplashScreenModel.kt","getAppVersion",
                        response.raw().request.url.toString(), bodyToString(response.raw().request), null)

                    if (response.isSuccessful && response.code() == 200) {
                        logToFile(LogType.USER_JOURNEY, "API Success : GetAppVersions")

                        if (response.body() != null) {
                            _appVersions.postValue(Resource.success(response.body()))
                        } else {
                            logToFile(LogType.ERROR, getLocalizedString(activityContext, "SomethingWentWrong"))
                            _appVersions.postValue(Resource.error(getLocalizedString(activityContext, "SomethingWentWrong"), null))
                        }
                    } else {
                        if (response.code() == 503) {
                            logToFile(LogType.ERROR, getLocalizedString(activityContext, "ServiceNotAvailable"))
                            _appVersions.postValue(Resource.error(getLocalizedString(activityContext, "ServiceNotAvailable"), null))
                        } else if (response.code() == 404) {
                            _isServiceUrlBlank.postValue(true)
                        } else {
                            logToFile(LogType.ERROR, getLocalizedString(activityContext, "SomethingWentWrong"))
                            // For other failure codes, the HTTP reason phrase is passed as the
                            // lookup key for the localized message.
                            _appVersions.postValue(Resource.error(getLocalizedString(activityContext, response.message()), null))
                        }
                    }

                } catch (exception: Exception) {
                    // An exception always posts the generic localized error, whatever its cause.
                    logToFile(LogType.ERROR, exception.localizedMessage ?: exception.toString())
                    _appVersions.postValue(Resource.error(getLocalizedString(activityContext, "SomethingWentWrong"), null))
                }
            } else _appVersions.postValue(Resource.error(getLocalizedString(activityContext, "AMNoInternet"), null))
        }
    }


    /**
     * Despite its name, currentUser holds the stored service base URL; both it and the tenant code
     * must be non-empty before versions are fetched.
     */
    private fun checkAndSetServiceUrl() {
        val currentUser = splashRepository.getServiceBaseURL() //check for service base URL
        if (!currentUser.isNullOrEmpty() && !splashRepository.getCompanyTenantCode().isNullOrEmpty()) {
            getAppVersion(application.applicationContext)
        } else
            _isServiceUrlBlank.postValue(true)
    }

    /**
     * Stores the new settings and then starts route selection directly; it does not repeat the
     * version fetch that init performs.
     */
    fun setServiceUrl(serviceUrl: String, tenantCode: String) {
        splashRepository.setServiceBaseURL(serviceUrl)
        splashRepository.setCompanyTenantCode(tenantCode)
        decideRoute()
    }
}
