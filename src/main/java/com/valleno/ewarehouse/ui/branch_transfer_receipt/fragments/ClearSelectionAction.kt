/*
 * Wraps the fragment's clearAllSelected call as a callback that takes no arguments.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

internal class ClearSelectionAction(private val fragment: BTRScannerFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.clearAllSelected()
    }
}
