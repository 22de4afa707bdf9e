package com.valleno.ewarehouse.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.valleno.ewarehouse.data.models.LanguageResourceResponse
import com.valleno.ewarehouse.data.models.NotificationMessage

/**
 * The app's local store: downloaded language resources and received push messages.
 */
@Database(
    entities = [LanguageResourceResponse::class, NotificationMessage::class],
    version = 1,
    exportSchema = false
)
abstract class EWarehouseDatabase : RoomDatabase() {
    abstract fun getLanguageResourcesDao(): LanguageResourcesDao

    // The project ships this DAO's implementation; Room generates the other one.
    fun getNotificationMessageDao(): NotificationMessageDao = NotificationMessageDao_Impl(this)
}
