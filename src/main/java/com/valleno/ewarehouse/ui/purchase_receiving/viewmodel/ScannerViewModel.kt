/*
 * Loads part codes and receipt lines for purchase receiving through ScannerRepository, and saves
 * user details as JSON. Each API method runs in viewModelScope and posts loading. It checks
 * connectivity, calls the repository and logs the request, then posts success, a localized error,
 * or a retry after a JWT refresh. The retry happens once: a 401 on a first attempt regenerates the
 * token, and a successful refresh re-invokes the same method with isRetry set to true. Results
 * reach the UI only through the exposed read-only LiveData, so every state change flows through
 * the private fields below.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.ScannerRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.squareup.moshi.Moshi

import kotlinx.coroutines.launch

/**
 * The network helper gates every API call, the scanner repository does the fetching and storing,
 * and the JWT repository is used only to recover from a 401.
 */
class ScannerViewModel(
    private val networkHelper: NetworkHelper,
    private val scannerRepository: ScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Written only inside this ViewModel; observers see it through partCodeResponse as a read-only
     * LiveData.
     */
    private val _partCodeResponse =
        SingleLiveEvent<Resource<List<PartCodeListResponse>>>()
    val partCodeResponse: LiveData<Resource<List<PartCodeListResponse>>>
        get() = _partCodeResponse

    private val _retrieveReceiptResponse =
        SingleLiveEvent<Resource<RetrieveReceiptResponse>>()
    val retrieveReceiptResponse: LiveData<Resource<RetrieveReceiptResponse>>
        get() = _retrieveReceiptResponse

    /**
     * Exposed read-only through userData; updateUserData below stores to the repository and does
     * not post to this field.
     */
    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /**
     * The params map goes unchanged to the repository, and context is used only to resolve
     * localized strings. isRetry is false for callers and true only on the self-call after a token
     * refresh, so a second 401 falls into the error branch instead of refreshing again.
     */
    fun partCodeAPICall(
        params: Map<String, String>,
        context: Context,
        isRetry: Boolean = false
    ) {
        // Launching in viewModelScope cancels the call when the ViewModel is cleared, and
        // postValue lets results be published from whatever thread the coroutine resumes on.
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so an offline call still shows
            // loading and then the no-internet error.
            _partCodeResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    // If the repository returns null, the let block is skipped and nothing more is
                    // posted, so loading stays the last value.
                    val response = scannerRepository.getPartCodeList(params)
                    response?.let { apiResult ->
                        logToFile(
                            className = "ScannerViewModel.kt",
                            methodName = "partCodeAPICall",
                            apiCalled = response.raw().request.url.toString(),
                            requestParams = bodyToString(response.raw().request), responseParams = null,
                        )
                        // Both checks must hold, so a 204 is isSuccessful but still lands in the
                        // final else branch and is reported as an error.
                        if (apiResult.isSuccessful && apiResult.code() == 200) {
                            // The body is posted as returned, which may be null even on a 200.
                            _partCodeResponse.postValue(Resource.success(apiResult.body()))
                        }else if (apiResult.code() == 401 && !isRetry) {
                            // re-generate the token here...
                            val jwtApiResponse =
                                reGenerateJWTRepository.generateJWTToken()
                            // The logged URL and body are those of the original part-code request,
                            // not of the token endpoint.
                            logToFile(
                                className = "ScannerViewModel.kt",
                                methodName = "generateJWTToken",
                                apiCalled = response.raw().request.url.toString(),
                                requestParams = bodyToString(response.raw().request), responseParams = null,
                            )
                            // The retry goes through callback and is made once; a second 401
                            // after a successful token refresh is reported as an error.
                            reGenerateJWTRepository.handleResponse(
                                tokenResp = jwtApiResponse,
                                handleSuccessCallBack = {
                                    partCodeAPICall(
                                        params = params,
                                        context = context,
                                        isRetry = true
                                    )
                                },
                                handleFailCallBack = {
                                    _partCodeResponse.postValue(
                                        Resource.error(
                                            context.getLocalizedString("SomethingWentWrong"),
                                            null
                                        )
                                    )
                                }
                            )
                        } else {
                            // Reached for non-200 codes other than a first 401, including a 401 on
                            // the retry. The log always gets the generic message, while observers
                            // get the HTTP reason phrase looked up as a localization key.
                            logToFile(
                                type = LogType.ERROR,
                                log = context.getLocalizedString("SomethingWentWrong")
                            )
                            _partCodeResponse.postValue(
                                Resource.error(
                                    context.getLocalizedString(apiResult.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // localizedMessage can be null for some exceptions; it is then logged as
                    // "null".
                    logToFile(
                        type = LogType.ERROR,
                        log = e.localizedMessage.toString(),
                    )
                    // Any exception thrown in the try block, from the network call, the logging or
                    // the token refresh, ends here as the generic error.
                    _partCodeResponse.postValue(
                        Resource.error(
                            context.getLocalizedString("SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                // When offline, no request is made and the token is not touched.
                _partCodeResponse.postValue(
                    Resource.error(
                        context.getLocalizedString("AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    /**
     * Follows the same loading, request, 401-refresh and single-retry flow as partCodeAPICall, but
     * sends a ReceiveReceiptLinesModel body and publishes to retrieveReceiptResponse.
     */
    fun retrieveReceiptAPICall(
        params:
        ReceiveReceiptLinesModel, context: Context, isRetry: Boolean = false
    ) {
        // Each call starts its own coroutine, so two quick calls can post their results in either
        // order to the same LiveData.
        viewModelScope.launch {
            // Observers see loading again on the retry, because the self-call posts it before its
            // second request.
            _retrieveReceiptResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    // A null response leaves loading as the final state, as in the part-code path.
                    val response = scannerRepository.getRetrieveReceiptLine(params)
                    response?.let { apiResult ->
                        logToFile(
                            className = "ScannerViewModel.kt",
                            methodName = "retrieveReceiptAPICall",
                            apiCalled = response.raw().request.url.toString(),
                            requestParams = bodyToString(response.raw().request), responseParams = null,
                        )
                        // For example, code 200 posts success, a first 401 goes to the refresh,
                        // and 404 or a retried 401 goes to the else branch.
                        if (apiResult.isSuccessful && apiResult.code() == 200) {
                            _retrieveReceiptResponse.postValue(Resource.success(apiResult.body()))
                        }else if (apiResult.code() == 401 && !isRetry) {
                            // re-generate the token here...
                            val jwtApiResponse =
                                reGenerateJWTRepository.generateJWTToken()
                            // Logs the receipt request's URL and body under the token method's
                            // name.
                            logToFile(
                                className = "ScannerViewModel.kt",
                                methodName = "generateJWTToken",
                                apiCalled = response.raw().request.url.toString(),
                                requestParams = bodyToString(response.raw().request), responseParams = null,
                            )
                            // A successful refresh calls retrieveReceiptAPICall again with the
                            // same params once; a second 401 is reported as an error.
                            reGenerateJWTRepository.handleResponse(
                                tokenResp = jwtApiResponse,
                                handleSuccessCallBack = {
                                    retrieveReceiptAPICall(
                                        params = params,
                                        context = context,
                                        isRetry = true
                                    )
                                },
                                handleFailCallBack = {
                                    _retrieveReceiptResponse.postValue(
                                        Resource.error(
                                            context.getLocalizedString("SomethingWentWrong"),
                                            null
                                        )
                                    )
                                }
                            )
                        } else {
                            // The error text shown is apiResult.message() passed through
                            // getLocalizedString, not the generic message that is logged.
                            logToFile(
                                type = LogType.ERROR,
                                log = context.getLocalizedString("SomethingWentWrong")
                            )
                            _retrieveReceiptResponse.postValue(
                                Resource.error(
                                    context.getLocalizedString(apiResult.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // localizedMessage may be null, in which case the string "null" is logged.
                    logToFile(
                        type = LogType.ERROR,
                        log = e.localizedMessage.toString(),
                    )
                    // Exceptions always surface to observers as the generic localized error,
                    // whatever their cause.
                    _retrieveReceiptResponse.postValue(
                        Resource.error(
                            context.getLocalizedString("SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                // Posted right after loading when the network helper reports no connection.
                _retrieveReceiptResponse.postValue(
                    Resource.error(
                        context.getLocalizedString("AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    /**
     * Serializes the user response to a JSON string and hands it to the repository for storage;
     * _userData is not changed here.
     */
    fun updateUserData(validateAppUserResponse: ValidateAppUserResponse) {
        try {
            // A new Moshi instance and adapter are built on every call.
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(ValidateAppUserResponse::class.java)
            val userDetails = jsonAdapter.toJson(validateAppUserResponse)
            // Only reached if serialization succeeded, so a failed toJson stores nothing.
            scannerRepository.setUserToPref(userDetails)
        } catch (e: Exception) {
            // Serialization or storage failures are logged and printed but not rethrown, so the
            // caller cannot tell the save failed.
            logToFile(
                type = LogType.ERROR,
                log = e.localizedMessage.toString(),
            )
            e.printStackTrace()
        }
    }
}
