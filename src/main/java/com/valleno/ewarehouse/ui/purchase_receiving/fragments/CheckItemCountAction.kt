/*
 * Callback that reads the fragment's own item list on each call; a count of exactly two opens the
 * scanner screen, and any other count puts the rental type spinner back to position zero.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity

class CheckItemCountAction(
    private val fragment: PRPartDetailsFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.item.size != 2) {
            fragment.binding.spRentalType.setSelection(0)
        } else {
            (fragment.requireActivity() as HomeActivity).addFragment(
                PRScannerFragment.newInstance()
            )
        }
    }
}
