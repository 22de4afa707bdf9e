/*
 * Declares the app's persisted state: session flags, server address and tenant code, auth token,
 * cached user and AD environment data, the last sync dates, saved login credentials, the push
 * token and a few UI and notification flags. Callers store the user and AD environment as raw JSON
 * text but read them back as parsed response objects, so each stored string must be JSON in the
 * matching model's shape.
 */
package com.valleno.ewarehouse.pref

import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import java.io.IOException

interface PreferencesHelper {

    /**
     * With no argument, marks the session as logged in.
     */
    fun setIsLoggedIn(value: Boolean = true)
    fun isLoggedIn(): Boolean
    fun setServiceBaseUrl(serviceBaseUrl: String)
    fun getServiceBaseUrl(): String?
    fun setCompanyTenantCode(companyTenantCode: String)
    fun getCompanyTenantCode(): String?
    fun setToken(token: String)
    fun getToken(): String?
    fun setNotificationAllowed(value: Boolean)
    fun getNotificationAllowed(): Boolean
    fun setLocationAllowed(value: Boolean)
    fun getLocationAllowed(): Boolean
    fun setUser(user: String)
    /**
     * Parsing the stored user JSON can fail with an IOException, which propagates to the caller.
     */
    @Throws(IOException::class)
    fun getUser(): ValidateAppUserResponse?
    fun setAdEnvironmentData(adEnvironmentData: String)
    fun getAdEnvironmentData(): GetADEnvironmentResponse?
    fun clear()

    /**
     * The reader for this value is named getLastLogDeleteSyncDate, not getLastLogDeleteDate.
     */
    fun setLastLogDeleteDate(date: String)
    fun getLastLogDeleteSyncDate(): String?


    fun setLastConfigSyncDate(date: String)
    fun getLastConfigSyncDate(): String?

    fun setLastRoleSyncDate(date: String)
    fun getLastRoleSyncDate(): String?

    fun setLastLocalizationSyncDate(date: String)
    fun getLastLocalizationSyncDate(): String?

    fun setLoggedInUserName(username:String)
    fun getLoggedInUserName():String?

    fun setLoggedInPassword(password:String)
    fun getLoggedInPassword():String?

    fun setFCMToken(fcmToken: String)
    fun getFCMToken(): String?


    // Methods to manage the tap preview completion status
    fun setTapPreviewDone(isCompleted: Boolean)
    /**
     * Declared nullable, although the implementation always returns a Boolean.
     */
    fun isTapPreviewDone(): Boolean?

    // unique id generated while pushing the message from backend and provided it in the notificaiton message
    fun setNotificationMessageId(messageId: String)
    fun getNotificationMessageId(): String?

    fun setIsAzureAd(azureAD : Boolean)

    fun getIsAzureAd() : Boolean

}
