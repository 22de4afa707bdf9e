/*
 * A callback that closes HomeActivity and the activities below it that share its task affinity.
 */
package com.valleno.ewarehouse.ui.home

internal class FinishAffinityAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.finishAffinity()
    }
}
