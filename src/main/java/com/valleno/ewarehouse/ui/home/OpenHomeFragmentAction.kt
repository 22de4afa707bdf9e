/*
 * Adds a new HomeFragment with addToBackStack set, then runs the activity's checkForBackStack.
 */
package com.valleno.ewarehouse.ui.home

internal class OpenHomeFragmentAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(
            HomeFragment.newInstance(),
            addToBackStack = true
        )
        activity.checkForBackStack()
    }
}
