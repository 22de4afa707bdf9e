/*
 * Serves as both the Moshi model for a language resource and a row of the Room table
 * LanguageResources.
 */
package com.valleno.ewarehouse.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

@Entity(tableName = "LanguageResources")
data class LanguageResourceResponse(

    @Json(name="modifiedOn")
    val modifiedOn: String? = null,

    @PrimaryKey
    @Json(name="resourceKey")
    val resourceKey: String,

    @Json(name="createdBy")
    val createdBy: String? = null,

    @Json(name="modifiedBy")
    val modifiedBy: String? = null,

    @Json(name="createdOn")
    val createdOn: String? = null,

    @Json(name="isForMobileWeb")
    val isForMobileWeb: Int? = null,

    @Json(name="resourceValue")
    val resourceValue: String? = null
)
