/*
 * Loads the company list from the repository and reports each stage to observers as a Resource
 * posted on companyListResponse. Every call first posts a loading state. With no network it posts
 * an error and sends no request. A 200 response posts its body. A 401 asks the token repository
 * for a new token and gives it two lambdas: one retries getCompanyList with the same params and
 * context, the other posts an error. Other codes, a null response and thrown exceptions all post
 * error states.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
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

class CompanyListViewModel(
    private val networkHelper: NetworkHelper,
    private val companyWarehouseRepository: CompanyWarehouseRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) :
    ViewModel() {

    /**
     * This is the private writable source; other classes read it only through companyListResponse
     * as plain LiveData.
     */
    private val _companyListResponse =
        SingleLiveEvent<Resource<List<CompanyListResponse>>>()

    val companyListResponse: LiveData<Resource<List<CompanyListResponse>>>
        get() = _companyListResponse

    private val _userData = MutableLiveData<ValidateAppUserResponse>()

    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    fun getCompanyList(
        params: Map<String, String>,
        context: Context,
    ) {
        // Because it runs in viewModelScope, the work is cancelled when the ViewModel is cleared.
        // postValue lets results be delivered from whatever thread the coroutine is on.
        viewModelScope.launch {
            _companyListResponse.postValue(Resource.loading(null))
            if (!networkHelper.isNetworkConnected()) {
                _companyListResponse.postValue(
                    Resource.error(getLocalizedString(context, "AMNoInternet"), null))
                // Returning here means no request is made while offline, and the error replaces
                // the loading state just posted.
                return@launch
            }
            try {
                val response = companyWarehouseRepository.getCompanyList(params)

                // A null response from the repository is reported with the same generic error as
                // an exception.
                if (response == null) {
                    logToFile(LogType.ERROR, getLocalizedString(context, "SomethingWentWrong"))
                    _companyListResponse.postValue(
                        Resource.error(getLocalizedString(context,
                            "SomethingWentWrong"), null))
                } else {
                    logToFile(className = "CompanyListViewModel.kt",
                        "getCompanyList",
                        response.raw().request.url.toString(),
                        bodyToString(response.raw().request),
                        null)

                    // Only code 200 counts as success. For example, a 204 goes to the else branch
                    // and, since it is not 401, posts an error.
                    if (response.isSuccessful && response.code() == 200) {
                        _companyListResponse.postValue(Resource.success(response.body()))
                    } else {
                        if (response.code() == 401) {
                            // Token expired: regenerate it and retry the request
                            val responseGenerateJWT =
                                reGenerateJWTRepository.generateJWTToken()

                            logToFile(className = "CompanyListViewModel.kt",
                                "generateJWTToken",
                                response.raw().request.url.toString(),
                                bodyToString(response.raw().request),
                                null)

                            // The first lambda re-runs the whole request, which launches a new
                            // coroutine and posts loading again. If that retry also gets 401, the
                            // same regeneration path runs once more.
                            reGenerateJWTRepository.handleResponse(responseGenerateJWT,
                                { getCompanyList(params, context) },
                                {
                                    _companyListResponse.postValue(
                                        Resource.error(getLocalizedString(context,
                                            "SomethingWentWrong"), null))
                                })
                        } else {
                            logToFile(LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong"))
                            // This branch passes the response's status message to
                            // getLocalizedString as the key, unlike the fixed "SomethingWentWrong"
                            // key used in the other error paths.
                            _companyListResponse.postValue(
                                Resource.error(getLocalizedString(context,
                                    response.message()), null))
                        }

                    }
                }
            } catch (e: Exception) {
                // This catches an exception from the request, the logging or the token step, and
                // it posts the same generic error as a null response.
                logToFile(LogType.ERROR, e.localizedMessage.toString())
                _companyListResponse.postValue(
                    Resource.error(getLocalizedString(context,
                        "SomethingWentWrong"), null))
            }
        }
    }
}
