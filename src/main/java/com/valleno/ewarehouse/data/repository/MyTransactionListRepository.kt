/*
 * Fetches the current user's transaction history over the network and reads the stored user
 * profile. Both fetch methods call getAccessToken first. When no token is stored they return null
 * without making any network call. Otherwise they build a fresh service through RetrofitAPI and
 * pass the Bearer header and the query map through unchanged.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.TransactionHistoryResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class MyTransactionListRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService
) {
    suspend fun getTransactionsHistory(params: Map<String, String>): Response<List<TransactionHistoryResponse>>? {
        val authToken = getAccessToken()
        // A null token short-circuits the let, so callers must handle a null result separately
        // from an unsuccessful Response.
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getTransactionsHistory(it, params)
        }
    }

    suspend fun getRefreshInTransactionsHistory(params: Map<String, String>): Response<List<TransactionHistoryResponse>>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getRefreshInTransactionsHistory(it, params)
        }
    }

    /**
     * Only null is filtered. A stored "abc" becomes "Bearer abc", and an empty stored string still
     * becomes "Bearer ".
     */
    private fun getAccessToken(): String? {
        val token = preferencesHelper.getToken()
        return token?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse? {
        return preferencesHelper.getUser()
    }
}
