/*
 * Backs the home screen with values kept in PreferencesHelper, one NotificationMessageDao lookup
 * and two token-gated server calls. Most methods are one-line getters and setters that move a
 * value to or from PreferencesHelper, such as user, tenant code, service base URL, notification
 * message id and preview flag. getDashboardData and setDeviceToken build a bearer string from the
 * stored token, create a RetrofitAPI per call and return null without a request when no token is
 * stored. A message id saved with setNotificationMessageId can be read back and passed to
 * getNotificationDataByMessageId for the DAO lookup.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.DashboardResponse
import com.valleno.ewarehouse.database.NotificationMessageDao
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import retrofit2.Response

class HomeRepository(
    private val notificationMessageDao: NotificationMessageDao,
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService,
) {

    fun getCurrentUser() = preferencesHelper.getUser()

    fun getAdEnvironmentData() = preferencesHelper.getAdEnvironmentData()

    /**
     * Delegates entirely to PreferencesHelper.clear; that method decides what is wiped, including
     * whether the token goes.
     */
    fun logout() {
        preferencesHelper.clear()
    }

    fun setUserToPref(user: String) {
        preferencesHelper.setUser(user)
    }

    fun setFCMTokenToPref(fcmToken: String) {
        preferencesHelper.setFCMToken(fcmToken)
    }

    fun getFCMToken(): String? {
        return preferencesHelper.getFCMToken()
    }
    fun setLastLogDeleteSyncDate(date: String) {
        preferencesHelper.setLastLogDeleteDate(date)
    }

    fun getLastLogDeleteSyncDate() = preferencesHelper.getLastLogDeleteSyncDate()

    fun isPreviewDone(): Boolean? {
        return preferencesHelper.isTapPreviewDone()
    }

    fun setPreviewDone(isCompleted: Boolean) {
        preferencesHelper.setTapPreviewDone(isCompleted)
    }

    /**
     * The Response is passed on untouched, and a null result means only that no token was stored,
     * not that the server failed.
     */
    suspend fun getDashboardData(params: Map<String, String>): Response<List<DashboardResponse>>? {
        val accessToken = getAccessToken()
        return if (accessToken != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .getDashboardData(accessToken, params)
        } else  null
    }

    /**
     * req is forwarded unchanged as the request map, so the caller supplies every key.
     */
    suspend fun setDeviceToken(req: Map<String, String>): Response<Boolean>? {
        val accessToken = getAccessToken()
        return if (accessToken != null) {
            RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance)
                .setDeviceToken(accessToken, req)
        } else null
    }

    /**
     * A stored token abc becomes Bearer abc, and a null token stays null, which makes both request
     * methods skip their call.
     */
    private fun getAccessToken(): String? {
        val token = preferencesHelper.getToken()
        return if (token != null) {
            "Bearer $token"
        } else null
    }

    fun setNotificationMessageId(messageId: String) {
        preferencesHelper.setNotificationMessageId(messageId)
    }

    fun getNotificationMessageId() = preferencesHelper.getNotificationMessageId()

    fun getNotificationDataByMessageId(messageId: String) =
        notificationMessageDao.getNotificationData(messageId)

    fun getServiceBaseUrl() = preferencesHelper.getServiceBaseUrl()

    fun setServiceBaseUrl(serviceBaseUrl: String) {
        preferencesHelper.setServiceBaseUrl(serviceBaseUrl)
    }

    fun getCompanyTenantCode() = preferencesHelper.getCompanyTenantCode()

    fun setCompanyTenantCode(companyTenantCode: String) {
        preferencesHelper.setCompanyTenantCode(companyTenantCode)
    }

    fun setIsAzureAD(isAzureAD: Boolean) {
        preferencesHelper.setIsAzureAd((isAzureAD))
    }

    fun getIsAzureAD() = preferencesHelper.getIsAzureAd()
}
