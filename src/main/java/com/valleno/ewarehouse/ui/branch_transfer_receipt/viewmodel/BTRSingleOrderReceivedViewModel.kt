/*
 * Runs three server calls for receiving one branch transfer order: fetching the bin location list,
 * retrieving the receipt lines and confirming the receipt. Each public method starts a coroutine
 * in viewModelScope and posts its progress to one private event holder. It posts loading first,
 * then exactly one outcome: success, or an error built from a localized string. Every call first
 * checks the network, then maps the HTTP code: 200 succeeds, a first 401 regenerates the JWT and
 * reruns the same method once, 503 and other codes post errors. The calls share no state apart
 * from the repositories and the helper passed to the constructor, so they can run in any order or
 * side by side.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.BTRSingleOrderReceivedRepository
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
 * The three collaborators come through the constructor, so whatever creates the ViewModel has to
 * supply them; the class itself never builds them.
 */
class BTRSingleOrderReceivedViewModel(
    private val networkHelper: NetworkHelper,
    private val btrSingleOrderReceivedRepository: BTRSingleOrderReceivedRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Each API call owns one of these holders and posts to no other, so an observer of one stream
     * sees only the results of its own call, including the loading value posted at the start of
     * every attempt.
     */
    private val _binLocationResponse = SingleLiveEvent<Resource<List<BinLocationListResponse>>>()
    private val _retrieveReceiptResponse = SingleLiveEvent<Resource<RetrieveReceiptResponse>>()
    private val _confirmReceiptResponse = SingleLiveEvent<Resource<ConfirmTransactionResponse>>()

    /**
     * The public getters hand out the same objects typed as LiveData, so observers can read them
     * but only this class can post to them.
     */
    val binLocationResponse: LiveData<Resource<List<BinLocationListResponse>>>
        get() = _binLocationResponse

    val retrieveReceiptResponse: LiveData<Resource<RetrieveReceiptResponse>>
        get() = _retrieveReceiptResponse

    val confirmReceiptResponse: LiveData<Resource<ConfirmTransactionResponse>>
        get() = _confirmReceiptResponse

    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse> get() = _userData

    /**
     * The params map goes to the repository as it is. isRetry is true only when the method calls
     * itself after a token refresh. Nothing is returned, and every result comes out through
     * binLocationResponse.
     */
    fun binLocationAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Posting loading first, before the network check, means observers see loading on
            // every attempt, including the retry after a 401.
            _binLocationResponse.postValue(Resource.loading(null))

            // The check sits outside the try block, so only failures after this point reach the
            // catch. An offline device gets the AMNoInternet message and the repository is never
            // called.
            if (!networkHelper.isNetworkConnected()) {
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                val response =
                    btrSingleOrderReceivedRepository.getBranchTransferReceiptBinLocationList(
                        params
                    )
                // A null response means the repository produced no HTTP result at all. It is
                // reported with the generic message and stops here, because the logging below
                // dereferences response.
                if (response == null) {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    _binLocationResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                    return@launch
                }
                // The request's URL and body are logged for every response that arrives, whatever
                // its code, before the branching below.
                logToFile(
                    "BTRSingleOrderReceivedViewModel.kt",
                    "binLocationAPICall",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request),
                    null
                )

                //200 API sucess status code
                if (response.isSuccessful && response.code() == 200) {
                    // response.body() is passed on unchecked, so a 200 with an empty or unparsable
                    // body can reach observers as a success whose data is null.
                    _binLocationResponse.postValue(Resource.success(response.body()))
                } else if (response.code() == 401 && !isRetry) {
                    //token expired status code
                    val generateJWTToken = reGenerateJWTRepository.generateJWTToken()
                    // Despite its label, this entry logs the URL and body of the original request
                    // that returned 401, not the token request.
                    logToFile(
                        "BTRSingleOrderReceivedViewModel.kt",
                        "generateJWTToken",
                        response.raw().request.url.toString(),
                        bodyToString(response.raw().request),
                        null
                    )
                    // On 401 the token is regenerated and, via onRetry, the whole call is started
                    // again from the top, which posts loading again and repeats the network check.
                    // This is done once; a retry that meets another 401 falls to the error below.
                    reGenerateJWTRepository.handleResponse(
                        generateJWTToken,
                        handleSuccessCallBack = {
                            binLocationAPICall(params, context, true)
                        },
                        handleFailCallBack = {
                            _binLocationResponse.postValue(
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
                    // The log records the ServiceNotAvailable text, but observers get the server's
                    // reason phrase passed through getLocalizedString as the key.
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "ServiceNotAvailable")
                    )
                    _binLocationResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                } else {
                    // For example, a 500 reply on the first attempt, or a second 401 on a retry,
                    // ends here. The log gets the fixed text, and the UI gets the reason phrase
                    // from the response.
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    // The fallback for any code other than 200, a first 401 or 503 shows the
                    // server's reason phrase. This includes successful codes such as 204, because
                    // the first branch accepts only exactly 200.
                    _binLocationResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                }
            } catch (e: Exception) {
                // When the exception has no localizedMessage, its toString() is logged instead,
                // so the error value below is always posted.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                // Any exception from the repository call, the logging or the status handling ends
                // the call with the generic message, and the loading value is replaced by this
                // error.
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(
                            context,
                            "SomethingWentWrong"
                        ), null
                    )
                )
            }
        }
    }


    /**
     * Follows the same steps as binLocationAPICall, but posts to retrieveReceiptResponse and sends
     * a ReceiveReceiptLinesModel. The one difference in behaviour is in the final else branch,
     * which is noted below.
     */
    fun retrieveBranchTransferReceiptAPICall(
        params: ReceiveReceiptLinesModel,
        context: Context, isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            // Loading is posted again on each attempt, so a retry after a token refresh shows
            // loading a second time before its result.
            _retrieveReceiptResponse.postValue(Resource.loading(null))

            if (!networkHelper.isNetworkConnected()) {
                _retrieveReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                // The whole model object is passed as the request, and the ViewModel never reads
                // or checks its fields.
                val response =
                    btrSingleOrderReceivedRepository.getRetrieveBranchTransferReceiptLine(
                        params
                    )
                if (response == null) {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    _retrieveReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                    return@launch
                }
                // The method name is logged as the second argument, so these entries can be told
                // apart from those of the other two calls in the shared log.
                logToFile(
                    "BTRSingleOrderReceivedViewModel.kt",
                    "retrieveBranchTransferReceiptAPICall",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request),
                    null
                )

                //200 API sucess status code
                if (response.isSuccessful && response.code() == 200) {
                    _retrieveReceiptResponse.postValue(Resource.success(response.body()))
                } else if (response.code() == 401 && !isRetry) {
                    //token expired status code
                    val generateJWTToken = reGenerateJWTRepository.generateJWTToken()
                    // The new token is requested before this log line runs, so the log entry
                    // describes the failed request even if the token call itself fails.
                    logToFile(
                        "BTRSingleOrderReceivedViewModel.kt",
                        "generateJWTToken",
                        response.raw().request.url.toString(),
                        bodyToString(response.raw().request),
                        null
                    )
                    // When handleResponse runs the success callback, this method starts again with
                    // isRetry set to true. A second 401 then skips this branch and falls to the
                    // final else, so there is never more than one refresh for each call.
                    reGenerateJWTRepository.handleResponse(
                        generateJWTToken,
                        handleSuccessCallBack = {
                            retrieveBranchTransferReceiptAPICall(params, context, true)
                        },
                        handleFailCallBack = {
                            _retrieveReceiptResponse.postValue(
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
                    // This ServiceNotAvailable log is the only trace of a 503 that names the
                    // cause. The posted error carries the server's reason phrase instead.
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "ServiceNotAvailable")
                    )
                    _retrieveReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                } else {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    // Unlike the other two calls, this fallback ignores response.message() and
                    // always posts the fixed SomethingWentWrong text. Observers of receipt
                    // retrieval therefore never see the server's reason phrase for codes other
                    // than 503.
                    _retrieveReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                }
            } catch (e: Exception) {
                // A message-less exception is logged by its toString(), so the error Resource
                // after it is still posted.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                _retrieveReceiptResponse.postValue(Resource.error(
                    getLocalizedString(
                        context,
                        "SomethingWentWrong"
                    ), null
                ))
            }
        }
    }

    /**
     * Sends the confirmation for the receipt lines and reports through confirmReceiptResponse,
     * using the same network check, status mapping and single token-refresh retry as the other
     * calls.
     */
    fun confirmBranchTransferReceiptAPICall(
        params: ConfirmTransactionModel, context: Context, isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            _confirmReceiptResponse.postValue(Resource.loading(null))

            if (!networkHelper.isNetworkConnected()) {
                _confirmReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
                return@launch
            }
            try {
                // A confirmation that fails on the first 401 is sent a second time with the same
                // params after the token refresh, so the request goes out twice in that case.
                val response =
                    btrSingleOrderReceivedRepository.confirmBranchTransferReceiptReceiptLine(params)
                // This branch returns before the request log below, so a null response leaves only
                // the generic error entry in the log.
                if (response == null) {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    _confirmReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                    return@launch
                }
                logToFile(
                    "BTRSingleOrderReceivedViewModel.kt",
                    "confirmBranchTransferReceiptAPICall",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request),
                    null
                )

                //200 API sucess status code
                if (response.isSuccessful && response.code() == 200) {
                    _confirmReceiptResponse.postValue(Resource.success(response.body()))
                } else if (response.code() == 401 && !isRetry) {
                    //token expired status code
                    val generateJWTToken = reGenerateJWTRepository.generateJWTToken()
                    logToFile(
                        "BTRSingleOrderReceivedViewModel.kt",
                        "generateJWTToken",
                        response.raw().request.url.toString(),
                        bodyToString(response.raw().request),
                        null
                    )
                    // The failure callback ends the call with the generic message, and
                    // confirmBranchTransferReceiptAPICall is not run again.
                    reGenerateJWTRepository.handleResponse(
                        generateJWTToken,
                        handleSuccessCallBack = {
                            confirmBranchTransferReceiptAPICall(params, context, true)
                        },
                        handleFailCallBack = {
                            _confirmReceiptResponse.postValue(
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
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "ServiceNotAvailable")
                    )
                    _confirmReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                } else {
                    logToFile(
                        LogType.ERROR,
                        getLocalizedString(context, "SomethingWentWrong")
                    )
                    // Like binLocationAPICall and unlike the retrieve call, the fallback here
                    // posts the server's reason phrase rather than the fixed message.
                    _confirmReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                response.message()
                            ), null
                        )
                    )
                }
            } catch (e: Exception) {
                // As in the other catch blocks, a missing localizedMessage falls back to
                // toString(), so the error always reaches confirmReceiptResponse.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                // After an exception, observers get only the generic text; the exception's own
                // message goes to the log and nowhere else.
                _confirmReceiptResponse.postValue(Resource.error(getLocalizedString(
                    context,
                    "SomethingWentWrong"), null))
            }
        }
    }
}
