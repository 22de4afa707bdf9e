/*
 * Serves single-order branch transfer receipts by fetching two kinds of bin location lists,
 * retrieving receipt lines and confirming them. Every network method reads the saved token first
 * and returns null when none is stored. Otherwise it creates a new RetrofitAPI from
 * preferencesHelper and the application instance and makes one request, passing the Bearer value
 * as the first argument.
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

import java.io.IOException

import retrofit2.Response

class BTRSingleOrderReceivedRepository (private val preferencesHelper: PreferencesHelper,
                            private val apiService: ApiService
)
{

    /**
     * Calls the general bin location endpoint; getBranchTransferReceiptBinLocationList below takes
     * the same map type and returns the same response type, but calls a different API method.
     */
    suspend fun getBinLocationList(params : Map<String, String>): Response<List<BinLocationListResponse>>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBinLocationList(token, params)
        }else{
            null
        }
    }

    suspend fun getBranchTransferReceiptBinLocationList(params : Map<String, String>): Response<List<BinLocationListResponse>>?
    {
        val token = getAccessToken()
        return if(token != null)
        {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBranchTransferReceiptBinLocationList(token, params)
        }else{
            null
        }
    }

    suspend fun getRetrieveBranchTransferReceiptLine(params : ReceiveReceiptLinesModel): Response<RetrieveReceiptResponse>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getRetrieveBranchTransferReceiptLines(token, params)
        }else{
            null
        }
    }


    /**
     * Goes through the same confirmBranchTransferReceiptTransaction call as
     * BTRReceivedScanSummaryRepository, so both send a ConfirmTransactionModel and get a
     * ConfirmTransactionResponse.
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


    /**
     * The token is read and prefixed with "Bearer " on every call, so a token replaced in
     * preferences is used by the next request.
     */
    private fun getAccessToken(): String? {
        return (preferencesHelper.getToken())?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse?
    {
        return preferencesHelper.getUser()
    }

}
