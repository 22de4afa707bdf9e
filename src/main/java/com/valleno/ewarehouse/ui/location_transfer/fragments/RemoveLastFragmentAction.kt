/*
 * When invoked, asks the fragment's HomeActivity to remove its last fragment, and does nothing
 * when no activity is attached.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity

class RemoveLastFragmentAction(private val fragment: LTPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        (fragment.activity as HomeActivity?)?.removeLastFragment()
    }
}
