/*
 * Wraps the cycle-count screens' server calls. Each suspend request method first builds a bearer
 * string from the token in PreferencesHelper, then creates a new RetrofitAPI for that helper, gets
 * an ApiService from it with the application instance and forwards the call. When no token is
 * stored, no request is made and the method returns null, so callers must treat null apart from a
 * failed Response. Bin and part lists take query maps, while order details and line processing
 * take model objects. User read and write pass straight through to PreferencesHelper.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionResponse
import com.valleno.ewarehouse.data.models.CycleCountOrderDetailsResponse
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveCycleCountOrderDetailsModel
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import retrofit2.Response

class CycleCountScannerRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService,
) {
    fun getCurrentUser() = preferencesHelper.getUser()
    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }


    /**
     * Returns null without any request when getAccessToken yields null; otherwise the ApiService
     * Response comes back unchanged, error codes included.
     */
    suspend fun getBinLocationList(params: Map<String, String>): Response<List<BinLocationListResponse>>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getBinLocationList(accessToken, params)
        }else{
            null
        }
    }

    suspend fun getPartForCycleCountCodeList(params: Map<String, String>): Response<List<PartCodeListResponse>>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getPartForCycleCountCodeList(accessToken, params)
        }else{
            null
        }
    }

    /**
     * Prefixes the stored token with Bearer and a space, so a stored abc123 becomes Bearer abc123;
     * a null token stays null, and every request method here checks for that.
     */
    private fun getAccessToken(): String? {
        val token = preferencesHelper.getToken()
        val bearerToken = if (token != null) {
            "Bearer $token"
        } else {
            null
        }
        return bearerToken
    }

    suspend fun processCycleCountOrderLines(params: ConfirmCycleCountTransactionModel): Response<ConfirmCycleCountTransactionResponse>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).processCycleCountOrderLines(accessToken, params)
        }else{
            null
        }
    }

    suspend fun getCycleCountOrderDetails(params: RetrieveCycleCountOrderDetailsModel): Response<CycleCountOrderDetailsResponse>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).retrieveCycleCountOrderDetails(accessToken, params)
        }else{
            null
        }
    }
}
