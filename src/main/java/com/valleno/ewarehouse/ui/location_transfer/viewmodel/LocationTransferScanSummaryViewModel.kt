/*
 * Holds the scanned part list and runs four network calls, for bin locations, part codes, transfer
 * confirmation and order details, each reported on its own LiveData of Resource. Every call
 * launches in viewModelScope, posts loading, and checks connectivity. It then calls the
 * repository, logs the request and posts success on HTTP 200. On a 401 it regenerates the JWT and
 * reruns itself once with isRetry true; any other failure posts an error. The scanned list and the
 * opened-from-home flag are top-level vars, so every instance in the process shares them.
 * updateUserData serializes a user response to JSON and stores it through the repository.
 */
package com.valleno.ewarehouse.ui.location_transfer.viewmodel

import com.valleno.ewarehouse.data.models.MultipleLocationTransferScanModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionResponse
import com.valleno.ewarehouse.data.models.LocationTransferOrderDetailsResponse
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveLocationTransferOrderDetailsModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.LTScannerRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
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
 * Top-level list shared by all view model instances. getPartCodeItem returns this list itself, so
 * a caller that mutates the result changes the shared state; RemoveScannedPartAndReload, for
 * example, removes entries from it directly.
 */
var mutableList = mutableListOf<MultipleLocationTransferScanModel>()

/**
 * Top-level backing flag for locationOpenedFromDetails. A value set through one instance is seen
 * by every other instance.
 */
var locationFragmentOpenedFromHome = false

