/*
 * Reply to a transaction confirmation, holding the order number and a message, both null when
 * absent.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfirmTransactionResponse (
        @Json(name = "transactionOrderNo")
        val transactionOrderNo:String?=null,

        @Json(name = "message")
        val message:String?=null
): Parcelable
