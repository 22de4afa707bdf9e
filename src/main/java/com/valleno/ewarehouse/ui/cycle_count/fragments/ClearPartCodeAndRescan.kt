/*
 * Callback that empties the shared part-code list before rebinding the fragment's buttons, so the
 * rebinding sees the emptied list, then calls startCameraPreview(true).
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

class ClearPartCodeAndRescan(private val fragment: CCScanPartFragment):Function0<Unit> {
    override fun invoke() {
        fragment.scanSummaryViewModel.cleanPartCodeItem()
        fragment.bindButtonsBasedOnData()
        fragment.startCameraPreview(true)
    }
}
