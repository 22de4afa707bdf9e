/*
 * Action that reads the fragment's own item list at call time: exactly two entries open the
 * scanner screen on the HomeActivity host, and any other count resets the rental type spinner to
 * position 0.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda

internal class BTRPartDetailsFragmentSetupObserverAction(
    private val fragment: BTRPartDetailsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (fragment.item.size != 2) {
            fragment.binding.spRentalType.setSelection(0)
        } else {
            val activity = fragment.requireActivity()
            activity as HomeActivity
            activity.addFragment(BTRScannerFragment.newInstance())
        }
    }
}
