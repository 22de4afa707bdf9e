/*
 * Runs the branch transfer issue network work and keeps the shared search state behind it. Three
 * list searches call the same repository method with different params and publish to separate
 * streams. Order details, bin locations and line confirmation each use their own repository call
 * and stream. Every request runs in viewModelScope, checks connectivity, logs the sent request,
 * then posts a Resource to a SingleLiveEvent exposed as read-only LiveData. A first 401 triggers a
 * token refresh and one rerun with isRetry set. Search terms, flags and result lists live at file
 * level, so all instances share them.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.data.models.ConfirmBranchTransferIssueResponse
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.BranchTransferIssueSearchTypeRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * This is private to the file but declared outside the class, so the chosen entry outlives any one
 * view model and every instance sees the same selection. It is set by selectBranchTransferIssue
 * and handed out, still mutable, by getSelectedBranchTransferIssue.
 */
private val selectedBranchTransferIssue = MutableLiveData<BranchTransferIssueListResponse>()
/**
 * This public flag is at file level, so it keeps its value across view model instances. It is
 * readable and writable both directly and through the paired get/set methods in the class.
 */
var branchTransferIssueRemoveSearchResultDisplayed = false
/**
 * This public flag is at file level. It is set through setCallBackFromScanner and has no getter in
 * the class, so readers use the variable itself.
 */
var callBackFromScanner = false
/**
 * This public flag is at file level and is mirrored by setIsNewPartScanned and
 * getIsNewPartScanned. Direct writes and setter calls change the same value.
 */
var isNewPartScanned = false
/**
 * This public flag is at file level and is mirrored by setIsSaveClicked and getIsSaveClicked. It
 * starts false and stays at whatever was last written, for the life of the process.
 */
var saveClicked = false
/**
 * This list accumulates search results across calls. addSearchedBranchTransferIssueListItem
 * appends and cleanSearchedBranchTransferIssueListItem empties it, so adding the same 3 results
 * twice leaves 6 entries.
 */
var mutableList: MutableList<BranchTransferIssueListResponse> = ArrayList()
/**
 * This LiveData lives at file level, like tabSelected, so every observer shares one value across
 * view model instances. The class has no accessor for it.
 */
var selectedSearchType = MutableLiveData<String>()
/**
 * This is written by setTabbedOption and read as text by getTabbedOption. It is unset until the
 * first tab is chosen.
 */
var tabSelected = MutableLiveData<String>()
/**
 * These three search terms are private to the file and start empty. They are read and written only
 * through the paired set/get methods in the class.
 */
private var scannedPart = ""
private var searchedOrder = ""
private var searchedCustomer = ""
/**
 * This flag starts true and, like the other public flags here, is process-wide rather than per
 * view model. Nothing in this file changes it.
 */
var setDefaultSearchTab = true
/**
 * This list starts empty and nothing in this file adds to it. Being at file level, whatever
 * callers put in it is shared by all instances.
 */
var searchTabList: MutableList<EnumDataItems> = ArrayList()

/**
 * This list accumulates order detail rows across calls.
 * addSearchedBranchTransferIssueOrderListItem appends, so callers clear it first to replace rather
 * than extend the rows.
 */
var mutableOrdersList: MutableList<BranchTransferIssueOrderDetailsResponse> = ArrayList()

/**
 * Dependencies come through the constructor. networkHelper gates each of the six requests, the
 * search repository performs them, and reGenerateJWTRepository supplies a new token after a first
 * 401.
 */
