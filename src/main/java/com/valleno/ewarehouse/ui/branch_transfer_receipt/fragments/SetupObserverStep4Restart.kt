/*
 * A restart callback that only restarts the held fragment's camera preview.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

internal class SetupObserverStep4Restart(private val fragment: BTRScannerFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
