/*
 * Holds one scanned receipt line: its identifiers, bin locations, planned, received and balanced
 * quantities, a selection flag and attached part codes.
 */
package com.valleno.ewarehouse.data.models

/**
 * Only supplierOrderNo must be passed; the var fields can change in place, which also changes this
 * data class's equals and hashCode.
 */
data class MultipleScanModel(
    val partItem: String?="",
    val receiptNumber:String?="",
    val orderNumber:String?="",
    val partNumber:String?="",
    val suffix:String?="",
    var receiptqty:Double?=0.0,
    val binLocation:String?="",
    val fixedBinLocation:String?="",
    val plannedqty:Double?=0.0,
    var balancedqty:Double?=0.0,
    var balancedqty1:Double?=0.0,
    var isSelected:Boolean=true,
    var partCodeList: List<PartCodeListResponse> = mutableListOf(),
    var receiptUnit: String? = "",
    var umoDec: String? = "",
    var finalReceipt:Boolean=false,
    val positionNumber:Int?=0,
    val roundingFactor:Any?=0,
    val linkedOrderNo: String="",
    val sequenceNumber:Int?=0,
    val fromWarehouse:String="",
    val supplierOrderNo: String,
)
