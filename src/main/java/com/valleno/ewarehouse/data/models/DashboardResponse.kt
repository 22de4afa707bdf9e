/*
 * Moshi reads a JSON object's transactionType and count into this Parcelable; both are nullable
 * with null defaults.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class DashboardResponse(
    @Json(name = "transactionType")
    val transactionType: String? = null,
    @Json(name = "count")
    val count: Int? = null
) : Parcelable
