/*
 * Callback that clears the fragment's fetchingAPICall flag and then restarts the camera preview,
 * passing true.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

class ResetFetchingAndRestartCamera(private val fragment: LTScanPartFragment): Function0<Unit> {

    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview(true)
    }

}
