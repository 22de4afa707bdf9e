/*
 * Callback that removes the scanned entry at the IntRef's position, unless it equals NO_POSITION,
 * and then reloads order details through the fragment. The position is read only when the callback
 * runs.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class RemoveScannedPartAndReload(private val scannedOrderPosition : Ref.IntRef, private val fragment: LTScanPartFragment) : Function0<Unit> {

    override fun invoke() {
        if (scannedOrderPosition.element != RecyclerView.NO_POSITION) {
            fragment.scanSummaryViewModel.getPartCodeItem().removeAt(scannedOrderPosition.element)
        }

        fragment.locationTransferOrderDetailsAPICall()
    }

}
