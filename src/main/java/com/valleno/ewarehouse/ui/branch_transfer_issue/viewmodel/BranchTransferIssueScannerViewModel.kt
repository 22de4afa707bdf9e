/*
 * Fetches the part code list for branch transfer issue scanning and publishes each attempt's
 * outcome through partCodeResponse. Every call first posts a loading state, then checks
 * connectivity, then calls the repository and maps the HTTP response or exception to a success or
 * a localized error. A 401 triggers one JWT regeneration and a single retry through the private
 * overload, whose flag stops a second retry. Separately, user data is turned into JSON with Moshi
 * and handed to the repository for preference storage.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.repository.BranchTransferIssueScannerRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import kotlinx.coroutines.launch

class BranchTransferIssueScannerViewModel(
    private val networkHelper: NetworkHelper,
    private val scannerRepository: BranchTransferIssueScannerRepository,
    private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {
    private val _partCodeResponse = SingleLiveEvent<Resource<List<PartCodeListResponse>>>()
    val partCodeResponse: LiveData<Resource<List<PartCodeListResponse>>>
        get() = _partCodeResponse

    private val _userData = MutableLiveData<ValidateAppUserResponse>()
    val userData: LiveData<ValidateAppUserResponse>
        get() = _userData

    /**
     * Outside callers always start with isRetry false, so one external call leads to at most one
     * token regeneration and one repeated request.
     */
    fun partCodeAPICall(params: Map<String, String>, context: Context) {
        partCodeAPICall(params, context, false)
    }

    private fun partCodeAPICall(params: Map<String, String>, context: Context, isRetry: Boolean) {
        viewModelScope.launch {
            _partCodeResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()) {
                try {
                    // Each request is logged with its URL and serialized body before its status is
                    // examined.
                    scannerRepository.getBranchTransferIssuePartCodeList(params)?.let {
                        logToFile(
                            "BranchTransferIssueScannerViewModel.kt",
                            "partCodeAPICall",
                            it.raw().request.url.toString(),
                            it.raw().request.bodyToString(),
                            null
                        )
                        // Only an exact 200 counts as success. Another 2xx code, such as 201, also
                        // passes isSuccessful but falls through to the final else branch and is
                        // posted as an error.
                        if (it.isSuccessful && it.code() == 200) {
                            _partCodeResponse.postValue(Resource.success(it.body()))
                        } else if (it.code() == 401 && !isRetry) {
                            // Token expired: regenerate it and retry the call on success
                            val response = reGenerateJWTRepository.generateJWTToken()
                            // This logs the original part-code request held in it, not the token
                            // request, because it still refers to the first response.
                            logToFile(
                                "BranchTransferIssueScannerViewModel.kt",
                                "generateJWTToken",
                                it.raw().request.url.toString(),
                                it.raw().request.bodyToString(),
                                null
                            )
                            // On successful token regeneration the whole call runs again with the
                            // same params, posting loading again. A further 401 is not retried and
                            // ends as an error. On failure the original 401 ends as a generic
                            // error.
                            reGenerateJWTRepository.handleResponse(response, {
                                partCodeAPICall(params, context, true)
                            }, {
                                _partCodeResponse.postValue(
                                    Resource.error(
                                        getLocalizedString(context, "SomethingWentWrong"), null
                                    )
                                )
                            })
                        } else if (it.code() == 503) {
                            // A 503 is logged and shown with the same localized
                            // ServiceNotAvailable text.
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "ServiceNotAvailable")
                            )
                            _partCodeResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, "ServiceNotAvailable"),
                                    null
                                )
                            )
                        } else {
                            // The log always records the generic SomethingWentWrong text, while
                            // the posted error uses the response's HTTP message as the
                            // localization key. So these two can differ.
                            logToFile(
                                LogType.ERROR,
                                getLocalizedString(context, "SomethingWentWrong")
                            )
                            _partCodeResponse.postValue(
                                Resource.error(
                                    getLocalizedString(context, it.message()),
                                    null
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // If localizedMessage is null, toString turns it into the text "null", so a
                    // log entry is still written.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    _partCodeResponse.postValue(
                        Resource.error(
                            getLocalizedString(context, "SomethingWentWrong"),
                            null
                        )
                    )
                }
            } else {
                // With no network the repository is not called, so observers see loading followed
                // directly by the AMNoInternet error.
                _partCodeResponse.postValue(
                    Resource.error(
                        getLocalizedString(context, "AMNoInternet"),
                        null
                    )
                )
            }
        }
    }

    /**
     * Stores the user through the repository as a JSON string. Any failure in serialization or
     * storage is logged and printed, and the caller gets no signal of it.
     */
    fun updateUserData(validateAppUserResponse: ValidateAppUserResponse) {
        try {
            // A new Moshi instance and adapter are built on each call. Nothing is cached between
            // calls.
            val moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<ValidateAppUserResponse> =
                moshi.adapter(ValidateAppUserResponse::class.java)
            val json = jsonAdapter.toJson(validateAppUserResponse)
            scannerRepository.setUserToPref(json)
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            e.printStackTrace()
        }
    }
}
