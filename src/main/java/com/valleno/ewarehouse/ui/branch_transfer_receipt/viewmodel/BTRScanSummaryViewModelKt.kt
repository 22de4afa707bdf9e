/*
 * Holds the scan summary's part list and confirm-button flag as top-level state, so every
 * BTRScanSummaryViewModel instance reads and writes the same values.
 */
@file:JvmName("BTRScanSummaryViewModelKt")

package com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel

import com.valleno.ewarehouse.data.models.MultipleScanModel

private var isConfirmItemButtonVisible: Boolean = false

// File-level state, kept across ViewModel instances
var mutableList = mutableListOf<MultipleScanModel>()

fun setConfirmItemButtonVisible(confirmItemButtonVisible: Boolean) {
    isConfirmItemButtonVisible = confirmItemButtonVisible
}

fun isConfirmItemButtonVisible(): Boolean {
    return isConfirmItemButtonVisible
}
