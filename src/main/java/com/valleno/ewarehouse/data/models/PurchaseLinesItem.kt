package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * One open receipt, purchase or transfer order line of BciReceiptResp. Every field has a default,
 * so Moshi can build it from a response that omits any key. isSelected is set by the order lists.
 */
@Parcelize
data class PurchaseLinesItem(

	@Json(name="orderNo")
	val orderNo: String? = null,

	@Json(name="orderDate")
	val orderDate: String? = null,

	@Json(name="receiptNo")
	val receiptNo: String? = null,

	@Json(name="positionNo")
	val positionNo: Int? = null,

	@Json(name="sequenceNo")
	val sequenceNo: Int? = null,

	@Json(name="item")
	val item: String? = null,

	@Json(name="receiptQty")
	val receiptQty: Double? = null,

	@Json(name="orderQty")
	val orderQty: Double? = null,

	@Json(name="balanceQty")
	val balanceQty: Double? = null,

	@Json(name="receiptUnit")
	val receiptUnit: String? = null,

	@Json(name="receiptUnitDesc")
	val receiptUnitDesc: String? = null,

	@Json(name="roundingFactor")
	val roundingFactor: Double = 0.0,

	@Json(name="binLocation")
	val binLocation: String? = null,

	@Json(name="fixedBinLocation")
	val fixedBinLocation: String? = null,

	@Json(name="linkedOrderNo")
	val linkedOrderNo: String? = null,

	@Json(name="supplierOrderNo")
	val supplierOrderNo: String? = null,

	@Json(name="fromWarehouse")
	val fromWarehouse: String? = null,

	@Json(name="isSelected")
	var isSelected: Boolean = false

) : Parcelable
