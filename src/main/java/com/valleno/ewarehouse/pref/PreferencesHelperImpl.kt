/*
 * Implements the preference store with two SharedPreferences files: a main file for session, sync
 * and identity values, and a separate settings file for the notification and location toggles.
 * Because clear() wipes only the main file, the user's toggles survive a logout-style reset. Every
 * setter writes through apply(), so the new value is readable at once from memory while the disk
 * write finishes in the background. The user and AD environment getters rebuild a Moshi adapter
 * and parse the stored JSON on every call; nothing is cached.
 */
package com.valleno.ewarehouse.pref

import android.content.Context
import android.content.SharedPreferences
import com.valleno.ewarehouse.data.models.GetADEnvironmentResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.squareup.moshi.Moshi
import java.io.IOException

class PreferencesHelperImpl(context: Context) : PreferencesHelper {

    /**
     * Main store, holding every key except the two settings toggles.
     */
    private var mPrefs: SharedPreferences
    /**
     * Settings store, kept apart so clear() on the main store leaves these values in place.
     */
    private var mPrefsSettings:SharedPreferences
    /**
     * Preference keys; each is written and read through exactly one setter and getter pair.
     */
    companion object {
        const val IS_LOGGED_IN = "is_logged_in"
        const val SERVICE_BASE_URL = "service_base_url"
        const val COMPANY_TENANT_CODE = "company_tenant_code"
        const val TOKEN = "token"
        const val USER = "user"
        const val AD_ENVIRONMENT_DATA = "ad_environment_data"
        const val LAST_CONFIG_SYNC_DATE = "last_config_sync_date"
        const val LAST_ROLE_SYNC_DATE = "last_role_sync_date"
        const val LAST_LOCALIZATION_SYNC_DATE = "last_localization_sync_date"
        const val LAST_LOG_DELETE_SYNC_DATE = "last_log_delete_sync_date"
        const val NOTIFICATION_ALLOWED = "notification_allowed"
        const val LOCATION_ALLOWED = "location_allowed"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val FCM_TOKEN = "fcm_token"
        const val IS_PREVIEW_COMPLETED="is_preview_completed"
        const val NOTIFICATION_TRIGGERING_MESSAGE_ID = "notification_message_id"
        const val IS_AZURE_AD = "is_azure_ad"
    }

    override fun isLoggedIn(): Boolean {
        // An absent key reads as logged out.
        return mPrefs.getBoolean(IS_LOGGED_IN, false)
    }

    override fun setIsLoggedIn(value: Boolean) {
        mPrefs.edit().putBoolean(IS_LOGGED_IN, value).apply()
    }

    override fun getServiceBaseUrl(): String? {
        return mPrefs.getString(SERVICE_BASE_URL, null)
    }

    override fun setServiceBaseUrl(serviceBaseUrl: String) {
        mPrefs.edit().putString(SERVICE_BASE_URL, serviceBaseUrl).apply()
    }

    override fun getCompanyTenantCode(): String? {
        return mPrefs.getString(COMPANY_TENANT_CODE, null)
    }

    override fun setCompanyTenantCode(companyTenantCode: String) {
        mPrefs.edit().putString(COMPANY_TENANT_CODE, companyTenantCode).apply()
    }

    override fun getNotificationAllowed(): Boolean {
        // Read from the settings store; an absent key means notifications are allowed until the
        // user turns them off.
        return mPrefsSettings.getBoolean(NOTIFICATION_ALLOWED, true) // Default is enabled
    }

    override fun setNotificationAllowed(value: Boolean) {
        mPrefsSettings.edit().putBoolean(NOTIFICATION_ALLOWED, value).apply()
    }

    override fun getLocationAllowed(): Boolean {
        return mPrefsSettings.getBoolean(LOCATION_ALLOWED, true) // Default is enabled
    }

    override fun setLocationAllowed(value: Boolean) {
        mPrefsSettings.edit().putBoolean(LOCATION_ALLOWED, value).apply()
    }

    override fun getToken(): String? {
        return mPrefs.getString(TOKEN, null)
    }

    override fun setToken(token: String) {
        mPrefs.edit().putString(TOKEN, token).apply()
    }

    override fun setUser(user: String) {
        mPrefs.edit().putString(USER, user).apply()
    }

    override fun setAdEnvironmentData(adEnvironmentData: String) {
        mPrefs.edit().putString(AD_ENVIRONMENT_DATA, adEnvironmentData).apply()
    }

