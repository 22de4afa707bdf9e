/*
 * Backs the app's startup work. It reads and writes the stored user, login flag, token, sync
 * dates, service base URL and tenant code in preferences, and it makes two startup network calls.
 * validateAppUser builds its request body entirely from values already in preferences, so the
 * credentials and sync dates must be stored before it runs. getAppVersions likewise reads the
 * tenant code from preferences. Unlike the other repositories, these two calls take no token and
 * have a non-null Response return type. The setters let the caller save what comes back, such as
 * the token and new sync dates, for later calls.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.GetAppVersionsResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserModel
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class SplashRepository(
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
     * Set current user
     */
    fun setUserToPref(user: String) {
        this.preferencesHelper.setUser(user)
    }

    fun getIsLoggedIn(): Boolean {
        return this.preferencesHelper.isLoggedIn();
    }


    fun setIsLoggedIn(value: Boolean) {
        this.preferencesHelper.setIsLoggedIn(value)
    }

    /**
     * login and validate api user using model
     *
     */
    suspend fun validateAppUser(): Response<ValidateAppUserResponse?> {
        // Argument order in ValidateAppUserModel matters: tenant code, last config sync date, last
        // role sync date, user name, Azure AD flag, then password. A missing tenant code falls
        // back to the fixed default string. The other nullable values go through toString(), so a
        // null is sent as the text "null".
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
            .validateAppUser(
                ValidateAppUserModel(
                    preferencesHelper.getCompanyTenantCode()
                        ?: "eWarehouseProximaQA_1100", preferencesHelper
                        .getLastConfigSyncDate().toString()
                    , preferencesHelper
                        .getLastRoleSyncDate().toString(),
                    preferencesHelper.getLoggedInUserName().toString(),
                    preferencesHelper.getIsAzureAd(),
                    preferencesHelper.getLoggedInPassword().toString()
                )
            )
    }

    /**
     * Set lastConfigSyncDate
     */
    fun setLastConfigSyncDate(date: String) {
        this.preferencesHelper.setLastConfigSyncDate(date)
    }

    /**
     * Set lastRoleSyncDate
     */
    fun setLastRoleSyncDate(date: String) {
        this.preferencesHelper.setLastRoleSyncDate(date)
    }

    /**
     * Set lastLocalizationSyncDate
     */
    fun setLastLocalizationSyncDate(date: String) {
        this.preferencesHelper.setLastLocalizationSyncDate(date)
    }

    fun setTokenToPref(token: String) {
        // Stores the raw token; the other repositories read it back and add the "Bearer " prefix
        // themselves.
        this.preferencesHelper.setToken(token)
    }

    /**
     * get all the app versions
     *
     */
    suspend fun getAppVersions(): Response<GetAppVersionsResponse?> {
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
            .getAppVersions(
                mapOf(
                    "TenantCode" to (preferencesHelper.getCompanyTenantCode() ?: "eWarehouseProximaQA_1100"),
                    "IsActive" to "true",
                    "AppPlatform" to "eWarehouseAndroid"
                )
            )
    }


    /**
     * Get and Set ServiceBaseUrl
     */
    fun setServiceBaseURL(serviceBaseUrl: String) {
        this.preferencesHelper.setServiceBaseUrl(serviceBaseUrl)
    }

    fun getServiceBaseURL(): String? {
        return this.preferencesHelper.getServiceBaseUrl()
    }

    /**
     * Get and set CompanyTenantCode
     */
    fun getCompanyTenantCode(): String? {
        return this.preferencesHelper.getCompanyTenantCode()
    }

    fun setCompanyTenantCode(tenantCode: String) {
        this.preferencesHelper.setCompanyTenantCode(tenantCode)
    }


}
