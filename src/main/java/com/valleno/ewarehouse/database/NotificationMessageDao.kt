package com.valleno.ewarehouse.database

import com.valleno.ewarehouse.data.models.NotificationMessage

/** Received push messages; NotificationMessageDao_Impl holds the SQL. */
interface NotificationMessageDao {
    fun addAll(data: List<NotificationMessage>)

    fun add(data: NotificationMessage)

    fun deleteAll()

    fun getAllResources(): List<NotificationMessage>

    fun getNotificationData(messageKey: String): NotificationMessage?
}
