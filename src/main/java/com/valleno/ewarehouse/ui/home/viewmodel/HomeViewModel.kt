/*
 * Drives the home screen: it loads dashboard counts over the network, registers the device push
 * token, prunes log files weekly, clears the session on logout and looks up stored notifications.
 * Requests are built from the shared USER_DATA and sent through HomeRepository. A 401 on the
 * dashboard triggers one JWT regeneration through ReGenerateJWTRepository and one retry. Results
 * reach the UI only through the LiveData fields below. The AD environment data is read once, when
 * the model is constructed.
 */
package com.valleno.ewarehouse.ui.home.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.data.models.DashboardResponse
import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.NotificationMessage
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.HomeRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.Constant.Companion.OS_TYPE
import com.valleno.ewarehouse.utils.Constant.Companion.USER_DATA
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import java.io.File
import java.util.Date
import kotlinx.coroutines.launch

class HomeViewModel(
    private val context: Context,
    private val networkHelper: NetworkHelper,
    val homeRepository: HomeRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {
    var navMenuList: ArrayList<DashboardCountItem> = arrayListOf()
    var dashboardList: ArrayList<DashboardCountItem> = arrayListOf()

    private val _userData = SingleLiveEvent<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /**
     * Set to true when logout finishes every step, or to false if any step throws.
     */
    private val _logout = MutableLiveData<Boolean>()
    val logout: LiveData<Boolean>
        get() = _logout

    private val _adEnvironmentData = SingleLiveEvent<GetADEnvironmentResponse>()
    val adEnvironmentData: LiveData<GetADEnvironmentResponse>
        get() = _adEnvironmentData

    private val _dashboardResponse = SingleLiveEvent<Resource<List<DashboardResponse>>>()
    val dashboardResponse: LiveData<Resource<List<DashboardResponse>>>
        get() = _dashboardResponse

    /**
     * Nullable because the repository result is posted as it is, including null when no
     * notification matches.
     */
    private val _notificationData = MutableLiveData<NotificationMessage?>()
    val notificationData: LiveData<NotificationMessage?>
        get() = _notificationData

    /**
     * Runs on the constructing thread, so adEnvironmentData already has a value posted before any
     * observer attaches.
     */
    init {
        getAdEnvironmentData()
    }

    /**
     * Reads the repository synchronously, outside any coroutine. On failure it posts null, so
     * observers must accept a null environment.
     */
    private fun getAdEnvironmentData() {
        try {
            _adEnvironmentData.postValue(homeRepository.getAdEnvironmentData())

        } catch (ex: Exception) {
            logToFile(LogType.ERROR, ex.localizedMessage.toString())
            _adEnvironmentData.postValue(null)
        }
    }

    /**
     * Public entry point. It starts with tokenRefreshed false, which allows exactly one token
     * refresh per call.
     */
    fun getDashboardData(context: Context) {
        getDashboardData(context, false)
    }

    /**
     * The tokenRefreshed flag limits retries: only a run with false may refresh the token on a
     * 401, and the retry passes true.
     */
    private fun getDashboardData(context: Context, tokenRefreshed: Boolean) {
        viewModelScope.launch {
            // Loading is posted at the start of every run, including the retry after a token
            // refresh.
            _dashboardResponse.postValue(Resource.loading(null))
            // When offline, it posts the localized no-internet error and never calls the
            // repository.
            if (!networkHelper.isNetworkConnected()) {
                _dashboardResponse.postValue(Resource.error(context.getLocalizedString("AMNoInternet"), null))
                return@launch
            }
            try {
                // Each value passes through toString(), so a null USER_DATA or a null field is
                // sent as the literal text "null".
                val requestMap = mapOf(
                    "Warehouse" to USER_DATA?.defaultServCenter.toString(),
                    "TenantCode" to USER_DATA?.tenantCode.toString(),
                    "UserId" to USER_DATA?.userId.toString(),
                    "Company" to USER_DATA?.defaultCompany.toString()
                )

                val response = homeRepository.getDashboardData(requestMap)
                // A null response gets the same generic error as an exception.
                if (response == null) {
                    logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                    _dashboardResponse.postValue(
                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null)
                    )
                    return@launch
                }

                // Logs the request URL and body before the status is examined, so failed calls are
                // recorded too.
                logToFile(
                    "HomeViewModel.kt",
                    "getDashboardData",
                    response.raw().request.url.toString(),
                    response.raw().request.bodyToString(),
                    null
                )
                // A 204 also counts as success, and its body() can be null, so observers may
                // receive success with null data.
                if (response.isSuccessful && (response.code() == 200 || response.code() == 204)) { // success
                    _dashboardResponse.postValue(Resource.success(response.body()))
                } else if (response.code() == 401 && !tokenRefreshed) { // jwt token expired
                    val generateTokenResponse = reGenerateJWTRepository.generateJWTToken()
                    // Logs the dashboard request taken from the earlier response, not the token
                    // request.
                    logToFile(
                        "HomeViewModel.kt",
                        "generateJWTToken",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )
                    // On a refreshed token the whole fetch is re-run from the start, posting
                    // loading again and re-reading USER_DATA; a second 401 is not refreshed again
                    // and posts an error instead.
                    reGenerateJWTRepository.handleResponse(generateTokenResponse,
                        { getDashboardData(context, true) },
                        {
                            _dashboardResponse.postValue(
                                Resource.error(
                                    context.getLocalizedString("SomethingWentWrong"),
                                    null
                                )
                            )
                        }
                    )
                } else { // something else
                    // Any other status, including a second 401 after a refresh, ends here. Its
                    // error text comes from passing the HTTP status message through
                    // getLocalizedString.
                    logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                    _dashboardResponse.postValue(
                        Resource.error(context.getLocalizedString(response.message()), null)
                    )
                }
            } catch (ex: Exception) {
                // Any exception from building, sending or logging the request is logged and
                // reported as the generic error.
                logToFile(LogType.ERROR, ex.localizedMessage.toString())
                _dashboardResponse.postValue(
                    Resource.error(context.getLocalizedString("SomethingWentWrong"), null)
                )
            }
        }
    }

    /**
     * Runs fire-and-forget and posts no LiveData. When offline it silently does nothing.
     */
    fun setDeviceTokenToServer(req: Map<String, String>) {
        viewModelScope.launch {
            if (!networkHelper.isNetworkConnected()) return@launch

            try {
                val requestMapOverrides = mapOf(
                    "TenantCode" to USER_DATA?.tenantCode.toString(),
                    "EmployeeCode" to USER_DATA?.employeeCode.toString(),
                    "DeviceType" to OS_TYPE,
                    "UserId" to USER_DATA?.userId.toString()
                )
                // With Map plus, entries on the right win. If req carries "UserId" to "x", it is
                // replaced by USER_DATA's userId, and the same holds for the other three keys.
                val response = homeRepository.setDeviceToken(req + requestMapOverrides)
                if (response != null) {
                    logToFile(
                        "HomeViewModel.kt",
                        "setDeviceTokenToServer",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )
                    if (response.isSuccessful) {
                        Log.d("setDeviceToken", "Success!!")
                        // Stores the token locally only after the server accepts it. If req has no
                        // "DeviceToken" key, the text "null" is stored.
                        homeRepository.setFCMTokenToPref(req["DeviceToken"].toString())
                    }
                }
            } catch (ex: Exception) {
                logToFile(LogType.ERROR, ex.localizedMessage.toString())
            }
        }
    }

    /**
     * Runs synchronously. The first call only records today, so deletion can happen no sooner than
     * seven days later.
     */
    fun checkForLogReset() {
        try {
            // A missing stored date and an empty one are both treated as a first run.
            if (homeRepository.getLastLogDeleteSyncDate() == null || homeRepository.getLastLogDeleteSyncDate()!!.isEmpty()) {
                // default set to today
                homeRepository.setLastLogDeleteSyncDate(DateUtils.getCurrentUTCDate().toString())
            } else {
                val lastLogSyncDate = Date(
                    DateUtils.getLongDate(
                        homeRepository.getLastLogDeleteSyncDate()!!
                    )
                )
                val currentDate = Date(DateUtils.getLongDate(DateUtils.getCurrentUTCDate().toString()))

                // The difference is in seconds. Dividing by 60, 60 and 24 gives whole days: 8 days
                // is 691200 s, which becomes 192 and then 8. Integer division drops partial days,
                // so 6.9 days gives 6.
                val diff: Long = (currentDate.time - lastLogSyncDate.time) / 1000
                val hours = diff / 60 / 60 / 24
                // Math.abs means a stored date 7 or more days in the future also triggers the
                // purge.
                if (Math.abs(hours) >= 7) {
                    // old dates files delete
                    val logsFolder = File(eWarehouseApplication.instance.logsFileLocation!!)
                    // Deletes every file in the logs folder, not only older ones. If the location
                    // or the listing is null, the exception is caught and the date is left
                    // unchanged, so the purge is attempted again on the next call.
                    for (delFile: File in logsFolder.listFiles()!!) {
                        delFile.delete()
                    }
                    // update today as log delete sync date
                    homeRepository.setLastLogDeleteSyncDate(DateUtils.getCurrentUTCDate().toString())
                }
            }
        } catch (ex: Exception) {
            logToFile(LogType.ERROR, ex.localizedMessage.toString())
        }
    }

    /**
     * The base URL, tenant code and Azure AD flag are captured before homeRepository.logout() and
     * written back after it, so they are still stored after logout. A null URL or tenant code is
     * written back as "null".
     */
    fun logout() {
        try {
            val svcBaseUrl = homeRepository.getServiceBaseUrl()
            val tenantCode = homeRepository.getCompanyTenantCode()
            val isAzureAD = homeRepository.getIsAzureAD()
            homeRepository.logout()
            // store server related data to local storage
            homeRepository.setServiceBaseUrl(svcBaseUrl.toString())
            homeRepository.setCompanyTenantCode(tenantCode.toString())
            homeRepository.setIsAzureAD(isAzureAD)
            // Posted only after all three settings have been restored.
            _logout.postValue(true)
        } catch (ex: Exception) {
            logToFile(LogType.ERROR, ex.localizedMessage.toString())
            _logout.postValue(false)
        }
    }

    /**
     * Synchronous lookup. When it throws, nothing is posted and observers keep the previous
     * notification.
     */
    fun getNotificationByMessageId(messageId: String) {
        try {
            val data = homeRepository.getNotificationDataByMessageId(messageId)
            _notificationData.postValue(data)
        } catch (ex: Exception) {
            logToFile(LogType.ERROR, ex.localizedMessage.toString())
        }
    }
}
