/*
 * Loads a paged history of the user's transactions and reports each outcome through a one-shot
 * LiveData holding a loading, success or error Resource, alongside flags for the main spinner and
 * the load-more footer. refresh resets paging to page 1 and calls myTransactionRefreshAPICall,
 * while loadMoreUser moves to the next page and calls myTransactionAPICall. Both calls follow the
 * same path: check the network, call the repository, log the request, and post success on an HTTP
 * 200 with a body. On a first 401 they regenerate the JWT and run once more, and other failures
 * stop further paging. currentPage, haveMoreData and isLoading are shared across calls, so the
 * order in which refresh and loadMoreUser run decides which page is requested and whether a
 * loading state is posted.
 */
package com.valleno.ewarehouse.ui.my_transactions.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.TransactionHistoryResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.MyTransactionListRepository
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
 * Takes its network check, the transaction repository and the JWT repository through the
 * constructor. All requests run in viewModelScope, so they are cancelled when the ViewModel is
 * cleared.
 */
class MyTransactionListViewModel(
    private val networkHelper: NetworkHelper,
    private val myTransactionListRepository: MyTransactionListRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository,
) : ViewModel() {

    /**
     * Set to true only by loadMoreUser, so a true value marks a load-more request in flight. The
     * API calls read it to skip posting a loading Resource for later pages, and the offline branch
     * of myTransactionAPICall reads it to decide whether to step the page back.
     */
    var isLoading = MutableLiveData(false)
    /**
     * Drives the footer progress indicator. It is set to true in loadMoreUser and set back to
     * false on success, on non-401 failures, on exceptions and when the paged call finds no
     * network.
     */
    var visibilityLoadmoreProgress: MutableLiveData<Boolean> = MutableLiveData(false)


    /**
     * refresh resets this to 0. The listSize parameter of loadMoreUser is a separate value and
     * does not write this field.
     */
    var listSize = 0

    // Received Transactions
    private val _receivedTransactionResponse =
        SingleLiveEvent<Resource<List<TransactionHistoryResponse>>>()
    /**
     * Exposed read-only, and only this class posts to it. Each request posts at most one loading
     * state, then one success or error.
     */
    val receivedTransactionResponse: LiveData<Resource<List<TransactionHistoryResponse>>>
        get() = _receivedTransactionResponse

    // User Data
    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /**
     * Starts at 1 and is sent to the server as PageIndex. loadMoreUser increments it before each
     * request, refresh resets it to 1, and it is stepped back when a load-more request finds no
     * network.
     */
    var currentPage = 1
    /**
     * Gates loadMoreUser. Any failure other than a first 401 sets it to false, and so does any
     * caught exception. Nothing in this class sets it back to true.
     */
    var haveMoreData = true
    var allowRefreshTransactions = true

    /**
     * Writes the new page into the caller's map and reuses that map for the request. For example,
     * with currentPage at 1, the map is sent with PageIndex set to "2".
     */
    fun loadMoreUser(
        params: HashMap<String, String>,
        context: Context,
        listSize: Int
    ) {
        // Prevent making a new request if all data has been loaded.
        if (haveMoreData) {
            // Incremented before the request so the next page is asked for. If there is no
            // network, myTransactionAPICall undoes this step.
            currentPage++

            visibilityLoadmoreProgress.value = true
            // Setting this before the call means myTransactionAPICall does not post
            // Resource.loading for a later page. It also lets the offline branch recognise a
            // load-more and roll back the page.
            isLoading.value = true
            params["PageIndex"] = currentPage.toString()
            myTransactionAPICall(params, context)
        }
    }

    /**
     * Resets the pagination page to 1 and the list size to 0, and afterwards performs a network
     * request to get the latest transactions.
     */
    fun refresh(params: Map<String, String>, context: Context) {
        currentPage = 1
        listSize = 0
        // With isLoading false and currentPage at 1, myTransactionRefreshAPICall always posts
        // Resource.loading first.
        isLoading.value = false
        myTransactionRefreshAPICall(params, context)
    }

    /**
     * Getting transaction on call of api
     */

    fun myTransactionRefreshAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // A loading state is posted only for a first-page load that is not a load-more. The
            // `!!` holds because isLoading starts as false and is only ever given Boolean values.
            if (!isLoading.value!! && currentPage == 1) {
                _receivedTransactionResponse.postValue(Resource.loading(null))
            }
            // Without a network the repository is not called, and the offline branch posts the
            // AMNoInternet message instead.
            if (networkHelper.isNetworkConnected()) {
                try {
                    val repoResponse =
                        myTransactionListRepository.getRefreshInTransactionsHistory(params)
                    // When the repository returns null, nothing is posted and no flags change.
                    repoResponse?.let { response ->
                        logToFile(
                            "MyTransactionListViewModel.kt",
                            "myTransactionRefreshAPICall",
                            response.raw()?.request?.url.toString(),
                            response.raw()?.request?.bodyToString(), null
                        )

                        // The call must be successful and the code must be exactly 200. Any other
                        // 2xx code falls to the else branch and, since it is not a 401, ends
                        // paging.
                        if (response.isSuccessful && response.code() == 200) {
                            // A null body posts the generic SomethingWentWrong error and logs it.
                            // The loading flags are not changed in that case.
                            response.body()?.let { responseData ->
                                isLoading.value = false
                                visibilityLoadmoreProgress.value = false
                                _receivedTransactionResponse.postValue(
                                    Resource.success(responseData)
                                )
                            } ?: run {
                                logToFile(
                                    LogType.ERROR, getLocalizedString(
                                        context,
                                        "SomethingWentWrong"
                                    )
                                )
                                _receivedTransactionResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "SomethingWentWrong"
                                        ), null
                                    )
                                )
                            }
                        } else {
                            // isRetry is false only on the first attempt. The retry runs in a new
                            // coroutine launched from the success callback.
                            if (response.code() == 401 && !isRetry) {
                                val reGenerateJWT =
                                    reGenerateJWTRepository.generateJWTToken()
                                logToFile(
                                    "MyTransactionListViewModel.kt",
                                    "generateJWTToken",
                                    response.raw()?.request?.url.toString(),
                                    response.raw()?.request?.bodyToString(), null
                                )

                                // On 401 the token is regenerated, and on success the same call is
                                // started again with the same params and page. A second 401 is not
                                // refreshed again and is handled as a failure.
                                reGenerateJWTRepository.handleResponse(
                                    reGenerateJWT,
                                    handleSuccessCallBack = {
                                        myTransactionRefreshAPICall(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _receivedTransactionResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(
                                                    context,
                                                    "SomethingWentWrong"
                                                ), null
                                            )
                                        )
                                    }
                                )


                            } else {
                                // Stops further load-more requests, because loadMoreUser checks
                                // this flag first.
                                haveMoreData = false
                                isLoading.value = false
                                visibilityLoadmoreProgress.value = false
                                logToFile(
                                    LogType.ERROR, getLocalizedString(
                                        context,
                                        "SomethingWentWrong"
                                    )
                                )
                                // Unlike the other error paths, this one looks up the server's
                                // HTTP status message as the localization key, not the fixed
                                // SomethingWentWrong key.
                                _receivedTransactionResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context, response.message()
                                        ), null
                                    )
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // Exceptions thrown by the repository call or by the code that handles its
                    // response end paging in the same way as a failed response.
                    haveMoreData = false
                    isLoading.value = false
                    visibilityLoadmoreProgress.value = false
                    logToFile(LogType.ERROR, exception.localizedMessage ?: exception.toString())
                    _receivedTransactionResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "SomethingWentWrong"), null
                        )
                    )
                }
            } else {
                // refresh has already set the page to 1, so this branch has no page to roll back.
                isLoading.value = false
                _receivedTransactionResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"), null
                    )
                )
            }
        }
    }

    /**
     * Follows the same flow as myTransactionRefreshAPICall but calls getTransactionsHistory. In
     * this class only loadMoreUser calls it. It differs only in its offline branch, which undoes
     * the page increment.
     */
    fun myTransactionAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {

            // For a load-more, isLoading is true here, so the list keeps its current content and
            // no loading state is posted.
            if (!isLoading.value!! && currentPage == 1) {
                _receivedTransactionResponse.postValue(Resource.loading(null))
            }

            if (networkHelper.isNetworkConnected()) {
                try {
                    val repoResponse =
                        myTransactionListRepository.getTransactionsHistory(params)
                    repoResponse?.let { response ->
                        logToFile(
                            "MyTransactionListViewModel.kt",
                            "myTransactionAPICall",
                            response.raw()?.request?.url.toString(),
                            response.raw()?.request?.bodyToString(), null
                        )

                        // The same rule applies here: only an exact 200 with a body counts as
                        // success.
                        if (response.isSuccessful && response.code() == 200) {
                            response.body()?.let { responseData ->
                                isLoading.value = false
                                visibilityLoadmoreProgress.value = false
                                _receivedTransactionResponse.postValue(
                                    Resource.success(responseData)
                                )
                            } ?: run {
                                logToFile(
                                    LogType.ERROR, getLocalizedString(
                                        context,
                                        "SomethingWentWrong"
                                    )
                                )
                                _receivedTransactionResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"), null
                                    )
                                )
                            }
                        } else {
                            // A first 401 regenerates the JWT, and on success this call runs again
                            // with the same params map. That map still holds the incremented
                            // PageIndex, so the same page is requested. A second 401 is treated as
                            // an ordinary failure.
                            if (response.code() == 401 && !isRetry) {
                                val reGenerateJWT =
                                    reGenerateJWTRepository.generateJWTToken()
                                logToFile(
                                    "MyTransactionListViewModel.kt",
                                    "generateJWTToken",
                                    response.raw()?.request?.url.toString(),
                                    response.raw()?.request?.bodyToString(), null
                                )

                                reGenerateJWTRepository.handleResponse(
                                    reGenerateJWT,
                                    handleSuccessCallBack = {
                                        myTransactionAPICall(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _receivedTransactionResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(
                                                    context, "SomethingWentWrong"
                                                ), null
                                            )
                                        )
                                    }
                                )

                            } else {
                                // Any other error code means no more pages are requested until
                                // something sets haveMoreData again.
                                haveMoreData = false
                                isLoading.value = false
                                visibilityLoadmoreProgress.value = false
                                logToFile(
                                    LogType.ERROR, getLocalizedString(
                                        context,
                                        "SomethingWentWrong"
                                    )
                                )
                                _receivedTransactionResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context, response.message()
                                        ), null
                                    )
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    haveMoreData = false
                    isLoading.value = false
                    visibilityLoadmoreProgress.value = false
                    logToFile(LogType.ERROR, exception.localizedMessage ?: exception.toString())
                    _receivedTransactionResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "SomethingWentWrong"), null
                        )
                    )
                }
            } else {
                // Undoes the increment made by loadMoreUser so the same page can be requested
                // again. For example, if the page went from 1 to 2 and the request found no
                // network, it goes back to 1, and the next loadMoreUser asks for page 2 again.
                // Calls made while isLoading is false keep their page.
                if (isLoading.value!! && currentPage > 1) {
                    currentPage--
                }
                isLoading.value = false
                visibilityLoadmoreProgress.value = false
                _receivedTransactionResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"), null
                    )
                )
            }
        }
    }
}
