/*
 * Drives the branch transfer receipt scan summary and sends the confirm receipt request. The
 * scanned part list and confirm-button flag live at file level in the companion Kt file, so every
 * instance shares them. confirmBTRReceiptAPICall posts loading, then one success or error Resource
 * to confirmReceiptResponse. A 401 on the first try refreshes the JWT and reruns the same call
 * once.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.BTRReceivedScanSummaryRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent

import kotlinx.coroutines.launch

class BTRScanSummaryViewModel(
    private val networkHelper: NetworkHelper,
    private val receivedScanSummaryRepository: BTRReceivedScanSummaryRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Each call emits loading first, then one outcome; a retried call emits a second loading from
     * the rerun.
     */
    private val _confirmReceiptResponse = SingleLiveEvent<Resource<ConfirmTransactionResponse>>()
    val confirmReceiptResponse: LiveData<Resource<ConfirmTransactionResponse>>
        get() = _confirmReceiptResponse

    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /**
     * Appends to the shared list, so the item stays after this ViewModel is cleared, until
     * cleanPartCodeItem empties it.
     */
    fun addPartCodeItem(item: MultipleScanModel) {
        mutableList.add(item)
    }

    /**
     * This setter and the getter below both go through the file-level flag, which starts false.
     */
    fun setIsPartDetailTakenWhenBatchReceiveOff(isConfirmButtonVisible: Boolean) {
        setConfirmItemButtonVisible(isConfirmButtonVisible)
    }

    fun isPartDetailTakenWhenBatchReceiveOff(): Boolean {
        return isConfirmItemButtonVisible()
    }

    /**
     * Returns the shared list itself, so a caller's edits change what every method here reads.
     */
    fun getPartCodeItem(): MutableList<MultipleScanModel> {
        return mutableList
    }

    /**
     * Counts only items with isSelected true, e.g. 5 items with 2 selected gives 2; an empty list
     * gives 0.
     */
    fun getSelectedItemPartCount(): Int {
        return mutableList.filter { it.isSelected }.size
    }

    fun cleanPartCodeItem() {
        return mutableList.clear()
    }

    /**
     * position must lie in 0 until size or removeAt throws IndexOutOfBoundsException; later items
     * shift down one index.
     */
    fun removePartCodeItem(position: Int) {
        mutableList.removeAt(position)
    }

    fun replacePartCodeItem(position: Int, item: MultipleScanModel) {
        mutableList.set(position, item)
    }

    /**
     * context only supplies localized message strings; isRetry is true only for the single rerun
     * after a token refresh.
     */
    fun confirmBTRReceiptAPICall(params: ConfirmTransactionModel, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _confirmReceiptResponse.postValue(Resource.loading(null))
            // Offline, no request is made and the AMNoInternet error follows the loading state.
            if (networkHelper.isNetworkConnected()) {
                try {
                    val apiResponse = receivedScanSummaryRepository.confirmBranchTransferReceiptReceiptLine(params)
                    if (apiResponse != null) {
                        // Logs the request URL and body before the outcome is checked, so each
                        // response gets an entry.
                        logToFile("BTRScanSummaryViewModel.kt", "confirmReceiptAPICall", apiResponse.raw().request.url.toString(), bodyToString(apiResponse.raw().request), null)
                        // Success needs exactly 200, so another 2xx such as 201 falls to the error
                        // branch below.
                        if (apiResponse.isSuccessful && apiResponse.code() == 200) {
                            val response = apiResponse.body()
                            _confirmReceiptResponse.postValue(Resource.success(response))
                        } else if(apiResponse.code() == 401 && !isRetry){
                            // Unauthorized: regenerate the JWT, then retry the call on success
                            val apiTokenResponse = reGenerateJWTRepository.generateJWTToken()
                            // This log entry reuses the original request's URL and body.
                            logToFile("BTRScanSummaryViewModel.kt","generateJWTToken",apiResponse.raw().request.url.toString(), bodyToString(apiResponse.raw().request), null)
                            // On token refresh success the whole call runs again with the same
                            // params, in a new coroutine, once; a second 401 is reported as an
                            // error.
                            reGenerateJWTRepository.handleResponse(apiTokenResponse,{
                                confirmBTRReceiptAPICall(params,context, true)
                            },{
                                _confirmReceiptResponse.postValue(Resource.error(getLocalizedString(context,"SomethingWentWrong"), null))
                            })
                        }else {
                            logToFile(type = LogType.ERROR,log = getLocalizedString(context,"SomethingWentWrong"))
                            // The HTTP reason phrase is passed as the key to getLocalizedString.
                            _confirmReceiptResponse.postValue(Resource.error(getLocalizedString(context,apiResponse.message()),null))
                        }
                    } else {
                        logToFile(type = LogType.ERROR,log = getLocalizedString(context,"SomethingWentWrong"))
                        _confirmReceiptResponse.postValue(Resource.error(getLocalizedString(context,"SomethingWentWrong"), null))
                    }
                } catch (e: Exception) {
                    // Any exception from the request, the token refresh or the logging ends in the
                    // generic error, with its message logged.
                    logToFile(type = LogType.ERROR, log = "${e.localizedMessage}")
                    _confirmReceiptResponse.postValue(
                        Resource.error(getLocalizedString(context,"SomethingWentWrong"), null)
                    )
                }
            } else {
                _confirmReceiptResponse.postValue(
                    Resource.error(getLocalizedString(context,"AMNoInternet"), null)
                )
            }
        }
    }

}
