/*
 * Loads the company list, a warehouse list and the application configuration from the server, and
 * reads the cached user. The three network methods share one pattern. getAccessToken turns the
 * saved token into a Bearer value, and a missing token yields null without sending any request.
 * Otherwise a fresh API service is built for that one call.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import java.io.IOException

import retrofit2.Response

class CompanyWarehouseRepository (private val preferencesHelper: PreferencesHelper,
                            private val apiService: ApiService
)
{
    suspend fun getCompanyList(params : Map<String, String>): Response<List<CompanyListResponse>>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getCompanyList(token, params)
        }else{
            null
        }
    }

    /**
     * Unlike getCompanyList, the body here is typed as a single WarehouseListResponse object
     * rather than a list.
     */
    suspend fun getWarehouseList(params : Map<String, String>): Response<WarehouseListResponse>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getWarehouseList(token, params)
        }else{
            null
        }
    }

    /**
     * Takes the same token and map arguments as the other calls; null means no token was stored,
     * not that the configuration is missing.
     */
    suspend fun getCompanyAppConfig(params : Map<String, String>): Response<ApplicationConfigurationsResponse>?
    {
        val token = getAccessToken()
        return if(token != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getCompanyAppConfig(token, params)
        }else{
            null
        }
    }

    private fun getAccessToken(): String? {
        return (preferencesHelper.getToken())?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse?
    {
        return preferencesHelper.getUser()
    }
}
