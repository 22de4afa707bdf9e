/*
 * Fetches the lines of a multi-line receipt and exposes the stored user. getRetrieveReceiptLine
 * turns the saved token into a Bearer value and sends the ReceiveReceiptLinesModel through an API
 * service built from RetrofitAPI. When no token is saved, it returns null without making a
 * request.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class SingleOrderMultiPartRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService
) {
    /**
     * Get current user
     */
    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse? {
        return this.preferencesHelper.getUser()
    }

    /**
     * get the receipt line details for particular receipts (Multi line receipts)
     */
    suspend fun getRetrieveReceiptLine(params: ReceiveReceiptLinesModel): Response<RetrieveReceiptResponse> ?{
        // A null result here means no token was stored, not that the server rejected the call.
        var getRetrieveReceiptLineResponse= getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getRetrieveReceiptLine(it, params)
        }
        return getRetrieveReceiptLineResponse
    }


    /**
     * get access token from SharedPref
     */
    private fun getAccessToken(): String? {
        // A saved token t becomes "Bearer t"; a null token stays null and blocks the call above.
        return preferencesHelper.getToken()?.let {
            "Bearer $it"
        }
    }

}
