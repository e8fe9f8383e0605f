/*
 * Handles Firebase Cloud Messaging callbacks: it stores each new push token and hands it to the
 * application, and it routes each incoming data message by a type read from its payload. A ticket
 * refresh, a reservation update or a ride-ready message each get a logged entry and a call into
 * BaseApplication. A message with no recognised type becomes an in-app or out-of-app notification,
 * chosen by whether the app is in the background and what activity is current. Nearly every path
 * writes a LoggerEventsEntity through BaseApplication.saveLogToDB, tagged with the
 * "NOTIFICATION_STATE" export filter.
 */
package io.te2.refapp.push

import android.app.PendingIntent
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renvodex.te2.core.util.DateUtil
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.livedata.Event

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefApplication
import io.te2.refapp.SplashActivity

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Receives Firebase Cloud Messaging push callbacks.
 */
class FcmService : FirebaseMessagingService() {
    
    /**
     * Built once per service instance, so RefApplication must already exist when the service is
     * constructed; TAG is passed as the second argument.
     */
    private val sharedPreferencesCoroutine = SharedPreferencesCoroutine(RefApplication.getInstance(), TAG)

    companion object {
        const val TAG = "FcmService"
        const val EXTRA_MESSAGE_ALERT = "alert"

        private const val EXTRA_FCM_TOKEN = "extra-fcm-token"

        // Keys read from RemoteMessage.data; "event" holds a JSON string whose "type" field
        // selects the handling branch.
        private const val KEY_MESSAGE_DATA_EVENT = "event"
        private const val KEY_MESSAGE_DATA_TYPE = "type"
        private const val KEY_MESSAGE_DATA_VQ = "t"
        // Compared against the "t" entry; a match makes the message a ride-ready message even
        // though it has no "event" entry.
        private const val KEY_MESSAGE_DATA_VQ_CONSTANT = "30"
        private const val KEY_MESSAGE_DATA_VQ_DATA = "d"
        private const val KEY_MESSAGE_DATA_VQ_MESSAGE = "m"

        // Types carried inside the "event" JSON; the ride-ready value is instead assigned locally
        // from the "t" check.
        private const val VALUE_MESSAGE_DATA_TYPE_TICKET_UPDATE = "refreshTickets"
        private const val VALUE_MESSAGE_DATA_TYPE_VQ_CANCELLATION = "loqueue_rideReservationUpdate"
        private const val VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY = "VQ_RIDE_READY_NOTIFICATION"
    }

