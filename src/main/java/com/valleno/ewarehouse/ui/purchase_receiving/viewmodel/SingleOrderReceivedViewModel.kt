/*
 * Runs three network calls for a purchase-receiving screen: the bin location list, retrieving
 * receipt lines and confirming a receipt. Each result is published as a Resource on its own
 * observable stream. Every call follows the same path. It posts loading, stops with a no-internet
 * error when offline, calls the repository and logs the request. It then posts success for a 200
 * or maps the failure to a localized error. A 401 triggers one token regeneration through the JWT
 * repository, whose success callback calls the same method again with isRetry set, so each chain
 * makes at most two attempts at the API.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.viewmodel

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
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.SingleOrderReceivedRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

/**
 * The network helper and both repositories come in through the constructor, and the only state
 * kept is the backing streams below, so overlapping calls to the same method post to the same
 * stream and their results interleave there.
 */
class SingleOrderReceivedViewModel(
    private val networkHelper: NetworkHelper,
    private val singleOrderReceivedRepository: SingleOrderReceivedRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    /**
     * Each backing stream is private and mutable, while the matching public property exposes it
     * only as read-only LiveData, so only this ViewModel can post results.
     */
    private val _binLocationResponse = SingleLiveEvent<Resource<List<BinLocationListResponse>>>()
    private val _retrieveReceiptResponse = SingleLiveEvent<Resource<RetrieveReceiptResponse>>()
    private val _confirmReceiptResponse = SingleLiveEvent<Resource<ConfirmTransactionResponse>>()
    private val _userData = MutableLiveData<ValidateAppUserResponse>()

    val binLocationResponse: LiveData<Resource<List<BinLocationListResponse>>>
        get() = _binLocationResponse

    val retrieveReceiptResponse: LiveData<Resource<RetrieveReceiptResponse>>
        get() = _retrieveReceiptResponse

    val confirmReceiptResponse: LiveData<Resource<ConfirmTransactionResponse>>
        get() = _confirmReceiptResponse

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData


    /** ---------------------------Bin Location List API Call---------------------------------- **/
    fun binLocationAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        // The work runs in a coroutine in viewModelScope, so this method returns at once and its
        // lifetime is tied to the ViewModel's.
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so even an offline call emits
            // loading then an error; since postValue hands values to the main thread, two posts
            // this close together can reach the observer as only the final error.
            _binLocationResponse.postValue(Resource.loading(null))

            if (!networkHelper.isNetworkConnected()) {
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        data = null
                    )
                )
                // return@launch ends only this coroutine; binLocationAPICall itself has already
                // returned by this point.
                return@launch
            }

            try {
                // The repository result is nullable, and a null is treated the same as an
                // unexpected failure: logged and posted as the generic error.
                val response = singleOrderReceivedRepository.getBinLocationList(params)
                if (response == null) {
                    logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                    _binLocationResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), data = null
                        )
                    )
                    return@launch
                }

                // The request URL and body are logged before the status is checked, so every
                // non-null response is logged whatever its outcome.
                logToFile(
                    TAG,
                    "binLocationAPICall",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request),
                    null
                )

                // Success needs both isSuccessful and exactly 200. A 204, for example, is
                // isSuccessful but falls to the else branch, where, being neither 401 nor 503, it
                // is posted as an error. On a 200 the body is passed through as-is and may be
                // null.
                if (response.isSuccessful && response.code() == 200) {
                    _binLocationResponse.postValue(Resource.success(response.body()))

                } else {
                    // On 401 a new JWT is requested once, and on success the whole call is
                    // re-launched with the same params and context, so the observer sees a second
                    // loading state; if the retried call also gets 401, it is reported as an
                    // error without another refresh.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && !isRetry) {
                        // The token request runs in this same coroutine and try block, so an
                        // exception thrown by it is caught below and posted as the generic error.
                        val tokenResponse = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            TAG,
                            "generateJWTToken",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        // handleResponse picks one of the two lambdas. The first starts a fresh
                        // coroutine through the recursive call while this one finishes. The second
                        // posts the generic error on this stream.
                        reGenerateJWTRepository.handleResponse(tokenResponse, {
                            binLocationAPICall(params, context, true)
                        }, {
                            _binLocationResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "SomethingWentWrong"),
                                    data = null
                                )
                            )
                        })
                    } else {
                        // 503 gets its own message. Any other failure code, including a 401
                        // returned by the retried call, falls to the generic branch.
                        if (response.code() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "ServiceNotAvailable")
                            )
                            _binLocationResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    data = null
                                )
                            )
                        } else {
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            // The HTTP reason phrase from response.message() is used as the lookup
                            // key for getLocalizedString instead of a fixed key, so the text shown
                            // depends on what that lookup returns for a phrase such as "Bad
                            // Request", while the log line above records the fixed
                            // SomethingWentWrong text.
                            _binLocationResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        response.message()
                                    ), data = null
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the repository, the logging or the token request all end here.
                // The exception's localized message is logged when present, else its toString, and
                // observers get only the generic text.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"),
                        data = null
                    )
                )
            }
        }
    }
    /** ---------------------------Bin Location List API Call---------------------------------- **/


    /** ---------------------------Retrieve Receipt API Call---------------------------------- **/
    fun retrieveReceiptAPICall(params: ReceiveReceiptLinesModel, context: Context, isRetry: Boolean = false) {
        // Same flow as binLocationAPICall, sending a ReceiveReceiptLinesModel and posting to the
        // retrieve-receipt stream.
        viewModelScope.launch {
            _retrieveReceiptResponse.postValue(Resource.loading(null))

            if (!networkHelper.isNetworkConnected()) {
                _retrieveReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        data = null
                    )
                )
                return@launch
            }

            try {
                // A null from the repository is handled like any unexpected failure, with the
                // generic message both logged and posted.
                val response = singleOrderReceivedRepository.getRetrieveReceiptLine(params)
                if (response == null) {
                    logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                    _retrieveReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), data = null
                        )
                    )
                    return@launch
                }

                logToFile(
                    TAG,
                    "retrieveReceiptAPICall",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request),
                    null
                )

                if (response.isSuccessful && response.code() == 200) {
                    // response.body() is passed through unchanged, so observers of
                    // retrieveReceiptResponse must allow for a null body on a 200.
                    _retrieveReceiptResponse.postValue(Resource.success(response.body()))

                } else {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && !isRetry) {
                        val tokenResponse = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            TAG,
                            "generateJWTToken",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        reGenerateJWTRepository.handleResponse(tokenResponse, {
                            // The recursive call passes isRetry = true, so a second 401 from this
                            // endpoint skips the token branch and ends in the generic error below.
                            retrieveReceiptAPICall(params, context, true)
                        }, {
                            _retrieveReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "SomethingWentWrong"),
                                    data = null
                                )
                            )
                        })
                    } else {
                        if (response.code() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "ServiceNotAvailable")
                            )
                            _retrieveReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    data = null
                                )
                            )
                        } else {
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            // Unlike the other two calls, this generic branch posts the fixed
                            // SomethingWentWrong text rather than localizing response.message().
                            _retrieveReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        "SomethingWentWrong"
                                    ), data = null
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // As in the other calls, any exception becomes the generic error, with the
                // exception text going only to the log file.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                _retrieveReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"),
                        data = null
                    )
                )
            }
        }
    }
    /** ---------------------------Retrieve Receipt API Call---------------------------------- **/


    /** ---------------------------Confirm Receipt API Call---------------------------------- **/
    fun confirmReceiptAPICall(params: ConfirmTransactionModel, context: Context, isRetry: Boolean = false) {
        // Same flow again, sending a ConfirmTransactionModel and posting to the confirm-receipt
        // stream.
        viewModelScope.launch {
            _confirmReceiptResponse.postValue(Resource.loading(null))

            if (!networkHelper.isNetworkConnected()) {
                _confirmReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        data = null
                    )
                )
                return@launch
            }

            try {
                // Because a 401 leads to a re-send of the same params, the server can receive this
                // confirmation request twice, the first time with the rejected token.
                val response = singleOrderReceivedRepository.confirmReceiptLine(params)
                if (response == null) {
                    logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                    _confirmReceiptResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), data = null
                        )
                    )
                    return@launch
                }

                logToFile(
                    TAG,
                    "confirmReceiptAPICall",
                    response.raw().request.url.toString(),
                    bodyToString(response.raw().request),
                    null
                )

                if (response.isSuccessful && response.code() == 200) {
                    _confirmReceiptResponse.postValue(Resource.success(response.body()))

                } else {
                    // Trace: the first attempt returns 401 with isRetry false, a new token is
                    // generated, and the success lambda calls confirmReceiptAPICall(params,
                    // context, true). If that returns 200, the observer gets loading, loading,
                    // then success, unless postValue merges the close posts.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && !isRetry) {
                        val tokenResponse = reGenerateJWTRepository.generateJWTToken()
                        logToFile(
                            TAG,
                            "generateJWTToken",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        reGenerateJWTRepository.handleResponse(tokenResponse, {
                            // The retried call launches its own coroutine and posts its own
                            // loading value before sending the request again.
                            confirmReceiptAPICall(params, context, true)
                        }, {
                            _confirmReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "SomethingWentWrong"),
                                    data = null
                                )
                            )
                        })
                    } else {
                        if (response.code() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "ServiceNotAvailable")
                            )
                            _confirmReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    data = null
                                )
                            )
                        } else {
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            // As in binLocationAPICall, the reason phrase is used as a
                            // localization key, so unrecognised phrases reach observers as
                            // whatever getLocalizedString returns for them.
                            _confirmReceiptResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        response.message()
                                    ), data = null
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception here, including one from the token regeneration, leaves the stream
                // with the generic error as its last value.
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                _confirmReceiptResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "SomethingWentWrong"),
                        data = null
                    )
                )
            }
        }
    }
    /** ---------------------------Confirm Receipt API Call---------------------------------- **/


    companion object {
        /**
         * TAG is the first argument of every request-logging call, so entries in the log file can
         * be traced to this class alongside the method name passed next to it.
         */
        private const val TAG = "SingleOrderReceivedViewModel.kt"
    }
}
