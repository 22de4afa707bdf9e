/*
 * Callback that resets fetchingAPICall to false and then calls startCameraPreview without
 * arguments.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

class ResetFetchingRestartPreviewAlt(private val fragment: CCScanPartFragment):Function0<Unit> {
    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview()
    }
}
