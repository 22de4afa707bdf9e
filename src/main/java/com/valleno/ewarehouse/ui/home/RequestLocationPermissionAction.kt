package com.valleno.ewarehouse.ui.home

import android.Manifest
import android.os.Build

/**
 * Requests location permission through the activity's launcher, which takes a single string.
 */
internal class RequestLocationPermissionAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // From API level R the request asks for fine location only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // Below R the launcher takes one string, so the first permission of the array is requested.
            activity.requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).first()
            )
        }
    }
}
