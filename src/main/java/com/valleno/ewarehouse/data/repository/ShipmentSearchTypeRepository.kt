/*
 * Wraps the shipment-picking server calls: shipment order lists, order line details, bin
 * locations, confirming shipment lines and the company's app configuration. Each suspend method
 * first gets a header value from getAccessToken. Only when one exists does it build an API service
 * through RetrofitAPI and pass the caller's parameters through unchanged. With no stored token,
 * each of these calls skips the request and returns null, so callers must treat null differently
 * from an error Response. getCurrentUser reads the saved user straight from preferences.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.ConfirmShipmentResponse
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class ShipmentSearchTypeRepository(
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
     * Get Shipmet Order List
     */
    suspend fun getShipmentList(params: Map<String, String?>): Response<List<ShipmentListResponse>>? {
        // The let block runs only for a non-null header, so with no saved token the result is null
        // rather than a failed Response. The params map goes to getShipmentOrders as is, including
        // any null values.
        var getShipmentListV = getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getShipmentOrders(it, params)
        }
        return getShipmentListV
    }

    /**
     * Get Shipmet Order Details List
     */
    suspend fun getShipmentOrderDetails(params: Map<String, String?>): Response<List<ShipmentOrderDetailsResponse>> ?{
        var getShipmentOrderDetailsV = getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getShipmentOrderDetails(it, params)
        }
        return getShipmentOrderDetailsV
    }

    /**
     * get Bin Location List
     */
    suspend fun getBinLocationList(params: Map<String, String?>): Response<List<BinLocationListResponse>> ?{
        var getBinLocationListV = getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getBinLocationList(it, params)
        }
        return getBinLocationListV
    }


    /**
     * Sends the whole ConfirmShipmentLinesModelModel as the request to confirmShipmentLines. As
     * with the other calls, nothing is sent and null is returned when no token is stored.
     */
    suspend fun processShipmentOrderLines(params: ConfirmShipmentLinesModelModel): Response<ConfirmShipmentResponse> ?{
        var processShipmentOrderLinesResponseV = getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .confirmShipmentLines(it, params)
        }
        return processShipmentOrderLinesResponseV
    }




    /**
     * Get application configuration details
     */
    suspend fun getCompanyAppConfig(params: Map<String, String>): Response<ApplicationConfigurationsResponse> ?{
       // Unlike the other calls in this class, this map's values are non-null Strings.
       var getCompanyAppConfigResponseV = getAccessToken()?.let {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getCompanyAppConfig(it, params)
        }
        return getCompanyAppConfigResponseV
    }

    /**
     * get access token from SharedPref
     */
    private fun getAccessToken(): String? {
        // Builds the value passed as the first argument of every API call: a saved token abc
        // becomes "Bearer abc". A null token stays null, which the methods above use to skip the
        // request.
        return preferencesHelper.getToken()?.let {
            "Bearer $it"
        }
    }
}
