/*
 * Loads pages of failed transactions and resubmits purchase receipts, branch transfer receipts and
 * cycle counts, publishing each outcome as a Resource of loading, success or error into LiveData
 * that the screen observes. Every call runs in viewModelScope, checks the network, calls a
 * repository, logs the request URL and body, and maps the HTTP result. On a first 401 it asks
 * ReGenerateJWTRepository for a new token and calls itself once more with isRetry set, and a 503
 * maps to the ServiceNotAvailable text. The paging fields are changed by loadMoreUser and refresh,
 * which the screen calls before it fetches the next page.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionResponse
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.CycleCountScannerRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.RetryPurchaseReceivingRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.google.gson.JsonObject

import kotlinx.coroutines.launch

/**
 * The four constructor dependencies split the work: NetworkHelper gates every call, the two data
 * repositories do the requests, and ReGenerateJWTRepository is used only after a 401.
 */
class RetryPurchaseReceivingViewModel(
    private val networkHelper: NetworkHelper,
    private val purchaseReceivingRepository: RetryPurchaseReceivingRepository,
    private val cycleCountScannerRepository: CycleCountScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
    ) : ViewModel() {
    /**
     * Starts at 1, is raised by loadMoreUser and reset by refresh. The fetch reads it only to
     * decide whether to post a loading state; the page sent to the server comes from the params
     * map the caller builds.
     */
    var currentPage: Int = 1
    var listSize = 0
    /**
     * Set to false when a page comes back with all five line lists empty, and also on any non-401
     * error or exception, after which loadMoreUser stops advancing the page. No method in this
     * class sets it back to true.
     */
    var haveMoreData: Boolean = true
    /**
     * Set to true by refresh and to false when a fetch finishes with data, an error or no network.
     * The fetch reads it with !!, which relies on the non-null initial false.
     */
    var isLoading: MutableLiveData<Boolean> =
        MutableLiveData(false)
    /**
     * Turned on by loadMoreUser and off when a fetch returns data or fails on the server side. The
     * no-network branch leaves it as it is.
     */
    var visibilityLoadmoreProgress: MutableLiveData<Boolean> =
        MutableLiveData(false)
    /**
     * The mutable event source stays private, and observers get it through the read-only LiveData
     * getter below. The same pattern is used for the other responses.
     */
    private val _failedTransactionDetailsResponse =
        com.valleno.ewarehouse.utils.SingleLiveEvent<Resource<GetFailedTransactionDetailsResponse>>()
    val failedTransactionDetailsResponse: LiveData<Resource<GetFailedTransactionDetailsResponse>>
        get() = _failedTransactionDetailsResponse
    private val _deleteTransactionResponse =
        com.valleno.ewarehouse.utils.SingleLiveEvent<Resource<List<JsonObject>>>()
    val deleteTransactionResponse: LiveData<Resource<List<JsonObject>>>
        get() = _deleteTransactionResponse
    /**
     * Shared by confirmReceiptAPICall and confirmBranchTransferReceiptAPICall, so an observer of
     * confirmReceiptResponse cannot tell from the value which of the two calls produced it.
     */
    private val _confirmReceiptResponse =
        com.valleno.ewarehouse.utils.SingleLiveEvent<Resource<ConfirmTransactionResponse>>()
    val confirmReceiptResponse: LiveData<Resource<ConfirmTransactionResponse>>
        get() = _confirmReceiptResponse

    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /**
     * Fed only by confirmCycleCountAPICall.
     */
    private val _confirmCycleCountResponse =
        com.valleno.ewarehouse.utils.SingleLiveEvent<Resource<ConfirmCycleCountTransactionResponse>>()
    val confirmCycleCountResponse: LiveData<Resource<ConfirmCycleCountTransactionResponse>>
        get() = _confirmCycleCountResponse


    /**
     * Only moves the page counter and shows the footer progress, for example from page 1 to page
     * 2; it does not fetch. The caller must then call getFailedTransactionDetailsAPICall with
     * params for the new page. Once haveMoreData is false it does nothing.
     */
    fun loadMoreUser() {
        if (haveMoreData) {
            currentPage += 1
            visibilityLoadmoreProgress.value = true
        }
    }

    /**
     * Sets isLoading to true, so the fetch that follows skips the full loading state at the check
     * below and relies on the refresh indicator instead.
     */
    fun refresh() {
        currentPage = 1
        isLoading.value = true
    }


    /**
     * This API method is for fetching the failed transactions
     */
    fun getFailedTransactionDetailsAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // A loading state is posted only for page 1 when no refresh is running. A first open
            // (page 1, isLoading false) posts it. A refresh (isLoading true) or page 2 or later
            // does not.
            if (!isLoading.value!! && currentPage == 1) {
                _failedTransactionDetailsResponse.postValue(Resource.loading(null))
            }

            if (networkHelper.isNetworkConnected()) {
                try {
                    // A null response from the repository ends the coroutine without posting
                    // anything and without clearing isLoading or visibilityLoadmoreProgress.
                    val response =
                        purchaseReceivingRepository.getFailedTransactionDetails(params) ?: return@launch
                    logToFile(
                        "RetryPurchaseReceivingViewModel.kt",
                        "getFailedTransactionDetailsAPICall",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )
                    // Success needs both isSuccessful and exactly 200. Any other 2xx code, such as
                    // 204, falls through to the error branch below.
                    if (response.isSuccessful && response.code() == 200) {
                        response.body()?.let {
                            // The page counts as the last one only when receipt, cycle count,
                            // shipment, branch transfer issue and branch transfer receipt lines
                            // are all null or empty. The body is still posted as success.
                            if (it.receiptLines.isNullOrEmpty() && it.cycleCountLines.isNullOrEmpty() && it.shipmentLines.isNullOrEmpty() && it.branchTransferIssueLines.isNullOrEmpty() && it.branchTransferReceiptLines.isNullOrEmpty()) {
                                haveMoreData = false
                            }
                        // These flags are assigned with value rather than postValue, which works
                        // because viewModelScope runs on the main dispatcher by default.
                        isLoading.value = false
                        visibilityLoadmoreProgress.value = false
                            _failedTransactionDetailsResponse.postValue(Resource.success(response.body()))
                        } ?: run {
                            logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                            _failedTransactionDetailsResponse.postValue(
                                Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                        }
                    } else {
                        // On a first 401 the token is renewed and this method runs again with
                        // isRetry set to true. A second 401 then takes the else branch and ends
                        // paging, so each call refreshes the token at most once. The paging flags
                        // are not touched on this path.
                        if (response.code() == 401 && !isRetry) {
                            val regenerateJWTResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "RetryPurchaseReceivingViewModel.kt",
                                "generateJWTToken",
                                response.raw().request.url.toString(),
                                response.raw().request.bodyToString(),
                                null
                            )
                            // The first lambda runs the retry and the second posts a
                            // SomethingWentWrong error; which one runs is left to handleResponse.
                            reGenerateJWTRepository.handleResponse(regenerateJWTResponse,
                                { getFailedTransactionDetailsAPICall(params, context, true) },
                                {
                                    _failedTransactionDetailsResponse.postValue(
                                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                                }
                            )
                        } else {
                            // Any other failure ends paging, so later loadMoreUser calls no longer
                            // advance the page.
                            haveMoreData = false
                            isLoading.value = false
                            visibilityLoadmoreProgress.value = false
                            if (response.code() == 503) {
                                logToFile(LogType.ERROR, context.getLocalizedString("ServiceNotAvailable"))
                                _failedTransactionDetailsResponse.postValue(
                                    Resource.error(context.getLocalizedString("ServiceNotAvailable"), null))
                            } else {
                                logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                                // The file log records SomethingWentWrong, but the posted error
                                // uses the HTTP reason phrase from response.message() as the
                                // lookup key for getLocalizedString.
                                _failedTransactionDetailsResponse.postValue(
                                    Resource.error(context.getLocalizedString(response.message()), null))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An exception from the request or from the logging ends paging in the same
                    // way as a server error and reports SomethingWentWrong.
                    haveMoreData = false
                    isLoading.value = false
                    visibilityLoadmoreProgress.value = false
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _failedTransactionDetailsResponse.postValue(
                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                }

            } else {
                // Without a connection only isLoading is cleared. haveMoreData stays unchanged, so
                // the screen can try again later.
                isLoading.value = false
                _failedTransactionDetailsResponse.postValue(
                    Resource.error(context.getLocalizedString("AMNoInternet"), null))
            }
        }
    }

    /**
     * This API method is for submit the transaction request
     */
    fun confirmReceiptAPICall(params: ConfirmTransactionModel, context: Context, isRetry: Boolean = false) {
        // Unlike the fetch, each submit call always posts loading first, so the observer sees
        // loading followed by exactly one result unless a token retry posts another loading.
        viewModelScope.launch {
            _confirmReceiptResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    val response =
                        purchaseReceivingRepository.confirmReceiptLine(params) ?: run {
                            logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                            _confirmReceiptResponse.postValue(Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                            return@launch
                        }
                    logToFile(
                        "RetryPurchaseReceivingViewModel.kt",
                        "confirmReceiptAPICall",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )
                    // On a 200 the body is posted as success even when it is null.
                    if (response.isSuccessful && response.code() == 200) {
                            _confirmReceiptResponse.postValue(Resource.success(response.body()))
                    } else {
                        // The same single token renewal as the fetch. The retried call posts its
                        // own loading state and result to _confirmReceiptResponse.
                        if (response.code() == 401 && !isRetry) {
                            val regenerateJWTResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "RetryPurchaseReceivingViewModel.kt",
                                "generateJWTToken",
                                response.raw().request.url.toString(),
                                response.raw().request.bodyToString(),
                                null
                            )
                            reGenerateJWTRepository.handleResponse(regenerateJWTResponse,
                                { confirmReceiptAPICall(params, context, true) },
                                {
                                    _confirmReceiptResponse.postValue(Resource.error(
                                        context.getLocalizedString("SomethingWentWrong"),
                                        null))
                                }
                            )
                        } else {
                            // A 503 gets the ServiceNotAvailable text; every other failure status
                            // posts the reason phrase as the lookup key.
                            if (response.code() == 503) {
                                logToFile(LogType.ERROR, context.getLocalizedString("ServiceNotAvailable"))
                                _confirmReceiptResponse.postValue(
                                    Resource.error(context.getLocalizedString("ServiceNotAvailable"), null))
                            } else {
                                logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                                _confirmReceiptResponse.postValue(
                                    Resource.error(context.getLocalizedString(response.message()), null))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The exception's message is written to the log, while the observer only gets
                    // the generic error.
                    logToFile(
                        LogType.ERROR, e.localizedMessage.toString()
                    )
                    _confirmReceiptResponse.postValue(
                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null)
                    )
                }
            } else {
                _confirmReceiptResponse.postValue(
                    Resource.error(context.getLocalizedString("AMNoInternet"), null)
                )
            }
        }
    }

    /**
     * This API method is for submit the transaction
     */
    fun confirmBranchTransferReceiptAPICall(params: ConfirmTransactionModel, context: Context, isRetry: Boolean = false) {
        // Follows the same steps as confirmReceiptAPICall but calls
        // confirmBranchTransferReceiptLine, and posts to the same _confirmReceiptResponse.
        viewModelScope.launch {
            _confirmReceiptResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    val response =
                        purchaseReceivingRepository.confirmBranchTransferReceiptLine(params) ?: run {
                            logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                            _confirmReceiptResponse.postValue(
                                Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                            return@launch
                        }
                    logToFile(
                        "RetryPurchaseReceivingViewModel.kt",
                        "confirmBranchTransferReceiptAPICall",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )

                    // Success needs both isSuccessful and exactly 200, the same test as the other
                    // calls.
                    if (response.isSuccessful && response.code() == 200) {
                        _confirmReceiptResponse.postValue(Resource.success(response.body()))
                    } else {
                        // A first 401 renews the token and re-enters this same method, not
                        // confirmReceiptAPICall, with isRetry true.
                        if (response.code() == 401 && !isRetry) {
                            val regenerateJWTResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "RetryPurchaseReceivingViewModel.kt",
                                "generateJWTToken",
                                response.raw().request.url.toString(),
                                response.raw().request.bodyToString(),
                                null
                            )
                            reGenerateJWTRepository.handleResponse(regenerateJWTResponse,
                                { confirmBranchTransferReceiptAPICall(params, context, true) },
                                {
                                    _confirmReceiptResponse.postValue(
                                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                                }
                            )
                        } else {
                            if (response.code() == 503) {
                                logToFile(LogType.ERROR, context.getLocalizedString("ServiceNotAvailable"))
                                _confirmReceiptResponse.postValue(
                                    Resource.error(context.getLocalizedString("ServiceNotAvailable"), null))
                            } else {
                                logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                                _confirmReceiptResponse.postValue(
                                    Resource.error(context.getLocalizedString(response.message()), null))
                            }
                        }
                    }
                } catch (e: Exception) {
                    logToFile(
                        LogType.ERROR, e.localizedMessage.toString()
                    )
                    _confirmReceiptResponse.postValue(
                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null)
                    )
                }
            } else {
                _confirmReceiptResponse.postValue(
                    Resource.error(context.getLocalizedString("AMNoInternet"), null)
                )
            }
        }
    }

    /**
     * This API is used to confirm cycle count items
     */
    fun confirmCycleCountAPICall(params: ConfirmCycleCountTransactionModel, context: Context, isRetry: Boolean = false) {
        // Follows the same steps as the receipt submissions but sends the cycle count model
        // through CycleCountScannerRepository and reports to _confirmCycleCountResponse.
        viewModelScope.launch {
            _confirmCycleCountResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    // A null result is logged, reported as SomethingWentWrong, and ends the
                    // coroutine.
                    val response = cycleCountScannerRepository.processCycleCountOrderLines(params) ?: run {
                        logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                        _confirmCycleCountResponse.postValue(Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                        return@launch
                    }
                    logToFile(
                        "RetryPurchaseReceivingViewModel.kt",
                        "confirmCycleCountAPICall",
                        response.raw().request.url.toString(),
                        response.raw().request.bodyToString(),
                        null
                    )
                    if (response.isSuccessful && response.code() == 200) {
                        _confirmCycleCountResponse.postValue(Resource.success(response.body()))
                    } else {
                        // The retry re-enters confirmCycleCountAPICall with isRetry true, so a
                        // second 401 is reported through the reason-phrase branch.
                        if (response.code() == 401 && !isRetry) {
                            val regenerateJWTResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "RetryPurchaseReceivingViewModel.kt",
                                "generateJWTToken",
                                response.raw().request.url.toString(),
                                response.raw().request.bodyToString(),
                                null
                            )
                            reGenerateJWTRepository.handleResponse(regenerateJWTResponse,
                                { confirmCycleCountAPICall(params, context, true) },
                                {
                                    _confirmCycleCountResponse.postValue(Resource.error(
                                        context.getLocalizedString("SomethingWentWrong"),
                                        null))
                                }
                            )
                        } else {
                            // As in the other calls, a 503 maps to ServiceNotAvailable and any
                            // other failure posts response.message() through getLocalizedString.
                            if (response.code() == 503) {
                                logToFile(LogType.ERROR, context.getLocalizedString("ServiceNotAvailable"))
                                _confirmCycleCountResponse.postValue(
                                    Resource.error(context.getLocalizedString("ServiceNotAvailable"), null))
                            } else {
                                logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                                _confirmCycleCountResponse.postValue(
                                    Resource.error(context.getLocalizedString(response.message()), null))
                            }
                        }
                    }
                } catch (e: Exception) {
                    logToFile(
                        LogType.ERROR, e.localizedMessage.toString()
                    )
                    _confirmCycleCountResponse.postValue(
                        Resource.error(context.getLocalizedString("SomethingWentWrong"), null)
                    )
                }
            } else {
                // With no network nothing is sent and only the AMNoInternet error follows the
                // earlier loading state.
                _confirmCycleCountResponse.postValue(
                    Resource.error(context.getLocalizedString("AMNoInternet"), null)
                )
            }
        }
    }
}
