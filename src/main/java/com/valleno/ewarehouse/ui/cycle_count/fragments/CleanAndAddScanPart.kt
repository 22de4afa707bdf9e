package com.valleno.ewarehouse.ui.cycle_count.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity

class CleanAndAddScanPart(private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        // Scanned items are cleared before the scan part screen is added, so it starts with an
        // empty list.
        fragment.cycleCountScanSummaryViewModel.cleanPartCodeItem()
        (fragment.activity as HomeActivity?)
                ?.addFragment(
                        CCScanPartFragment.newInstance(),
                        false,
                        true,
                        false
                )
    }

}
