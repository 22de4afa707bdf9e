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

    fun getCompanyTenantCode(): String? {
        return preferencesHelper.companyTenantCode
    }

    fun setCompanyTenantCode(tenantCode: String) {
        preferencesHelper.companyTenantCode = tenantCode
    }

    fun getServiceBaseURL(): String? {
        return preferencesHelper.serviceBaseUrl
    }

    fun setServiceBaseURL(serviceBaseUrl: String) {
        preferencesHelper.serviceBaseUrl = serviceBaseUrl
    }

    fun getAdEnvironmentData(): GetADEnvironmentResponse? {
        return preferencesHelper.adEnvironmentData
    }

    fun getNotificationAllowed(): Boolean {
        return preferencesHelper.notificationAllowed
    }

    fun setNotificationAllowed(value: Boolean) {
        preferencesHelper.notificationAllowed = value
    }

    fun getLocationAllowed(): Boolean {
        return preferencesHelper.locationAllowed
    }

    fun setLocationAllowed(value: Boolean) {
        preferencesHelper.locationAllowed = value
    }

    @Throws(IOException::class)
    fun getCurrentUser(): ValidateAppUserResponse? {
        return preferencesHelper.user
    }

    /**
     * Clears every stored preference, including token, user, tenant code and base URL, not only
     * the session.
     */
    fun logout() {
        preferencesHelper.clear()
    }

    /**
     * Uses the caller's base URL and tenant code instead of the saved ones, so new settings can be
     * checked before they are stored.
     */
    @Throws(IOException::class)
    suspend fun testConnection(
        baseUrl: String,
        tenantCode: String,
        apiService: ApiServiceTestConnection
    ): Response<Boolean>? {
        val url = "${baseUrl}" + "User/TestConnection"
        // With no stored user the employee code is sent as an empty string rather than left out.
        val employeeCode = preferencesHelper.user?.employeeCode ?: ""
        val params = mapOf(
            "TenantCode" to tenantCode,
            "EmployeeCode" to employeeCode,
        )
        return apiService.testConnection(url, params)
    }

    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }

}
