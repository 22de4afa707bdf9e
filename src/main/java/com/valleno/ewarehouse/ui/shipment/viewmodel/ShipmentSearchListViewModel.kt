/*
 * Runs the shipment search screen's network calls and keeps its inputs and results in top-level
 * variables. Because those variables live at file level, every ViewModel instance shares them, and
 * they keep their values after a ViewModel is cleared. The public ones can also be read and
 * written directly from outside the class. Each network method launches on viewModelScope, checks
 * connectivity, calls one repository method and logs the request. It then maps 200, 401, 503,
 * other statuses and thrown exceptions onto its own event. The Context argument is used only to
 * look up localized messages and is passed on unchanged to the retry.
 */
package com.valleno.ewarehouse.ui.shipment.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.ConfirmShipmentResponse
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.data.repository.ShipmentSearchTypeRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.launch

/**
 * Written by setCallBackFromScanner. As a public top-level var, it can also be read or written
 * directly from anywhere.
 */
var callBackFromScanner = false
/**
 * Backing value for setIsNewPartScanned and getIsNewPartScanned. It is process-wide, so a new
 * ViewModel instance sees the value set by an earlier one.
 */
var isNewPartScanned = false
/**
 * Backing value for setIsSaveClicked and getIsSaveClicked, shared by every instance.
 */
var saveClicked = false
/**
 * Backing value for the ShipmentRemoveSearchResultDisplayed accessors. It starts false once per
 * process, not once per screen.
 */
var shipmentRemoveSearchResultDisplayed = false
/**
 * Search results accumulate here through addSearchedShipmentListItem. Nothing in this class clears
 * it except cleanSearchedShipmentListItem, so rows persist across screens and instances.
 */
var mutableList: MutableList<ShipmentListResponse> = mutableListOf()
/**
 * File-private, so outside code reaches it only through selectShipment and getSelectedShipment.
 * The single LiveData is shared by every instance.
 */
private val selectedShipment = MutableLiveData<ShipmentListResponse>()
/**
 * A public mutable LiveData with no accessor in this class, so any code can observe it or write to
 * it.
 */
var selectedSearchType = MutableLiveData<String>()
/**
 * Written by setTabbedOption and read by getTabbedOption. Because it is top-level, observers
 * attached through different instances all see the same tab.
 */
var tabSelected = MutableLiveData<String>()
/**
 * Together with the next two fields, these are file-private search inputs. They are reachable only
 * through the set/get pairs below and are shared by every instance.
 */
private var scannedPart = ""
private var searchedOrder = ""
private var searchedCustomer = ""
/**
 * A public flag that starts true and has no accessor in this class.
 */
var setDefaultSearchTab = true
var searchTabList: MutableList<EnumDataItems> = mutableListOf()
/**
 * Order-detail rows accumulate here through addSearchedShipmentOrderListItem and are removed only
 * by cleanSearchedShipmentOrderListItem, in the same way as mutableList.
 */
var mutableOrdersList: MutableList<ShipmentOrderDetailsResponse> = mutableListOf()

/**
 * Drives the shipment search screens: searching by part, order or customer, loading order details
 * and bin locations, and confirming shipment lines. Each call publishes a Resource through its own
 * SingleLiveEvent, and 401 responses are retried once after a token refresh. The screen state,
 * such as selection, tab, result lists and flags, is held at file level, not per instance.
 */
