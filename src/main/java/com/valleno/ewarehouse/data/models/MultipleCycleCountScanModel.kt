/*
 * Holds one multiple cycle count scan: location, part and order identifiers, unit and quantity
 * values, plus flags and positions kept as var so they can change after construction.
 */
package com.valleno.ewarehouse.data.models

/**
 * selectedCycleCountOrder alone has no default, so every constructor call must pass it, even as
 * null; equals, hashCode and copy use every property, vars included.
 */
data class MultipleCycleCountScanModel(
    val binLocation: String? = "",
    var partCodeList: List<PartCodeListResponse>? = arrayListOf(),
    val cycleCountOrderLines: List<CycleCountOrderLinesItem>? = null,
    var selectedCycleCountOrder: CycleCountOrderLinesItem?,
    val partItem: String? = "",
    val orderType: Int? = 0,
    val orderNumber: String? = "",
    val countNumber: String? = "",
    val lineNumber: String? = "",
    val partDescription: String? = "",
    val lotNumber: String? = "",
    val suffix: String? = "",
    var isSelected : Boolean = true,
    var inventoryUnit : String ? = "",
    var inventoryUnitDesc : String ? = "",
    var roundingFactor : Double ? = 0.0,
    var inventoryqty : Double ? = 0.0,
    val storageqty: Double? = 0.0,
    val note: String? = "",
    var quantityConfirmed: Double = 0.0,
    var counted: Boolean = true,
    var partCodePosition : Int = 0,
    var orderPosition : Int =0

)
