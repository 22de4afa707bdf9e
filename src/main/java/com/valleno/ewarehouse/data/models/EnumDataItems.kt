/*
 * Models one enumeration entry read from JSON, carrying its key and value, display text, range
 * bounds, step, ordering, active flag and audit fields. Every property is nullable with a null
 * default.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnumDataItems(
    @Json(name = "EnumDataId")
    val EnumDataId: String? = null,

    @Json(name = "Key")
    val Key: String? = null,

    @Json(name = "Value") @SerializedName("Value")
    val value: String? = null,

    @Json(name = "DisplayValue") @SerializedName("DisplayValue")
    val displayValue: String? = null,

    @Json(name = "StartRange")
    val StartRange: String? = null,

    @Json(name = "EndRange")
    val EndRange: String? = null,

    @Json(name = "StepValue")
    val StepValue: String? = null,

    @Json(name = "DisplayOrder") @SerializedName("DisplayOrder")
    val displayOrder: Int? = null,

    @Json(name = "IsActive")
    val IsActive: Boolean? = null,

    @Json(name = "CreatedOn")
    val CreatedOn: String? = null,

    @Json(name = "CreatedBy")
    val CreatedBy: String? = null,

    @Json(name = "ModifiedOn")
    val ModifiedOn: String? = null,

    @Json(name = "ModifiedBy")
    val ModifiedBy: String? = null
) : Parcelable
