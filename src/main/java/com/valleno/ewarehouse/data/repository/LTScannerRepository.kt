/*
 * Wraps the location-transfer screens' server calls. Each suspend request method builds a bearer
 * string from the token in PreferencesHelper, creates a new RetrofitAPI for that helper, gets an
 * ApiService with the application instance and forwards the call. If no token is stored, the
 * method returns null and makes no request. Bin and part lookups take query maps, while order
 * retrieval and line processing take model objects. User read and write go straight to
 * PreferencesHelper.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionResponse
import com.valleno.ewarehouse.data.models.LocationTransferOrderDetailsResponse
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveLocationTransferOrderDetailsModel
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import retrofit2.Response

class LTScannerRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService,
) {
    fun getCurrentUser() = preferencesHelper.getUser()
    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }

    /**
     * Unlike the part lookup, the body type here is a MutableList, so callers can add or remove
     * entries in the returned list.
     */
    suspend fun getLocationTransferBinLocationList(params: Map<String, String>): Response<MutableList<BinLocationListResponse>>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getLocationTransferBinLocationList(accessToken, params)
        }else{
            null
        }
    }

    suspend fun getPartForLocationTransferCodeList(params: Map<String, String>): Response<List<PartCodeListResponse>>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getPartForLocationTransferCodeList(accessToken, params)
        }else{
            null
        }
    }

    suspend fun getLocationTransferOrderDetails(params: RetrieveLocationTransferOrderDetailsModel): Response<LocationTransferOrderDetailsResponse>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).retrieveLocationTransferOrderDetails(accessToken, params)
        }else{
            null
        }
    }

    /**
     * A stored token xyz becomes Bearer xyz; a null token returns null, which each request method
     * takes as the cue to skip its call.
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

    /**
     * Sends the confirmation model as given. With a null token nothing is sent, so a null result
     * must not be read as the lines having been processed.
     */
    suspend fun processLocationTransferOrderLines(params: ConfirmLocationTransferTransactionModel): Response<ConfirmLocationTransferTransactionResponse>? {
        val accessToken = getAccessToken()
        return if (accessToken != null){
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).processLocationTransferOrderLines(accessToken, params)
        }else{
            null
        }
    }
}
