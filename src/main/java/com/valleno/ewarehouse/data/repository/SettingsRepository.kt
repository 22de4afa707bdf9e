/*
 * Exposes the settings screen's values, each read from and written to preferences: tenant code,
 * service base URL, permission flags, environment data and the current user. Only testConnection
 * touches the network. It receives its service and base URL from the caller, so it can check a
 * server before those values are saved. logout simply clears preferences.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiServiceTestConnection
import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.pref.PreferencesHelper
import retrofit2.Response
import java.io.IOException

class SettingsRepository(
    private val preferencesHelper: PreferencesHelper
) {

    /**
     * May return null. ReGenerateJWTRepository substitutes its own default when this value is null
     * or empty.
     */
    fun getCompanyTenantCode(): String? {
        return preferencesHelper.getCompanyTenantCode()
    }

    fun setCompanyTenantCode(tenantCode: String) {
        preferencesHelper.setCompanyTenantCode(tenantCode)
    }

    fun getServiceBaseURL(): String? {
        return preferencesHelper.getServiceBaseUrl()
    }

    fun setServiceBaseURL(serviceBaseUrl: String) {
        preferencesHelper.setServiceBaseUrl(serviceBaseUrl)
    }

    /**
     * Reads stored data only. Nothing here fetches or refreshes it.
     */
    fun getAdEnvironmentData(): GetADEnvironmentResponse? {
        return preferencesHelper.getAdEnvironmentData()
    }

    fun getNotificationAllowed(): Boolean {
        return preferencesHelper.getNotificationAllowed()
    }

    fun setNotificationAllowed(value: Boolean) {
        preferencesHelper.setNotificationAllowed(value)
    }

    fun getLocationAllowed(): Boolean {
        return preferencesHelper.getLocationAllowed()
    }

    fun setLocationAllowed(value: Boolean) {
        preferencesHelper.setLocationAllowed(value)
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse? {
        return preferencesHelper.getUser()
    }

    /**
     * No server call is made. Signing out consists only of clearing preferences.
     */
    fun logout() {
        preferencesHelper.clear()
    }

    @Throws(IOException::class)
    suspend fun testConnection(
        baseUrl: String,
        tenantCode: String,
        apiService: ApiServiceTestConnection
    ): Response<Boolean?> {
        // The URL is joined with no separator, so baseUrl must end with a slash. For example,
        // "host/api/" gives "host/api/User/TestConnection".
        val url = "${baseUrl}" + "User/TestConnection"
        // A missing user or employee code becomes an empty string, so the call still proceeds when
        // no user is stored.
        val employeeCode = preferencesHelper.getUser()?.employeeCode ?: ""
        val params = mapOf<String?, String?>(
            "TenantCode" to tenantCode,
            "EmployeeCode" to employeeCode,
        )
        // Neither the stored base URL nor a Bearer token is used, so the connection tested can
        // differ from the saved settings.
        return apiService.testConnection(url, params)
    }

    /**
     * Stores the user as a String, which getCurrentUser returns as a ValidateAppUserResponse.
     */
    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }

}
