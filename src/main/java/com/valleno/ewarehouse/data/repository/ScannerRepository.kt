/*
 * Backs the scanning screen. It looks up part codes for receipts or shipments, retrieves receipt
 * lines, and reads or replaces the stored user profile. Each network method reads the token,
 * prefixes it with Bearer, creates a new service through RetrofitAPI and forwards the parameters
 * unchanged. When no token is stored, each returns null and sends no request.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class ScannerRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService
) {

    /**
     * Returns null without a request when the token is missing. Otherwise it returns the raw
     * Response.
     */
    suspend fun getPartCodeList(params: Map<String, String>): Response<List<PartCodeListResponse>>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getPartCodeList(it, params)
        }
    }

    /**
     * Same flow as getPartCodeList, but it calls the shipment endpoint and returns the same
     * PartCodeListResponse list type.
     */
    suspend fun getShipmentPartCodeList(params: Map<String, String>): Response<List<PartCodeListResponse>>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getShipmentPartCodeList(it, params)
        }
    }

    /**
     * Sends the ReceiveReceiptLinesModel object as given, rather than a string map like the
     * part-code lookups.
     */
    suspend fun getRetrieveReceiptLine(params: ReceiveReceiptLinesModel): Response<RetrieveReceiptResponse>? {
        val authToken = getAccessToken()
        return authToken?.let {
            RetrofitAPI(preferencesHelper).provideApiService(
                eWarehouseApplication.instance
            ).getRetrieveReceiptLine(it, params)
        }
    }

    /**
     * Example: a stored "abc" becomes "Bearer abc". Only a null token yields null.
     */
    private fun getAccessToken(): String? {
        val token = preferencesHelper.getToken()
        return token?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse? {
        return preferencesHelper.getUser()
    }

    /**
     * Takes the user as a String and passes it to preferences, while getCurrentUser reads it back
     * as a ValidateAppUserResponse.
     */
    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }
}
