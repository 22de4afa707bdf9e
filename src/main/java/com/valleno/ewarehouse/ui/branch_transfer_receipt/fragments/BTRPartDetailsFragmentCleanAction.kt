/*
 * Clears the scan summary view model's part code item, then navigates back through the host
 * activity, which must be a HomeActivity or the cast throws.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda

internal class BTRPartDetailsFragmentCleanAction(
    private val fragment: BTRPartDetailsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.scanSummaryViewModel.cleanPartCodeItem()
        val activity = fragment.requireActivity()
        activity as HomeActivity
        activity.onBackPressed()
    }
}
