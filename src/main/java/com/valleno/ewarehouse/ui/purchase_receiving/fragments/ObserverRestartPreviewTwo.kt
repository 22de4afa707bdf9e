/*
 * Callback that calls startCameraPreview on the given fragment whenever invoked.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

class ObserverRestartPreviewTwo(private val fragment: PRScannerFragment) : () -> Unit {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
