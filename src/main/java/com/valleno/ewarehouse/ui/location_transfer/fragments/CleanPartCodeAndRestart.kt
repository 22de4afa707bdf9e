/*
 * Callback that empties the shared scanned-part list, rebinds the fragment's buttons after the
 * clear, then restarts the preview with isStart true.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

class CleanPartCodeAndRestart(private val fragment: LTScanPartFragment): Function0<Unit> {

    override fun invoke() {
        fragment.scanSummaryViewModel.cleanPartCodeItem()
        fragment.bindButtonsBasedOnData()
        fragment.startCameraPreview(isStart = true)
    }

}
