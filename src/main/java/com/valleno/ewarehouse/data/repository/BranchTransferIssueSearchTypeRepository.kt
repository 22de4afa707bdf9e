/*
 * Backs the branch transfer issue flow by listing bin locations, listing issue orders, loading an
 * order's details and confirming picked lines. Each method gets the Bearer value from
 * getAccessToken and returns null when no token is stored. Otherwise it builds a new RetrofitAPI
 * service from preferencesHelper and the application instance for that single request. The
 * repository keeps no state of its own between calls; everything it reads comes from
 * preferencesHelper.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.data.models.ConfirmBranchTransferIssueResponse
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import java.io.IOException

import retrofit2.Response

class BranchTransferIssueSearchTypeRepository (private val preferencesHelper: PreferencesHelper,
                            private val apiService: ApiService
)
{

    suspend fun getBinLocationList(params : Map<String, String>): Response<List<BinLocationListResponse>>?
    {
        val token = getAccessToken()
        return if(token != null)
        {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBinLocationList(token, params)
        }else{
            null
        }
    }

    suspend fun getBranchTransferIssueList(params: Map<String, String>): Response<List<BranchTransferIssueListResponse>>?
    {
        val token = getAccessToken()
        return if (token != null)
        {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBranchTransferIssueOrders(token, params)
        }else{
            null
        }
    }


    /**
     * Despite the singular name, the response body is typed as a list of detail entries.
     */
    suspend fun getBranchTransferIssueOrderDetails(params: Map<String, String>): Response<List<BranchTransferIssueOrderDetailsResponse>>?
    {
        val token = getAccessToken()
        return if (token != null)
        {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBranchTransferIssueOrderDetails(token, params)
        }else{
            null
        }
    }



    /**
     * Although the method is named process, it sends the given ConfirmShipmentLinesModelModel
     * through confirmBranchTransferIssueLines, so it is the confirm request.
     */
    suspend fun processBranchTransferIssueOrderLines(params : ConfirmShipmentLinesModelModel): Response<ConfirmBranchTransferIssueResponse>?
    {
        val token = getAccessToken()
        return if (token != null)
        {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).confirmBranchTransferIssueLines(token, params)
        }else{
            null
        }
    }

    private fun getAccessToken(): String? {
        return (preferencesHelper.getToken())?.let { "Bearer $it" }
    }

    /**
     * Reads the user straight from preferences with no network call; a null from preferencesHelper
     * is returned as is.
     */
    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse?
    {
        return preferencesHelper.getUser()
    }

}
