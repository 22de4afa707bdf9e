/*
 * Adds a new SettingsFragment through addFragment with true as the second argument, then calls
 * checkForBackStack.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.ui.settings.SettingsFragment

internal class OpenSettingsAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(SettingsFragment.newInstance(), true)
        activity.checkForBackStack()
    }
}
