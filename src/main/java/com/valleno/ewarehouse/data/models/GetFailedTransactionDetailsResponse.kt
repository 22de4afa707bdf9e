/*
 * Holds the response for one failed transaction. Moshi decodes it through the @Json key names, and
 * each name equals its property name, so a key matches its property whichever target the
 * annotation is read from. The top-level object carries the transaction's order number, id and
 * count. It also holds one nullable list per line kind, and those lists use the nested line types
 * below. Every class is @Parcelize, so a decoded response, or any of its lines, can be written to
 * a Parcel and rebuilt on the other side. Every constructor parameter has a default, so each class
 * can be created with no arguments.
 */
package com.valleno.ewarehouse.data.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Each line list defaults to null, not to an empty list, so callers must treat a missing key and
 * an empty array as different cases. branchTransferReceiptLines reuses ReceiptLinesItems, so a
 * change to that type changes the element type of both receiptLines and
 * branchTransferReceiptLines.
 */
@Parcelize
data class GetFailedTransactionDetailsResponse(

    @Json(name = "transactionOrderNo")
    val transactionOrderNo: String? = null,

    @Json(name = "transactionId")
    val transactionId: Int? = null,

    @Json(name = "failedCount")
    val failedCount: Int? = null,

    @Json(name = "receiptLines")
    val receiptLines: List<ReceiptLinesItems>? = null,

    @Json(name = "cycleCountLines")
    val cycleCountLines: List<CycleCountLines>? = null,

    @Json(name = "shipmentLines")
    val shipmentLines: List<ShipmentLinesItem>? = null,

    @Json(name = "branchTransferIssueLines")
    val branchTransferIssueLines: List<BranchTransferIssueLinesItem>? = null,

    @Json(name = "branchTransferReceiptLines")
    val branchTransferReceiptLines: List<ReceiptLinesItems>? = null,

    @Json(name = "locationTransferLines")
    val locationTransferLines: List<LocationTransferLinesItems>? = null
) : Parcelable {

    /**
     * Receipt line shared by receiptLines and branchTransferReceiptLines. Every quantity is a
     * nullable Double, so a line with no receiptQty key gives null, not 0.0. roundingFactor is
     * typed String here, while the shipment and issue line types hold it as an untyped value.
     */
    @Parcelize
    data class ReceiptLinesItems(
        @field:Json(name = "receiptNo") val receiptNo: String? = null,
        @field:Json(name = "orderNo") val orderNo: String? = null,
        @field:Json(name = "part") val part: String? = null,
        @field:Json(name = "description") val description: String? = null,
        @field:Json(name = "receiptQty") val receiptQty: Double? = null,
        @field:Json(name = "plannedQty") val plannedQty: Double? = null,
        @field:Json(name = "balanceQty") val balanceQty: Double? = null,
        @field:Json(name = "receiptUnit") val receiptUnit: String? = null,
        @field:Json(name = "receiptUnitDesc") val receiptUnitDesc: String? = null,
        @field:Json(name = "binLocation") val binLocation: String? = null,
        @field:Json(name = "finalReceipt") val finalReceipt: Boolean? = null,
        @field:Json(name = "errorMessage") val errorMessage: String? = null,
        @field:Json(name = "roundingFactor") val roundingFactor: String? = null,
        @Json(name = "fromWarehouse") val fromWarehouse: String? = null,
        @Json(name = "supplierOrderNo") val supplierOrderNo: String? = null
    ) : Parcelable

    /**
     * Cycle count line decoded from cycleCountLines. storageQuantity, quantityConfirmed and
     * variance each arrive separately from the JSON, and this type does not compute any of them
     * from the others. A line with no errorMessage key has null in that property.
     */
    @Parcelize
    data class CycleCountLines(
        @field:Json(name = "orderType") val orderType: Int? = null,
        @field:Json(name = "orderNo") val orderNo: String? = null,
        @field:Json(name = "lineNo") val lineNo: Int? = null,
        @field:Json(name = "lotNo") val lotNo: String? = null,
        @field:Json(name = "part") val part: String? = null,
        @field:Json(name = "description") val description: String? = null,
        @field:Json(name = "inventoryUnit") val inventoryUnit: String? = null,
        @field:Json(name = "inventoryUnitDesc") val inventoryUnitDesc: String? = null,
        @field:Json(name = "storageQuantity") val storageQuantity: Double? = null,
        @field:Json(name = "quantityConfirmed") val quantityConfirmed: Double? = null,
        @field:Json(name = "variance") val variance: Double? = null,
        @field:Json(name = "binLocation") val binLocation: String? = null,
        @field:Json(name = "notes") val notes: String? = null,
        @field:Json(name = "errorMessage") val errorMessage: String? = null
    ) : Parcelable

    @Parcelize
    data class ShipmentLinesItem(
        @Json(name = "orderType") val orderType: Int? = null,
        @Json(name = "orderNo") val orderNo: String? = null,
        @Json(name = "orderSet") val orderSet: Int? = null,
        @Json(name = "lineNo") val lineNo: Int? = null,
        @Json(name = "sequenceNo") val sequenceNo: Int? = null,
        @Json(name = "adviceQty") val adviceQty: Double = 0.0,
        @Json(name = "adviceUnit") val adviceUnit: String? = null,
        @Json(name = "part") val part: String? = null,
        @Json(name = "warehouse") val warehouse: String? = null,
        @Json(name = "shipment") val shipment: Int? = null,
        @Json(name = "notes") val notes: String? = null,
        @Json(name = "modifiedItem") val modifiedItem: String? = null,
        @Json(name = "modifiedQty") val modifiedQty: Double = 0.0,
        @Json(name = "modifiedLocation") val modifiedLocation: String? = null,
        @Json(name = "description") val description: String? = null,
        @Json(name = "inventoryUnitDesc") val inventoryUnitDesc: String? = null,
        @Json(name = "lot") val lot: String? = null,
        @Json(name = "binLocation") val binLocation: String? = null,
        @Json(name = "position") val position: String? = null,
        @field:Json(name = "errorMessage") val errorMessage: String? = null,
        @Json(name = "roundingFactor") val roundingFactor: @RawValue Any? = null
    ) : Parcelable

    @Parcelize
    data class BranchTransferIssueLinesItem(
        @Json(name = "orderType") val orderType: Int? = null,
        @Json(name = "orderNo") val orderNo: String? = null,
        @Json(name = "orderSet") val orderSet: Int? = null,
        @Json(name = "lineNo") val lineNo: Int? = null,
        @Json(name = "sequenceNo") val sequenceNo: Int? = null,
        @Json(name = "adviceQty") val adviceQty: Double = 0.0,
        @Json(name = "adviceUnit") val adviceUnit: String? = null,
        @Json(name = "part") val part: String? = null,
        @Json(name = "warehouse") val warehouse: String? = null,
        @Json(name = "shipment") val shipment: Int? = null,
        @Json(name = "notes") val notes: String? = null,
        @Json(name = "modifiedItem") val modifiedItem: String? = null,
        @Json(name = "modifiedQty") val modifiedQty: Double = 0.0,
        @Json(name = "modifiedLocation") val modifiedLocation: String? = null,
        @Json(name = "description") val description: String? = null,
        @Json(name = "inventoryUnitDesc") val inventoryUnitDesc: String? = null,
        @Json(name = "lot") val lot: String? = null,
        @Json(name = "binLocation") val binLocation: String? = null,
        @Json(name = "position") val position: String? = null,
        @field:Json(name = "errorMessage") val errorMessage: String? = null,
        @Json(name = "roundingFactor") val roundingFactor: @RawValue Any? = null
    ) : Parcelable

    @Parcelize
    data class LocationTransferLinesItems(
        @Json(name = "warehouse") val warehouse: String? = null,
        @Json(name = "shipFromLocation") val shipFromLocation: String? = null,
        @Json(name = "shipToLocation") val shipToLocation: String? = null,
        @Json(name = "part") val part: String? = null,
        @Json(name = "itemDesciption") val itemDesciption: String? = null,
        @Json(name = "orderOrigin") val orderOrigin: Int? = null,
        @Json(name = "inventoryUnit") val inventoryUnit: String? = null,
        @Json(name = "inventoryUnitDesc") val inventoryUnitDesc: String? = null,
        @Json(name = "roundingFactor") val roundingFactor: String? = null,
        @Json(name = "lotID") val lotID: String? = null,
        @Json(name = "availableTrfQty") val availableTrfQty: @RawValue Any? = null,
        @Json(name = "transferQty") val transferQty: @RawValue Any? = null,
        @Json(name = "notes") val notes: String? = null,
        @field:Json(name = "errorMessage") val errorMessage: String? = null
    ) : Parcelable
}
