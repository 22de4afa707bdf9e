package com.valleno.ewarehouse.ui.home

// superOnBackPressed runs the superclass back handling of the activity
internal class OnBackPressedSecondAction(
    private val activity: HomeActivity,
    private val superOnBackPressed: () -> Unit
) : () -> Unit {
    /**
     * The back-stack check runs after the superclass handling, so it sees the stack after the pop.
     */
    override fun invoke() {
        superOnBackPressed()
        activity.checkForBackStack()
    }
}
