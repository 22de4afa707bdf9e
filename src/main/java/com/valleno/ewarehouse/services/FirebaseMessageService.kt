/*
 * Handles incoming Firebase data messages. For each one it draws an id from a process-wide
 * counter, saves the message as a NotificationMessage row in the Room database under that id, and
 * then, if notifications are allowed in settings and the payload has a title, posts a system
 * notification with the same id. The notification always has a Dismiss action and may also have a
 * Retry or View Details action. Both are broadcasts to the handler receivers, which carry the id
 * so the receiver can cancel that notification. Because one id links the stored row, the posted
 * notification and the PendingIntent request codes, getID() must be called exactly once per
 * message.
 */
package com.valleno.ewarehouse.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.room.Room
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.NotificationMessage
import com.valleno.ewarehouse.database.EWarehouseDatabase
import com.valleno.ewarehouse.pref.PreferencesHelperImpl
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.getLocalizedString
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicInteger

class FirebaseMessageService : FirebaseMessagingService() {
    val TAG = "FirebaseMessageService"

    companion object {
        /**
         * Starts at 1000, so the first id handed out is 1001. The counter lives in memory only, so
         * it restarts at 1001 whenever the process is recreated, and ids can repeat across
         * restarts.
         */
        private val notificationIdCounter = AtomicInteger(1000)

        fun getID(): Int {
            return notificationIdCounter.incrementAndGet()
        }
    }

    /**
     * Messages with an empty data map are ignored completely: nothing is stored and nothing is
     * shown.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.size > 0) {
            Log.d(TAG, "Message Data Body: ${remoteMessage.data["body"]}")
            // The id is taken before storing so the database row and the notification share the
            // same number.
            val notiId = getID()
            addNotificationData(notiId, remoteMessage)

            // PreferencesHelper instance
            val preferencesHelper = PreferencesHelperImpl(this)

            // send a push notification only if notifications are allowed in settings
            if (preferencesHelper.getNotificationAllowed() && remoteMessage.data != null && remoteMessage.data.containsKey("title")) {
                showPushNotifications(notiId, remoteMessage)
            }
        }
    }


    private fun addNotificationData(notiId: Int, remoteMessage: RemoteMessage) {
        // Throws if the message has no id, which aborts the handling before anything is stored.
        val messageId = remoteMessage.messageId!!
        // notifyId holds the notification id as text, for example "1001", not the message body.
        val body = notiId.toString()
        val createdDate = DateUtils.getCurrentUTCDate()
        // The whole data map is kept as one JSON object string, so any keys the payload carries
        // are preserved.
        val data: String = Gson().toJson(remoteMessage.data)
        val notificationMessage =
            NotificationMessage(
                messageKey = messageId,
                isRead = false,
                notifyId = body,
                createdOn = createdDate,
                messageData = data
            )

        // Create the database instance
        val context = applicationContext
        // Each message opens its own database instance and closes it after the insert. The insert
        // runs on the thread that calls onMessageReceived, which for FirebaseMessagingService is
        // not the main thread.
        val db = Room.databaseBuilder(
            context,
            EWarehouseDatabase::class.java, "eWarehouseDatabase"
        ).build()
        db.getNotificationMessageDao().add(notificationMessage)
        db.close()
    }

    private fun showPushNotifications(notiId: Int, remoteMessage: RemoteMessage) {
        // The channel must exist before posting on Android 8 and later; registering the same
        // channel id again does not create a duplicate.
        createNotificationChannel()

        val title = remoteMessage.data["title"]!!
        val body = remoteMessage.data["body"]!!
        // Only the text "true", in any letter case, enables the extra action; "yes" or "1" gives
        // false.
        val allowRequestsRetry = if (remoteMessage.data.containsKey("allowRetryFlag")) {
            remoteMessage.data["allowRetryFlag"]!!.toBoolean()
        } else {
            false
        }
        val context = this

        // Set up the notification
        val notificationBuilder =
            NotificationCompat.Builder(context, getString(R.string.noti_channel_id))
                .setSmallIcon(R.drawable.ic_elogo_notification)
                .setContentTitle(title) // Set the Title of the notification
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true) // Dismiss the notification when tapped


        // create the dismiss intent
        val dismissIntent =
            Intent(context, NotificationDismissClickHandlerService::class.java).apply {
                putExtra("notificationId", notiId)
            }

        // Using notiId as the request code gives each notification its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras if that code is reused after the counter
        // restarts.
        val dismissPendingIntent = PendingIntent.getBroadcast(
            context,
            notiId,
            dismissIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        notificationBuilder.addAction(
            R.drawable.ic_elogo_notification,
            getLocalizedString(context, "notificationDismiss"),
            dismissPendingIntent
        )

        // The second action is added only when the payload asks for retry.
        if (allowRequestsRetry) {
            var retryTextResourceName = "notificationRetry"
            val clickIntent =
                Intent(context, NotificationClickHandlerService::class.java).apply {
                    putExtra("notificationId", notiId)
                }

            // Add message id to the retry intent
            clickIntent.putExtra("messageId", remoteMessage.messageId)

            // Check if the data contains the required keys
            if (remoteMessage.data.containsKey("transactionOrderNo") &&
                remoteMessage.data.containsKey("transactionId") &&
                remoteMessage.data.containsKey("transactionTypeId")
            ) {

                clickIntent.putExtra(
                    "transactionOrderNo",
                    remoteMessage.data["transactionOrderNo"]!!
                )
                clickIntent.putExtra("transactionId", remoteMessage.data["transactionId"]!!)
                // A non-numeric transactionTypeId throws NumberFormatException, and no
                // notification is posted.
                val transactionTypeId = remoteMessage.data["transactionTypeId"]!!.toInt()
                clickIntent.putExtra("transactionTypeId", transactionTypeId)
                // These transaction types offer a details view instead of a retry
                retryTextResourceName = when (transactionTypeId) {
                    // For example, a transactionTypeId of "4" gives the label
                    // notificationViewDetails, while "2" gives notificationRetry; either way the
                    // action stays "Retry".
                    3, 4, 6 ->
                        "notificationViewDetails"
                    else ->
                        "notificationRetry"
                }
            }
            // The click receiver opens the home screen only for this action. Both pending intents
            // use notiId as the request code, but they target different receiver classes, so they
            // remain separate PendingIntents.
            clickIntent.action = "Retry"

            val clickPendingIntent = PendingIntent.getBroadcast(
                context,
                notiId,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            notificationBuilder.addAction(
                R.drawable.ic_elogo_notification,
                getLocalizedString(context, retryTextResourceName),
                clickPendingIntent
            )
        }

        notificationBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )
        )

        // Use NotificationManagerCompat to post the notification
        with(NotificationManagerCompat.from(context)) {
            // Without the POST_NOTIFICATIONS grant the notification is skipped silently, though
            // its database row was already saved.
            if (ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                notify(notiId, notificationBuilder.build())
            }
        }
    }

    private fun createNotificationChannel() {
        val channelId = getString(R.string.noti_channel_id)
        val channelName = getString(R.string.app_name)
        val channelDesc = getString(R.string.noti_channel_desc)
        // High importance lets the notifications appear as heads-up alerts, matching the
        // PRIORITY_MAX set for older versions.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelId, channelName, importance).apply {
            description = channelDesc
        }

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
