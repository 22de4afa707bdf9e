/*
 * Request body for confirming a transaction, read and written by Moshi under the keys named in
 * each @Json and made Parcelable by @Parcelize so it can be passed between Android components.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and defaults to null, so a caller sets only the fields its action
 * needs.
 */
@Parcelize
data class ConfirmTransactionModel (
        @Json(name = "CompanyNo")
        val CompanyNo:Int?=null,

        @Json(name = "Source")
        val Source:String?=null,

        @Json(name = "ApplicationData")
        val ApplicationData: ApplicationData?=null,

        @Json(name = "Action")
        val Action:String?=null,

        @Json(name = "ApplicationUser")
        val ApplicationUser:String?=null,

        @Json(name = "Device")
        val Device:String?=null,

        @Json(name = "SystemLanguage")
        val SystemLanguage:String?=null,

        @Json(name = "DataLanguage")
        val DataLanguage:String?=null,

        @Json(name = "BCIReceipt")
        val BCIReceipt:BCIReceiptConfirm?=null,

        @Json(name = "TransactionData")
        val TransactionData:TransactionData?=null
): Parcelable
