/*
 * A callback for a clicked dashboard item: it stores the item's lowercased id as the feature
 * needing permission, then starts the camera permission check.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.data.models.DashboardCountItem

internal class FeaturePermissionAction(
    private val activity: HomeActivity,
    private val clickedItem: DashboardCountItem
) : () -> Unit {
    override fun invoke() {
        activity.setRequestPermissionForFeature(clickedItem.id.lowercase())
        activity.requestCheckCameraPermission()
    }
}
