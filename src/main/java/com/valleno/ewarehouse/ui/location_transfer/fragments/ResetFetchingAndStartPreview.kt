/*
 * Callback that clears fetchingAPICall and then starts the camera preview with no arguments.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

class ResetFetchingAndStartPreview(private val fragment: LTScanPartFragment): Function0<Unit> {

    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview()
    }

}
