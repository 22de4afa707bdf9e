/*
 * Keeps translated strings in a local table through LanguageResourcesDao and fetches fresh ones
 * from the server. The DAO methods read all rows, read one key, bulk add and delete all, while the
 * last sync date lives in PreferencesHelper.
 */
package com.valleno.ewarehouse.data.repository

import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.database.LanguageResourcesDao
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.pref.PreferencesHelper

import retrofit2.Response

class LocalizationRepository(
    private val preferencesHelper: PreferencesHelper,
    private val apiService: ApiService,
    private val languageResourcesDao: LanguageResourcesDao,
) {

    fun getLocalizationDataFromDb() = languageResourcesDao.getAllResources()

    fun getLocalizationByResourceKey(resourceKey: String) = languageResourcesDao.getResourceString(resourceKey)

    fun addAllLocalizationDataToDB(data: List<LanguageResourceResponse>) {
        languageResourcesDao.add(data)
    }

    fun deleteAllLocalizationDataFromDB() {
        languageResourcesDao.deleteAll()
    }

    /**
     * Needs no token and never returns null. LanguageCode falls back to en-US when there is no
     * user or no culture, TenantCode falls back to a fixed code when none is stored, and
     * LastSyncDate is a constant literal.
     */
    suspend fun getLocalizationData(): Response<List<LanguageResourceResponse>> {
        return RetrofitAPI(preferencesHelper).provideApiService(eWarehouseApplication.instance).getLocalizationData(
            mapOf(
                "LastSyncDate" to "2022-01-01T00:00:00",
                "LanguageCode" to (preferencesHelper.getUser()?.culture ?: "en-US"),
                "TenantCode" to (preferencesHelper.getCompanyTenantCode() ?: "eWarehouseProximaQA_1100")
            )
        )
    }

    fun setLastLocalizationSyncDate(date: String) {
        preferencesHelper.setLastLocalizationSyncDate(date)
    }

    fun getLastLocalizationSyncDate() = preferencesHelper.getLastLocalizationSyncDate()
}
