/*
 * Callback that only calls the fragment's startCameraPreview with no argument.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

class RestartCameraPreview(private val fragment: CCScanPartFragment):Function0<Unit> {
    override fun invoke() {
        fragment.startCameraPreview()
    }
}