class LocationTransferScanSummaryViewModel(
    private val networkHelper: NetworkHelper,
    private val ltScannerRepository: LTScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    private val _userData = SingleLiveEvent<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse> get() = _userData

    /**
     * Serializes the response to a JSON string with a Moshi adapter for ValidateAppUserResponse
     * and passes it to the repository for storage. Any exception from serialization or storage is
     * logged and swallowed, so the caller gets no failure signal. The method does not post to
     * _userData.
     */
    fun updateUserData(validateAppUserResponse: ValidateAppUserResponse) {
        try {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(ValidateAppUserResponse::class.java)
            val jsonString = jsonAdapter.toJson(validateAppUserResponse)
            ltScannerRepository.setUserToPref(jsonString)
        } catch (e: Exception) {
            logToFile(type = LogType.ERROR, e.localizedMessage.toString())
            e.printStackTrace()
        }
    }

    // ========== Getter / Setter ==========
    fun addPartCodeItem(item: MultipleLocationTransferScanModel) { mutableList.add(item) }
    /**
     * Returns the shared list, not a copy. Removals made by callers and the index-based remove and
     * replace below all act on the same storage.
     */
    fun getPartCodeItem(): MutableList<MultipleLocationTransferScanModel> = mutableList
    /**
     * Reads and writes the top-level flag, not a per-instance field.
     */
    var locationOpenedFromDetails: Boolean
        get() = locationFragmentOpenedFromHome
        set(value) { locationFragmentOpenedFromHome = value }

    /**
     * Counts entries whose isSelected is true; the result is 0 on an empty list.
     */
    fun getSelectedItemPartCount(): Int = mutableList.count { it.isSelected }
    /**
     * Empties the whole shared list, selected entries or not.
     */
    fun cleanPartCodeItem(onlySelected: Boolean = false) { mutableList.clear() }
    /**
     * Throws IndexOutOfBoundsException when position is outside 0 until size. Later entries shift
     * down by one, so any position stored elsewhere for them becomes stale; with three items,
     * removing index 0 moves the old index 2 to index 1.
     */
    fun removePartCodeItem(position: Int) { mutableList.removeAt(position) }
    /**
     * Replaces in place, keeping the size unchanged. Throws IndexOutOfBoundsException for a
     * position outside 0 until size.
     */
    fun replacePartCodeItem(position: Int, item: MultipleLocationTransferScanModel) {
        mutableList[position] = item
    }

    // ========== LiveData for API responses ==========
    private val _binLocationResponse = SingleLiveEvent<Resource<List<BinLocationListResponse>>>()
    /**
     * Each of the four response streams first gets a loading value, then at most one success or
     * error. The exception is when the repository returns null, as handled below per call.
     */
    val binLocationResponse: LiveData<Resource<List<BinLocationListResponse>>> get() = _binLocationResponse

    private val _partCodeResponse = SingleLiveEvent<Resource<List<PartCodeListResponse>>>()
    val partCodeResponse: LiveData<Resource<List<PartCodeListResponse>>> get() = _partCodeResponse

    private val _locationTransferCountResponse = SingleLiveEvent<Resource<ConfirmLocationTransferTransactionResponse>>()
    val locationTransferCountResponse: LiveData<Resource<ConfirmLocationTransferTransactionResponse>> get() = _locationTransferCountResponse

    private val _locationTransferOrderDetailsResponse = SingleLiveEvent<Resource<LocationTransferOrderDetailsResponse>>()
    val locationTransferOrderDetailsResponse: LiveData<Resource<LocationTransferOrderDetailsResponse>> get() = _locationTransferOrderDetailsResponse

    /**
     * Fetches bin locations for params and reports the result on _binLocationResponse. isRetry is
     * false on an outside call and true only on the rerun after JWT regeneration, which limits
     * token refresh to one attempt per call chain. The context is used only to look up localized
     * error text.
     */
    fun locationCodeAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so observers see loading even when
            // the device turns out to be offline.
            _binLocationResponse.postValue(Resource.loading(null))
            // When offline, posts the localized AMNoInternet error and ends before any repository
            // call.
            if (!networkHelper.isNetworkConnected()) {
                _binLocationResponse.postValue(Resource.error(getLocalizedString(context, "AMNoInternet"), null))
                return@launch
            }

            try {
                // A null response ends the coroutine without posting again, so the stream stays on
                // the loading value. confirmLocationTransferAPICall handles this case differently.
                val response =
                    ltScannerRepository.getLocationTransferBinLocationList(params) ?: return@launch
                // Logs the raw request's URL and body; responseParams is null, so the response
                // body is not logged.
                logToFile(
                    className = "LTScanSummaryViewModel.kt",
                    methodName = "locationCodeAPICall",
                    apiCalled = response.raw().request.url.toString(),
                    requestParams = response.raw().request.bodyToString(),
                    responseParams = null
                )
                // isSuccessful alone accepts 200 to 299; requiring code 200 as well sends, for
                // example, a 204 to the else branch, where it is reported as an error.
                if (response.isSuccessful && response.code() == 200) {
                    // The success value carries body() as is, which can be null even on a 200.
                    _binLocationResponse.postValue(Resource.success(response.body()))
                } else {
                    when {
                        // Token expired: regenerate it and retry the call once on success
                        response.code() == 401 && !isRetry -> {
                            // A successful regeneration calls this method again from the start,
                            // which posts loading again and repeats the connectivity check. A
                            // second 401 on that retry is not refreshed again; it is posted as an
                            // error.
                            val responseJWT = reGenerateJWTRepository.generateJWTToken()
                            // Logged under generateJWTToken, but the URL and body are those of the
                            // rejected bin-location request, not of the token call.
                            logToFile(
                                className = "LTScanSummaryViewModel.kt",
                                methodName = "generateJWTToken",
                                apiCalled = response.raw().request.url.toString(),
                                requestParams = response.raw().request.bodyToString(),
                                responseParams = null
                            )
                            // On failure to regenerate, posts the generic SomethingWentWrong error
                            // instead of retrying.
                            reGenerateJWTRepository.handleResponse(
                                responseJWT,
                                handleSuccessCallBack = { locationCodeAPICall(params, context, true) },
                                handleFailCallBack = {
                                    _binLocationResponse.postValue(
                                        Resource.error(
                                            getLocalizedString(context, "SomethingWentWrong"), null
                                        )
                                    )
                                },
                            )
                        }
                        else -> {
                            // Reached for every non-200 code other than a first 401, including a
                            // 401 on the retry. The log gets generic text, while observers get the
                            // HTTP reason phrase from response.message(), used as the localization
                            // key.
                            logToFile(
                                type = LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            _binLocationResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, response.message()), null
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request, the logging or the token regeneration ends as a
                // generic SomethingWentWrong error on the same stream.
                logToFile(type = LogType.ERROR, e.localizedMessage.toString())
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"), null
                    )
                )
            }
        }
    }

    /**
     * Same flow as locationCodeAPICall, for part codes, reporting on _partCodeResponse with its
     * own isRetry chain.
     */
    fun partCodeForLocationTransferAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _partCodeResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _partCodeResponse.postValue(Resource.error(getLocalizedString(context, "AMNoInternet"), null))
                return@launch
            }

            try {
                // A null response ends silently, leaving _partCodeResponse on loading.
                val response = ltScannerRepository.getPartForLocationTransferCodeList(params) ?: return@launch
                logToFile(
                    className = "LTScanSummaryViewModel.kt",
                    methodName = "partCodeForLocationTransferAPICall",
                    apiCalled = response.raw().request.url.toString(),
                    requestParams = response.raw().request.bodyToString(),
                    responseParams = null
                )
                // Only code 200 counts as success here.
                if (response.isSuccessful && response.code() == 200) {
                    _partCodeResponse.postValue(Resource.success(response.body()))
                } else {
                    when {
                        // The rerun passes isRetry true, so a second 401 falls through to the else
                        // branch.
                        response.code() == 401 && !isRetry -> {
                            val responseJWT = reGenerateJWTRepository.generateJWTToken()

                            // Logs the rejected part-code request under the generateJWTToken
                            // label.
                            logToFile(
                                className = "LTScanSummaryViewModel.kt",
                                methodName = "generateJWTToken",
                                apiCalled = response.raw().request.url.toString(),
                                requestParams = response.raw().request.bodyToString(),
                                responseParams = null
                            )

                            // Success reruns the part-code call once; failure posts the generic
                            // error.
                            reGenerateJWTRepository.handleResponse(
                                responseJWT,
                                handleSuccessCallBack = { partCodeForLocationTransferAPICall(params, context, true) },
                                handleFailCallBack = {
                                    _partCodeResponse.postValue(
                                        Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                                    )
                                }
                            )
                        }
                        else -> {
                            // Observers receive response.message() as the localization key; the
                            // log gets the generic text.
                            logToFile(type = LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                            _partCodeResponse.postValue(
                                Resource.error(getLocalizedString(context, response.message()), null)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions become the generic error.
                logToFile(type = LogType.ERROR, e.localizedMessage.toString())
                _partCodeResponse.postValue(
                    Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                )
            }
        }
    }

    /**
     * Sends the confirmation model for processing and reports on _locationTransferCountResponse,
     * following the same loading, connectivity, 200 and 401 steps as the other calls.
     */
    fun confirmLocationTransferAPICall(
        params: ConfirmLocationTransferTransactionModel,
        context: Context,
        isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            _locationTransferCountResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _locationTransferCountResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }

            try {
                // Unlike the other three calls, a null response here is logged and posted as the
                // generic error, so observers leave the loading state.
                val response =
                    ltScannerRepository.processLocationTransferOrderLines(params) ?: run {
                        logToFile(
                            type = LogType.ERROR,
                            getLocalizedString(context, "SomethingWentWrong")
                        )
                        _locationTransferCountResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"), null
                            )
                        )
                        // Leaves the coroutine before the request logging, which would otherwise
                        // dereference a response that does not exist.
                        return@launch
                    }

                logToFile(
                    className = "LTScanSummaryViewModel.kt",
                    methodName = "confirmLocationTransferAPICall",
                    apiCalled = response.raw().request.url.toString(),
                    requestParams = response.raw().request.bodyToString(),
                    responseParams = null
                )

                // Only code 200 counts as success.
                if (response.isSuccessful && response.code() == 200) {
                    _locationTransferCountResponse.postValue(Resource.success(response.body()))
                } else {
                    when {
                        // First 401 only; the rerun's isRetry true blocks a second token refresh.
                        response.code() == 401 && !isRetry -> {
                            val responseJWT = reGenerateJWTRepository.generateJWTToken()

                            logToFile(
                                className = "LTScanSummaryViewModel.kt",
                                methodName = "generateJWTToken",
                                apiCalled = response.raw().request.url.toString(),
                                requestParams = response.raw().request.bodyToString(),
                                responseParams = null
                            )
                            // Success reruns the confirmation once with the same params; failure
                            // posts the generic error.
                            reGenerateJWTRepository.handleResponse(responseJWT,
                                handleSuccessCallBack = { confirmLocationTransferAPICall(params, context, true) },
                                handleFailCallBack = {
                                    _locationTransferCountResponse.postValue(
                                        Resource.error(
                                            getLocalizedString(context, "SomethingWentWrong"), null
                                        )
                                    )
                                })
                        }
                        else -> {
                            // Other codes post response.message() as the localization key.
                            logToFile(
                                type = LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            _locationTransferCountResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, response.message()), null
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions become the generic error.
                logToFile(type = LogType.ERROR, e.localizedMessage.toString())
                _locationTransferCountResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"), null
                    )
                )
            }
        }
    }

    /**
     * Retrieves order details for params and reports on _locationTransferOrderDetailsResponse,
     * with the same step order and single-retry rule as the other calls.
     */
    fun locationTransferOrderDetailsAPICall(
        params: RetrieveLocationTransferOrderDetailsModel, context: Context, isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            _locationTransferOrderDetailsResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _locationTransferOrderDetailsResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"), null
                    )
                )
                return@launch
            }
            try {
                // A null response ends silently, leaving the stream on loading.
                val response = ltScannerRepository.getLocationTransferOrderDetails(params)
                    ?: return@launch
                logToFile(
                    className = "LTScanSummaryViewModel.kt",
                    methodName = "locationTransferOrderDetailsAPICall",
                    apiCalled = response.raw().request.url.toString(),
                    requestParams = response.raw().request.bodyToString(),
                    responseParams = null
                )
                // Only code 200 counts as success.
                if (response.isSuccessful && response.code() == 200) {
                    _locationTransferOrderDetailsResponse.postValue(Resource.success(response.body()))
                } else {
                    when {
                        // The token is refreshed at most once per call chain.
                        response.code() == 401 && !isRetry -> {
                            val responseJWT = reGenerateJWTRepository.generateJWTToken()
                            // Logs the rejected order-details request under the generateJWTToken
                            // label.
                            logToFile(
                                className = "LTScanSummaryViewModel.kt",
                                methodName = "generateJWTToken",
                                apiCalled = response.raw().request.url.toString(),
                                requestParams = response.raw().request.bodyToString(),
                                responseParams = null
                            )

                            // Success reruns with isRetry true; failure posts the generic error.
                            reGenerateJWTRepository.handleResponse(
                                responseJWT,
                                handleSuccessCallBack = {
                                    locationTransferOrderDetailsAPICall(params, context, true)
                                },
                                handleFailCallBack = {
                                    _locationTransferOrderDetailsResponse.postValue(
                                        Resource.error(
                                            getLocalizedString(context, "SomethingWentWrong"), null
                                        )
                                    )
                                })
                        }
                        else -> {
                            // Other codes post response.message() as the localization key.
                            logToFile(
                                type = LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            _locationTransferOrderDetailsResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, response.message()), null
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions become the generic error.
                logToFile(type = LogType.ERROR, e.localizedMessage.toString())
                _locationTransferOrderDetailsResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"), null
                    )
                )
            }
        }
    }
}
