/*
 * Shows a localized logout confirmation dialog. Confirming logs out through homeViewModel and
 * passes false to startCameraPreviewListner, while declining only passes true.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.showDialog

internal class LogoutConfirmationAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // The Yes label is on the negative button and No is on the positive one, so the negative
        // callback is the one that logs out.
        activity.showDialog(
            title = getLocalizedString(activity, "Confirmation"),
            description = getLocalizedString(activity, "AreSureYouWantToLogout"),
            titleOfNegativeButton = getLocalizedString(activity, "Yes"),
            titleOfPositiveButton = getLocalizedString(activity, "No"),
            negativeButtonFunction = {
                activity.homeViewModel.logout()
                activity.startCameraPreviewListner(false)
            },
            positiveButtonFunction = { activity.startCameraPreviewListner(true) }
        )
    }
}
