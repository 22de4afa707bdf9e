package com.valleno.ewarehouse.ui.cycle_count.fragments

/**
 * Clears the chosen rental type, wipes the entered data and turns off part detail clicks.
 */
class ResetPartSelection(private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.spRentalType.setSelection(0)
        fragment.cleanData()
        fragment.enablePartDetailsClicks(false)
    }

}
