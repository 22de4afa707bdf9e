/*
 * Maps a receipt response through Moshi, where PurchaseLinesItem lists arrive under three keys,
 * each with its own total. The lists are mutable and may hold null items, so callers check both
 * the list and every item.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BciReceiptResp(

	@Json(name="receiptLines")
	val receiptLines: MutableList<PurchaseLinesItem?>? = null,

	@Json(name="totalReceiptLines")
	val totalReceiptLines: Int? = null,

	@Json(name="purchaseLines")
	val purchaseLines: MutableList<PurchaseLinesItem?>? = null,

	@Json(name="totalPurchaseLines")
	val totalPurchaseLines: Int? = null,

	@Json(name="totalOrderLines")
	val totalOrderLines: Int? = null,

	@Json(name="orderLines")
	val orderLines: MutableList<PurchaseLinesItem?>? = null

) : Parcelable
