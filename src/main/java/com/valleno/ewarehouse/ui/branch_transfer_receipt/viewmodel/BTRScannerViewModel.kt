/*
 * Runs the two network requests behind the branch transfer receipt scanner screen: one fetches the
 * part code list and the other fetches a receipt's lines. Each outcome is published as a Resource
 * on its own observable stream. Both request methods follow the same path: post a loading state,
 * check connectivity, call the repository inside viewModelScope, log the request, then post
 * success or a localized error. A 401 on the first attempt triggers a JWT regeneration through the
 * second repository, whose success callback reruns the same method with isRetry set, so a token is
 * regenerated at most once per original request.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.BTRScannerRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.launch

/**
 * Keeps no request state between calls; each call's params and context live only in its coroutine
 * and in the retry callbacks it builds.
 */
class BTRScannerViewModel(
    private val networkHelper: NetworkHelper,
    private val scannerRepository: BTRScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Written only by partCodeAPICall. Each call posts loading first and then one error or
     * success, except when the repository returns null, where loading is the last value posted.
     */
    private val _partCodeResponse = SingleLiveEvent<Resource<List<PartCodeListResponse>>>()
    val partCodeResponse: LiveData<Resource<List<PartCodeListResponse>>> = _partCodeResponse

    /**
     * Uses the same loading-then-result pattern as the part code stream, fed only by
     * retrieveBranchTransferReceiptAPICall.
     */
    private val _retrieveReceiptResponse = SingleLiveEvent<Resource<RetrieveReceiptResponse>>()
    val retrieveReceiptResponse: LiveData<Resource<RetrieveReceiptResponse>> =
        _retrieveReceiptResponse

    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse> = _userData

    /**
     * params go unchanged to the repository and to the retry. isRetry defaults to false for
     * callers and is set to true only by the token-refresh success callback, which stops a second
     * 401 from regenerating again.
     */
    fun partCodeAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so the offline branch also shows
            // loading first and then the "AMNoInternet" error.
            _partCodeResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    // A null response from the repository skips the whole block, so neither
                    // success nor error follows the loading state.
                    scannerRepository.getBranchTransferReceiptPartCodeList(params)?.let { response ->
                        val call = response.raw().request
                        // The logged URL and body come from the OkHttp request Retrofit actually
                        // sent, read from the raw response.
                        logToFile(
                            "BTRScannerViewModel.kt", "partCodeAPICall", call.url.toString(),
                            bodyToString(call), null
                        )
                        // isSuccessful alone accepts any 2xx code. The extra check sends, for
                        // example, a 204 into the error branch, where it is reported with
                        // response.message().
                        if (response.isSuccessful && response.code() == 200) {
                            _partCodeResponse.postValue(Resource.success(response.body()))
                        } else { //401 code Error
                            // Only a first-attempt 401 refreshes the token. A 401 with isRetry
                            // true falls through to the else branch below, like any other failure
                            // code.
                            if (response.code() == 401 && !isRetry) {
                                val jwtResponse = reGenerateJWTRepository.generateJWTToken()
                                // Records the original request's URL and body under the
                                // "generateJWTToken" label, not the token request itself.
                                logToFile(
                                    "BTRScannerViewModel.kt", "generateJWTToken",
                                    call.url.toString(), bodyToString(call), null
                                )
                                // handleResponse receives both outcomes: the success lambda
                                // repeats this method with isRetry true, and the failure lambda
                                // posts the generic error.
                                reGenerateJWTRepository.handleResponse(
                                    tokenResp = jwtResponse,
                                    handleSuccessCallBack = {
                                        partCodeAPICall(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _partCodeResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context,"SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    }
                                )
                            } else {
                                // The log gets the generic localized text, while the observer
                                // receives the server's status message passed through
                                // getLocalizedString.
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context,"SomethingWentWrong")
                                )
                                _partCodeResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context,response.message()),
                                        null
                                    )
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // An exception without a message is logged through its toString().
                    logToFile(LogType.ERROR, exception.localizedMessage ?: exception.toString())
                    // An exception from the repository call, the logging or the posting in the try
                    // block ends here and reaches observers only as the generic error.
                    _partCodeResponse.postValue(
                        Resource.error(
                            getLocalizedString(context,"SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                _partCodeResponse.postValue(
                    Resource.error(
                        getLocalizedString(context,"AMNoInternet"), null
                    )
                )
            }
        }
    }

    /**
     * Mirrors partCodeAPICall step by step, but sends a ReceiveReceiptLinesModel and posts to the
     * receipt stream, so the same retry and error rules apply to both.
     */
    fun retrieveBranchTransferReceiptAPICall(
        params: ReceiveReceiptLinesModel, context: Context, isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            _retrieveReceiptResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    scannerRepository.getRetrieveBranchTransferReceiptLine(params)
                        ?.let { response ->
                            val call = response.raw().request
                            logToFile(
                                "BTRScannerViewModel.kt", "retrieveBranchTransferReceiptAPICall",
                                call.url.toString(), bodyToString(call), null
                            )
                            // Only an exact 200 posts the body as success; other 2xx codes are
                            // reported as errors, as above.
                            if (response.isSuccessful && response.code() == 200) {
                                _retrieveReceiptResponse.postValue(
                                    Resource.success(response.body())
                                )
                            } else { //401 code Error
                                if (response.code() == 401 && !isRetry) {
                                    val jwtResponse =
                                        reGenerateJWTRepository.generateJWTToken()
                                    logToFile(
                                        "BTRScannerViewModel.kt", "generateJWTToken",
                                        call.url.toString(), bodyToString(call), null
                                    )
                                    // Success re-runs this call once with the same params, while
                                    // failure reports the generic error. A second 401 is reported
                                    // as an error.
                                    reGenerateJWTRepository.handleResponse(
                                        tokenResp = jwtResponse,
                                        handleSuccessCallBack = {
                                            retrieveBranchTransferReceiptAPICall(
                                                params, context, true
                                            )
                                        },
                                        handleFailCallBack = {
                                            _retrieveReceiptResponse.postValue(
                                                Resource.error(
                                                    getLocalizedString(context,"SomethingWentWrong"),
                                                    null
                                                )
                                            )
                                        }
                                    )
                                } else {
                                    // Logs the generic text, while the observer gets
                                    // response.message() passed through getLocalizedString,
                                    // matching partCodeAPICall.
                                    logToFile(
                                        LogType.ERROR,
                                        getLocalizedString(context,"SomethingWentWrong")
                                    )
                                    _retrieveReceiptResponse.postValue(
                                        Resource.error(
                                            getLocalizedString(context,response.message()),
                                            null
                                        )
                                    )
                                }
                            }
                        }
                } catch (exception: Exception) {
                    // Same as in partCodeAPICall: a null localizedMessage is replaced by toString().
                    logToFile(LogType.ERROR, exception.localizedMessage ?: exception.toString())
                    _retrieveReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(context,"SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                // When offline, no request is made and no token refresh is attempted; only this
                // error follows the loading state.
                _retrieveReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context,"AMNoInternet"), null
                    )
                )
            }
        }
    }

}
