/*
 * Holds the cycle-count scan entries and runs the four backend calls behind the scan summary
 * screen. Scanned entries live in a top-level list shared by every instance of this view model,
 * and the list methods act on it directly. Each API method launches in viewModelScope, posts
 * loading, checks connectivity, calls the repository, logs the request and then posts success or
 * error to its own SingleLiveEvent. Callers observe those events through the read-only getters. A
 * 401 triggers one token refresh through ReGenerateJWTRepository, whose success callback re-runs
 * the same method with isRetry true, so a further 401 becomes a plain error.
 */
package com.valleno.ewarehouse.ui.cycle_count.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionResponse
import com.valleno.ewarehouse.data.models.CycleCountOrderDetailsResponse
import com.valleno.ewarehouse.data.models.MultipleCycleCountScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveCycleCountOrderDetailsModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.CycleCountScannerRepository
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
 * Top-level property, so one list is shared by every instance of this view model and outlives any
 * of them until it is cleared. Because it is a var, reassigning it would leave callers still
 * holding the old list they got from getPartCodeItem.
 */
var mutableList: MutableList<MultipleCycleCountScanModel> = mutableListOf()

class CycleCountScanSummaryViewModel(
    private val networkHelper: NetworkHelper,
    private val cycleCountScannerRepository: CycleCountScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository,
) : ViewModel() {
    private val _userData = SingleLiveEvent<ValidateAppUserResponse>()
    // One event stream per API method below. Each one is posted loading, then success or error.
    // Each is handed out as LiveData through its getter, so only this class posts to it.
    private val _binLocationResponse = SingleLiveEvent<Resource<List<BinLocationListResponse>>>()
    private val _partCodeResponse = SingleLiveEvent<Resource<List<PartCodeListResponse>>>()
    private val _confirmCycleCountResponse = SingleLiveEvent<Resource<ConfirmCycleCountTransactionResponse>>()
    private val _cycleCountOrderDetailsResponse = SingleLiveEvent<Resource<CycleCountOrderDetailsResponse>>()

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    // Appends to the shared list without a duplicate check, so the same scan added twice appears
    // twice.
    fun addPartCodeItem(item: MultipleCycleCountScanModel) {
        mutableList.add(item)
    }

    // Returns the shared list itself, not a copy, so a caller's removeAt, as in
    // RemoveScannedPartAndRefresh, changes what every user of this view model sees.
    fun getPartCodeItem(): MutableList<MultipleCycleCountScanModel> = mutableList

    // Counts entries whose isSelected is true; for example, five entries with two selected gives
    // 2, and an empty list gives 0.
    fun getSelectedItemPartCount(): Int {
        return mutableList.filter { it.isSelected }.size
    }

    // Empties the whole shared list, which ClearPartCodeAndRescan does before rebinding the
    // fragment's buttons.
    fun cleanPartCodeItem(onlySelected: Boolean = false) {
        mutableList.clear()
    }

    // Later entries shift down by one: removing position 1 from [a, b, c] leaves [a, c], with c
    // now at 1. A position outside 0 until size throws IndexOutOfBoundsException.
    fun removePartCodeItem(position: Int) {
        mutableList.removeAt(position)
    }

    // Swaps the entry in place, keeping size and order. As with removal, the position must lie in
    // 0 until size, so this cannot append.
    fun replacePartCodeItem(position: Int, item: MultipleCycleCountScanModel) {
        mutableList[position] = item
    }

    fun getBinLocationResponse(): LiveData<Resource<List<BinLocationListResponse>>> {
        return _binLocationResponse
    }

    fun getPartCodeResponse(): LiveData<Resource<List<PartCodeListResponse>>> {
        return _partCodeResponse
    }

    fun getConfirmCycleCountResponse(): LiveData<Resource<ConfirmCycleCountTransactionResponse>> {
        return _confirmCycleCountResponse
    }

    fun getCycleCountOrderDetailsResponse(): LiveData<Resource<CycleCountOrderDetailsResponse>> {
        return _cycleCountOrderDetailsResponse
    }

    // Serializes the user to JSON and hands the string to the repository's setUserToPref. Any
    // failure is logged and printed, not rethrown, so callers get no signal.
    fun updateUserData(validateAppUserResponse: ValidateAppUserResponse) {
        try {
            val moshi = Moshi.Builder().build()
            // adapter() throws when Moshi cannot build an adapter for the type, and that exception
            // lands in the catch below. A new Moshi is built on every call.
            val jsonString = moshi.adapter(ValidateAppUserResponse::class.java).toJson(validateAppUserResponse)
            cycleCountScannerRepository.setUserToPref(jsonString)
        } catch (e: Exception) {
            // An exception without a message is logged as "null".
            logToFile(
                LogType.ERROR,
                e.localizedMessage.toString()
            )
            e.printStackTrace()
        }
    }

    // Loads bin locations for the given query map. The context only serves localized messages, and
    // the token-refresh path below calls back in with isRetry true.
    fun locationCodeAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so even an offline call posts
            // loading and then the AMNoInternet error.
            _binLocationResponse.postValue(Resource.loading(null))
            // Checked outside the try, so when offline no request is made and nothing is written
            // to the log file.
            if (!networkHelper.isNetworkConnected()) {
                _binLocationResponse.postValue(
                    Resource.error(getLocalizedString(context, "AMNoInternet"), null)
                )
                return@launch
            }
            try {
                // A null from the repository ends the coroutine here, with loading as the last
                // posted value and no log entry.
                val responses = cycleCountScannerRepository.getBinLocationList(params) ?: return@launch
                // Records the request URL and the body rendered by bodyToString. responseParams is
                // null, so the response body is not logged.
                logToFile(
                    className = "CycleCountScanSummaryViewModel.kt",
                    methodName = "locationCodeAPICall",
                    apiCalled = responses.raw().request.url.toString(),
                    requestParams = responses.raw().request.bodyToString(),
                    responseParams = null
                )
                // Only exactly 200 counts as success; for example, a 201 or a 204 falls to the
                // error branch. body() is posted as is and may be null.
                if (responses.isSuccessful && responses.code() == 200) {
                    _binLocationResponse.postValue(
                        Resource.success(responses.body())
                    )
                } else {
                    // Unauthorized: refresh the token, then retry the call
                    if (responses.code() == 401 && !isRetry) {
                        // Requests a new token. The log entry that follows reuses the original
                        // request's URL and body under the method name generateJWTToken.
                        val responseJWT = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            className = "CycleCountScanSummaryViewModel.kt",
                            methodName = "generateJWTToken",
                            apiCalled = responses.raw().request.url.toString(),
                            requestParams = responses.raw().request.bodyToString(),
                            responseParams = null
                        )
                        // On success the same call is re-issued with isRetry true, which starts a
                        // fresh coroutine that posts loading again. A second 401 then takes the
                        // plain error branch, so each original call gets at most one refresh. On
                        // failure the SomethingWentWrong message is posted.
                        reGenerateJWTRepository.handleResponse(
                            responseJWT,
                            handleSuccessCallBack = {
                                locationCodeAPICall(params, context, true)
                            },
                            handleFailCallBack = {
                                _binLocationResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"), null
                                    )
                                )
                            }
                        )
                    } else {
                        // Reached for every non-200 response other than a first 401, including a
                        // 401 on the retry. The log gets the SomethingWentWrong text, while
                        // observers get the HTTP reason phrase looked up as a string key; for
                        // example, a 500 with message Internal Server Error posts
                        // getLocalizedString(context, "Internal Server Error").
                        logToFile(
                            LogType.ERROR,
                            getLocalizedString(context, "SomethingWentWrong")
                        )
                        _binLocationResponse.postValue(
                            Resource.error(getLocalizedString(context, responses.message()), null)
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the request, logging or parsing ends up here as a
                // generic error. An exception without a message is logged as "null".
                logToFile(
                    LogType.ERROR,
                    e.localizedMessage.toString()
                )
                _binLocationResponse.postValue(
                    Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                )
            }
        }
    }

    // Same flow as locationCodeAPICall, but it loads part codes through
    // getPartForCycleCountCodeList and posts to the part-code stream.
    fun partCodeForCycleCountAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Loading goes out first here as well, ahead of the connectivity check and its
            // AMNoInternet error.
            _partCodeResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _partCodeResponse.postValue(
                    Resource.error(getLocalizedString(context, "AMNoInternet"), null)
                )
                return@launch
            }
            try {
                // As with bin locations, a null response ends the coroutine without a log entry,
                // leaving loading as the last posted value.
                val responses = cycleCountScannerRepository.getPartForCycleCountCodeList(params) ?: return@launch
                logToFile(
                    className = "CycleCountScanSummaryViewModel.kt",
                    methodName = "partCodeForCycleCountAPICall",
                    apiCalled = responses.raw().request.url.toString(),
                    requestParams = responses.raw().request.bodyToString(),
                    responseParams = null
                )
                // Exactly 200 is required here too, so other 2xx codes are reported as errors.
                if (responses.isSuccessful && responses.code() == 200) {
                    _partCodeResponse.postValue(
                        Resource.success(responses.body())
                    )
                } else {
                    // Unauthorized: refresh the token, then retry the call
                    if (responses.code() == 401 && !isRetry) {
                        val responseJWT = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            className = "CycleCountScanSummaryViewModel.kt",
                            methodName = "generateJWTToken",
                            apiCalled = responses.raw().request.url.toString(),
                            requestParams = responses.raw().request.bodyToString(),
                            responseParams = null
                        )
                        // The retry re-runs this method with the same params map and isRetry true.
                        // A failed refresh posts the SomethingWentWrong error.
                        reGenerateJWTRepository.handleResponse(
                            responseJWT,
                            handleSuccessCallBack = {
                                partCodeForCycleCountAPICall(params, context, true)
                            },
                            handleFailCallBack = {
                                _partCodeResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"), null
                                    )
                                )
                            }
                        )
                    } else {
                        logToFile(
                            LogType.ERROR,
                            getLocalizedString(context, "SomethingWentWrong")
                        )
                        // The error text comes from the response's reason phrase used as a lookup
                        // key, not from the response body.
                        _partCodeResponse.postValue(
                            Resource.error(getLocalizedString(context, responses.message()), null)
                        )
                    }
                }
            } catch (e: Exception) {
                logToFile(
                    LogType.ERROR,
                    e.localizedMessage.toString()
                )
                _partCodeResponse.postValue(
                    Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                )
            }
        }
    }

    // Submits the confirmation model to processCycleCountOrderLines, following the same loading,
    // connectivity, logging and one-time 401 retry flow as the other calls.
    fun confirmCycleCountAPICall(params: ConfirmCycleCountTransactionModel, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _confirmCycleCountResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _confirmCycleCountResponse.postValue(
                    Resource.error(getLocalizedString(context, "AMNoInternet"), null)
                )
                return@launch
            }
            try {
                val responses = cycleCountScannerRepository.processCycleCountOrderLines(params)
                // Unlike the other three calls, a null response here is logged and posted as the
                // SomethingWentWrong error, so the last posted value is an error rather than
                // loading.
                if (responses == null) {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    _confirmCycleCountResponse.postValue(
                        Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                    )
                    return@launch
                }
                logToFile(
                    className = "CycleCountScanSummaryViewModel.kt",
                    methodName = "confirmCycleCountAPICall",
                    apiCalled = responses.raw().request.url.toString(),
                    requestParams = responses.raw().request.bodyToString(),
                    responseParams = null
                )
                // Success still requires exactly 200, and the posted body may be null.
                if (responses.isSuccessful && responses.code() == 200) {
                    _confirmCycleCountResponse.postValue(
                        Resource.success(responses.body())
                    )
                } else {
                    // Unauthorized: refresh the token, then retry the call
                    if (responses.code() == 401 && !isRetry) {
                        val responseJWT = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            className = "CycleCountScanSummaryViewModel.kt",
                            methodName = "generateJWTToken",
                            apiCalled = responses.raw().request.url.toString(),
                            requestParams = responses.raw().request.bodyToString(),
                            responseParams = null
                        )
                        // The retry resends the same params instance with isRetry true. A failed
                        // refresh posts SomethingWentWrong.
                        reGenerateJWTRepository.handleResponse(
                            responseJWT,
                            handleSuccessCallBack = {
                                confirmCycleCountAPICall(params, context, true)
                            },
                            handleFailCallBack = {
                                _confirmCycleCountResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"), null
                                    )
                                )
                            }
                        )
                    } else {
                        logToFile(
                            LogType.ERROR,
                            getLocalizedString(context, "SomethingWentWrong")
                        )
                        // Non-200 responses, and a 401 on the retry, post the reason phrase as a
                        // localization key.
                        _confirmCycleCountResponse.postValue(
                            Resource.error(getLocalizedString(context, responses.message()), null)
                        )
                    }
                }
            } catch (e: Exception) {
                logToFile(
                    LogType.ERROR,
                    e.localizedMessage.toString()
                )
                _confirmCycleCountResponse.postValue(
                    Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                )
            }
        }
    }

    // Fetches order details for the given request model through getCycleCountOrderDetails. The
    // flow matches locationCodeAPICall, including ending without a log entry on a null response.
    fun cycleCountOrderDetailsAPICall(params: RetrieveCycleCountOrderDetailsModel, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _cycleCountOrderDetailsResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _cycleCountOrderDetailsResponse.postValue(
                    Resource.error(getLocalizedString(context, "AMNoInternet"), null)
                )
                return@launch
            }
            try {
                val responses = cycleCountScannerRepository.getCycleCountOrderDetails(params) ?: return@launch
                logToFile(
                    className = "CycleCountScanSummaryViewModel.kt",
                    methodName = "cycleCountOrderDetailsAPICall",
                    apiCalled = responses.raw().request.url.toString(),
                    requestParams = responses.raw().request.bodyToString(),
                    responseParams = null
                )
                // Only 200 posts the body; for example, a 204 or a 304 goes to the error branch.
                if (responses.isSuccessful && responses.code() == 200) {
                    _cycleCountOrderDetailsResponse.postValue(
                        Resource.success(responses.body())
                    )
                } else {
                    // Unauthorized: refresh the token, then retry the call
                    if (responses.code() == 401 && !isRetry) {
                        val responseJWT = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            className = "CycleCountScanSummaryViewModel.kt",
                            methodName = "generateJWTToken",
                            apiCalled = responses.raw().request.url.toString(),
                            requestParams = responses.raw().request.bodyToString(),
                            responseParams = null
                        )
                        // After a successful refresh this method is re-entered with isRetry true,
                        // so a second 401 lands in the else branch and is reported as an error.
                        reGenerateJWTRepository.handleResponse(
                            responseJWT,
                            handleSuccessCallBack = {
                                cycleCountOrderDetailsAPICall(params, context, true)
                            },
                            handleFailCallBack = {
                                _cycleCountOrderDetailsResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"), null
                                    )
                                )
                            }
                        )
                    } else {
                        logToFile(
                            LogType.ERROR,
                            getLocalizedString(context, "SomethingWentWrong")
                        )
                        _cycleCountOrderDetailsResponse.postValue(
                            Resource.error(getLocalizedString(context, responses.message()), null)
                        )
                    }
                }
            } catch (e: Exception) {
                logToFile(
                    LogType.ERROR,
                    e.localizedMessage.toString()
                )
                // Whatever the failure, observers get the SomethingWentWrong message, and the
                // exception detail only reaches the log file.
                _cycleCountOrderDetailsResponse.postValue(
                    Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                )
            }
        }
    }
}
