/*
 * Serves the single-order receiving flow: looking up bin locations, retrieving a receipt's lines
 * and confirming the received transaction. All three suspend calls share one pattern. First,
 * getAccessToken turns the stored token into a Bearer value. Only if that value exists is an API
 * service built from RetrofitAPI and called with the caller's parameters. When no token is saved,
 * each call returns null instead of a Response, so the caller gets no HTTP status at all.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionResponse
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class SingleOrderReceivedRepository(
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

    // get bin location
    suspend fun getBinLocationList(params: Map<String, String>): Response<List<BinLocationListResponse>> ?{
        // Takes a map with non-null values, unlike getBinLocationList in
        // ShipmentSearchTypeRepository.
        var binLocationListResponse = getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getBinLocationList(it, params)
        }
        return binLocationListResponse
    }

    // Get retrieve single  receipt

    suspend fun  getRetrieveReceiptLine(params: ReceiveReceiptLinesModel): Response<RetrieveReceiptResponse> ?{
       var orderList= getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getRetrieveReceiptLine(it, params)
        }
        return orderList
    }

    // confirm receipt
    suspend fun confirmReceiptLine(params: ConfirmTransactionModel): Response<ConfirmTransactionResponse> ?{
        // Posts the ConfirmTransactionModel to confirmTransaction. A null return means the request
        // was never sent because no token was stored.
        var confirmResponse= getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .confirmTransaction(it, params)
        }
        return confirmResponse
    }

    /**
     * get access token from SharedPref
     */
    private fun getAccessToken(): String? {
        // For example, a stored token xyz gives "Bearer xyz".
        return preferencesHelper.getToken()?.let {
            "Bearer $it"
        }
    }
}
