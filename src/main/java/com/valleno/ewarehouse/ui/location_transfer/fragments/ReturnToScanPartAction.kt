/*
 * Clears the view model's part code item, removes all location transfer fragments, then adds a new
 * LTScanPartFragment to the back stack, in that order.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity

class ReturnToScanPartAction(private val fragment: LTPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.locationTransferScanSummaryViewModel.cleanPartCodeItem()
        (fragment.requireActivity() as HomeActivity).removeAllLocationTransferFragments()
        (fragment.activity as HomeActivity?)?.addFragment(
            LTScanPartFragment.newInstance(),
            addToBackStack = true
        )
    }
}
