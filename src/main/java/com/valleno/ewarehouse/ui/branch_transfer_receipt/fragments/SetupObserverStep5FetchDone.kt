/*
 * Runs when a fetch ends: clears the fragment's fetchingAPICall flag, then restarts the camera
 * preview.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

internal class SetupObserverStep5FetchDone(private val fragment: BTRScannerFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview()
    }
}
