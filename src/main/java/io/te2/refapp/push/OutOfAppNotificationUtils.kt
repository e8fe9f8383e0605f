package io.te2.refapp.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import io.te2.defaults.BaseApplication
import io.te2.refapp.NavigationActivity
import io.te2.refapp.R
import io.te2.refapp.SplashActivity

/**
 * System notifications for pushes that arrive while the app is in the background: a ride that is
 * ready opens its queue management, a message opens the message.
 */
object OutOfAppNotificationUtils {

    /** The channel of the given kind of message (Android O and later); its id is the kind's name. */
    fun createNotificationChannel(context: Context, messageType: MessageType): String {
        val channelId = messageType.name
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(
                if (messageType == MessageType.VQ_RIDE_READY) R.string.notification_channel_virtual_queue else R.string.notification_channel_messages
            )
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH))
        }
        return channelId
    }

    /** A ride-ready notification; tapping it opens the queue management of the reservation. */
    fun displayMessageNotification(context: Context, message: String?, reservationId: String, poiId: String, venueId: String) {
        val intent = NavigationActivity.startVQManagementScreenIntent(context, venueId, poiId, reservationId)
        notify(context, MessageType.VQ_RIDE_READY, reservationId.hashCode(), context.getString(R.string.ride_ready_title), message, intent)
    }

    /**
     * Fetches the message the push names and shows it; tapping it opens the message. A message
     * that can't be found shows the push's alert and opens the app.
     */
    fun getAndDisplayMessageNotification(context: Context, messageId: String?, alert: String?) {
        val application = BaseApplication.getInstance()
        application.messagesDataProvider.getMessages().addOnCompleteListener { task ->
            val message: Message? = if (task.isSuccessful) task.result?.firstOrNull { it.id == messageId } else null
            val venueId = message?.venueId
            if (message != null && venueId != null) {
                val intent = NavigationActivity.startMessageIntent(context, venueId, message)
                notify(context, MessageType.COUPON, message.id.hashCode(), message.title ?: alert, message.description, intent)
            } else {
                val intent = Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                notify(context, MessageType.COUPON, (messageId ?: alert).hashCode(), context.getString(R.string.app_name), alert, intent)
            }
        }
    }

    private fun notify(context: Context, type: MessageType, id: Int, title: String?, text: String?, intent: Intent) {
        val channelId = createNotificationChannel(context, type)
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setSmallIcon(R.drawable.park_logo)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }
}
