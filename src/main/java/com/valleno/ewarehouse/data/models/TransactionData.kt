/*
 * Holds one transaction decoded by Moshi, with the same JSON keys, fields and null defaults as
 * ShipmentTransactionData.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionData(
     @Json(name = "TransactionId")  val TransactionId: Int? = null,
     @Json(name = "ParentTransactionId") val ParentTransactionId: Int? = null,
     @Json(name = "Warehouse") val Warehouse: String? = null,
     @Json(name = "PartsCount") val PartsCount: Int? = null,
) : Parcelable
