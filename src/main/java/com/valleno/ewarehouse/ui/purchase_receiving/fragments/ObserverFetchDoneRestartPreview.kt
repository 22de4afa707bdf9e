/*
 * Callback that clears the fragment's fetchingAPICall flag, then restarts its camera preview.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

class ObserverFetchDoneRestartPreview(private val fragment: PRScannerFragment) : () -> Unit {
    override fun invoke() {
        fragment.fetchingAPICall = false
        fragment.startCameraPreview()
    }
}
