package com.valleno.ewarehouse.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valleno.ewarehouse.data.models.LanguageResourceResponse

@Dao
interface LanguageResourcesDao {
    @Query("SELECT * FROM LanguageResources")
    fun getAllResources(): List<LanguageResourceResponse>

    @Query("SELECT resourceValue FROM LanguageResources WHERE resourceKey = :key")
    fun getResourceString(key: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(data: List<LanguageResourceResponse>)

    @Query("DELETE FROM LanguageResources")
    fun deleteAll()
}
