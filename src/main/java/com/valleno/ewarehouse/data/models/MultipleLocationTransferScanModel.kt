/*
 * Holds one scanned bin location for a multi-location transfer: its part codes, order lines, the
 * chosen line, and part, lot, unit and quantity details.
 */
package com.valleno.ewarehouse.data.models

/**
 * Only selectedLocationTransferOrder has no default, so every construction must pass it; the
 * quantity and rounding fields are Any?, starting at 0.0.
 */
data class MultipleLocationTransferScanModel(
    val binLocation: String? = "",
    var partCodeList: List<PartCodeListResponse>? = arrayListOf(),
    val locationTransferOrderLines: List<LocationTransferOrderLinesItem>? = null,
    var selectedLocationTransferOrder: LocationTransferOrderLinesItem?,
    val partItem: String? = "",
    val partDescription: String? = "",
    val lotId: String? = "",
    val suffix: String? = "",
    var isSelected: Boolean = true,
    var inventoryUnit: String? = "",
    var inventoryUnitDesc: String? = "",
    var roundingFactor: Any? = 0.0,
    var trfQtyConfirmed: Any? = 0.0,
    var counted: Boolean = true,
    var partCodePosition: Int = 0,
    var availableTrfQty: Any? = 0.0,
    var fromLocation: String? = "",
    var shipToLocation: String? = ""
)
