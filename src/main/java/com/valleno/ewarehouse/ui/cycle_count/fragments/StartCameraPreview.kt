/*
 * Callback that only calls the fragment's startCameraPreview(true).
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

class StartCameraPreview(private val fragment: CCScanPartFragment):Function0<Unit> {
    override fun invoke() {
        fragment.startCameraPreview(true)
    }
}
