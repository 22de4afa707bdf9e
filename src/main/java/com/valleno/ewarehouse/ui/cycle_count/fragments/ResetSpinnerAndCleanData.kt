package com.valleno.ewarehouse.ui.cycle_count.fragments

/**
 * Puts the rental type spinner back on its first entry and wipes the entered data, without
 * touching clicks.
 */
class ResetSpinnerAndCleanData(private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.spRentalType.setSelection(0)
        fragment.cleanData()
    }

}
