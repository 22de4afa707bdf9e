/*
 * Zero-argument action that reads the purchase line list through a mutable reference, so it sees
 * whichever list the reference holds when invoked, not when built.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class BTRPartDetailsFragmentCheckDataAction(
    private val item: Ref.ObjectRef<List<PurchaseLinesItem>>,
    private val fragment: BTRPartDetailsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Any size other than two, including an empty list, resets the rental type spinner to
        // position 0.
        if (item.element.size != 2) {
            fragment.binding.spRentalType.setSelection(0)
        } else {
            val activity = fragment.requireActivity()
            activity as HomeActivity
            activity.addFragment(BTRScannerFragment.newInstance())
        }
    }
}
