/*
 * Callback that clears the scanned part code in the fragment's scan summary view model, then
 * navigates back through the home activity.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity

class ClearPartAndGoBackAction(private val fragment: PRPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.scanSummaryViewModel.cleanPartCodeItem()
        (fragment.requireActivity() as HomeActivity).onBackPressed()
    }
}
