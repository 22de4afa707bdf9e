package com.valleno.ewarehouse.ui.cycle_count.fragments

class RemoveMatchingPartAndReload2(private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        // Spinner position 0 is the placeholder entry, hence the offset of one
        fragment.cycleCountScanSummaryViewModel.getPartCodeItem().removeAll { item ->
            // Match needs the latest scanned bin plus the suffix and item of the selected
            // rental type.
            item.binLocation == CCScanLocationFragment.latestScannedBinLocation &&
                    item.suffix == fragment.partCodeItem!![fragment.binding.spRentalType.selectedItemPosition - 1].suffix &&
                    item.partItem == fragment.partCodeItem!![fragment.binding.spRentalType.selectedItemPosition - 1].item
        }
        fragment.cycleCountOrderDetailsAPICall()
    }

}
