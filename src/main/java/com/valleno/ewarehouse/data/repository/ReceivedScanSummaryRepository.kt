/*
 * Loads the parts mapped to a received item and confirms a receipt line, with both requests
 * authorized by the stored token. Each call reads the token and prefixes it with Bearer. It then
 * creates a new service through RetrofitAPI and forwards the parameters untouched. If no token is
 * stored, nothing is sent and the method returns null.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class ReceivedScanSummaryRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService
) {

    /**
     * Returns null when no token is stored. Otherwise it returns the raw Response, whose status
     * the caller must check.
     */
    suspend fun getMappingPartList(params: Map<String, String>): Response<List<PartCodeListResponse>>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getMappingPartList(it, params)
        }
    }

    /**
     * Sends the confirmation model as given, through the same confirmTransaction endpoint that
     * RetryPurchaseReceivingRepository.confirmReceiptLine uses.
     */
    suspend fun confirmReceiptLine(params: ConfirmTransactionModel): Response<ConfirmTransactionResponse>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).confirmTransaction(it, params)
        }
    }

    /**
     * Only null is filtered. A stored "abc" becomes "Bearer abc".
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
