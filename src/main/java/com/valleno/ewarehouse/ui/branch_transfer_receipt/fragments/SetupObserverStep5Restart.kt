/*
 * A restart callback that only starts the held fragment's camera preview again.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

internal class SetupObserverStep5Restart(private val fragment: BTRScannerFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
