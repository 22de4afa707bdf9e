/*
 * Takes the same steps as OpenHomeFragmentAction: it adds a new HomeFragment to the back stack,
 * then runs checkForBackStack.
 */
package com.valleno.ewarehouse.ui.home

internal class PopulateHomeFragmentAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(HomeFragment.newInstance(), addToBackStack = true)
        activity.checkForBackStack()
    }
}
