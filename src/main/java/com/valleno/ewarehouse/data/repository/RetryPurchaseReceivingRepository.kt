/*
 * Supports retrying failed receiving work. It fetches failed transaction details, re-confirms
 * purchase or branch-transfer receipt lines, and deletes transactions. All four requests follow
 * one path: read the stored token, prefix it with Bearer, build a new service through RetrofitAPI
 * and forward the parameters unchanged. When no token is stored, each method returns null and
 * sends nothing.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import com.google.gson.JsonObject
import retrofit2.Response
import java.io.IOException

class RetryPurchaseReceivingRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService
) {

    /**
     * Uses the same confirmTransaction endpoint as
     * ReceivedScanSummaryRepository.confirmReceiptLine, with the same model type.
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
     * Takes the same ConfirmTransactionModel as confirmReceiptLine but sends it to the
     * branch-transfer endpoint.
     */
    suspend fun confirmBranchTransferReceiptLine(params: ConfirmTransactionModel): Response<ConfirmTransactionResponse>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).confirmBranchTransferReceiptTransaction(it, params)
        }
    }


    /**
     * A null result means no token was stored. A non-null Response may still carry an error
     * status.
     */
    suspend fun getFailedTransactionDetails(params: Map<String, String>): Response<GetFailedTransactionDetailsResponse>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getFailedTransactionDetails(it, params)
        }
    }

    /**
     * The response is a list of untyped JsonObject items, so the caller must read any fields by
     * name.
     */
    suspend fun deleteTransactionList(params: Map<String, String>): Response<List<JsonObject>>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).deleteTransactionList(it, params)
        }
    }

    /**
     * Only null is filtered. A stored "abc" becomes "Bearer abc", and an empty string becomes
     * "Bearer ".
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
