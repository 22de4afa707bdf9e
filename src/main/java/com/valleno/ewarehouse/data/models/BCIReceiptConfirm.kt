/*
 * Maps a receipt confirmation's JSON through Moshi into a Parcelable; the constructor defaults
 * TotalLineCount to 0 and the other fields to null.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BCIReceiptConfirm(
    @Json(name = "TransactionOrderNo")
    val TransactionOrderNo: String? = null,
    @Json(name = "TotalLineCount")
    val TotalLineCount: Int? = 0,
    @Json(name = "ReceiptLines")
    val ReceiptLines: List<ReceiptLinesItem?>? = null
) : Parcelable
