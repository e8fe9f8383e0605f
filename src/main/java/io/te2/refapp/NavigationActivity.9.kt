package io.te2.refapp

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.BuyConfig
import com.renvodex.te2.core.model.MessageType
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.FastTrackHelpToolTipDialogFragment
import io.te2.qsmart.FastTrackValidationToolTipDialogFragment
import io.te2.qsmart.QSmartConfig
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.view.FastTrackView
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.push.OutOfAppNotificationUtils
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import te2.io.userpreferences.UserPreferencesRepository

/**
 * The central Activity for the application that houses the fragment container.
 */
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener,
    CoroutineScope {

    companion object {
        const val ARG_NOTIFICATION_POI_ID = "arg.poi.id"
        const val ARG_NOTIFICATION_VENUE_ID = "arg.venue.id"
        const val ARG_NOTIFICATION_RESERVATION_ID = "arg.reservation.id"

        val TAG = NavigationActivity::class.java.simpleName!!

        const val DEEP_LINK_ARG_BOTTOM_NAV_ID = "arg.deepLink.bottomNav.id"
        const val DEEP_LINK_ARG_LINK_QUERY_PARAMS = "arg.deepLink.queryParams"
        const val DEEP_LINK_ARG_LINK_PATH_SEGMENT = "arg.deepLink.pathSegments"

        private const val ACCT_TOKEN_PLACEHOLDER = "__ACCT_TOKEN__"
        const val VENUE_CHANGE_REQUEST = 1

        const val ARG_ACCOUNT_PATH = "arg.account.path"
        const val ARG_FRAGMENT_TAG = "arg.fragment.tag"


        fun startIntent(context: Context): Intent {
            return Intent(context, NavigationActivity::class.java)
        }

    }

    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        /**
         * Coroutines run on the main thread. The job must be assigned before coroutineContext is
         * first read, or the lateinit access throws.
         */
        get () = Dispatchers.Main + job

    private val navigationBroadcastReceiver by lazy { NavigationBroadcastReceiver(this) }

    private var carFinderUtil: CarFinderUtil? = null
    private var doorToastShown: Boolean = false
    private var enterCarFinderOnStart = false
    private var carFinderEnteredCount = 0

    private var qsHeaderRoomToolTipView: View? = null
    private var basicModalFragment: BasicModalFragment? = null

    private var isWaitTimeTooltipShown: Boolean = false

    private val snackNotificationBar = SnackNotificationBar()

    override fun onFastTrackPluginProvided() {
        qSmartConfig = QSmartModule.moduleConfig?.let {
            // Single-venue apps always enable the virtual queue. Multi-venue apps enable it only
            // when the selected offering is VIRTUAL_QUEUE, and tooltips only when it is
            // FAST_TRACK. If moduleConfig is null, qSmartConfig becomes null.
            QSmartConfig(
                isEnableVirtualQueue = (!BaseApplication.instance.isMultiVenue || (BaseApplication.instance.isMultiVenue && PreferencesUtils.getSelectedPOIOffering() == PreferencesUtils.POIOffering.VIRTUAL_QUEUE)),
                isExtendedSignIn = it.isExtendedSignIn,
                isShowToolTip = (!BaseApplication.instance.isMultiVenue || (BaseApplication.instance.isMultiVenue && PreferencesUtils.getSelectedPOIOffering() == PreferencesUtils.POIOffering.FAST_TRACK)),
                isFastTrackTicketValidation = it.isFastTrackTicketValidation,
                isEnableSnackNotificationLifePass = it.isEnableSnackNotificationLifePass,
                appRestrictDialogContent = pluginViewModel.getRestrictDialogContent()
            )
        }
        // extendedSignInEnabled keeps its previous value when the config or flag is null.
        QSmartModule.moduleConfig?.isExtendedSignIn?.let { extendedSignInEnabled = it }

        observeFastTrackViewModel()
    }

    private fun observeFastTrackViewModel() {
        fastTrackPluginViewModel?.run {
            fastTrackHelpToolTipClickedLiveData?.observe(this@NavigationActivity, EventObserver {
                if (QSmartModule.moduleConfig?.isFastTrackTicketValidation == true) {
                    // Both dialogs use the same fragment tag, so only one tag ever identifies the
                    // help tooltip.
                    FastTrackValidationToolTipDialogFragment.newInstance()
                        .show(supportFragmentManager, "FastTrackHelpToolTipDialogFragment")
                } else {
                    FastTrackHelpToolTipDialogFragment.newInstance()
                        .show(supportFragmentManager, "FastTrackHelpToolTipDialogFragment")
                }
            })

            shopFastTrackLiveData?.observe(this@NavigationActivity, EventObserver {
                showVirtualQueueManagement(BuyConfig)
            })

            validateTicketLiveData?.observe(this@NavigationActivity, EventObserver(validateTicketObserver()))


            onEntitlementClickedLiveData?.observe(this@NavigationActivity, EventObserver { position ->
                supportFragmentManager.beginTransaction().apply {
                    // The four animations are enter, exit, popEnter and popExit, in that order.
                    setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                    // The back stack entry lets Back return to the previous screen.
                    addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                    replace(R.id.container, EntitlementDetailFragment.newInstance(position))
                }.commit()
            })

            onActiveSessionClickedLiveData?.observe(this@NavigationActivity, EventObserver {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                    addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                    // An active session always opens the entitlement at position 0.
                    replace(R.id.container, EntitlementDetailFragment.newInstance(0))
                }.commit()
            })

            entitlementsPassesLiveData?.observe(this@NavigationActivity, Observer<List<FastTrackView>> { fastTrackViewList ->
                UserPreferencesRepository.setHasEntitlements(!fastTrackViewList.isNullOrEmpty())
                if (BaseApplication.instance.getAuthManager().isUserSignedIn) {
                    userPreferencesPluginViewModel.checkForEntitlements()
                }
            })
        }

        virtualQueueManagementViewModel?.run {

            reserveVirtualQueueClickedLiveData?.observe(this@NavigationActivity, EventObserver {

                showMaps(null, true, null)
            })

            successfullyTransferLiveData?.observe(this@NavigationActivity, EventObserver { successMessage ->
                val coordinatorLayout: ViewGroup? = findViewById(R.id.navigation_coordinator_layout)
                        ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                basicModalFragment?.dismiss()
                // The screen is popped before the snackbar is shown on the activity's root layout.
                onBackPressed()
                coordinatorLayout?.let {
                    snackNotificationBar.show(it, successMessage)
                }
            })

            transferSessionClickedLiveData?.observe(this@NavigationActivity, EventObserver {
                // Each event replaces the stored reference. Only the newest modal is dismissed on
                // a successful transfer.
                basicModalFragment = BasicModalFragment.newInstance(it)
                basicModalFragment?.let { modalFragment ->
                    if (!modalFragment.isVisible) {
                        modalFragment.show(supportFragmentManager, "VirtualQueueCancelTooltipFragment")
                    }
                }
            })

            openTransferSessionDialogLiveData?.observe(this@NavigationActivity, EventObserver {
                showVQSessionTransferDialog(it)
            })

            activateSessionClickedLiveDataDTO?.observe(this@NavigationActivity, EventObserver(activateSessionObserver()))

            cancelEntitlementClickedLiveData?.observe(this@NavigationActivity, EventObserver(cancelEntitlementObserver()))
        }

        QSmartModule.validateUseByTimeReservationLiveData.observe(this@NavigationActivity, EventObserver { expirationNotification ->
            val notificationChannelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                OutOfAppNotificationUtils.createNotificationChannel(this, MessageType.VQ_RIDE_READY) else packageName

            // guestCount appears twice. The first selects the plural form and the second fills the
            // format argument.
            val message: String = resources.getQuantityString(
                R.plurals.expiration_notification_reservation_message,
                expirationNotification.guestCount,
                expirationNotification.guestCount,
                expirationNotification.poiName,
                expirationNotification.expirationTime
            )

            // The channel ID given here is overridden later by setChannelId.
            val builder = NotificationCompat.Builder(this, MessageType.VQ_RIDE_READY.name)
                .run {
                    setContentText(message)
                    setSmallIcon(R.drawable.park_logo)
                    setColor(ContextCompat.getColor(this@NavigationActivity, R.color.colorPrimary))
                    setAutoCancel(true)
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    setVibrate(longArrayOf(500, 500))
                    setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    setChannelId(notificationChannelId)
                    // Returning the builder makes the run block evaluate to the configured
                    // Builder.
                    this
                }

            val destinationIntent = NavigationActivity.startVQManagementScreenIntent(
                this, expirationNotification.venueId, expirationNotification.poiId, expirationNotification.reservationId
            )

            // Seconds since the epoch, reduced modulo Int.MAX_VALUE so the result fits an Int
            // request code. For example, 1,700,000,000,500 ms gives 1,700,000,000. Two
            // notifications built within the same second get the same code.
            val requestID = (Date().time / 1000L % Int.MAX_VALUE).toInt()

            // pass the Intent that should be launched when the user opens the notification
            val stackBuilder = TaskStackBuilder.create(this)
            // In multi-venue mode the parent stack makes Back from the opened screen lead to
            // MultiVenueHomeActivity.
            if (BaseApplication.instance.isMultiVenue) {
                stackBuilder.addParentStack(MultiVenueHomeActivity::class.java)
            }
            stackBuilder.addNextIntent(destinationIntent)

            builder.setContentIntent(
                stackBuilder.getPendingIntent(
                    requestID,
                    PendingIntent.FLAG_ONE_SHOT
                )
            )

            val notification = builder.build()
            val notificationIntent = Intent(this, NotificationPublisher::class.java).run {
                // This uses the same seconds-based value, so reservations handled within the same
                // second share one notification ID.
                putExtra(NotificationPublisher.NOTIFICATION_ID, (Date().time / 1000L % Int.MAX_VALUE).toInt())
                putExtra(NotificationPublisher.NOTIFICATION, notification)

                putExtra(NotificationPublisher.NOTIFICATION_RESERVATION_ID, expirationNotification.reservationId)
                putExtra(NotificationPublisher.NOTIFICATION_VENUE_ID, expirationNotification.venueId)
                putExtra(NotificationPublisher.NOTIFICATION_POI_ID, expirationNotification.poiId)
                putExtra(NotificationPublisher.NOTIFICATION_MESSAGE, message)
                this
            }

            // FLAG_CANCEL_CURRENT cancels any existing broadcast PendingIntent with this request
            // code. The alarm then carries only the extras set here.
            val requestCodeUnique = (Date().time / 1000L % Int.MAX_VALUE).toInt()
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                requestCodeUnique,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT)

            // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, so wall-clock changes do
            // not shift the alarm. It also wakes the device. notificationDelay is in milliseconds,
            // so a delay of 600000 fires ten minutes from now.
            val futureInMillis = SystemClock.elapsedRealtime() + expirationNotification.notificationDelay
            (getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent)
        })

    }

    override fun onEwtOverlayClick(poiId: String?, filterTarget: String?) {
        // The list view is always requested for overlay clicks.
        showMaps(poiId, showListView = true, filterTarget)
    }
}
