package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.showDialog

/**
 * Shows a logout confirmation dialog and resumes or stops the camera preview depending on the
 * choice.
 */
private class LogoutConfirmationAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.showDialog(
            title = getLocalizedString(activity, "Confirmation"),
            message = getLocalizedString(activity, "AreSureYouWantToLogout"),
            negativeTitle = getLocalizedString(activity, "Yes"),
            positiveTitle = getLocalizedString(activity, "No"),
            positiveAction = {
                activity.homeViewModel.logout()
                activity.startCameraPreviewListner(false)
            },
            negativeAction = { activity.startCameraPreviewListner(true) }
        )
    }
}
