package com.valleno.ewarehouse.ui.cycle_count.fragments

class SelectMatchingRentalType2(private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        // With no suffix in the response, the spinner and views are left as they are.
        if (fragment.cycleCountOrderDetailsResponse!!.suffix != null) {
            // find gives the first part code whose suffix matches; a null list or no match yields
            // -1 and nothing is selected, so views stay unbound.
            val index =
                    fragment.cycleCountOrderDetailsResponse!!.partCodeList?.indexOf(fragment.cycleCountOrderDetailsResponse!!.partCodeList?.find {
                        it.suffix == fragment.cycleCountOrderDetailsResponse!!.suffix
                    })
                            ?: -1
            if (index != -1) {
                // Spinner position 0 is the placeholder entry
                fragment.setSpinnerSelection(
                        fragment.binding.spRentalType,
                        index + 1
                )
                fragment.bindDataToViews(fragment.cycleCountOrderDetailsResponse!!)
            }
        }
    }

}
