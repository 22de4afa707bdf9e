package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One line of BCIReceiptConfirm (purchase and branch transfer receipt confirm). OrganizationId is
 * the order origin (2 purchase, 22 branch transfer); OrderSeq and ChangeSeq are the position and
 * sequence of the order line. The failed-transaction details come back in another shape
 * (GetFailedTransactionDetailsResponse.ReceiptLinesItems).
 */
@Parcelize
data class ReceiptLinesItem(
    @Json(name = "OrderReceiptNo")
    val OrderReceiptNo: String? = null,
    @Json(name = "OrganizationId")
    val OrganizationId: Int? = null,
    @Json(name = "OrderNo")
    val OrderNo: String? = null,
    @Json(name = "OrderSeq")
    val OrderSeq: Int? = null,
    @Json(name = "ChangeSeq")
    val ChangeSeq: Int? = null,
    @Json(name = "Part")
    val Part: String? = null,
    @Json(name = "ServCenter")
    val ServCenter: String? = null,
    @Json(name = "ReceiptQty")
    val ReceiptQty: Double? = null,
    @Json(name = "ReceiptUnit")
    val ReceiptUnit: String? = null,
    @Json(name = "Location")
    val Location: String? = null,
    @Json(name = "ReceiptDate")
    val ReceiptDate: String? = null,
    @Json(name = "Lot")
    val Lot: String? = null,
    @Json(name = "SerialNo")
    val SerialNo: String? = null,
    @Json(name = "ExchangeRate")
    val ExchangeRate: String? = null,
    @Json(name = "Description")
    val Description: String? = null,
    @Json(name = "PlannedQty")
    val PlannedQty: Double? = null,
    @Json(name = "BalanceQty")
    val BalanceQty: Double? = null,
    @Json(name = "ReceiptUnitDesc")
    val ReceiptUnitDesc: String? = null,
    @Json(name = "IsFinalReceipt")
    val IsFinalReceipt: Int? = null,
    @Json(name = "RoundingFactor")
    val RoundingFactor: @RawValue Any? = null,
    @Json(name = "SupplierOrderNo")
    val SupplierOrderNo: String? = null
) : Parcelable
