/*
 * Backs the settings screen by exposing LiveData streams for stored settings, the save result, a
 * server connection test, logout and the localization download. The connection test builds its own
 * Retrofit service once, caches it in a field, runs the request through the settings repository
 * and maps the HTTP status to a loading, success or error Resource. On a 401 it asks the JWT
 * repository for a new token and, on success, runs the whole test again. Logout and the
 * localization download run on the IO dispatcher, while settings are read and saved on the
 * caller's thread. Each public method takes a Context, used for localized messages and, in the
 * interceptor, to start the login screen.
 */
package com.valleno.ewarehouse.ui.settings.viewmodel

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.api.ApiServiceTestConnection
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.LocalizationRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.SettingsRepository
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.pref.PreferencesHelper
import com.valleno.ewarehouse.pref.PreferencesHelperImpl
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.squareup.moshi.Moshi

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class SettingsViewModel(
    private val networkHelper: NetworkHelper,
    private val settingsRepository: SettingsRepository,
    private val localizationRepository: LocalizationRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository,
    private val preferencesHelper: PreferencesHelper
) : ViewModel() {

    private val _userData: MutableLiveData<ValidateAppUserResponse?> = MutableLiveData()
    val userData: LiveData<ValidateAppUserResponse?> get() = _userData

    /**
     * Holds the four settings keyed by fixed strings from getSettingsData; it receives an empty
     * map when reading fails.
     */
    private val _getSettings: MutableLiveData<Map<String, String>> = MutableLiveData()
    val getSettings: LiveData<Map<String, String>> get() = _getSettings

    private val _saveSettings: MutableLiveData<Boolean> = MutableLiveData()
    val saveSettings: LiveData<Boolean> get() = _saveSettings

    /**
     * Carries loading first, then either success with the response body or an error whose message
     * is localized; only the 503 case sets the error data to true.
     */
    private val _testConnectionResponse: SingleLiveEvent<Resource<Boolean>> = SingleLiveEvent()
    val testConnectionResponse: LiveData<Resource<Boolean>> get() = _testConnectionResponse

    private val _logout: MutableLiveData<Boolean> = MutableLiveData()
    val logout: LiveData<Boolean> get() = _logout

    /**
     * Filled by getLocalizationData with the downloaded language resources, which are also written
     * to the local database on success.
     */
    private val _localizationResponse: SingleLiveEvent<Resource<List<LanguageResourceResponse>>> =
        SingleLiveEvent()
    val localizationResponse: LiveData<Resource<List<LanguageResourceResponse>>> get() = _localizationResponse

    /**
     * Cache for the connection-test service; only its value is used, so the client and its
     * interceptors are built at most once per ViewModel.
     */
    private val _retrofitInstance: SingleLiveEvent<ApiServiceTestConnection> = SingleLiveEvent()

    /** Test Connection **/
    fun testConnection(serviceBaseUrl: String, tenantCode: String, context: Context) {
        // No dispatcher is given, so this runs on the main dispatcher, which the setValue call
        // inside provideApiServiceForTestConnection depends on.
        viewModelScope.launch {
            // Loading is posted before the network check so the UI shows progress even when the
            // check fails at once.
            _testConnectionResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _testConnectionResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                // The call returns the value it has just set, so the non-null assertion holds
                // after the first build.
                val apiService = provideApiServiceForTestConnection(context)!!
                val response = settingsRepository.testConnection(
                    serviceBaseUrl,
                    tenantCode,
                    apiService
                )
                // The request URL and body are written to the log file before the status is
                // examined, so every outcome is traceable.
                logToFile(
                    "SettingsViewModel.kt",
                    "testConnection",
                    response.raw().request.url.toString(),
                    response.raw().request.bodyToString(),
                    null
                )

                //Handle API response (success, or 503, or any other error
                if (response.isSuccessful && response.code() == 200) {
                    logToFile(LogType.USER_JOURNEY, "API Success : Test Connection")
                    _testConnectionResponse.postValue(Resource.success(response.body()))
                } else if (response.code() == 401) {
                    // By the time this branch runs, the client's interceptor has already cleared
                    // the preferences (keeping URL and tenant code) and started the login screen.
                    val reGenerateJWTResponse = reGenerateJWTRepository.generateJWTToken()
                    logToFile(
                        "SettingsViewModel.kt",
                        "generateJWTToken",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )
                    reGenerateJWTRepository.handleResponse(
                        reGenerateJWTResponse,
                        {
                            // On a regenerated token the whole test restarts in a new coroutine,
                            // posting loading again; this repeats for as long as the server
                            // answers 401 and regeneration succeeds.
                            testConnection(serviceBaseUrl, tenantCode, context)
                        },
                        {
                            _testConnectionResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        "SomethingWentWrong"
                                    ), null
                                )
                            )
                        }
                    )
                } else if (response.code() == 503) {
                    logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))
                    // The true data value lets observers tell an unavailable service apart from
                    // other failures.
                    _testConnectionResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "ServiceNotAvailable"),
                            true
                        )
                    )
                } else {
                    // Any other status, for example 404 or 500, is shown to the user as an invalid
                    // service URL.
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "KindlyEnterValidServiceUrl")
                    )
                    _testConnectionResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "KindlyEnterValidServiceUrl"),
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // Exceptions such as an unknown host, a malformed URL or a 30-second timeout end
                // in the same invalid-URL message, with the exception text kept in the log.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                _testConnectionResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "KindlyEnterValidServiceUrl"),
                        null
                    )
                )
            }
        }
    }

    /** Retrofit service used for the connection test **/
    fun provideApiServiceForTestConnection(
        context: Context,
    ): ApiServiceTestConnection? {
        // Only the first call builds the client, so the interceptor keeps the Context passed on
        // that call and reuses it later.
        if (_retrofitInstance.value == null) {
            val builder = HttpLoggingInterceptor()
            // BODY level logs request and response headers and bodies.
            builder.level = HttpLoggingInterceptor.Level.BODY
            // callTimeout bounds the whole call end to end, while the other three bound the
            // connect, read and write phases separately.
            val okHttpBuilder = OkHttpClient.Builder()
                .addInterceptor(builder)
                // Set the timeout to 30 seconds for all network operations
                .callTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor()).addInterceptor { chain ->
                    val response = chain.proceed(chain.request())
                    // Every response is logged with its URL, and 401 gets its own wording so
                    // unauthorized calls stand out.
                    when (response.code) {
                        200 -> {
                            logToFile(
                                LogType.USER_JOURNEY,
                                "API Success: ${chain.request().url}"
                            )
                        }

                        401 -> {
                            logToFile(
                                LogType.USER_JOURNEY,
                                "API Failed: UNAUTHORIZED: ${chain.request().url}"
                            )
                        }

                        else -> {
                            logToFile(
                                LogType.USER_JOURNEY,
                                "API Failed: ${response.code}: ${chain.request().url}"
                            )
                        }
                    }

                    // On unauthorized, keep only the connection settings and return to login
                    if (response.code == 401) {
                        // Both values are read before clear() because clear() would erase them;
                        // they are written back so the next login keeps the same server and
                        // tenant.
                        val serviceBaseUrl = preferencesHelper.getServiceBaseUrl()
                        val customerTenantCode = preferencesHelper.getCompanyTenantCode()
                        preferencesHelper.clear()
                        preferencesHelper.setServiceBaseUrl(serviceBaseUrl.toString())
                        preferencesHelper.setCompanyTenantCode(customerTenantCode.toString())
                        val intent = LoginActivity.getStartIntent(context)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // NEW_TASK is needed because the Context may not be an Activity, and
                        // CLEAR_TASK empties the existing task so Back cannot return to the
                        // signed-out screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        context.startActivity(intent)
                    }
                    // The response is passed on unchanged, so the caller still receives the 401
                    // and takes its token-regeneration branch.
                    response
                }

            // setValue rather than postValue updates the value at once so the return below can
            // read it, and it must run on the main thread; a fixed fallback base URL is used when
            // none is stored.
            _retrofitInstance.setValue(
                Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create())
                    .baseUrl(
                        preferencesHelper.getServiceBaseUrl()
                            ?: "https://service.example/webapi/api/"
                    )
                    .client(okHttpBuilder.build())
                    .build()
                    .create(ApiServiceTestConnection::class.java)
            )
        }
        return _retrofitInstance.value
    }

    /**
     * Adds an Accept header asking for JSON to each request made through this client.
     */
    private fun headerInterceptor() = Interceptor { chain: Interceptor.Chain ->
        var request = chain.request()
        request = request.newBuilder().addHeader(
            "Accept",
            "application/json"
        )
            .build()
        chain.proceed(request)
    }

    /** Logout **/
    fun logout() {
        try {
            // File deletion and database work run on the IO dispatcher to stay off the main
            // thread.
            viewModelScope.launch(Dispatchers.IO) {
                settingsRepository.logout()

                val directory = File(eWarehouseApplication.instance.logsFileLocation)
                // listFiles() returns null when the path is not a readable directory; there is then
                // nothing to delete.
                for (file in directory.listFiles().orEmpty()) {
                    // Only entries directly inside the log folder are removed; a delete that
                    // fails, as for a non-empty subfolder, returns false and is ignored.
                    file.delete()
                }

                localizationRepository.deleteAllLocalizationDataFromDB()//Clear Localization from DB too..
                // Posted only after the repository logout, log cleanup and localization wipe, so
                // an observer can navigate away once all three are done.
                _logout.postValue(true)
            }
        } catch (e: Exception) {
            _logout.postValue(false)
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }

    /** Retrieve Settings **/
    fun getSettingsData() {
        // Runs synchronously on the caller's thread; postValue still delivers the result on the
        // main thread.
        try {
            val settings: MutableMap<String, String> = mutableMapOf()
            // A missing URL or tenant code makes the assertion throw, and the catch then posts an
            // empty map, so observers must handle a map without these keys.
            settings["service_base_url"] = settingsRepository.getServiceBaseURL()!!
            settings["company_tenant_code"] = settingsRepository.getCompanyTenantCode()!!
            // Booleans are stored as the strings true or false, so readers must parse them back.
            settings["notification_allowed"] =
                settingsRepository.getNotificationAllowed().toString()
            settings["location_allowed"] =
                settingsRepository.getLocationAllowed().toString()
            _getSettings.postValue(settings)
        } catch (e: Exception) {
            _getSettings.postValue(emptyMap())
            val message = e.localizedMessage
            logToFile(
                LogType.ERROR,
                if (message.isNullOrEmpty()) e.printStackTrace().toString() else message.toString()
            )
        }
    }

    /** Save Settings **/
    fun saveSettingsData(
        context: Context,
        serviceBaseUrl: String,
        companyTenantCode: String,
        notificationAllowed: Boolean,
        locationAllowed: Boolean
    ) {
        try {
            settingsRepository.setServiceBaseURL(serviceBaseUrl)
            settingsRepository.setCompanyTenantCode(companyTenantCode)
            settingsRepository.setNotificationAllowed(notificationAllowed)
            settingsRepository.setLocationAllowed(locationAllowed)

            // The URL and tenant code are also written through a new PreferencesHelperImpl, the
            // store the connection interceptor and Retrofit base URL read from.
            PreferencesHelperImpl(context).setServiceBaseUrl(serviceBaseUrl)
            PreferencesHelperImpl(context).setCompanyTenantCode(companyTenantCode)
            // Reset after the new URL is stored so a rebuilt Retrofit client can pick it up.
            RetrofitAPI(preferencesHelper).resetRetrofit()

            // The cached user's tenant code is changed to the new one before being stored again;
            // when there is no current user, apply is skipped and null is passed on.
            updateUserData(
                settingsRepository.getCurrentUser()?.apply {
                    tenantCode = companyTenantCode
                }
            )
            _saveSettings.postValue(true)
        } catch (e: Exception) {
            _saveSettings.postValue(false)
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
        }
    }

    private fun updateUserData(validateAppUserResponse: ValidateAppUserResponse?) {
        // A plain Moshi instance with no custom adapters serializes the user to JSON for storage
        // in preferences.
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(ValidateAppUserResponse::class.java)
        val userData = jsonAdapter.toJson(validateAppUserResponse)
        settingsRepository.setUserToPref(userData)
    }

    /** Get Localization Data **/
    fun getLocalizationData(context: Context) {
        // Runs on IO, so every LiveData update here must use postValue.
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
                val response =
                    localizationRepository.getLocalizationData()
                logToFile(
                    "SettingsViewModel.kt",
                    "getLocalizationData",
                    response.raw().request.url.toString(),
                    response.raw().request.bodyToString(),
                    null
                )
                //Handle API response (success, or 503, or any other error
                if (response.isSuccessful && response.code() == 200) {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "API Success : Get Localization Data"
                    )
                    // With a null body the database and sync date stay unchanged, yet success is
                    // still posted below with null data.
                    response.body()?.let {
                        localizationRepository.addAllLocalizationDataToDB(it)
                        // The sync date is recorded only after the download has been written to
                        // the database, in current UTC time.
                        localizationRepository.setLastLocalizationSyncDate(DateUtils.getCurrentUTCDate().toString())
                    }
                    _localizationResponse.postValue(Resource.success(response.body()))
                } else if (response.code() == 503) {
                    logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))
                    _localizationResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "ServiceNotAvailable"),
                            null
                        )
                    )
                } else {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    // The HTTP reason phrase is used as the lookup key for the localized message
                    // shown to the user.
                    _localizationResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, response.message()),
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception from the request or the database write lands here and is shown as
                // a generic error message.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                _localizationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"),
                        null
                    )
                )
            }
        }
    }
}
