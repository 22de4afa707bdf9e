/*
 * Wraps HomeActivity.checkForBackStack as a no-argument callback for function-typed parameters.
 */
package com.valleno.ewarehouse.ui.home

private class CheckBackStackAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.checkForBackStack()
    }
}
