/*
 * Zero-argument callback that checks a shared list reference: exactly two items opens the scanner
 * screen, and any other count resets the rental type spinner.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.ui.home.HomeActivity
import kotlin.jvm.internal.Ref

class CheckDataAction(
    private val item: Ref.ObjectRef<List<PurchaseLinesItem>>,
    private val fragment: PRPartDetailsFragment
) : () -> Unit {
    override fun invoke() {
        // The list is read through the reference at call time, so a list assigned after
        // construction is the one counted.
        if (item.element.size != 2) {
            fragment.binding.spRentalType.setSelection(0)
        } else {
            (fragment.requireActivity() as HomeActivity).addFragment(
                PRScannerFragment.newInstance()
            )
        }
    }
}
