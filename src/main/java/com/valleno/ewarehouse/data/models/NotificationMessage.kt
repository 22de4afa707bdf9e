/*
 * Stores a notification as a Room row that Moshi maps from JSON with matching key names.
 */
package com.valleno.ewarehouse.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * messageKey is the primary key, so messages sharing a key map to one row.
 */
@Entity(tableName = "NotificationMessages")
data class NotificationMessage(
    @PrimaryKey @Json(name = "messageKey") val messageKey: String,
    @Json(name = "isRead") val isRead: Boolean = false,
    @Json(name = "actionName") val actionName: String? = null,
    @Json(name = "notifyId") val notifyId: String? = null,
    @Json(name = "createdOn") val createdOn: String? = null,
    @Json(name = "messageData") val messageData: String? = null
)
