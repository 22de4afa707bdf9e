/*
 * Callback that clears the fragment's fetchingAPICall flag, then calls startCameraPreview(true).
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

class ClearFetchingAndStartPreview(private val fragment: CCScanPartFragment): Function0<Unit> {
    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview(true)
    }
}
