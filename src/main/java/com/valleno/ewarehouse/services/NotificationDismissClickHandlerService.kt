package com.valleno.ewarehouse.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * Handles the dismiss action: cancels the notification and tries to collapse the panel; it opens
 * nothing.
 */
class NotificationDismissClickHandlerService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Get the notification ID from the intent
        val notificationId = intent.getIntExtra("notificationId", -1)
        // -1 means the extra was missing, so nothing is cancelled.
        if (notificationId != -1) {
            // Close the notification using NotificationManagerCompat
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(notificationId)

            // Close the expanded notification panel using reflection
            try {
                // Relies on a non-public StatusBarManager method via reflection; on failure the
                // exception is ignored and only the cancel takes effect.
                val statusBarService = context.getSystemService("statusbar")
                val statusBarManager = Class.forName("android.app.StatusBarManager")
                val collapseStatusBar = statusBarManager.getMethod("collapsePanels")
                collapseStatusBar.isAccessible = true
                collapseStatusBar.invoke(statusBarService)
            } catch (e: Exception) {
                // Handle the exception if needed
            }
        }

    }
}
