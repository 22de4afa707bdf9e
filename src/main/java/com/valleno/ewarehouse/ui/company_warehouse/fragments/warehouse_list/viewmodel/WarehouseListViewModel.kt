/*
 * Loads a company's warehouse list and its app configuration for a screen, and tracks the selected
 * company id. Each loader runs in viewModelScope and first publishes a loading state. It then
 * checks connectivity, calls the repository and logs the request, and publishes success or a
 * localized error through its own event holder. A 401 answer triggers JWT regeneration through the
 * second repository and, if that succeeds, a full repeat of the same call. The selected company id
 * is not held per instance but in the file-level companyId, so every instance reads and writes the
 * same value.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.data.repository.CompanyWarehouseRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile

import kotlinx.coroutines.launch

/*
* Class WarehouseListViewModel loads the warehouse list and the company app configuration
*
* */
class WarehouseListViewModel(
    private val networkHelper: NetworkHelper,
    private val companyWarehouseRepository: CompanyWarehouseRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {
    /**
     * Single source of warehouse-list states: loading first, then exactly one success or error per
     * attempt, each sent with postValue so it can be called from the coroutine.
     */
    private val _warehouseListResponse = SingleLiveEvent<Resource<WarehouseListResponse>>()
    /**
     * Same state sequence as the warehouse list, for the configuration call only.
     */
    private val _getAppConfigResponse =
        SingleLiveEvent<Resource<ApplicationConfigurationsResponse>>()
    /**
     * Exposed through userData, but nothing in this class ever sets it, so observers receive
     * nothing from here.
     */
    private val _userData = MutableLiveData<ValidateAppUserResponse>()

    /**
     * Uses setValue through the value property, so under LiveData's rules it must be called on the
     * main thread; the change is seen by every WarehouseListViewModel, since companyId is a
     * top-level value.
     */
    fun selectCompany(item: String) {
        companyId.value = item
    }

    /**
     * Returns the shared mutable holder itself, not a read-only view, so callers can both observe
     * it and write to it directly.
     */
    fun getSelectedCompanyId(): MutableLiveData<String> {
        return companyId
    }

    /**
     * Read-only views over the private holders, so only this class can post states.
     */
    val warehouseListResponse: LiveData<Resource<WarehouseListResponse>>
        get() = _warehouseListResponse

    val appConfigResponse: LiveData<Resource<ApplicationConfigurationsResponse>>
        get() = _getAppConfigResponse

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /*
    * getWarehouseList take params and context as input parameter
    * getWarehouseList checks the internet connection and calls the getWarehouseList API and logs the request
    * on success the response is posted in _warehouseListResponse else the error is posted in _warehouseListResponse
    * on 401 the JWT token is regenerated and the call is retried
    *
    * */
    fun getWarehouseList(params: Map<String, String>, context: Context) {
        // Each call starts an independent coroutine; two quick calls can overlap and post their
        // states in any order.
        viewModelScope.launch {
            _warehouseListResponse.postValue(Resource.loading(null))
            // When offline, no request is made at all and only the AMNoInternet error follows the
            // loading state.
            if (networkHelper.isNetworkConnected()) {
                try {
                    val warehouseListResponse =
                        companyWarehouseRepository.getWarehouseList(params)
                    // A null result from the repository is treated like any other failure: logged
                    // and reported with the generic SomethingWentWrong text.
                    if (warehouseListResponse != null) {

                        // Logs the URL and body of the request that was actually sent, taken from
                        // the raw OkHttp request behind the Retrofit response, before the status
                        // is examined.
                        logToFile(
                            "WarehouseListViewModel.kt",
                            "getWarehouseList",
                            "${warehouseListResponse.raw().request.url}",
                            warehouseListResponse.raw().request.bodyToString(),
                            null
                        )
                        // Requires exactly 200, not just isSuccessful: a 201, for example, passes
                        // isSuccessful but fails here and lands in the final else branch as an
                        // error. body() is nullable, so a success may carry null data.
                        if (warehouseListResponse.isSuccessful && warehouseListResponse.code() == 200) {
                            _warehouseListResponse.postValue(Resource.success(warehouseListResponse.body()))
                        } else if (warehouseListResponse.code() == 401){
                            // Runs only for 401; the token request is made inside the same try, so
                            // any exception it throws ends in the catch below.
                            val responseJson = reGenerateJWTRepository.generateJWTToken()
                            // Logs the original warehouse request's URL and body under the
                            // generateJWTToken label, not the token request itself.
                            logToFile(
                                "WarehouseListViewModel.kt",
                                "generateJWTToken",
                                "${warehouseListResponse.raw().request.url}",
                                warehouseListResponse.raw().request.bodyToString(),
                                null
                            )
                            reGenerateJWTRepository.handleResponse(responseJson,{
                                // The retry is a fresh call, so it posts loading again and repeats
                                // the connectivity check, logging and status handling from the
                                // start.
                                getWarehouseList(params, context)
                            },{
                                // If token regeneration fails, the user gets the generic error
                                // rather than a 401-specific one.
                                _warehouseListResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context, "SomethingWentWrong"
                                        ), null
                                    )
                                )
                            })
                        } else {
                            // The log records the generic localized text, while the posted error
                            // uses the HTTP reason phrase from message() as the lookup key for
                            // getLocalizedString.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                            _warehouseListResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        warehouseListResponse.message()
                                    ), null
                                )
                            )
                        }
                    } else {
                        logToFile(LogType.ERROR,
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ))
                        _warehouseListResponse.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context, "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Catches any Exception from the repository, logging or token steps; only its
                    // message is logged and the UI sees the generic error.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _warehouseListResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context, "SomethingWentWrong"
                            ), null
                        )
                    )
                }
            } else {
                _warehouseListResponse.postValue(
                    Resource.error(
                        getLocalizedString(
                            context, "AMNoInternet"
                        ), null
                    )
                )
            }
        }
    }

    /*
   * getCompanyAppConfig take params and context as input parameter
   * getCompanyAppConfig checks the internet connection and calls the getCompanyAppConfig API and logs the request
   * on success the response is posted in _getAppConfigResponse else the error is posted in _getAppConfigResponse
   * on 401 the JWT token is regenerated and the call is retried
   *
   * */
    fun getCompanyAppConfig(params: Map<String, String>, context: Context) {
        // Mirrors getWarehouseList step for step; a change to one flow usually needs the same
        // change here.
        viewModelScope.launch {
            _getAppConfigResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    val configResponse =
                        companyWarehouseRepository.getCompanyAppConfig(params)
                    if (configResponse != null) {

                        logToFile(
                            "WarehouseListViewModel.kt",
                            "getCompanyAppConfig",
                            "${configResponse.raw().request.url}",
                            configResponse.raw().request.bodyToString(),
                            null
                        )
                        // As in the list call, only status 200 counts as success; other 2xx codes
                        // fall to the error branch.
                        if (configResponse.isSuccessful && configResponse.code() == 200) {

                            _getAppConfigResponse.postValue(Resource.success(configResponse.body()))
                        } else if (configResponse.code() == 401){
                            // Token regeneration for the configuration call, made only after a
                            // 401.
                            val responseJson = reGenerateJWTRepository.generateJWTToken()
                            logToFile(
                                "WarehouseListViewModel.kt",
                                "generateJWTToken",
                                "${configResponse.raw().request.url}",
                                configResponse.raw().request.bodyToString(),
                                null
                            )
                            // On success the configuration call is repeated in full with the same
                            // params and context.
                            reGenerateJWTRepository.handleResponse(responseJson,{
                                getCompanyAppConfig(params, context)
                            },{
                                _getAppConfigResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(
                                            context, "SomethingWentWrong"
                                        ), null
                                    )
                                )
                            })
                        } else {
                            // The error text comes from the response's reason phrase looked up as
                            // a localization key.
                            logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                            _getAppConfigResponse.postValue(
                                Resource.error(
                                    getLocalizedString(
                                        context,
                                        configResponse.message()
                                    ), null
                                )
                            )
                        }
                    } else {
                        logToFile(LogType.ERROR,
                            getLocalizedString(
                                context,
                                "SomethingWentWrong"
                            ))
                        _getAppConfigResponse.postValue(
                            Resource.error(
                                getLocalizedString(
                                    context, "SomethingWentWrong"
                                ), null
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any exception is reduced to a log line plus the generic localized error.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _getAppConfigResponse.postValue(
                        Resource.error(
                            getLocalizedString(
                                context, "SomethingWentWrong"
                            ), null
                        )
                    )
                }
            } else {
                // Offline case: no request is made, and the error is posted right after loading.
                _getAppConfigResponse.postValue(
                    Resource.error(
                        getLocalizedString(
                            context, "AMNoInternet"
                        ), null
                    )
                )
            }
        }
    }
}