    override fun getAdEnvironmentData(): GetADEnvironmentResponse? {
        val json = mPrefs.getString(AD_ENVIRONMENT_DATA, null)
        // The stored text is parsed only if present; a missing key returns null without building
        // an adapter. Malformed JSON makes fromJson throw, even though this method declares no
        // exception.
        json?.let { return Moshi.Builder().build().adapter(GetADEnvironmentResponse::class.java).fromJson(it) }
        return null
    }

    @Throws(IOException::class)
    override fun getUser(): ValidateAppUserResponse? {
        val json = mPrefs.getString(USER, null)
        json?.let { return Moshi.Builder().build().adapter(ValidateAppUserResponse::class.java).fromJson(it) }
        return null
    }

    override fun clear() {
        // Only mPrefs is cleared, so the notification and location toggles in mPrefsSettings are
        // kept.
        mPrefs.edit()
            .clear()
            .apply()
    }

    init {
        // Runs at construction even though it appears below the methods, so both stores are set
        // before any method can be called. Both files are opened with MODE_PRIVATE.
        mPrefs = context.getSharedPreferences("eWarehouse_shared_preference", Context.MODE_PRIVATE)
        mPrefsSettings = context.getSharedPreferences("eWarehouse_settings_shared_preference", Context.MODE_PRIVATE)
    }



    override fun setLastLogDeleteDate(date: String) {
        mPrefs.edit().putString(LAST_LOG_DELETE_SYNC_DATE,date).apply()
    }


    override fun getLastLogDeleteSyncDate(): String? {
        return mPrefs.getString(LAST_LOG_DELETE_SYNC_DATE, null)
    }

    override fun setLastConfigSyncDate(date: String) {
        mPrefs.edit().putString(LAST_CONFIG_SYNC_DATE,date).apply()
    }

    override fun getLastConfigSyncDate(): String? {
        // When no sync has been recorded, this returns a fixed default timestamp string instead of
        // null, so callers always get a value to compare against.
        return mPrefs.getString(LAST_CONFIG_SYNC_DATE,"0001-01-01T00:00:00")
    }

    override fun setLastRoleSyncDate(date: String) {
        mPrefs.edit().putString(LAST_ROLE_SYNC_DATE,date).apply()
    }

    override fun getLastRoleSyncDate(): String? {
        return mPrefs.getString(LAST_ROLE_SYNC_DATE,"0001-01-01T00:00:00")
    }

    override fun setLastLocalizationSyncDate(date: String) {
        mPrefs.edit().putString(LAST_LOCALIZATION_SYNC_DATE,date).apply()
    }

    override fun getLastLocalizationSyncDate(): String? {
        // Unlike the config and role dates, this one falls back to a different default, not the
        // timestamp string.
        return mPrefs.getString(LAST_LOCALIZATION_SYNC_DATE,"")
    }

    override fun setLoggedInUserName(username: String) {
        mPrefs.edit().putString(USERNAME,username).apply()
    }

    override fun getLoggedInUserName(): String? {
        return mPrefs.getString(USERNAME,"")
    }

    override fun setLoggedInPassword(password: String) {
        mPrefs.edit().putString(PASSWORD,password).apply()
    }

    override fun getLoggedInPassword(): String? {
        return mPrefs.getString(PASSWORD,"")
    }

    override fun setFCMToken(fcmToken: String) {
        mPrefs.edit().putString(FCM_TOKEN,fcmToken).apply()
    }

    override fun getFCMToken(): String? {
        return mPrefs.getString(FCM_TOKEN,"")
    }
    override fun setTapPreviewDone(isCompleted: Boolean) {
        mPrefs.edit().putBoolean(IS_PREVIEW_COMPLETED, isCompleted).apply()
    }

    override fun isTapPreviewDone(): Boolean? {
        // getBoolean never yields null, so the nullable return is always either true or false.
        return mPrefs.getBoolean(IS_PREVIEW_COMPLETED, false)
    }

    override fun setNotificationMessageId(messageId: String) {
        mPrefs.edit().putString(NOTIFICATION_TRIGGERING_MESSAGE_ID, messageId).apply()
    }

    override fun getNotificationMessageId(): String {
        // toString() turns the nullable lookup into a non-null String, which narrows the
        // interface's String? return type.
        return mPrefs.getString(NOTIFICATION_TRIGGERING_MESSAGE_ID,"").toString()
    }

    override fun setIsAzureAd(azureAD: Boolean) {
        mPrefs.edit().putBoolean(IS_AZURE_AD, azureAD).apply()
    }

    override fun getIsAzureAd(): Boolean {
        // An absent key means the Azure AD sign-in flag is off.
        return mPrefs.getBoolean(IS_AZURE_AD,false)
    }
}
