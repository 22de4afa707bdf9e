/*
 * Zero-argument callback that calls the fragment's startCameraPreview, passing true.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

class CameraPreviewRestart(private val fragment: LTScanPartFragment): Function0<Unit> {

    override fun invoke() {
        fragment.startCameraPreview(true)
    }

}
