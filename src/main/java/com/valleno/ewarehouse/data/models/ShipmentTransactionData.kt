/*
 * Holds one shipment transaction that Moshi decodes from JSON whose keys are capitalized names.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null.
 */
@Parcelize
data class ShipmentTransactionData(
     @Json(name = "TransactionId")  val TransactionId: Int? = null,
    @Json(name = "ParentTransactionId") val ParentTransactionId: Int? = null,
    @Json(name = "Warehouse") val Warehouse: String? = null,
    @Json(name = "PartsCount") val PartsCount: Int? = null,
) : Parcelable
