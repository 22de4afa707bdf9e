/*
 * Callback that drops the scanned entry at the position held in the IntRef, skipping removal when
 * it is -1, then calls the fragment's cycleCountOrderDetailsAPICall.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import kotlin.jvm.internal.Ref

class RemoveScannedPartAndRefresh(
    private val scannedOrderPosition: Ref.IntRef,
    private val fragment: CCScanPartFragment
):Function0<Unit> {
    override fun invoke() {
        // The IntRef is read when the callback runs, so a position set after construction is the
        // one used.
        if (scannedOrderPosition.element != -1)
            fragment.scanSummaryViewModel.getPartCodeItem().removeAt(scannedOrderPosition.element)
        fragment.cycleCountOrderDetailsAPICall()
    }
}
