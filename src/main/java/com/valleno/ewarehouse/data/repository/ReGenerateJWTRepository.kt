/*
 * Obtains a new JWT from the server using the login name, password and tenant code held in
 * preferences, then saves it. Callers first await generateJWTToken and then hand its Response to
 * handleResponse. handleResponse stores the token and chooses between the optional success and
 * fail callbacks. Unlike the data requests in the sibling repositories, this request carries no
 * Bearer header, because it is the call that produces the token.
 */
package com.valleno.ewarehouse.data.repository

import android.content.Context
import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.pref.PreferencesHelper
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import retrofit2.Response

open class ReGenerateJWTRepository(
    private val context: Context,
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService
) {

    /**
     * Each call builds a new service via RetrofitAPI and sends the three values as a single map.
     */
    suspend fun generateJWTToken(): Response<String?> {
        // Falls back to a default tenant code when none is stored
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
            .generateJWTToken(
                mapOf(
                    "UserName" to preferencesHelper.getLoggedInUserName().toString(),
                    "Password" to preferencesHelper.getLoggedInPassword().toString(),
                    "TenantCode" to if(preferencesHelper.getCompanyTenantCode().isNullOrEmpty()) "eWarehouseProximaQA_1100" else preferencesHelper.getCompanyTenantCode().toString()
                )
            )
    }

    /**
     * Only a successful 200 response stores the token and fires the success callback; any other
     * result logs a localized error and fires the fail callback.
     */
    fun handleResponse(
        tokenResp: Response<String?>,
        handleSuccessCallBack: (() -> Unit)? = null,
        handleFailCallBack: (() -> Unit)? = null
    ) {
        when {
            // isSuccessful already accepts 200 to 299, so the extra check narrows success to
            // exactly 200. A 201 or 204 therefore takes the fail branch.
            tokenResp.isSuccessful && tokenResp.code() == 200 -> {
                // The token is written before the success callback runs, so that callback can read
                // the new value from preferences.
                setTokenToPref(tokenResp.body().toString())
                handleSuccessCallBack?.invoke()
            }

            else -> {
                // Only the localized text for the key SomethingWentWrong is logged. The status
                // code and error body are not recorded.
                logToFile(
                    LogType.ERROR, getLocalizedString(
                        context, "SomethingWentWrong"
                    )
                )
                handleFailCallBack?.invoke()
            }
        }
    }

    private fun setTokenToPref(token: String) {
        preferencesHelper.setToken(token)
    }

}
