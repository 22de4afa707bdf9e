/*
 * Callback that restarts the fragment's camera preview each time it runs.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

class ObserverRestartPreviewOne(private val fragment: PRScannerFragment) : () -> Unit {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
