/*
 * Confirms branch transfer receipt lines with the server and exposes the cached user. The confirm
 * call gets its header value from getAccessToken and builds an API service only once a token
 * exists, so the token must already be saved in preferences.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import java.io.IOException

import retrofit2.Response

class BTRReceivedScanSummaryRepository (private val preferencesHelper: PreferencesHelper,
                                        private val apiService: ApiService
)
{

    /**
     * Returns null with no network call when no token is stored, so callers must read null as "no
     * token", not as a server reply.
     */
    suspend fun confirmBranchTransferReceiptReceiptLine(params : ConfirmTransactionModel): Response<ConfirmTransactionResponse>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).confirmBranchTransferReceiptTransaction(token, params)
        }else{
            null
        }
    }

    private fun getAccessToken(): String? {
        return (preferencesHelper.getToken())?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse?
    {
        return preferencesHelper.getUser()
    }
}
