package com.valleno.ewarehouse.ui.home

/**
 * Same steps as opening home: add a new home fragment on the back stack, then recheck.
 */
private class PopulateHomeFragmentAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(HomeFragment.newInstance(), includeInBackStack = true)
        activity.checkForBackStack()
    }
}
