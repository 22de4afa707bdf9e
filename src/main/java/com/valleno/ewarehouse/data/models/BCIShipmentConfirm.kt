/*
 * Maps a shipment confirmation's JSON through Moshi into a Parcelable, holding order type, number
 * and set alongside the transaction number, line count and shipment lines.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * TotalLineCount defaults to 0 and all other fields to null; the list's elements may also be null.
 */
@Parcelize
data class BCIShipmentConfirm(
    @Json(name = "OrderType")
    val OrderType: Int? = null,
    @Json(name = "OrderNo")
    val OrderNo: String? = null,
    @Json(name = "OrderSet")
    val OrderSet: Int? = null,
    @Json(name = "TransactionOrderNo")
    val TransactionOrderNo: String? = null,
    @Json(name = "TotalLineCount")
    val TotalLineCount: Int? = 0,
    @Json(name = "ShipmentLines")
    val ShipmentLines: List<ShipmentLinesItem?>? = null
) : Parcelable
