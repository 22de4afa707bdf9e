/*
 * Fetches part code lists for branch transfer issue scanning and reads or writes the cached user
 * through preferences. Its single network method follows the shared pattern. It builds the Bearer
 * value and returns null when no token is saved; otherwise it creates an API service for that one
 * request.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import java.io.IOException

import retrofit2.Response

class BranchTransferIssueScannerRepository (private val preferencesHelper: PreferencesHelper,
                                   private val apiService: ApiService
)
{

    private fun getAccessToken(): String? {
        return (preferencesHelper.getToken())?.let { "Bearer $it" }
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse?
    {
        return preferencesHelper.getUser()
    }

    fun setUserToPref(user : String){
        preferencesHelper.setUser(user)
    }

    /**
     * A null result means only that no token was stored; replies from the server, including
     * failures, come back inside the Response.
     */
    suspend fun getBranchTransferIssuePartCodeList(params: Map<String, String>): Response<List<PartCodeListResponse>>?
    {
        val token = getAccessToken()
        return if (token != null)
        {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getBranchTransferIssuePartCodeList(
                    token,
                    params
                )
        }else{
            null
        }
    }
}
