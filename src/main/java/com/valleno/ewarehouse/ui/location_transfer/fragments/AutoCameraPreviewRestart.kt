/*
 * Zero-argument callback that calls the fragment's startCameraPreview with no arguments.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

class AutoCameraPreviewRestart(private val fragment: LTScanPartFragment): Function0<Unit> {

    override fun invoke() {
        fragment.startCameraPreview()
    }

}
