package com.valleno.ewarehouse.ui.cycle_count.fragments

import kotlin.jvm.internal.Ref

class RemoveScannedPartAndReload(private val scannedOrderPosition: Ref.IntRef, private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        // A value of -1 means no scanned entry is held, so the list is left untouched and only the
        // reload runs.
        if (scannedOrderPosition.element != -1) {
            fragment.cycleCountScanSummaryViewModel.getPartCodeItem().removeAt(scannedOrderPosition.element)
        }
        fragment.cycleCountOrderDetailsAPICall()
    }

}