    init {
        Log.d(TAG, "FcmService: constructor called")
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Log.d(TAG, "onNewToken got push token = $newToken")
        // Runs off the callback thread. The token is written to preferences before the application
        // is told, so a reader woken by pushTokenGenerated finds it stored. A failure in either
        // step is printed and reported to Crashlytics rather than rethrown.
        GlobalScope.launch {
            try {
                sharedPreferencesCoroutine.putString(EXTRA_FCM_TOKEN, newToken)
                BaseApplication.getInstance().pushTokenGenerated(newToken)
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Called when a message is received.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "onMessageReceived: push message received")
        val data = remoteMessage.data

        // Check if message contains a data payload
        var typeOfPushEvent: String? = null
        // The "event" entry takes precedence: if present, the type comes from its JSON and the "t"
        // entry is ignored. For example, an event of {"type":"refreshTickets"} selects the ticket
        // branch.
        if (data[KEY_MESSAGE_DATA_EVENT] != null) {
            // Message data contains an "event" JSON object carrying the event type
            typeOfPushEvent = JSONObject(data[KEY_MESSAGE_DATA_EVENT]!!)[KEY_MESSAGE_DATA_TYPE] as String
        } else if (data[KEY_MESSAGE_DATA_VQ] != null && data[KEY_MESSAGE_DATA_VQ] == KEY_MESSAGE_DATA_VQ_CONSTANT) {
            typeOfPushEvent = VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY
        }
        // A null type means neither marker was found, so the message is handled as a plain user
        // notification. A non-null type that matches none of the three branches below is dropped
        // without logging.
        if (typeOfPushEvent == null) {
            handleMessageWithNotification(remoteMessage)
        } else {
            when (typeOfPushEvent) {
                VALUE_MESSAGE_DATA_TYPE_TICKET_UPDATE -> {
                    Log.d(TAG, "Refresh tickets")
                    val baseApplication = BaseApplication.getInstance()
                    // The analytics event and the log entry are recorded before
                    // refreshFastTrackPasses runs.
                    baseApplication.googleAnalytics.sendGAEvent("System", "Silent Updates", "Ticket Updates Received")
                    val entity = LoggerEventsEntity()
                    entity.setExportFilter("NOTIFICATION_STATE")
                    entity.setType("Silent Push Notification")
                    entity.setData(VALUE_MESSAGE_DATA_TYPE_TICKET_UPDATE)
                    entity.setDateOfLog(DateUtil.getTodayPlusDays(0))
                    BaseApplication.saveLogToDB(entity)
                    baseApplication.refreshFastTrackPasses()
                }
                VALUE_MESSAGE_DATA_TYPE_VQ_CANCELLATION -> {
                    Log.d(TAG, "VQ Cancellation")
                    // The same "event" string that supplied the type is parsed again in full and
                    // passed on. A JSONException there is only logged, after the log entry has
                    // already been saved.
                    val vqData = data[KEY_MESSAGE_DATA_EVENT]
                    if (vqData != null) {
                        val baseApp = BaseApplication.getInstance()
                        val entity = LoggerEventsEntity()
                        entity.setExportFilter("NOTIFICATION_STATE")
                        entity.setType("Silent Push Notification")
                        entity.setData(VALUE_MESSAGE_DATA_TYPE_VQ_CANCELLATION)
                        entity.setDateOfLog(DateUtil.getTodayPlusDays(0))
                        BaseApplication.saveLogToDB(entity)
                        try {
                            baseApp.updateVQEventsInfo(JSONObject(vqData))
                        } catch (e: JSONException) {
                            Log.d(TAG, "Error showing Push Notification $e")
                        }

                    }
                }
                VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY -> {
                    Log.d(TAG, "VQ Ride Ready")
                    // Ride-ready details come from the "d" entry and the display text from "m";
                    // without "d" the message is ignored.
                    val vqData = data[KEY_MESSAGE_DATA_VQ_DATA]
                    if (vqData != null) {
                        // In the background an out-of-app notification is shown, and that helper
                        // saves its own log entry. In the foreground the entry is saved here and
                        // the application shows the ride-ready notification itself.
                        if((getApplication() as BaseApplication).isInBackground) {
                            handleVQReadyMessageWithNotification(vqData, data[KEY_MESSAGE_DATA_VQ_MESSAGE])
                        }else {
                            val baseApp = BaseApplication.getInstance()
                            val entity = LoggerEventsEntity()
                            entity.setExportFilter("NOTIFICATION_STATE")
                            entity.setType("Silent Push Notification")
                            entity.setData(VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY)
                            entity.setDateOfLog(DateUtil.getTodayPlusDays(0))
                            BaseApplication.saveLogToDB(entity)

                            try {
                                baseApp.showRideReadyNotification(JSONObject(vqData), data[KEY_MESSAGE_DATA_VQ_MESSAGE])
                            } catch (e: JSONException) {
                                Log.d(TAG, "Error showing Push Notification $e")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the reservation payload, then displays it through OutOfAppNotificationUtils if
     * notifications are allowed. A missing reservationId, venueId or poiId makes JSONObject.get
     * throw, so the catch skips both the notification and the log entry.
     */
    private fun handleVQReadyMessageWithNotification(pushData: String, message: String?) {
        try {
            val json = JSONObject(pushData)
            val reservationId = json.get("reservationId") as String
            val venueId = json.get("venueId") as String
            val poiId = json.get("poiId") as String

            val notificationManager = NotificationManagerCompat.from(applicationContext)
            val notificationsEnabled = notificationManager.areNotificationsEnabled()

            val isInBackground = (getApplication() as BaseApplication).isInBackground
            val entity = LoggerEventsEntity()
            entity.setExportFilter("NOTIFICATION_STATE")
            entity.setDateOfLog(Date())
            entity.setFilter("ALL")
            entity.setData("vq_reservation = $reservationId , poi_id = $poiId , venue_id = $venueId , notificationsEnabled = $notificationsEnabled, isInBackground = $isInBackground")
            // When notifications are disabled, the entry is still saved, but its type is never
            // set.
            if (notificationsEnabled) {
                OutOfAppNotificationUtils.displayMessageNotification(applicationContext, message, reservationId, poiId, venueId)
                entity.setType("Background Push Notification Received")
            }
            BaseApplication.saveLogToDB(entity)

        } catch (e: JSONException) {
            Log.d(TAG, "Error showing Push Notification $e")
        }
    }

    private fun handleMessageWithNotification(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // The "i" entry is the message identifier passed to every display path; it may be null.
        val messageId: String? = data["i"]
        val alert: String?

        alert = try {
            val apsString = remoteMessage.data["aps"]
            if (apsString != null) {
                JSONObject(apsString).getString(EXTRA_MESSAGE_ALERT)
            } else if (remoteMessage.notification != null) {
                remoteMessage.notification!!.title
            } else {
                remoteMessage.messageId
            }
        } catch (e: JSONException) {
            Log.d(TAG, "Error showing Push Notification $e")
            null
        }
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        val notificationsEnabled = notificationManager.areNotificationsEnabled()

        val isInBackground = (application as BaseApplication).isInBackground

        val entity = LoggerEventsEntity()
        entity.setExportFilter("NOTIFICATION_STATE")
        entity.setDateOfLog(Date())
        entity.setFilter("ALL")
        entity.setData("message_id = $messageId , alert = $alert , notificationsEnabled = $notificationsEnabled, isInBackground = $isInBackground")
        // The entry's type records which path ran: out-of-app notification, in-app notification,
        // or notifications disabled.
        if (notificationsEnabled) {
            if (isInBackground) {
                OutOfAppNotificationUtils.getAndDisplayMessageNotification(applicationContext, messageId, alert)
                entity.setType("Background Push Notification Received")
            } else {
                // Only a navigation activity can show the message in-app; without its view model,
                // fall back to an out-of-app notification

                val currentActivity = BaseApplication.getInstance().currentActivity
                // In the foreground, a current activity that is not a BaseNavigationActivity gets
                // an out-of-app notification instead.
                if (currentActivity is BaseNavigationActivity) {
                    // An in-app message needs the navigation activity's view model; when it is
                    // null, the code falls back to an out-of-app notification.
                    val baseViewModel = currentActivity.baseNavigationActivityViewModel
                    if (baseViewModel != null) {
                        // postValue is used instead of setValue because FCM delivers
                        // onMessageReceived on a worker thread. Observers of pushMessagesLiveData
                        // are signalled before the view model shows the message.
                        BaseApplication.getInstance().messagesDataProvider.pushMessagesLiveData.postValue(Event(Unit))
                        baseViewModel.sendInAppNotification(messageId)
                        entity.setType("In-App Push Notification Received")
                    } else {
                        OutOfAppNotificationUtils.getAndDisplayMessageNotification(applicationContext, messageId, alert)
                        entity.setType("Background Push Notification Received")
                    }
                } else {
                    OutOfAppNotificationUtils.getAndDisplayMessageNotification(applicationContext, messageId, alert)
                    entity.setType("Background Push Notification Received")
                }
            }
        } else {
            entity.setType("Notifications Disabled - Cannot Receive")
        }
        // Reached on every path, so each plain notification message leaves exactly one log entry.
        BaseApplication.saveLogToDB(entity)
    }

    /**
     * Called if the FCM server deletes pending messages due to quota being exceeded or the device
     * has been offline for too long, so the application server should sync with its clients.
     */
    override fun onDeletedMessages() {
        Log.d(TAG, "onDeletedMessages called ")
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // The server-side deletion is surfaced only when the user allows notifications, on the
        // "deleted" channel.
        if (notificationManager.areNotificationsEnabled()) {
            sendNotification("Deleted messages on server", channelId = "deleted")
        }
    }

    /**
     * Called when a message in the FCM upstream process has sent.
     *
     * @param msgId FCM message identifier
     */
    override fun onMessageSent(msgId: String) {
        Log.d(TAG, "onMessageSent called ")
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        if (notificationManager.areNotificationsEnabled()) {
            // Upstream send confirmations use the "message sent" channel and include the message
            // id in the text.
            sendNotification("Upstream message sent. Id=$msgId", channelId = "message sent")
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate called")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy called")
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param msg FCM message body received.
     */
    private fun sendNotification(msg: String, channelId: String) {
        Log.d(TAG, "sendNotification called ")
        val intent = Intent(this, SplashActivity::class.java)
        // Tapping the notification opens SplashActivity. Request code 0 means every call here
        // targets the same pending intent slot.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent,
                0 /* flags */)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.drawable.park_logo)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(pendingIntent)
        // The fixed id 1 means each notification from this method replaces the previous one
        // instead of stacking.
        NotificationManagerCompat.from(this).notify(1, notificationBuilder.build())
    }

}
