/*
 * A callback that takes no arguments and restarts the camera preview of the scanner fragment it
 * holds.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

internal class InitViewStep4Restart(private val fragment: BTRScannerFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
