/*
 * Loads part code lists and receipt lines for branch transfer receipt scanning, and reads or
 * writes the cached user through preferences. Both network methods follow one pattern.
 * getAccessToken builds the header value, and a null token short-circuits to a null result.
 * Otherwise a fresh API service is built from the application instance for that single call.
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

import java.io.IOException

import retrofit2.Response

class BTRScannerRepository (private val preferencesHelper: PreferencesHelper,
                                   private val apiService: ApiService
)
{

    /**
     * The params map is passed unchanged to the API call; a null return means no stored token, not
     * an empty list.
     */
    suspend fun getBranchTransferReceiptPartCodeList(params : Map<String, String>): Response<List<PartCodeListResponse>>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBranchTransferReceiptPartCodeList(token, params)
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
     * For a stored token abc this yields "Bearer abc"; a missing token stays null, which is the
     * condition each network method tests.
     */
    private fun getAccessToken(): String? {
        return (preferencesHelper.getToken())?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse?
    {
        return preferencesHelper.getUser()
    }

    /**
     * Stores the given string through preferencesHelper.setUser without any checks or parsing
     * here.
     */
    fun setUserToPref(user : String){
        preferencesHelper.setUser(user)
    }
}
