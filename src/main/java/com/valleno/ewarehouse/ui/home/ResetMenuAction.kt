/*
 * Calls resetAllMenu, checkForBackStack and loadTestSpeedFragment on the activity, in that order.
 */
package com.valleno.ewarehouse.ui.home

internal class ResetMenuAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.resetAllMenu()
        activity.checkForBackStack()
        activity.loadTestSpeedFragment()
    }
}
