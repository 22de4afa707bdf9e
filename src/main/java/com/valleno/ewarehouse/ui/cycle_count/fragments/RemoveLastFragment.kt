package com.valleno.ewarehouse.ui.cycle_count.fragments

import com.valleno.ewarehouse.ui.home.HomeActivity

/**
 * Does nothing once the fragment is detached and activity is null.
 */
class RemoveLastFragment(private val fragment: CCPartDetailsFragment) : () -> Unit {
    override fun invoke() {
        (fragment.activity as HomeActivity?)?.removeLastFragment()
    }

}
