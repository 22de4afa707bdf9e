/*
 * Keeps a purchase-receiving scan summary: a list of scanned MultipleScanModel items, a
 * confirm-button flag, and two network calls whose outcomes are published as Resource states. The
 * list and flag are top-level variables, so every instance of this view model reads and writes the
 * same data, and the list keeps its items until cleanPartCodeItem is called. Each API method posts
 * loading, checks connectivity, calls its repository and posts either success or a localized
 * error. On a 401 it refreshes the JWT and calls itself once more with isRetry set. Observers read
 * results through the read-only LiveData properties.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.ReceivedScanSummaryRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.launch

// Scanned items and the confirm-button flag live at file level, shared by all instances.
var mutableList = mutableListOf<MultipleScanModel>()

/**
 * Read and written only through the setter and getter pair below, and false until the setter is
 * first called.
 */
var isConfirmItemButtonVisible = false

class ScanSummaryViewModel(
    private val networkHelper: NetworkHelper,
    private val receivedScanSummaryRepository: ReceivedScanSummaryRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Backs confirmReceiptResponse, and only confirmReceiptAPICall writes to it, always through
     * postValue.
     */
    private val _confirmReceiptResponse = SingleLiveEvent<Resource<ConfirmTransactionResponse>>()
    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    /**
     * Backs mappingPartCodeResponse, and only mappingPartCodeAPICall writes to it.
     */
    private val _mappingPartCodeResponse = SingleLiveEvent<Resource<List<PartCodeListResponse>>>()

    /**
     * Appends without checking for duplicates, so scanning the same part twice leaves two entries.
     */
    fun addPartCodeItem(item: MultipleScanModel) {
        mutableList.add(item)
    }

    /**
     * Writes the top-level flag, so the value is seen by every instance and outlives this one.
     */
    fun setIsPartDetailTakenWhenBatchReceiveOff(isConfirmButtonVisible: Boolean) {
        isConfirmItemButtonVisible = isConfirmButtonVisible
    }

    fun isPartDetailTakenWhenBatchReceiveOff(): Boolean {
        return isConfirmItemButtonVisible
    }

    /**
     * Returns the shared list itself, so edits a caller makes change the same data that the other
     * methods read.
     */
    fun getPartCodeItem(): MutableList<MultipleScanModel> {
        return mutableList
    }

    /**
     * Counts only items with isSelected set. For example, five items with two selected gives 2,
     * and an empty list gives 0.
     */
    fun getSelectedItemPartCount(): Int = mutableList.filter { it.isSelected }.size

    /**
     * Nothing else in this class empties the list, so items from an earlier summary remain until
     * this is called.
     */
    fun cleanPartCodeItem() {
        mutableList.clear()
    }

    /**
     * Position must be in 0 until size, or removeAt throws IndexOutOfBoundsException. Later items
     * shift down by one index.
     */
    fun removePartCodeItem(position: Int) {
        mutableList.removeAt(position)
    }

    /**
     * Uses the same index range as removal and replaces in place, so the list size does not
     * change.
     */
    fun replacePartCodeItem(position: Int, item: MultipleScanModel) {
        mutableList[position] = item
    }

    val confirmReceiptResponse: LiveData<Resource<ConfirmTransactionResponse>>
        get() = _confirmReceiptResponse

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    val mappingPartCodeResponse: LiveData<Resource<List<PartCodeListResponse>>>
        get() = _mappingPartCodeResponse

    /**
     * The coroutine runs in viewModelScope and ends when the view model is cleared. isRetry
     * defaults to false and is passed as true only by the token-refresh callback. Context is used
     * only to look up localized messages.
     */
    fun confirmReceiptAPICall(params: ConfirmTransactionModel, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Observers see loading before any outcome, and a retry posts loading again.
            _confirmReceiptResponse.postValue(Resource.loading(null))
            // Without a connection the repository is not called and only the AMNoInternet message
            // is posted.
            if (networkHelper.isNetworkConnected()) {
                try {
                    // A null response goes to the run block below. The request URL and body are
                    // logged before the status is examined, for both success and failure.
                    receivedScanSummaryRepository.confirmReceiptLine(params)?.let { it ->
                        logToFile(
                            "ScanSummaryViewModel.kt",
                            "confirmReceiptAPICall",
                            it.raw().request.url.toString(),
                            bodyToString(it.raw().request),
                            null
                        )
                        // Only status 200 counts as success, so any other 2xx code falls to the
                        // else branch. The body is posted as is, even when it is null.
                        if (it.isSuccessful && it.code() == 200) {
                            _confirmReceiptResponse.postValue(Resource.success(it.body()))
                        } else if (it.code() == 401 && !isRetry) {
                            // Token expired: refresh it, then retry the call
                            reGenerateJWTRepository.generateJWTToken().let { it1 ->
                                logToFile(
                                    "ScanSummaryViewModel.kt",
                                    "generateJWTToken",
                                    it.raw().request.url.toString(),
                                    bodyToString(it.raw().request),
                                    null
                                )
                                // handleResponse receives two callbacks: one that repeats the call
                                // with isRetry true, and one that posts the generic error.
                                reGenerateJWTRepository.handleResponse(it1,
                                    {
                                        // Re-enters the whole call after a successful token
                                        // refresh, so it posts loading again and re-checks the
                                        // network. This is done once; a second 401 falls to the
                                        // generic error branch.
                                        confirmReceiptAPICall(params, context, true)
                                    },
                                    {
                                        // A failed refresh ends the flow with the generic message
                                        // rather than the text of the 401.
                                        _confirmReceiptResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    })
                            }
                        } else {
                            // The log records the generic text, but the posted error uses the HTTP
                            // status message as the lookup key for getLocalizedString.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                            _confirmReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, it.message()),
                                    null
                                )
                            )

                        }
                    } ?: kotlin.run {
                        // Reached when confirmReceiptLine returns null, so no request can be
                        // logged.
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _confirmReceiptResponse.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context,
                                    "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Catches exceptions thrown by the repository call or the token refresh. The
                    // exception text goes to the log, while observers only get the generic
                    // message.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _confirmReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                }
            } else {
                // Posted after loading with no other attempt, so the caller must call again once
                // the device is back online.
                _confirmReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(
                            context,
                            "AMNoInternet"
                        ), null
                    )
                )
            }
        }
    }


    /**
     * Follows the same flow as confirmReceiptAPICall, but sends a string map to getMappingPartList
     * and does not log the request before checking the status.
     */
    fun mappingPartCodeAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _mappingPartCodeResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    receivedScanSummaryRepository.getMappingPartList(params)?.let { it ->
                        if (it.isSuccessful && it.code() == 200) {
                            // Posts the part list as received, which may be null or empty.
                            _mappingPartCodeResponse.postValue(Resource.success(it.body()))
                        } else if (it.code() == 401 && !isRetry) {
                            // Token expired: refresh it, then retry the call
                            reGenerateJWTRepository.generateJWTToken().let { it1 ->
                                reGenerateJWTRepository.handleResponse(it1,
                                    {
                                        // Retries once after the token refresh with the same
                                        // params. As with the confirm call, a second 401 is
                                        // reported as an error.
                                        mappingPartCodeAPICall(params, context, true)
                                    },
                                    {
                                        // A failed token refresh ends here with the generic
                                        // message.
                                        _mappingPartCodeResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    })
                            }
                        } else {
                            // As in the confirm call, the reason phrase of the response is used as
                            // the localization key, while the generic text goes to the log.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                            _mappingPartCodeResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, it.message()),
                                    null
                                )
                            )

                        }
                    } ?: kotlin.run {
                        // Reached when getMappingPartList returns null.
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _mappingPartCodeResponse.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context,
                                    "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any exception during the request or the refresh is logged and reported to
                    // observers with the generic message.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _mappingPartCodeResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                }
            } else {
                // The no-connection result is posted without retrying.
                _mappingPartCodeResponse.postValue(
                    Resource.error(
                        getLocalizedString(
                            context,
                            "AMNoInternet"
                        ), null
                    )
                )
            }
        }
    }

}
