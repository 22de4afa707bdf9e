package com.valleno.ewarehouse.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.valleno.ewarehouse.ui.home.HomeActivity

/**
 * Handles the retry/details action: removes the notification, then opens HomeActivity with the
 * transaction extras.
 */
class NotificationClickHandlerService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Get the notification ID from the intent
        val notificationId = intent.getIntExtra("notificationId", -1)
        // -1 is the default when the extra is missing, so no notification is cancelled then.
        if (notificationId != -1) {
            // Close the notification using NotificationManagerCompat
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(notificationId)

            // Close the expanded notification panel using reflection
            try {
                // collapsePanels is not public API; any failure is swallowed so the notification
                // is still cancelled.
                val statusBarService = context.getSystemService("statusbar")
                val statusBarManager = Class.forName("android.app.StatusBarManager")
                val collapseStatusBar = statusBarManager.getMethod("collapsePanels")
                collapseStatusBar.isAccessible = true
                collapseStatusBar.invoke(statusBarService)
            } catch (e: Exception) {
                // Handle the exception if needed
            }
        }

        // Handle additional intent actions if necessary
        if (intent.action == "Retry") {
            val transactionOrderNo = intent.getStringExtra("transactionOrderNo")
            val transactionId = intent.getStringExtra("transactionId")
            val transactionTypeId = intent.getIntExtra("transactionTypeId", -1)
            val messageId = intent.getStringExtra("messageId")
            // All three transaction extras must be present; they are only set when the message
            // carried transactionOrderNo, transactionId and transactionTypeId.
            if (transactionOrderNo.isNullOrEmpty() || transactionId.isNullOrEmpty()
                || transactionTypeId == -1
            ) {
                return
            }
            // A receiver has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to start an
            // activity from here.
            val homeActivityIntent = HomeActivity.getStartIntent(context).apply {
                // Add the flag to start a new task
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // Add any additional flags if needed
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                // Add extra parameter to the intent
                putExtra("caller", "pushnotification")
                putExtra("action", intent.action)

                putExtra("messageId", messageId)

                putExtra("transactionOrderNo", transactionOrderNo)

                putExtra("transactionId", transactionId)

                putExtra("transactionTypeId", transactionTypeId)
            }

            context.startActivity(homeActivityIntent)
        }
    }
}
