/*
 * Callback that clears fetchingAPICall, then calls startCameraPreview with no argument.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

class ResetFetchingRestartPreview(private val fragment: CCScanPartFragment):Function0<Unit> {
    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview()
    }

}
