/*
 * Tracks how many activities are started so a USER_JOURNEY event is logged each time the whole app
 * enters or leaves the foreground; the other lifecycle callbacks are empty.
 */
package com.valleno.ewarehouse.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType

class AppLifecycleTracker(private val app: eWarehouseApplication) :
    Application.ActivityLifecycleCallbacks {
    private var numStarted = 0

    override fun onActivityStarted(activity: Activity) {
        // A count of 0 means nothing was started, so this start brings the app forward.
        if (numStarted == 0) {
            logToFile(
                LogType.USER_JOURNEY,
                "APP_FOREGROUND"
            )
        }
        numStarted++
    }

    override fun onActivityStopped(activity: Activity) {
        // Decrement first so that the last stop reaches 0 and logs the background event.
        numStarted--
        if (numStarted == 0) {
            logToFile(
                LogType.USER_JOURNEY,
                "APP_BACKGROUND"
            )
        }
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivityPaused(p0: Activity) {
    }

    override fun onActivityResumed(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }
}
