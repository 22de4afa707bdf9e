/*
 * Handles sign-in. It calls the server to validate a user, fetch the AD environment and reset a
 * password, and none of these calls send a bearer token. It also stores results through
 * PreferencesHelper setters for the user, credentials, token, sync dates and flags. The token
 * saved by setTokenToPref is the one the other repositories read before their gated calls.
 * preferencesHelper is public here, unlike in the other repositories.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.ResetPasswordResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import retrofit2.Response

class LoginRepository(
    val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService,
) {

    suspend fun validateAppUser(params: ValidateAppUserModel): Response<ValidateAppUserResponse?> {
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).validateAppUser(params)
    }

    /**
     * When no tenant code is stored, a fixed tenant code is sent instead, so this call works
     * before any tenant code is saved.
     */
    suspend fun getAdEnvironment(): Response<GetADEnvironmentResponse?> {
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getAdEnvironment(
            mapOf(
                "TenantCode" to (preferencesHelper.getCompanyTenantCode()
                    ?: "eWarehouseProximaQA_1100"),
            )
        )
    }

    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }

    fun setLoggedInUsername(username: String) {
        preferencesHelper.setLoggedInUserName(username)
    }

    fun setLoggedInPassword(password: String) {
        preferencesHelper.setLoggedInPassword(password)
    }

    fun setLastConfigSyncDate(date: String) {
        preferencesHelper.setLastConfigSyncDate(date)
    }

    fun setLastRoleSyncDate(date: String) {
        preferencesHelper.setLastRoleSyncDate(date)
    }

    fun setAdEnvironmentDataToPref(adEnvironmentData: String) {
        preferencesHelper.setAdEnvironmentData(adEnvironmentData)
    }

    fun getAdEnvironmentData() = preferencesHelper.getAdEnvironmentData()

    fun setTokenToPref(token: String) {
        preferencesHelper.setToken(token)
    }

    fun setIsLoggedIn() {
        preferencesHelper.setIsLoggedIn()
    }

    fun setIsAzureAd(isAzureAd: Boolean) {
        preferencesHelper.setIsAzureAd(isAzureAd)
    }

    /**
     * Map.plus returns a new map in which right-hand entries win, so a TenantCode already in
     * params is replaced: {a=1, TenantCode=x} becomes {a=1, TenantCode=stored code}.
     */
    suspend fun resetPassword(params: Map<String, String>): Response<ResetPasswordResponse?> {
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).resetPassword(
            params.plus(
                mapOf(
                    "TenantCode" to (preferencesHelper.getCompanyTenantCode() ?:
                        "eWarehouseProximaQA_1100"), )
            )
        )
    }
}