class BranchTransferIssueSearchListViewModel(

    private val networkHelper: NetworkHelper,
    private val branchTransferIssueSearchTypeRepository: BranchTransferIssueSearchTypeRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository,
) : ViewModel() {

    // This is internal rather than private so BranchTransferIssueOrdersByPartError can post to it.
    // The UI reads it through branchTransferIssueOrderByPartsResponse.
    internal val _branchTransferIssueOrderByPartsResponse =
        SingleLiveEvent<Resource<List<BranchTransferIssueListResponse>>>()

    // This stream receives results of getBranchTransferIssueOrdersByOrder and is also written by
    // BranchTransferIssueOrdersByOrderError.
    internal val _branchTransferIssueOrderByOrderResponse =
        SingleLiveEvent<Resource<List<BranchTransferIssueListResponse>>>()

    // This stream receives results of getBranchTransferIssueOrdersByCustomer and is also written
    // by BranchTransferIssueOrdersByCustomerError.
    internal val _branchTransferIssueOrderByCustomerResponse =
        SingleLiveEvent<Resource<List<BranchTransferIssueListResponse>>>()

    // This stream carries order detail rows, not search results. It is written by
    // getBranchTransferIssueOrderDetails and BranchTransferIssueOrderDetailsError.
    internal val _branchTransferIssueOrdersDetailsListResponse =
        SingleLiveEvent<Resource<List<BranchTransferIssueOrderDetailsResponse>>>()

    // This stream is written by binLocationAPICall and BinLocationAPICallError. Each posted value
    // is a Resource wrapping the list of bins, or null data on error.
    internal val _binLocationResponse =
        SingleLiveEvent<Resource<List<BinLocationListResponse>>>()

    private val _getAppConfigResponse =
        SingleLiveEvent<Resource<ApplicationConfigurationsResponse>>()

    private val _userData = MutableLiveData<ValidateAppUserResponse>()

    // This stream carries one confirmation object rather than a list. It is written by
    // confirmBranchTransferIssueLinesAPICall and ConfirmBranchTransferIssueLinesError.
    internal val _confirmBranchTransferIssueResponse =
        SingleLiveEvent<Resource<ConfirmBranchTransferIssueResponse>>()

    // The getter returns the same SingleLiveEvent typed as LiveData, so observers outside the
    // module cannot post through this property.
    val branchTransferIssueOrderByPartsResponse: LiveData<Resource<List<BranchTransferIssueListResponse>>>
        get() = _branchTransferIssueOrderByPartsResponse

    val branchTransferIssueOrderByOrderResponse: LiveData<Resource<List<BranchTransferIssueListResponse>>>
        get() = _branchTransferIssueOrderByOrderResponse

    val branchTransferIssueOrderByCustomerResponse: LiveData<Resource<List<BranchTransferIssueListResponse>>>
        get() = _branchTransferIssueOrderByCustomerResponse

    val branchTransferIssueOrderDetailsListResponse: LiveData<Resource<List<BranchTransferIssueOrderDetailsResponse>>>
        get() = _branchTransferIssueOrdersDetailsListResponse

    val binLocationResponse: LiveData<Resource<List<BinLocationListResponse>>>
        get() = _binLocationResponse

    val appConfigResponse: LiveData<Resource<ApplicationConfigurationsResponse>>
        get() = _getAppConfigResponse

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    val confirmBranchTransferIssueResponse: LiveData<Resource<ConfirmBranchTransferIssueResponse>>
        get() = _confirmBranchTransferIssueResponse

    // This assigns with value, which LiveData allows only on the main thread. The object lands in
    // the file-level holder, so every view model instance sees it.
    fun selectBranchTransferIssue(_data: BranchTransferIssueListResponse) {
        selectedBranchTransferIssue.value = _data
    }

    // The shared MutableLiveData itself is returned, so a caller can both observe it and overwrite
    // the selection.
    fun getSelectedBranchTransferIssue(): MutableLiveData<BranchTransferIssueListResponse> {
        return selectedBranchTransferIssue
    }

    // This sets with value, so it must be called on the main thread. It also logs a user-journey
    // line naming the tab; a tab "Part" logs "Click Part Tab".
    fun setTabbedOption(tab: String) {
        tabSelected.value = tab
        logToFile(LogType.USER_JOURNEY, "Click ${tab} Tab")
    }

    // toString on the nullable value yields the text "null" when no tab has been set yet, rather
    // than throwing.
    fun getTabbedOption(): String {
        return tabSelected.value.toString()
    }

    // The shared list itself is returned, not a copy, so changes a caller makes alter the stored
    // results for everyone.
    fun getSearchedBranchTransferIssueListItem(): MutableList<BranchTransferIssueListResponse> {
        return mutableList
    }

    // This appends with no check for repeats. Clean the list first to replace results; adding 4
    // items twice yields 8.
    fun addSearchedBranchTransferIssueListItem(newData: List<BranchTransferIssueListResponse>) {
        mutableList.addAll(newData)
    }

    // The shared list is emptied in place, so any reference obtained earlier from the getter
    // becomes empty too.
    fun cleanSearchedBranchTransferIssueListItem() {
        mutableList.clear()
    }


    // The shared order list itself is returned, so the caller and this view model always see the
    // same contents.
    fun getSearchedBranchTransferIssueOrderListItem(): MutableList<BranchTransferIssueOrderDetailsResponse> {
        return mutableOrdersList
    }


    // This appends order detail rows as given, with no deduplication. Duplicate calls duplicate
    // rows.
    fun addSearchedBranchTransferIssueOrderListItem(newData: List<BranchTransferIssueOrderDetailsResponse>) {
        mutableOrdersList.addAll(newData)
    }

    // The list is cleared in place, so previously returned references see an empty list as well.
    fun cleanSearchedBranchTransferIssueOrderListItem() {
        mutableOrdersList.clear()
    }

    // This is a plain store with no validation, so an empty or blank code is kept exactly as
    // given.
    fun setScannedPartCode(part: String) {
        scannedPart = part
    }

    fun getScannedPartCode(): String {
        return scannedPart
    }

    fun setSearchedOrder(data: String) {
        searchedOrder = data
    }

    fun getSearchedOrder(): String {
        return searchedOrder
    }

    fun setSearchedCustomer(data: String) {
        searchedCustomer = data
    }

    fun getSearchedCustomer(): String {
        return searchedCustomer
    }

    // This writes the public file-level flag, so the value persists after this view model is
    // cleared.
    fun setIsNewPartScanned(data: Boolean) {
        isNewPartScanned = data
    }

    fun getIsNewPartScanned(): Boolean {
        return isNewPartScanned
    }

    // This writes the public file-level flag that
    // getBranchTransferIssueRemoveSearchResultDisplayed reads back. Direct writes to the variable
    // are equivalent.
    fun setBranchTransferIssueRemoveSearchResultDisplayed(data: Boolean) {
        branchTransferIssueRemoveSearchResultDisplayed = data
    }

    fun getBranchTransferIssueRemoveSearchResultDisplayed(): Boolean {
        return branchTransferIssueRemoveSearchResultDisplayed
    }

    // This stores into the file-level saveClicked flag. It is process-wide, so a true set here is
    // seen by later view model instances until reset.
    fun setIsSaveClicked(value: Boolean) {
        saveClicked = value
    }

    fun getIsSaveClicked(): Boolean {
        return saveClicked
    }


    /**
     * Searches by part. The call sequence is: post loading, check the network, call the
     * repository, log the request, then map the HTTP code to a result. A 200 gives success, 401
     * refreshes the token and retries once, 503 reports the service as unavailable, and any other
     * code, including a second 401, gives an error built from the response message.
     */
    fun getBranchTransferIssueOrdersByPart(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        // viewModelScope cancels this coroutine when the view model is cleared, so a response
        // arriving afterwards is not posted.
        viewModelScope.launch {
            // Loading is posted before the network check, so even the no-internet path emits
            // loading and then the error.
            _branchTransferIssueOrderByPartsResponse.postValue(Resource.loading(null))
            // With no connection the repository is never called, and the outer else posts the
            // AMNoInternet message.
            if (networkHelper.isNetworkConnected()) {
                try {
                    // The repository result is nullable. A null is treated as a generic failure in
                    // the next branch instead of being dereferenced.
                    val getBranchTransferIssueOrdersByPartResponse: Response<List<BranchTransferIssueListResponse>>? =
                        branchTransferIssueSearchTypeRepository.getBranchTransferIssueList(params)
                    if (getBranchTransferIssueOrdersByPartResponse == null) {

                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                        _branchTransferIssueOrderByPartsResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"),
                                null
                            )
                        )
                    } else {
                        // The URL and body of the request behind this response are logged before
                        // the status is examined, so failed calls are logged as well as successful
                        // ones.
                        logToFile(
                            "BranchTransferIssueSearchListViewModel.kt",
                            "getBranchTransferIssueOrdersByPart",
                            getBranchTransferIssueOrdersByPartResponse.raw().request.url
                                .toString(),
                            getBranchTransferIssueOrdersByPartResponse.raw().request
                                .bodyToString(),
                            null
                        )
                        // Both checks must hold: a 201 or 204 is successful to Retrofit but is not
                        // 200, so it reaches the final else. body() may be null for an empty 200,
                        // and then success carries null data.
                        if (getBranchTransferIssueOrdersByPartResponse.isSuccessful && getBranchTransferIssueOrdersByPartResponse.code() == 200) {
                            _branchTransferIssueOrderByPartsResponse.postValue(
                                Resource.success(
                                    getBranchTransferIssueOrdersByPartResponse.body()
                                )
                            )
                        } else if (getBranchTransferIssueOrdersByPartResponse.code() == 401 && !isRetry) {
                            // Token expired: refresh it, then retry the request or report the failure
                            val jwtGenerateTokenResponse = reGenerateJWTRepository.generateJWTToken()
                            // This log reuses the rejected search request's URL and body, not the
                            // token call's, so the entry ties the refresh to the search that
                            // triggered it.
                            logToFile(
                                "BranchTransferIssueSearchListViewModel.kt",
                                "getBranchTransferIssueOrdersByPart generateJWTToken",
                                getBranchTransferIssueOrdersByPartResponse.raw().request.url
                                    .toString(),
                                getBranchTransferIssueOrdersByPartResponse.raw().request
                                    .bodyToString(),
                                null
                            )
                            // handleResponse is given two callbacks. The first repeats this search
                            // with isRetry true; the second posts a generic error to the part
                            // stream.
                            reGenerateJWTRepository.handleResponse(jwtGenerateTokenResponse,
                                {
                                    // Calling the public method launches a fresh coroutine that
                                    // posts loading again. With isRetry true, a second 401 skips
                                    // this branch and lands in the final else.
                                    getBranchTransferIssueOrdersByPart(params, context, true)
                                },
                                {
                                    _branchTransferIssueOrderByPartsResponse.postValue(
                                        Resource.error(
                                            getLocalizedString(context, "SomethingWentWrong"),
                                            null
                                        )
                                    )
                                })
                        } else if (getBranchTransferIssueOrdersByPartResponse.code() == 503) {
                            // 503 is singled out so the user gets the service-unavailable text
                            // rather than a message derived from the server's status line.
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))

                            _branchTransferIssueOrderByPartsResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // This branch is reached for any code other than 200, a first 401 or
                            // 503, for example 404, 500 or a repeated 401. The log stays generic
                            // while the posted text is looked up with response.message() as the
                            // key.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                            _branchTransferIssueOrderByPartsResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, getBranchTransferIssueOrdersByPartResponse.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // localizedMessage can be null, and toString then logs the literal text
                    // "null".
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())

                    // Any exception inside the try, whether from the repository call or from
                    // logging, is reported as service unavailable for this search.
                    _branchTransferIssueOrderByPartsResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "ServiceNotAvailable"),
                            null
                        )
                    )
                }
            } else {
                // This is the only outcome when offline, and no request or log entry is made.
                _branchTransferIssueOrderByPartsResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // This searches with the same repository method as the part and order searches; only params
    // and the target stream differ. No loading state is posted first, so observers get just the
    // final outcome.
    fun getBranchTransferIssueOrdersByCustomer(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Unlike the part search, the connectivity check runs with no preceding loading event.
            if (networkHelper.isNetworkConnected()) {
                try {
                    val getBranchTransferIssueOrdersByCustomerResponse: Response<List<BranchTransferIssueListResponse>>? =
                        branchTransferIssueSearchTypeRepository.getBranchTransferIssueList(params)
                    // A null response is logged and reported as a generic error on the customer
                    // stream.
                    if (getBranchTransferIssueOrdersByCustomerResponse == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                        _branchTransferIssueOrderByCustomerResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"),
                                null
                            )
                        )
                    } else {
                        // The entry is logged under this method's name so the three searches,
                        // which share one repository call, can be told apart in the log.
                        logToFile(
                            "BranchTransferIssueSearchListViewModel.kt",
                            "getBranchTransferIssueOrdersByCustomer",
                            getBranchTransferIssueOrdersByCustomerResponse.raw().request.url
                                .toString(),
                            getBranchTransferIssueOrdersByCustomerResponse.raw().request
                                .bodyToString(),
                            null
                        )
                        // Success requires exactly 200. Other 2xx codes fall through to the final
                        // else and are posted as errors.
                        if (getBranchTransferIssueOrdersByCustomerResponse.isSuccessful && getBranchTransferIssueOrdersByCustomerResponse.code() == 200) {
                            _branchTransferIssueOrderByCustomerResponse.postValue(
                                Resource.success(
                                    getBranchTransferIssueOrdersByCustomerResponse.body()
                                )
                            )
                        } else if (getBranchTransferIssueOrdersByCustomerResponse.code() == 401 && !isRetry) {
                            // Only the first 401 reaches here, because the rerun passes isRetry
                            // true and so cannot start another refresh.
                            val jwtGenerateTokenResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "BranchTransferIssueSearchListViewModel.kt",
                                "getBranchTransferIssueOrdersByCustomer generateJWTToken",
                                getBranchTransferIssueOrdersByCustomerResponse.raw().request.url
                                    .toString(),
                                getBranchTransferIssueOrdersByCustomerResponse.raw().request
                                    .bodyToString(),
                                null
                            )
                            // The retry callback reruns the customer search with isRetry true, and
                            // the failure callback posts SomethingWentWrong to the customer
                            // stream.
                            reGenerateJWTRepository.handleResponse(jwtGenerateTokenResponse, {
                                getBranchTransferIssueOrdersByCustomer(params, context, true)
                            }, {
                                _branchTransferIssueOrderByCustomerResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"),
                                        null
                                    )
                                )
                            })
                        } else if (getBranchTransferIssueOrdersByCustomerResponse.code() == 503) {
                            // A 503 maps to the ServiceNotAvailable text, both in the log and in
                            // the posted error.
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))

                            _branchTransferIssueOrderByCustomerResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // This covers every other status, including a repeated 401. The posted
                            // message comes from getLocalizedString keyed by the HTTP status
                            // message.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                            _branchTransferIssueOrderByCustomerResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, getBranchTransferIssueOrdersByCustomerResponse.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // An exception is logged with its message and surfaced as service unavailable,
                    // as in the part search.
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())

                    _branchTransferIssueOrderByCustomerResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "ServiceNotAvailable"),
                            null
                        )
                    )
                }
            } else {
                // This is the offline outcome. Since no loading was posted, it is the only event
                // observers receive for this call.
                _branchTransferIssueOrderByCustomerResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }

        }
    }

    // This follows the customer search flow but writes to the order stream. It posts no loading
    // event before the request either.
    fun getBranchTransferIssueOrdersByOrder(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // The network check comes first; offline calls go straight to the AMNoInternet error
            // at the end.
            if (networkHelper.isNetworkConnected()) {
                try {
                    val getBranchTransferIssueOrdersByOrderResponse: Response<List<BranchTransferIssueListResponse>>? =
                        branchTransferIssueSearchTypeRepository.getBranchTransferIssueList(params)
                    // A null Retrofit response is handled as a generic failure so the dereferences
                    // below are never reached.
                    if (getBranchTransferIssueOrdersByOrderResponse == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                        _branchTransferIssueOrderByOrderResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"),
                                null
                            )
                        )
                    } else {

                        // The request is logged under this method's name before its status code is
                        // inspected.
                        logToFile(
                            "BranchTransferIssueSearchListViewModel.kt",
                            "getBranchTransferIssueOrdersByOrder",
                            getBranchTransferIssueOrdersByOrderResponse.raw().request.url
                                .toString(),
                            getBranchTransferIssueOrdersByOrderResponse.raw().request
                                .bodyToString(),
                            null
                        )

                        // Only a 200 with isSuccessful counts as success, and the possibly null
                        // body is passed through as the data.
                        if (getBranchTransferIssueOrdersByOrderResponse.isSuccessful && getBranchTransferIssueOrdersByOrderResponse.code() == 200) {
                            _branchTransferIssueOrderByOrderResponse.postValue(
                                Resource.success(
                                    getBranchTransferIssueOrdersByOrderResponse.body()
                                )
                            )
                        } else if (getBranchTransferIssueOrdersByOrderResponse.code() == 401 && !isRetry) {
                            // A first 401 requests a new token before retrying. isRetry true on
                            // the rerun keeps this to one refresh per user action.
                            val jwtGenerateTokenResponse =
                                reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "BranchTransferIssueSearchListViewModel.kt",
                                "getBranchTransferIssueOrdersByOrder generateJWTToken",
                                getBranchTransferIssueOrdersByOrderResponse.raw().request.url
                                    .toString(),
                                getBranchTransferIssueOrdersByOrderResponse.raw().request
                                    .bodyToString(),
                                null
                            )
                            // The rerun repeats the order search with the same params and isRetry
                            // true. The failure callback posts a generic error to the order
                            // stream.
                            reGenerateJWTRepository.handleResponse(jwtGenerateTokenResponse, {
                                getBranchTransferIssueOrdersByOrder(params, context, true)
                            }, {
                                _branchTransferIssueOrderByOrderResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"),
                                        null
                                    )
                                )
                            })
                        } else if (getBranchTransferIssueOrdersByOrderResponse.code() == 503) {
                            // A 503 is reported with the ServiceNotAvailable text.
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))

                            _branchTransferIssueOrderByOrderResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // Every remaining code, for example 400, 500 or a second 401, is
                            // posted with text looked up from response.message().
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                            _branchTransferIssueOrderByOrderResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, getBranchTransferIssueOrdersByOrderResponse.message()),
                                    null
                                )
                            )
                        }
                    }

                } catch (ex: Exception) {
                    // Exceptions here produce ServiceNotAvailable, the same mapping as the part
                    // and customer searches.
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())

                    _branchTransferIssueOrderByOrderResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "ServiceNotAvailable"),
                            null
                        )
                    )
                }
            } else {
                // This is the offline outcome, with no request sent and nothing logged.
                _branchTransferIssueOrderByOrderResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }

        }
    }

    // This fetches the lines of an order through getBranchTransferIssueOrderDetails. It matches
    // the part search's flow, including the initial loading post, but publishes order detail rows.
    fun getBranchTransferIssueOrderDetails(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Posting loading first lets observers show progress before the connectivity check and
            // request.
            _branchTransferIssueOrdersDetailsListResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    // This repository call differs from the three searches and returns detail rows
                    // for the given params.
                    val getBranchTransferIssueOrderDetailsResponse: Response<List<BranchTransferIssueOrderDetailsResponse>>? =
                        branchTransferIssueSearchTypeRepository.getBranchTransferIssueOrderDetails(
                            params
                        )
                    // A null response is treated as a generic failure and posted with no data.
                    if (getBranchTransferIssueOrderDetailsResponse == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                        _branchTransferIssueOrdersDetailsListResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"),
                                null
                            )
                        )
                    } else {
                        // Logging happens before the status branch, so every non-null response
                        // leaves a request entry.
                        logToFile(
                            "BranchTransferIssueSearchListViewModel.kt",
                            "getBranchTransferIssueOrderDetails",
                            getBranchTransferIssueOrderDetailsResponse.raw().request.url
                                .toString(),
                            getBranchTransferIssueOrderDetailsResponse.raw().request
                                .bodyToString(),
                            null
                        )
                        // Exactly 200 plus isSuccessful is required for success, and the body may
                        // be null.
                        if (getBranchTransferIssueOrderDetailsResponse.isSuccessful && getBranchTransferIssueOrderDetailsResponse.code() == 200) {
                            _branchTransferIssueOrdersDetailsListResponse.postValue(
                                Resource.success(
                                    getBranchTransferIssueOrderDetailsResponse.body()
                                )
                            )
                        } else if (getBranchTransferIssueOrderDetailsResponse.code() == 401 && !isRetry) {
                            // This token refresh runs only for a first 401; the rerun carries
                            // isRetry true.
                            val jwtGenerateTokenResponse = reGenerateJWTRepository.generateJWTToken()
                            // This is logged under the bare name generateJWTToken, as in
                            // binLocationAPICall and the confirm call, not under this method's
                            // name.
                            logToFile(
                                "BranchTransferIssueSearchListViewModel.kt",
                                "generateJWTToken",
                                getBranchTransferIssueOrderDetailsResponse.raw().request.url
                                    .toString(),
                                getBranchTransferIssueOrderDetailsResponse.raw().request
                                    .bodyToString(),
                                null
                            )
                            // The retry callback reruns the details fetch with isRetry true, which
                            // posts loading again. The failure callback posts a generic error.
                            reGenerateJWTRepository.handleResponse(jwtGenerateTokenResponse, {
                                getBranchTransferIssueOrderDetails(params, context, true)
                            }, {
                                _branchTransferIssueOrdersDetailsListResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"),
                                        null
                                    )
                                )
                            })
                        } else if (getBranchTransferIssueOrderDetailsResponse.code() == 503) {
                            // A 503 becomes the ServiceNotAvailable message on the details stream.
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))

                            _branchTransferIssueOrdersDetailsListResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // Remaining codes post an error whose text is looked up from the HTTP
                            // status message.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                            _branchTransferIssueOrdersDetailsListResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, getBranchTransferIssueOrderDetailsResponse.message()),
                                    null
                                )
                            )
                        }
                    }

                } catch (ex: Exception) {
                    // A thrown exception is reported as service unavailable on the details stream.
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())

                    _branchTransferIssueOrdersDetailsListResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "ServiceNotAvailable"),
                            null
                        )
                    )
                }
            } else {
                // This is the offline outcome; the loading event posted above is followed directly
                // by this error.
                _branchTransferIssueOrdersDetailsListResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // This loads bins through getBinLocationList. BinLocationAPICallRetry calls it with two
    // arguments, so isRetry is false on that path.
    fun binLocationAPICall(params: Map<String, String>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so offline calls also show loading
            // and then the error.
            _binLocationResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    val binLocationResponse: Response<List<BinLocationListResponse>>? =
                        branchTransferIssueSearchTypeRepository.getBinLocationList(params)
                    // A null response is logged and posted as SomethingWentWrong.
                    if (binLocationResponse == null) {

                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                        _binLocationResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"),
                                null
                            )
                        )

                    } else {
                        // The request URL and body are logged under this method's name before the
                        // code is examined.
                        logToFile(
                            "BranchTransferIssueSearchListViewModel.kt",
                            "binLocationAPICall",
                            binLocationResponse.raw().request.url.toString(),
                            binLocationResponse.raw().request.bodyToString(),
                            null
                        )
                        // Only a 200 counts as success; the body, possibly null, becomes the
                        // success data.
                        if (binLocationResponse.isSuccessful && binLocationResponse.code() == 200) {
                            _binLocationResponse.postValue(Resource.success(binLocationResponse.body()))
                        } else if (binLocationResponse.code() == 401 && !isRetry) {
                            // A first 401 fetches a new token; the rerun passes isRetry true so a
                            // second 401 is not refreshed again.
                            val jwtGenerateTokenResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "BranchTransferIssueSearchListViewModel.kt",
                                "generateJWTToken",
                                binLocationResponse.raw().request.url.toString(),
                                binLocationResponse.raw().request.bodyToString(),
                                null
                            )
                            // The retry callback repeats the bin lookup with isRetry true, and the
                            // failure callback posts a generic error to the bin stream.
                            reGenerateJWTRepository.handleResponse(jwtGenerateTokenResponse, {
                                binLocationAPICall(params, context, true)
                            }, {
                                _binLocationResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"),
                                        null
                                    )
                                )
                            })
                        } else if (binLocationResponse.code() == 503) {
                            // A 503 is posted as ServiceNotAvailable.
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))

                            _binLocationResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // Any other code, including a repeated 401, is posted with text looked
                            // up from the status message.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                            _binLocationResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, binLocationResponse.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // Unlike the three searches and the details fetch, an exception here is
                    // reported as SomethingWentWrong, not ServiceNotAvailable.
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())

                    _binLocationResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                // With no connection no request is made and AMNoInternet is posted.
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // This sets the file-level flag. The class has no matching getter, so readers use
    // callBackFromScanner directly.
    fun setCallBackFromScanner(value: Boolean) {
        callBackFromScanner = value
    }

    // This submits a ConfirmShipmentLinesModelModel body through
    // processBranchTransferIssueOrderLines and publishes a single
    // ConfirmBranchTransferIssueResponse rather than a list.
    fun confirmBranchTransferIssueLinesAPICall(
        params: ConfirmShipmentLinesModelModel,
        context: Context,
        isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            // Loading is posted before anything else, so observers can show progress while the
            // lines are submitted.
            _confirmBranchTransferIssueResponse.postValue(Resource.loading(null))

            if (networkHelper.isNetworkConnected()) {
                try {

                    // Unlike the GET-style calls, params here is a model object rather than a
                    // string map.
                    val confirmBranchTransferIssueLinesResponse: Response<ConfirmBranchTransferIssueResponse>? =
                        branchTransferIssueSearchTypeRepository.processBranchTransferIssueOrderLines(
                            params
                        )
                    // A null response is treated as a generic failure.
                    if (confirmBranchTransferIssueLinesResponse == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                        _confirmBranchTransferIssueResponse.postValue(
                            Resource.error(
                                getLocalizedString(context, "SomethingWentWrong"),
                                null
                            )
                        )
                    } else {
                        // The submitted URL and body are logged before the result is inspected, so
                        // both accepted and rejected submissions appear in the log.
                        logToFile(
                            "BranchTransferIssueSearchListViewModel.kt",
                            "confirmBranchTransferIssueLinesAPICall",
                            confirmBranchTransferIssueLinesResponse.raw().request.url
                                .toString(),
                            confirmBranchTransferIssueLinesResponse.raw().request.bodyToString(),
                            null
                        )
                        // Only a 200 is success; its possibly null body is published as the
                        // confirmation result.
                        if (confirmBranchTransferIssueLinesResponse.isSuccessful && confirmBranchTransferIssueLinesResponse.code() == 200) {
                            _confirmBranchTransferIssueResponse.postValue(
                                Resource.success(
                                    confirmBranchTransferIssueLinesResponse.body()
                                )
                            )
                        } else if (confirmBranchTransferIssueLinesResponse.code() == 401 && !isRetry) {
                            // On a first 401 a new token is requested before the same body is
                            // submitted again.
                            val jwtGenerateTokenResponse = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "BranchTransferIssueSearchListViewModel.kt",
                                "generateJWTToken",
                                confirmBranchTransferIssueLinesResponse.raw().request.url
                                    .toString(),
                                confirmBranchTransferIssueLinesResponse.raw().request
                                    .bodyToString(),
                                null
                            )
                            // The retry callback resubmits the same params object with isRetry
                            // true, and the failure callback posts a generic error.
                            reGenerateJWTRepository.handleResponse(jwtGenerateTokenResponse, {
                                confirmBranchTransferIssueLinesAPICall(params, context, true)
                            }, {
                                _confirmBranchTransferIssueResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"),
                                        null
                                    )
                                )
                            })
                        } else if (confirmBranchTransferIssueLinesResponse.code() == 503) {
                            // A 503 is posted as ServiceNotAvailable.
                            logToFile(LogType.ERROR, getLocalizedString(context, "ServiceNotAvailable"))

                            _confirmBranchTransferIssueResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // Every other code, including a second 401, is posted with text looked
                            // up from response.message().
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))

                            _confirmBranchTransferIssueResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, confirmBranchTransferIssueLinesResponse.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // Exceptions map to SomethingWentWrong here, as in binLocationAPICall.
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())

                    _confirmBranchTransferIssueResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                // This is the offline outcome, posted right after the loading event.
                _confirmBranchTransferIssueResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

}