class ShipmentSearchListViewModel(
    private val networkHelper: NetworkHelper,
    private val shipmentSearchTypeRepository: ShipmentSearchTypeRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    // Event for the part search. Unlike the order and customer events, it receives a loading value
    // before each attempt.
    private val _shipmentOrderByPartsResponse =
        SingleLiveEvent<Resource<List<ShipmentListResponse>>>()
    // Event for the order search. It receives only an outcome and never a loading value.
    private val _shipmentOrderByOrderResponse =
        SingleLiveEvent<Resource<List<ShipmentListResponse>>>()
    // Event for the customer search. As with the order event, no loading value is posted to it.
    private val _shipmentOrderByCustomerResponse =
        SingleLiveEvent<Resource<List<ShipmentListResponse>>>()
    // Unlike the other events this one is not private, so code holding the ViewModel can post to
    // it directly. shipmentOrderDetailsListResponse exposes the same object as read-only LiveData.
    val _shipmentOrdersDetailsListResponse =
        SingleLiveEvent<Resource<List<ShipmentOrderDetailsResponse>>>()
    private val _binLocationResponse =
        SingleLiveEvent<Resource<List<BinLocationListResponse>>>()
    private val _getAppConfigResponse =
        SingleLiveEvent<Resource<ApplicationConfigurationsResponse>>()
    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    private val _confirmShipmentResponse =
        SingleLiveEvent<Resource<ConfirmShipmentResponse>>()

    // Each getter in this group returns the backing event typed as LiveData. Observers watch the
    // same object the methods post to but cannot post through this type.
    val shipmentOrderByPartsResponse: LiveData<Resource<List<ShipmentListResponse>>>
        get() = _shipmentOrderByPartsResponse
    val shipmentOrderByOrderResponse: LiveData<Resource<List<ShipmentListResponse>>>
        get() = _shipmentOrderByOrderResponse
    val shipmentOrderByCustomerResponse: LiveData<Resource<List<ShipmentListResponse>>>
        get() = _shipmentOrderByCustomerResponse
    val shipmentOrderDetailsListResponse: LiveData<Resource<List<ShipmentOrderDetailsResponse>>>
        get() = _shipmentOrdersDetailsListResponse

    val binLocationResponse: LiveData<Resource<List<BinLocationListResponse>>>
        get() = _binLocationResponse
    val appConfigResponse: LiveData<Resource<ApplicationConfigurationsResponse>>
        get() = _getAppConfigResponse

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    val confirmShipmentResponse: LiveData<Resource<ConfirmShipmentResponse>>
        get() = _confirmShipmentResponse

    // Uses setValue, so it has to run on the main thread. Active observers are notified before the
    // call returns.
    fun selectShipment(_data: ShipmentListResponse){
        selectedShipment.value=_data
    }

    // Returns the shared MutableLiveData itself, so callers can both observe it and write to it.
    fun getSelectedShipment() = selectedShipment

    // Each call also writes a user-journey log entry, even when the same tab is set again.
    // setValue means it runs on the main thread.
    fun setTabbedOption(tab: String) {
        tabSelected.value = tab
        logToFile(LogType.USER_JOURNEY, "Click $tab Tab")
    }

    // If no tab was ever set, the value is null and toString() returns the text "null", not an
    // empty string.
    fun getTabbedOption() = tabSelected.value.toString()

    // Returns the shared list itself, not a copy, so changes a caller makes are seen by every
    // other reader.
    fun getSearchedShipmentListItem() = mutableList

    // Appends without removing earlier rows or skipping duplicates. For example, adding the same
    // 3-row result twice leaves 6 rows, so call cleanSearchedShipmentListItem first when a fresh
    // result is wanted.
    fun addSearchedShipmentListItem(newData: List<ShipmentListResponse>) {
        mutableList.addAll(newData)
    }

    fun cleanSearchedShipmentListItem() {
        mutableList.clear()
    }


    // Returns the shared order-details list by reference, just as getSearchedShipmentListItem
    // does.
    fun getSearchedShipmentOrderListItem() = mutableOrdersList

    // Appends in the same way as addSearchedShipmentListItem, and earlier rows stay until
    // cleanSearchedShipmentOrderListItem runs.
    fun addSearchedShipmentOrderListItem(newData: List<ShipmentOrderDetailsResponse>) {
        mutableOrdersList.addAll(newData)
    }

    fun cleanSearchedShipmentOrderListItem() {
        mutableOrdersList.clear()
    }

    // This and the following set/get pairs only store and return plain values. Because the values
    // are process-wide, an input set on one screen is still returned after that ViewModel is
    // cleared.
    fun setScannedPartCode(part: String) {
        scannedPart = part
    }

    fun getScannedPartCode() = scannedPart

    fun setSearchedOrder(data: String) {
        searchedOrder = data
    }

    fun getSearchedOrder() = searchedOrder

    fun setSearchedCustomer(data: String) {
        searchedCustomer = data
    }

    fun getSearchedCustomer() = searchedCustomer

    fun setIsNewPartScanned(data: Boolean) {
        isNewPartScanned = data
    }

    fun getIsNewPartScanned() = isNewPartScanned

    fun setShipmentRemoveSearchResultDisplayed(data: Boolean) {
        shipmentRemoveSearchResultDisplayed = data
    }

    fun getShipmentRemoveSearchResultDisplayed() = shipmentRemoveSearchResultDisplayed

    // Part search. It uses the same repository list call as the order and customer searches; the
    // three methods differ mainly in which event receives the result. Callers leave isRetry at its
    // default of false.
    fun getShipmentOrdersByPart(params: Map<String, String?>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            // Loading is posted on every attempt, so a retry after a token refresh posts loading a
            // second time.
            _shipmentOrderByPartsResponse.postValue(Resource.loading(null))
            // When offline the request is skipped, and the else branch at the end posts the
            // no-internet message.
            if (networkHelper.isNetworkConnected()
            ) {
                try {
                    val response = shipmentSearchTypeRepository.getShipmentList(params = params)
                    // A null response counts as a failure, is logged, and is reported with the
                    // generic message.
                    if (response == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _shipmentOrderByPartsResponse.postValue(
                            Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                        )
                    } else {
                        // Logs the URL and body of the request just made. The final argument is
                        // null, so the response content is not logged.
                        logToFile(
                            "ShipmentSearchListViewModel.kt", "getShipmentOrdersByPart",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        // Only exactly 200 counts as success, and a null body is passed on
                        // unchanged. Other codes such as 204 end in the generic-status error
                        // below.
                        if (response.isSuccessful && response.code() == 200) {

                            _shipmentOrderByPartsResponse.postValue(
                                Resource.success(
                                    response.body()
                                )
                            )
                        } else {
                            // Unlike the other methods, this branch does not check isRetry. A
                            // second 401 still requests a new token, and only the success callback
                            // turns it into an error. Trace: first attempt gets 401, token
                            // refreshes, retry runs; retry gets 401, token refreshes again, error
                            // is posted.
                            if (response.code() == 401) {
                                val responseJWTGenerate =
                                    reGenerateJWTRepository.generateJWTToken()
                                // Logs the original request's URL and body under the token tag;
                                // the token request itself is not logged here.
                                logToFile(
                                    "ShipmentSearchListViewModel.kt", "getShipmentOrdersByPart generateJWTToken",
                                    response.raw().request.url.toString(),
                                    bodyToString(response.raw().request),
                                    null
                                )
                                // On a successful token refresh the whole method runs again once with
                                // the same params and context. That launches a new coroutine and
                                // posts a fresh loading state first. On failure only an error is
                                // posted, and the 401 result is never surfaced as success.
                                reGenerateJWTRepository.handleResponse(
                                    responseJWTGenerate,
                                    handleSuccessCallBack = {
                                        if (isRetry) {
                                            // Reached only on the retry attempt, when the token
                                            // refreshed but the retried search got 401 again.
                                            _shipmentOrderByPartsResponse.postValue(
                                                Resource.error(
                                                    getLocalizedString(context, "SomethingWentWrong"),
                                                    null
                                                )
                                            )
                                        } else {
                                            getShipmentOrdersByPart(params, context, true)
                                        }
                                    },
                                    handleFailCallBack = {
                                        _shipmentOrderByPartsResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )

                                    },
                                )
                            } else if (response.code() == 503) {
                                // 503 has its own localized message, used in both the log and the
                                // posted error.
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "ServiceNotAvailable")
                                )
                                _shipmentOrderByPartsResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "ServiceNotAvailable"
                                        ), null
                                    )
                                )
                            } else {
                                // For any other status, the log gets the generic text, while the
                                // posted message uses response.message() as the lookup key for
                                // getLocalizedString.
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "SomethingWentWrong")
                                )
                                _shipmentOrderByPartsResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, response.message()), null
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // localizedMessage can be null, and toString() then logs the text "null".
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    // Here a thrown exception is reported as service-not-available, whereas
                    // binLocationAPICall and confirmShipmentLinesAPICall report it with the
                    // generic message.
                    _shipmentOrderByPartsResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                }
            } else {

                _shipmentOrderByPartsResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // Customer search. No loading value is posted, and the 401 branch checks isRetry before
    // refreshing. Trace: 401 leads to a refresh and a retry; a second 401 skips the token call and
    // ends in the generic-status error.
    fun getShipmentOrdersByCustomer(params: Map<String, String?>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            if (networkHelper.isNetworkConnected()
            ) {
                try {
                    // Same repository call as the part and order searches; only the target event
                    // differs.
                    val response = shipmentSearchTypeRepository.getShipmentList(params = params)
                    if (response == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _shipmentOrderByCustomerResponse.postValue(
                            Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                        )
                    } else {
                        logToFile(
                            "ShipmentSearchListViewModel.kt", "getShipmentOrdersByCustomer",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        // A 200 delivers the body as is, including null. Any other code goes to
                        // the branches below.
                        if (response.isSuccessful && response.code() == 200) {

                            _shipmentOrderByCustomerResponse.postValue(
                                Resource.success(
                                    response.body()
                                )
                            )
                        } else {
                            // isRetry is true only for the single re-run started by the refresh
                            // callback, which limits the attempts to two.
                            if (response.code() == 401 && !isRetry) {
                                val responseJWTGenerate =
                                    reGenerateJWTRepository.generateJWTToken()
                                logToFile(
                                    "ShipmentSearchListViewModel.kt", "getShipmentOrdersByCustomer generateJWTToken",
                                    response.raw().request.url.toString(),
                                    bodyToString(response.raw().request),
                                    null
                                )
                                // If the token refreshes, the method runs once more with isRetry
                                // true in a new coroutine. If the refresh fails, the generic error
                                // is posted and there is no retry.
                                reGenerateJWTRepository.handleResponse(
                                    responseJWTGenerate,
                                    handleSuccessCallBack = {
                                        getShipmentOrdersByCustomer(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _shipmentOrderByCustomerResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    },
                                )
                            } else if (response.code() == 503) {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "ServiceNotAvailable")
                                )
                                _shipmentOrderByCustomerResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "ServiceNotAvailable"
                                        ), null
                                    )
                                )
                            } else {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "SomethingWentWrong")
                                )
                                // The HTTP reason phrase from response.message() is used as the
                                // localization key, not shown directly.
                                _shipmentOrderByCustomerResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, response.message()), null
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Thrown exceptions are reported as service-not-available, the same as in the
                    // part and order searches.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _shipmentOrderByCustomerResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                }
            } else {

                _shipmentOrderByCustomerResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // Order search. It follows the customer search step for step, including no loading value and
    // the isRetry check before refreshing, but posts to the order event.
    fun getShipmentOrdersByOrder(params: Map<String, String?>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            if (networkHelper.isNetworkConnected()
            ) {
                try {
                    val response = shipmentSearchTypeRepository.getShipmentList(params = params)
                    if (response == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _shipmentOrderByOrderResponse.postValue(
                            Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                        )
                    } else {
                        logToFile(
                            "ShipmentSearchListViewModel.kt", "getShipmentOrdersByOrder",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        if (response.isSuccessful && response.code() == 200) {

                            _shipmentOrderByOrderResponse.postValue(
                                Resource.success(
                                    response.body()
                                )
                            )
                        } else {
                            // A 401 on the retry attempt skips this branch and ends in the
                            // generic-status error below.
                            if (response.code() == 401 && !isRetry) {
                                val responseJWTGenerate =
                                    reGenerateJWTRepository.generateJWTToken()
                                logToFile(
                                    "ShipmentSearchListViewModel.kt", "getShipmentOrdersByOrder generateJWTToken",
                                    response.raw().request.url.toString(),
                                    bodyToString(response.raw().request),
                                    null
                                )
                                // If the token refreshes, the order search runs once more with
                                // isRetry true. If the refresh fails, the generic error is posted.
                                reGenerateJWTRepository.handleResponse(
                                    responseJWTGenerate,
                                    handleSuccessCallBack = {
                                        getShipmentOrdersByOrder(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _shipmentOrderByOrderResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    }
                                )
                            } else if (response.code() == 503) {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "ServiceNotAvailable")
                                )
                                _shipmentOrderByOrderResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "ServiceNotAvailable"
                                        ), null
                                    )
                                )
                            } else {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "SomethingWentWrong")
                                )
                                _shipmentOrderByOrderResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, response.message()), null
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Thrown exceptions map to service-not-available here.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _shipmentOrderByOrderResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                }
            } else {

                _shipmentOrderByOrderResponse.postValue(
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

    // Loads order-detail rows through a separate repository call. Like the part search it posts
    // loading first, and a 401 is retried once.
    fun getShipmentOrderDetails(params: Map<String, String?>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _shipmentOrdersDetailsListResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()
            ) {
                try {
                    val response =
                        shipmentSearchTypeRepository.getShipmentOrderDetails(params = params)
                    if (response == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _shipmentOrdersDetailsListResponse.postValue(
                            Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                        )
                    } else {
                        logToFile(
                            "ShipmentSearchListViewModel.kt", "getShipmentOrderDetails",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        // Success delivers the body as is. The rows are not added to
                        // mutableOrdersList here; that happens only through
                        // addSearchedShipmentOrderListItem.
                        if (response.isSuccessful && response.code() == 200) {

                            _shipmentOrdersDetailsListResponse.postValue(
                                Resource.success(
                                    response.body()
                                )
                            )
                        } else {
                            // isRetry is checked before refreshing, so a second 401 goes straight
                            // to the generic-status error.
                            if (response.code() == 401 && !isRetry) {
                                val responseJWTGenerate =
                                    reGenerateJWTRepository.generateJWTToken()
                                // The tag here is only "generateJWTToken", which the bin location
                                // and confirm calls also use, so the logged URL is what tells
                                // these entries apart.
                                logToFile(
                                    "ShipmentSearchListViewModel.kt", "generateJWTToken",
                                    response.raw().request.url.toString(),
                                    bodyToString(response.raw().request),
                                    null
                                )
                                reGenerateJWTRepository.handleResponse(
                                    responseJWTGenerate,
                                    handleSuccessCallBack = {
                                        getShipmentOrderDetails(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _shipmentOrdersDetailsListResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    }
                                )
                            } else if (response.code() == 503) {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "ServiceNotAvailable")
                                )
                                _shipmentOrdersDetailsListResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "ServiceNotAvailable"
                                        ), null
                                    )
                                )
                            } else {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "SomethingWentWrong")
                                )
                                _shipmentOrdersDetailsListResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, response.message()), null
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Thrown exceptions map to service-not-available in this method.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _shipmentOrdersDetailsListResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "ServiceNotAvailable"
                            ), null
                        )
                    )
                }
            } else {

                _shipmentOrdersDetailsListResponse.postValue(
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

    // Bin location list. It posts loading first and uses the same status mapping and one-time
    // retry as the details call.
    fun binLocationAPICall(params: Map<String, String?>, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _binLocationResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()
            ) {
                try {
                    val response = shipmentSearchTypeRepository.getBinLocationList(params = params)
                    if (response == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _binLocationResponse.postValue(
                            Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                        )
                    } else {
                        logToFile(
                            "ShipmentSearchListViewModel.kt", "binLocationAPICall",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        // A 200 delivers the list body; any other code, including other 2xx codes,
                        // ends in an error branch.
                        if (response.isSuccessful && response.code() == 200) {

                            _binLocationResponse.postValue(
                                Resource.success(
                                    response.body()
                                )
                            )
                        } else {
                            if (response.code() == 401 && !isRetry) {
                                val responseJWTGenerate =
                                    reGenerateJWTRepository.generateJWTToken()
                                logToFile(
                                    "ShipmentSearchListViewModel.kt", "generateJWTToken",
                                    response.raw().request.url.toString(),
                                    bodyToString(response.raw().request),
                                    null
                                )
                                // If the token refreshes, the method runs once more with isRetry
                                // true. If the refresh fails, the generic error is posted.
                                reGenerateJWTRepository.handleResponse(
                                    responseJWTGenerate,
                                    handleSuccessCallBack = {
                                        binLocationAPICall(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _binLocationResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    }
                                )
                            } else if (response.code() == 503) {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "ServiceNotAvailable")
                                )
                                _binLocationResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "ServiceNotAvailable"
                                        ), null
                                    )
                                )
                            } else {
                                logToFile(
                                    LogType.ERROR,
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
                    // Unlike the three searches and the details call, a thrown exception here is
                    // reported with the generic message rather than service-not-available.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _binLocationResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "SomethingWentWrong"), null
                        )
                    )
                }
            } else {
                _binLocationResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // Submits shipment lines as a model body rather than a query map. On a 401 the retry sends the
    // same model object, so any changes made to it in between go out with the retry.
    fun confirmShipmentLinesAPICall(params: ConfirmShipmentLinesModelModel, context: Context, isRetry: Boolean = false) {
        viewModelScope.launch {
            _confirmShipmentResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()
            ) {
                try {
                    val response =
                        shipmentSearchTypeRepository.processShipmentOrderLines(params = params)
                    if (response == null) {
                        logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                        _confirmShipmentResponse.postValue(
                            Resource.error(getLocalizedString(context, "SomethingWentWrong"), null)
                        )
                    } else {
                        logToFile(
                            "ShipmentSearchListViewModel.kt", "confirmShipmentLinesAPICall",
                            response.raw().request.url.toString(),
                            bodyToString(response.raw().request),
                            null
                        )
                        // A 200 delivers the ConfirmShipmentResponse body. Any other 2xx code ends
                        // in the generic-status error.
                        if (response.isSuccessful && response.code() == 200) {

                            _confirmShipmentResponse.postValue(
                                Resource.success(
                                    response.body()
                                )
                            )
                        } else {
                            // isRetry is checked before refreshing, so the confirmation is sent at
                            // most twice.
                            if (response.code() == 401 && !isRetry) {
                                val responseJWTGenerate =
                                    reGenerateJWTRepository.generateJWTToken()
                                logToFile(
                                    "ShipmentSearchListViewModel.kt", "generateJWTToken",
                                    response.raw().request.url.toString(),
                                    bodyToString(response.raw().request),
                                    null
                                )
                                // If the token refreshes, the confirmation runs once more with
                                // isRetry true. If the refresh fails, the generic error is posted
                                // and nothing is sent again.
                                reGenerateJWTRepository.handleResponse(
                                    responseJWTGenerate,
                                    handleSuccessCallBack = {
                                        confirmShipmentLinesAPICall(params, context, true)
                                    },
                                    handleFailCallBack = {
                                        _confirmShipmentResponse.postValue(
                                            Resource.error(
                                                getLocalizedString(context, "SomethingWentWrong"),
                                                null
                                            )
                                        )
                                    }
                                )
                            } else if (response.code() == 503) {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "ServiceNotAvailable")
                                )
                                _confirmShipmentResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context,
                                            "ServiceNotAvailable"
                                        ), null
                                    )
                                )
                            } else {
                                logToFile(
                                    LogType.ERROR,
                                    getLocalizedString(context, "SomethingWentWrong")
                                )
                                _confirmShipmentResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, response.message()), null
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Thrown exceptions post the generic message, as in binLocationAPICall.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _confirmShipmentResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ), null
                        )
                    )
                }
            } else {
                _confirmShipmentResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    // Only writes the top-level flag. This class has no getter for it, so readers use the variable
    // directly.
    fun setCallBackFromScanner(value: Boolean) {
        callBackFromScanner = value
    }

    // Writes the process-wide flag that getIsSaveClicked reads back, so a value set before a
    // ViewModel is cleared is still returned by a later instance.
    fun setIsSaveClicked(value: Boolean) {
        saveClicked = value
    }

    fun getIsSaveClicked() = saveClicked

}
