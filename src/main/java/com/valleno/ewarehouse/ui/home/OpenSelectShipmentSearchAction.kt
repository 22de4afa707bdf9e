/*
 * Opens a new SelectShipmentSearchTypeFragment with isReplace set. The other open actions pass
 * addToBackStack or a positional true flag instead.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment

internal class OpenSelectShipmentSearchAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(
            SelectShipmentSearchTypeFragment.newInstance(),
            isReplace = true
        )
    }
}
