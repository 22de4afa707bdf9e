/*
 * Callback that calls the fragment's clearAllSelected each time it runs.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

class ClearAllSelectedAction(private val fragment: PRScannerFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearAllSelected()
    }
}
