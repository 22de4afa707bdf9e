/*
 * Wraps the receipt object read from the JSON key bciReceipt, which stays null when that key is
 * absent.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubmitRetrieveReceiptLinesResponse(
     @field:Json(name = "bciReceipt")  val bciReceiptResp: BciReceiptResp? = null
): Parcelable
