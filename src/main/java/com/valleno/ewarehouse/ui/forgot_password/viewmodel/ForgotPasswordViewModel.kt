/*
 * Sends a password-reset request without blocking the UI and publishes its progress for observers
 * to read through resetPasswordResponse. forgotPassword starts a coroutine in viewModelScope and
 * posts a loading state. It then checks connectivity and calls the repository. Finally it posts
 * either the response body as success or an error carrying a localized message.
 */
package com.valleno.ewarehouse.ui.forgot_password.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleno.ewarehouse.data.models.ResetPasswordResponse
import com.valleno.ewarehouse.data.repository.LoginRepository
import com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.NetworkHelper
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.SingleLiveEvent
import com.valleno.ewarehouse.utils.bodyToString
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(private val networkHelper: NetworkHelper,
                              private val loginRepository: LoginRepository,
                              private val reGenerateJWTRepository: ReGenerateJWTRepository
) : ViewModel() {

    private val _forgotPasswordResponse = SingleLiveEvent<Resource<ResetPasswordResponse>>()

    val resetPasswordResponse: LiveData<Resource<ResetPasswordResponse>>
        get() = _forgotPasswordResponse

    fun forgotPassword(params: Map<String, String>, context: Context) {
        viewModelScope.launch {
            // Loading is posted before the connectivity check, so the offline path also emits
            // loading followed by an error.
            _forgotPasswordResponse.postValue(Resource.loading(null))
            if (networkHelper.isNetworkConnected()){
                try {
                    val response = loginRepository.resetPassword(params)
                    // The request URL and body are logged before the status is examined, so both
                    // successful and failed calls leave a log entry.
                    logToFile("ForgotPasswordViewModel.kt","forgotPassword",response.raw().request.url.toString(),response.raw().request.bodyToString(), null)
                    // Only status 200 counts as success; another 2xx code such as 204 falls into
                    // the error branch.
                    if(response.isSuccessful && response.code() == 200){
                        logToFile(LogType.USER_JOURNEY, "API Success : Forgot Password")
                        _forgotPasswordResponse.postValue(Resource.success(response.body()))
                    }else{

                        logToFile(LogType.ERROR, context.getLocalizedString("SomethingWentWrong"))
                        // The HTTP status message, not a fixed key, is passed as the lookup key
                        // for the localized error text.
                        _forgotPasswordResponse.postValue(Resource.error(context.getLocalizedString(response.message()), null))
                    }
                } catch (e: Exception) {
                    // The exception's message is logged, or the exception itself when it carries
                    // no message.
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                    // Any thrown exception, such as an I/O failure during the call, is reported
                    // with the generic localized message.
                    _forgotPasswordResponse.postValue(Resource.error(context.getLocalizedString("SomethingWentWrong"), null))
                }
            }else{
                // When offline, the repository is never called.
                _forgotPasswordResponse.postValue(Resource.error(context.getLocalizedString("AMNoInternet"), null))
            }
        }
    }
}
