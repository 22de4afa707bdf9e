/*
 * Holds the scanner fragment, and when invoked only calls startCameraPreview on it.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

internal class InitViewStep6Restart(private val fragment: BTRScannerFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
