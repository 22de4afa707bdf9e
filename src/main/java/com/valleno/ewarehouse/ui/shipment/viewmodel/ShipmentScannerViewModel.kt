/*
 * Fetches a shipment part-code list for a parameter map and publishes the outcome as a Resource on
 * a single-event LiveData. It also stores a user record as JSON through the scanner repository.
 * The public part-code call starts the private overload with retry off. That overload posts
 * loading, checks connectivity, calls the repository, logs the request, and then maps the status
 * code to success, a one-time token refresh and retry, or an error message. updateUserData is
 * separate from this network flow and writes to neither LiveData.
 */
package com.valleno.ewarehouse.ui.shipment.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.PartCodeListResponse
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
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch

class ShipmentScannerViewModel(
    private val networkHelper: NetworkHelper,
    private val scannerRepository: ScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {
    /**
     * The getter has no backing field and reads _partCodeResponse on each access, so declaring
     * that field further down causes no initialization-order problem. Observers get only the
     * read-only LiveData type.
     */
    val partCodeResponse: LiveData<Resource<List<PartCodeListResponse>>>
        get() = _partCodeResponse
    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData
    /**
     * Receives loading at the start of each attempt. After that it gets one success or error
     * value, except when the repository returns null.
     */
    private val _partCodeResponse =
        SingleLiveEvent<Resource<List<PartCodeListResponse>>>()

    /**
     * Entry point for callers: it always starts a first attempt, so a 401 can still trigger one
     * token refresh and one retry.
     */
    fun partCodeAPICall(params: Map<String, String>, context: Context) {
        partCodeAPICall(params, context, false)
    }

    /**
     * isRetry is true only when this is called from the token-refresh success callback below. It
     * is what stops a second 401 from refreshing again.
     */
    private fun partCodeAPICall(params: Map<String, String>, context: Context, isRetry: Boolean) {
        viewModelScope.launch {
            // Loading is posted on every attempt, including the retry and the offline case.
            _partCodeResponse.postValue(Resource.loading(null))
            // When offline no request is made, and the localized no-internet text becomes the
            // error message.
            if (networkHelper.isNetworkConnected().not()) {
                _partCodeResponse.postValue(Resource.error(context.getLocalizedString("AMNoInternet"), null))
            } else {
                try {
                    // A null result from the repository ends the coroutine here, and nothing is
                    // posted after loading.
                    val response =
                        scannerRepository.getShipmentPartCodeList(params) ?: return@launch
                    // Logs the URL and body of the request that produced this response. The
                    // response content itself is not logged, because responseParams is null.
                    logToFile(
                        className = "ScannerViewModel.kt",
                        methodName = "partCodeAPICall",
                        apiCalled = response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        responseParams = null
                    )
                    // Only exactly 200 counts as success. Other codes such as 204 skip the 401 and
                    // 503 branches and end in the last error branch.
                    if (response.isSuccessful && response.code() == 200) {
                        _partCodeResponse.postValue(Resource.success(response.body() ?: null))
                    } else if (response.code() == 401 && !isRetry) {
                        // Token expired: regenerate it and retry the call on success
                        val tokenResponse =
                            reGenerateJWTRepository.generateJWTToken()
                        // Logs the original request's URL and body under the token method's name;
                        // the token request itself is not logged here.
                        logToFile(
                            className = "ScannerViewModel.kt",
                            methodName = "generateJWTToken",
                            apiCalled = response.raw().request.url.toString(),
                            response.raw().request.bodyToString(),
                            responseParams = null
                        )
                        // On success this re-runs the whole call, including a fresh loading post.
                        // The call is retried once; a further 401 is reported as an error.
                        reGenerateJWTRepository.handleResponse(tokenResponse,
                            handleSuccessCallBack = {
                                partCodeAPICall(params, context, true)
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
                    } else if (response.code() == 503) {
                        // 503 gets its own localized message, and the same text is written to the
                        // error log.
                        logToFile(
                            LogType.ERROR, context.getLocalizedString("ServiceNotAvailable")
                        )
                        _partCodeResponse.postValue(
                            Resource.error(
                                context.getLocalizedString("ServiceNotAvailable"), null
                            )
                        )
                    } else {
                        // Any other status, including a 401 on the retry attempt: the log gets the
                        // generic text, while the posted message uses response.message() as the
                        // lookup key for getLocalizedString.
                        logToFile(
                            LogType.ERROR, context.getLocalizedString("SomethingWentWrong")
                        )
                        _partCodeResponse.postValue(
                            Resource.error(
                                context.getLocalizedString(response.message()), null
                            )
                        )

                    }

                } catch (e: Exception) {
                    // Any exception from the repository call, the logging or the branching lands
                    // here. A missing exception message is logged as an empty string.
                    logToFile(LogType.ERROR, e.localizedMessage ?: "")
                    _partCodeResponse.postValue(Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                }
            }
        }
    }

    /**
     * Serializes the user with a Moshi adapter built for ValidateAppUserResponse and passes the
     * JSON string to setUserToPref.
     */
    fun updateUserData(validateAppUserResponse: ValidateAppUserResponse) {

        // Failures in building the adapter, serializing or saving are logged and printed, then
        // swallowed, so the caller gets no signal.
        try {
            // A new Moshi instance with no extra adapters registered is built on every call.
            val moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<ValidateAppUserResponse> =
                moshi.adapter(ValidateAppUserResponse::class.java)
            val json: String = jsonAdapter.toJson(validateAppUserResponse)
            scannerRepository.setUserToPref(json)
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage ?: "")
            e.printStackTrace()
        }

    }

}
