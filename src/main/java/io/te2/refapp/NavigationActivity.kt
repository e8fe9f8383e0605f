/*
 * Hosts the app's fragment container and turns user actions, view-model events, deep-link URIs and
 * push-notification extras into screen changes inside it. onCreate installs the toolbar delegate
 * and sets up modules and home. It then registers a long list of LiveData observers, so most
 * navigation runs in reaction to events that view models emit rather than through direct calls.
 * Most transactions replace R.id.container and push a named back-stack entry. onBackPressed and
 * onAttachFragment look at whichever fragment sits in the container to decide what to pop and how
 * to style the toolbar, bottom bar and messages action. Coroutines started through the activity's
 * own scope run on the main thread and are cancelled with job in onDestroy.
 */
package io.te2.refapp

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.activities.SeasonPassesActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.infos.InfoModuleFragment
import com.renvodex.android.te2.infos.fragment.InfoListFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.fragment.MarketingInfoFragment
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import com.renvodex.android.te2.maps.fragment.TrailMapFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleSplashFragment
import com.renvodex.android.te2.user.UserModuleSplashFragmentArgs
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.MessageHolder
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BuyConfig
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.UpSellConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.tickets.entity.PhotoRef
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.defaults.util.FragmentUtil
import io.te2.defaults.util.isToShowFoodAndBevCustomTab
import io.te2.qsmart.FastTrackHelpToolTipDialogFragment
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.FastTrackRepository
import io.te2.qsmart.FastTrackValidationToolTipDialogFragment
import io.te2.qsmart.QSmartConfig
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.model.CancelEntitlementModal
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.qsmart.purchase.VqPurchaseCompleteFragment
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.analytics.HomeNavigationAnalytics.HomeNavigationAnalyticsItem
import io.te2.refapp.appbar.AppBarViewModel
import io.te2.refapp.connectivity.ConnectivitySnackBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.push.OutOfAppNotificationUtils
import io.te2.refapp.remote_config.RemoteConfigRepository
import io.te2.refapp.tickets.TicketsViewModelObservers
import io.te2.refapp.user.AppCarFinderManager
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.addTickets.AddManualTicketFragmentLegacy
import io.te2.tickets.addTickets.ScanTicketsFragment
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.ticketDetails.AddPassPhotoBottomSheetDialogFragment
import io.te2.tickets.ticketDetails.TakePhotoFragment
import io.te2.tickets.ticketDetails.TicketDetailsFragment
import io.te2.tickets.ticketDetails.TicketPagerFragment
import io.te2.tickets.validation.ValidateTicketFragment
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import te2.io.braintree.BrainTreeModule
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryPluginViewModel
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.commerce.util.ContentUtil
import te2.io.home.view.LiftsTrailsMainFragment
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.edit_answers.EditPreferenceFragment
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * The central Activity for the application that houses the fragment container.
 *
 * The main activity with implementation of the [NavigationListener]
 */
@Suppress("TooManyFunctions")
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {

    /**
     * Assigned once in onCreate, and it receives the delayed bad-connection observer at that
     * point. Reading it before onCreate reaches that line throws, because it is lateinit.
     */
    private lateinit var connectivityViewModel: ConnectivityViewModel
    /**
     * When this is null, getUserModuleNavigationDelegate returns null, so showUserModuleScreen
     * does nothing.
     */
    var userModuleNavController: NavController? = null

    /**
     * Holds the most recent transfer-session modal created by the transferSessionClicked observer,
     * so that the successful-transfer observer can dismiss it later.
     */
    var basicModalFragment: BasicModalFragment? = null

    /**
     * Combines job with the main dispatcher. Every launch in this class therefore runs on the UI
     * thread, and all of those coroutines end together when onDestroy cancels job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    /**
     * Created by initReviews at the very start of onCreate. askForReview depends on it being set
     * by then.
     */
    private lateinit var reviewManager: ReviewManager

    companion object {
        /**
         * Request code for the sign-in screen started by handleOnFastTrackSelected.
         * onActivityResult matches it to reopen the stored fast-track link after sign-in.
         */
        const val SIGN_IN_FOR_FAST_TRACK_REQUEST_CODE = 1
        const val TAG_ACTION_WEBVIEW = "webview"

        /**
         * Bundle key for pendingUri. onSaveInstanceState and onRestoreInstanceState spell out the
         * same text directly, so editing this constant alone does not change the key they use.
         */
        const val ARG_URI_WITHOUT_JWT = "ARG_URI_WITHOUT_JWT"
        const val TAG = "NavigationActivity"
        /**
         * The intent builders and handleIfPushMessage below also write these extra keys as string
         * literals with the same text, so a rename has to touch every one of those places.
         */
        const val INTENT_EXTRA_RESERVATION_ID = "INTENT_EXTRA_RESERVATION_ID"
        const val INTENT_EXTRA_MESSAGE_ID = "INTENT_EXTRA_MESSAGE_ID"
        const val INTENT_EXTRA_POI_ID = "INTENT_EXTRA_POI_ID"
        const val APP_SCREEN_MENU_LIST = "MENU_LIST"
        const val INFO_CATEGORY = "INFO"

        const val ARG_NOTIFICATION_POI_ID = "arg.poi.id"
        const val ARG_NOTIFICATION_VENUE_ID = "arg.venue.id"
        const val ARG_NOTIFICATION_RESERVATION_ID = "arg.reservation.id"

        const val DEEP_LINK_ARG_BOTTOM_NAV_ID = "arg.deepLink.bottomNav.id"
        const val DEEP_LINK_ARG_LINK_QUERY_PARAMS = "arg.deepLink.queryParams"
        const val DEEP_LINK_ARG_LINK_PATH_SEGMENT = "arg.deepLink.pathSegments"

        private const val ACCT_TOKEN_PLACEHOLDER = "__ACCT_TOKEN__"
        const val VENUE_CHANGE_REQUEST = 1

        const val ARG_ACCOUNT_PATH = "arg.account.path"
        const val ARG_FRAGMENT_TAG = "arg.fragment.tag"


        /**
         * Plain explicit intent with no extras or flags. Callers add whatever extras they need.
         */
        fun startIntent(context: Context): Intent {
            return Intent(context, NavigationActivity::class.java)
        }

        private const val KEY_TOOLTIP_SHOWED = "key_tooltip_showed"
        const val INTENT_EXTRA_SHOW_ADD_TICKETS = "show_add_tickets"
        /**
         * Bottom-navigation item index that carries the preferences badge. The virtual-queue badge
         * code passes index 0 instead.
         */
        const val INDEX_WITH_BADGE = 3

        fun startMessageIntent(context: Context, venueId: String, message: Message): Intent {
            return Intent(context, BaseApplication.getInstance().navigationActivityClass).apply {
                // The cast selects the Parcelable overload of putExtra. handleIfPushMessage and
                // the message branch of handleUri read the value back with getParcelable<Message>.
                putExtra("INTENT_EXTRA_MESSAGE_ID", message as Parcelable)
                putExtra("venue_id", venueId)
                action = Intent.ACTION_VIEW
                data = Uri.parse(
                    "content://androidx.databinding.library/" + venueId + "/" + "message" +
                        "/" + message.id
                )
                // NEW_TASK allows the intent to be started from a non-activity context such as a
                // notification. SINGLE_TOP delivers it to the running instance when that instance
                // is already on top, instead of creating another one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        /**
         * Puts both the POI and reservation ids in the extras, which handleIfPushMessage and the
         * vq_management_screen branch of handleUri read back. For venue V1 and reservation R9 the
         * path segments are V1, vq_management_screen, R9.
         */
        fun startVQManagementScreenIntent(context: Context, venueId: String, poiId: String, reservationId: String): Intent {
            return Intent(context, BaseApplication.getInstance().navigationActivityClass).apply {
                putExtra("INTENT_EXTRA_POI_ID", poiId)
                putExtra("INTENT_EXTRA_RESERVATION_ID", reservationId)
                putExtra("venue_id", venueId)
                action = Intent.ACTION_VIEW
                data = Uri.parse(
                    "content://androidx.databinding.library/" + venueId + "/" +
                        "vq_management_screen" + "/" + reservationId
                )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        /**
         * The URI starts with the payment scheme built from a string resource. handleUri
         * recognises such URIs by prefix and sends them to its payment branch. The token itself
         * travels both in the extras and as the last path segment.
         */
        fun startPaymentCompleteIntent(context: Context, venueId: String, payCompleteToken: String): Intent {
            return Intent(context, BaseApplication.getInstance().navigationActivityClass).apply {
                putExtra("KEY_PAYMENT_COMPLETE_TOKEN", payCompleteToken)
                putExtra("venue_id", venueId)
                action = Intent.ACTION_VIEW
                data = Uri.parse(
                    getAccessoPaymentScheme(context) + BaseNavigationActivity.getAccessoPaymentBaseDomainName() +
                        "/" + venueId + "/" + "payment" + "/" + payCompleteToken
                )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        /**
         * Appends "://" to the resource string. The instance override near the end of the class
         * builds the same text.
         */
        private fun getAccessoPaymentScheme(context: Context): String = "${context.resources.getString(R.string.accessoPayScheme)}://"

        private val showDialogCancelClickListener =
            DialogInterface.OnClickListener { dialog, which -> }

        private val showDialogOkClickListener =
            DialogInterface.OnClickListener { dialog, which ->
            }

        /**
         * Both button listeners have empty bodies, so either button only closes the dialog.
         * handleUri uses this dialog to display the parts of a payment URI it cannot act on.
         */
        private fun showDialog(context: Context, message: String? = null) {
            MaterialAlertDialogBuilder(context)
                .setMessage(message).setNegativeButton("cancel", showDialogCancelClickListener)
                .setPositiveButton("Ok", showDialogOkClickListener).show()
        }
    }

    /**
     * Builds a new delegate around the current controller on every call. It yields null when no
     * controller has been set.
     */
    private fun getUserModuleNavigationDelegate(): UserModuleNavigationDelegate? =
        userModuleNavController?.let { UserModuleNavigationDelegate(it) }

    /** The home screen fragment shown in the navigation container */
    private var homeFragment: HomeFragment? = null

    /**
     * Set only when remote config enables ticketing, and stays null otherwise. ViewModelProviders
     * returns the same activity-scoped instance each time, so the two assignments in onCreate and
     * setUpViewModelObservers store the same object.
     */
    private var mTicketsViewModel: TicketsViewModel? = null

    /**
     * Filled by the first callback of snackNotificationBar. Navigation methods hide its view by
     * setting it GONE instead of dismissing it.
     */
    var transientBottomSnackBar: Snackbar? = null
    /**
     * Stays null until the review-flow request started in initReviews succeeds, and is reset to
     * null when it fails.
     */
    private var reviewInfo: ReviewInfo? = null

    /**
     * handleVirtualQueueActivation dismisses this tooltip as soon as the activation call returns,
     * whatever the activation result.
     */
    var virtualQueueActivateToolTipDialogFragment: VirtualQueueActivateTooltipFragment? = null

    /**
     * Text of the add ticket snack bar shown when the account overview resumes; nothing is shown when empty
     */
    private var showAddTicketSnackBar = ""
    /**
     * Reset to false at the end of every full onAttachFragment pass.
     */
    private var isShowingMap = false
    /**
     * Written by setToolbarDelegate in onCreate and again by setupToolBarDelegate. Whichever ran
     * last supplies the delegate used by showTitle, hideToolbar and setupMapsToolbar.
     */
    private var toolbarDelegate: ToolBarDelegate? = null

    /**
     * Parent job of coroutineContext. Cancelling it in onDestroy stops every coroutine started
     * with launch in this class.
     */
    val job: CompletableJob = Job()

    // Firebase Analytics
    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Activity-scoped view model created lazily on first access. It survives configuration
     * changes, so the home observers read the same state after rotation.
     */
    private val mHomeVenueViewModel: HomeVenueViewModel by viewModels()

    /**
     * The first callback keeps the snackbar being shown. The second clears the pending add-ticket
     * text and forgets the snackbar, so that same text is not shown again after it runs.
     */
    val snackNotificationBar =
        SnackNotificationBar({ transientBottomSnackBar = it }, {
            showAddTicketSnackBar = ""

            transientBottomSnackBar = null
        })

    /**
     * A true value shows the badge and the incomplete-preferences snackbar through
     * showMissingPreferences. A false value only hides the snackbar notification and leaves any
     * badge in place.
     */
    private val questionsAreMissingAnAnswerObserver = EventObserver<Boolean> {
        if (it) {
            showMissingPreferences()
        } else {
            IncompleteUserPreferencesNotificationSnackBar.unShowIncompletePreferencesNotification()
        }
    }

    override fun getToolbarDelegate(): ToolBarDelegate? {
        return toolbarDelegate
    }

    override fun setToolbarDelegate(toolbarDelegate: ToolBarDelegate) {
        this.toolbarDelegate = toolbarDelegate
    }

    /**
     * The order inside matters: the toolbar delegate must exist before setupVenueTitle and the
     * module setup use it, and most observers are registered only after the view models they read
     * exist. handleIfPushMessage runs after home has been committed, so a message opened from a
     * notification lands on top of home.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // run makes the started trace the receiver, so the stop() call at the end of the block
        // closes that trace and it measures the whole body.
        FirebasePerformance.startTrace("NavActivityOnCreateTrace").run {
            super.onCreate(savedInstanceState)
            // Starts the asynchronous review-info request early, so it has had time to finish
            // before askForReview needs it after a ticket is added.
            initReviews()
            // toolbarLogo is passed both as the logo and as the multi-venue logo, so the
            // delegate's setupVenueTitle toggles the visibility of that same ImageView.
            setToolbarDelegate(
                ToolBarDelegateImpl(
                    this@NavigationActivity,
                    appBarLayout,
                    toolbar,
                    toolbarInfoLayout,
                    bottomNavigationView,
                    toolbarLogo,
                    venueTitleLayout,
                    venueTitleText,
                    toolbarLogo,
                    colorPrimary
                )
            )
            setMultiVenueToolbarLogo()
            setupMessagesModule()
            setupModules()
            setupVenueTitle(selectedMenuItemId)
            // The venue name appears in the toolbar only for multi-venue apps that are not theme
            // parks, and only when the layout has that title view.
            if (venueTitleText != null && BaseApplication.instance.isMultiVenue &&
                !BaseApplication.instance.defaultsModuleConfig.isThemePark
            ) {
                venueTitleText?.apply {
                    visibility = View.VISIBLE
                    text = BaseApplication.instance.mSelectedVenueName
                }
            }
            // On recreation the FragmentManager restores the container itself. Showing home again
            // at that point would replace the restored screen.
            if (savedInstanceState == null) {
                // Default to home if not restored
                showHome(false)
            }

            if (RemoteConfigRepository.isTicketingEnabled()) {
                mTicketsViewModel =
                    ViewModelProviders.of(this@NavigationActivity).get(TicketsViewModel::class.java)
            }

            setUpViewModelObservers()

            // get returns the activity-scoped instance. apply then hooks the delayed
            // bad-connection snackbar to it, with the activity as lifecycle owner.
            connectivityViewModel = ViewModelProviders
                .of(this@NavigationActivity)
                .get(ConnectivityViewModel::class.java).apply {
                    observeConnectivityViewModel(
                        this@NavigationActivity
                    )
                }

            // The order history cache is rebuilt on launch only when the feature is enabled and
            // someone is signed in.
            if (RemoteConfigRepository.isOrderHistoryEnabled() && UserPreferencesRepository.isUserSignedIn) {
                CommerceRepository.clearAndRefreshOrderHistoryData()
            }

            // A picker request starts ChooseLocationActivity for a result. onActivityResult later
            // turns the chosen POI id into a walking-directions screen.
            events2ViewModel.showPoiWalkingPoiPickerLiveData.observe(
                this@NavigationActivity
            ) { event ->
                event?.getContentIfNotHandled()?.let {
                    ChooseLocationActivity.startForResult(
                        this@NavigationActivity, it
                    )
                }
            }

            userPreferencesPluginViewModel.showPreferencesSnackBarLiveData.observe(
                this@NavigationActivity,
                questionsAreMissingAnAnswerObserver
            )

            // The edit-preference screen slides up. It is pushed under its class name, so Back
            // pops it and it slides back down.
            userPreferencesPluginViewModel.launchEditPreferenceFragmentLiveData.observe(
                this@NavigationActivity,
                EventObserver { question ->
                    supportFragmentManager.beginTransaction().apply {
                        addToBackStack(EditPreferenceFragment::class.java.simpleName)
                        // The four arguments are enter, exit, pop-enter and pop-exit. The zeros
                        // mean the screen underneath has no animation when it leaves or returns.
                        setCustomAnimations(
                            R.anim.slide_in_up,
                            0,
                            0,
                            R.anim.slide_out_down
                        )
                        replace(
                            R.id.container,
                            EditPreferenceFragment.newInstance(
                                question,
                                selectedVenueId
                            )
                        )
                        commit()
                    }
                    setupVenueTitle(7)
                })

            // Error handling for failed preference posts lives in the observer factory, which
            // receives this activity for each role it needs.
            userPreferencesPluginViewModel.errorOnPostPreferencesOccurredLiveData.observe(
                this@NavigationActivity,
                errorOnPostPreferencesObserver(
                    userPreferencesPluginViewModel,
                    this@NavigationActivity,
                    this@NavigationActivity,
                    this@NavigationActivity
                )
            )


            userPreferencesPluginViewModel.notifyDataSetPluginChangedLiveData.observe(
                this@NavigationActivity,
                EventObserver(this@NavigationActivity.notifyDataSetChangedHandler)
            )

            // A true value adds the preferences badge. A false value removes the badge at
            // INDEX_WITH_BADGE.
            userPreferencesPluginViewModel.showNotificationBadgeLiveData.observe(
                this@NavigationActivity,
                EventObserver { shouldShowBadge ->
                    if (shouldShowBadge) {
                        bottomNavigationView?.let {
                            BottomNavigationBadgeView.showBadge(
                                it,
                                this@NavigationActivity,
                                resources
                            )
                        }
                    } else {
                        bottomNavigationView?.let {
                            BottomNavigationBadgeView.removeBadge(it, INDEX_WITH_BADGE)
                        }
                    }
                })


            ViewModelProviders.of(this@NavigationActivity).get(
                OrderHistoryPluginViewModel::class.java
            ).apply {

                // See-all pushes the full order history with horizontal slide animations, makes
                // the toolbar info row visible, titles the toolbar with a back arrow and reports
                // analytics.
                seeAllOrdersHistoryLiveData.observe(this@NavigationActivity, EventObserver {
                    supportFragmentManager.beginTransaction().run {
                        addToBackStack("OrderHistoryFragment")
                        setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right
                        )
                        replace(R.id.container, OrderHistoryFragment.newInstance())
                        commit()
                    }
                    toolbarInfoLayout?.visibility = View.VISIBLE

                    setupVenueTitle(7)
                    getToolbarDelegate()?.showTitle(
                        getString(R.string.order_history),
                        true
                    )
                    CommerceAnalytics.reportOrderHistorySeeAllOrders()
                })

                // Completed orders open the detail fragment and pending orders reopen the food and
                // beverage flow. The same handlers are registered on the screen view model below,
                // so clicks from either source behave alike.
                orderHistoryCompletedClickedLiveData.observe(this@NavigationActivity, EventObserver {
                    showOrderHistoryCompletedDetailFragment(it)
                    CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
                })

                orderHistoryPendingClickedLiveData.observe(
                    this@NavigationActivity,
                    EventObserver {
                        launchFoodAndBevActivity(it)
                    })
            }

            ViewModelProviders.of(this@NavigationActivity).get(
                OrderHistoryViewModel::class.java
            ).apply {

                // Mirrors the plugin view model's handlers for clicks made inside the order
                // history screen itself.
                orderHistoryCompletedClickedLiveData.observe(this@NavigationActivity, EventObserver {
                    showOrderHistoryCompletedDetailFragment(it)
                    CommerceAnalytics.reportOrderHistoryCompletedOrderViewed()
                })

                orderHistoryPendingClickedLiveData.observe(
                    this@NavigationActivity,
                    EventObserver {
                        launchFoodAndBevActivity(it)
                    })
            }



            // Opens any virtual-queue reservation or message carried in the launch intent extras.
            // It runs after home has been committed, so that screen opens on top of home.
            handleIfPushMessage()

            // Runs once per fresh creation. The block waits until the activity is resumed, and it
            // is tied to the lifecycle rather than to job.
            if (savedInstanceState == null) {
                lifecycle.coroutineScope.launchWhenResumed {
                    UserModule.instance.ensureUserAccountIsComplete(this@NavigationActivity)
                }
            }

            // An upgrade choice pushes the checkout screen sliding in from the bottom. The title
            // shows a back arrow and hides the bottom bar.
            virtualQueueManagementViewModel?.vqAddOnUpgradeSelectedLiveData?.observe(
                this@NavigationActivity,
                EventObserver {
                    supportFragmentManager.beginTransaction().run {
                        addToBackStack("VqCheckoutFragment")
                        setCustomAnimations(
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_bottom, R.anim.slide_in_from_bottom,
                            R.anim.slide_out_bottom
                        )
                        replace(R.id.container, VqCheckoutFragment.newInstance(it))
                        commit()

                    }

                    getString(R.string.food_and_bev_billing_checkout).also {
                        getToolbarDelegate()?.showTitle(it, true, false)
                    }
                }
            )

            // The checkout entry is popped immediately and the completion screen is pushed under
            // the same back-stack name. Back from the completion screen therefore returns to
            // whatever was below checkout. The title shows a close button instead of a back arrow.
            vqCheckoutViewModel?.completePurchaseClickedLiveData?.observe(
                this@NavigationActivity,
                EventObserver {
                    supportFragmentManager.popBackStackImmediate()
                    supportFragmentManager.beginTransaction().run {
                        addToBackStack("VqCheckoutFragment")
                        setCustomAnimations(
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_bottom, R.anim.slide_in_from_bottom,
                            R.anim.slide_out_bottom
                        )
                        replace(R.id.container, VqPurchaseCompleteFragment.newInstance("", ""))
                        commit()

                    }

                    getString(R.string.vq_purchase_complete_title).also {
                        getToolbarDelegate()?.showTitle(it, false, false, true)
                    }
                }
            )

            // The destructured amount and client token start the Braintree drop-in for a result.
            // onActivityResult copies the returned nonce, card text and device data into
            // vqCheckoutViewModel.
            vqCheckoutViewModel?.addAPurchaseCardClickedLiveData?.observe(
                this@NavigationActivity,
                EventObserver { (amount, clientToken) ->
                    BrainTreeRepository.startBrainTreeForResult(
                        this@NavigationActivity,
                        amount,
                        clientToken
                    )
                }
            )

            // Also wherever the tickets plugin shows the season passes row (RefApplication's TicketsConfig).
            if (FlavorManager.isTargetClient(FlavorManager.Client.CEDARFAIR) || ticketsViewModel?.isLegacyPassesEnabled == true) {
                // Launched on the activity scope, so it runs on the main thread and is cancelled
                // with job. Failures are logged and recorded in Crashlytics instead of crashing
                // the activity.
                launch {
                    try {
                        setUpCedarFairPluginModules()
                    } catch (ex: Exception) {
                        Log.e("NavigationActivity", "setUpCedarFairPluginModules", ex)
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }
            }

            // Once the activity is resumed, the work processor queues loading of the cached
            // preferences and then the defaults, in that order.
            lifecycleScope.launchWhenResumed {
                // load cached data
                BaseApplication.instance.defaultsModuleConfig.userPreferencesRepository.let {
                    UserPreferencesWorkProcessor(it).apply {
                        enqueueLoadCache()
                        enqueueLoadDefault(context = this@NavigationActivity)
                    }
                }
            }


            // Ends the performance trace started at the top of onCreate.
            stop()
        }
    }
    /** 
     * Displays the completed order detail fragment with the provided orderId.
     */
    private fun showOrderHistoryCompletedDetailFragment(orderId: String) {
        // Pushes the completed-order detail with horizontal slide animations and a named
        // back-stack entry, then titles the toolbar with a back arrow.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("OrderHistoryDetailFragment")
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        fragmentTransaction.replace(R.id.container, OrderHistoryDetailFragment.newInstance(orderId))
        fragmentTransaction.commit()
        toolbarInfoLayout?.visibility = View.VISIBLE
        setupVenueTitle(7)
        getToolbarDelegate()?.showTitle(getString(R.string.order_history_detail), true)
    }

    /**
     * The banner flag is true only when the order status is PENDING. The activity also receives
     * the order id and a flag saying it was opened from order history.
     */
    private fun launchFoodAndBevActivity(order: OrderHistory) {
        val intent = Intent(this, FoodAndBevActivity::class.java)
        intent.putExtra(
            "FOOD_AND_BEV_ORDER_BANNER_IS_PENDING",
            order.status == OrderHistory.OrderStatus.PENDING
        )
        intent.putExtra("FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID", order.orderId)
        intent.putExtra("FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY", true)
        startActivity(intent)
    }

    private var pendingUri: Uri? = null

    /**
     * Runs on every start. It registers this activity as the application's navigation listener and
     * starts beacon scanning. The cast requires the Application to be a RefApplication and throws
     * otherwise.
     */
    override fun onStart() {
        super.onStart()
        (application as RefApplication).navigationListener = this
        (application as RefApplication).startBeaconScanning()
    }

    /**
     * Keeps the pending fast-track link, stored without its session token, so the sign-in round
     * trip still works if the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("ARG_URI_WITHOUT_JWT", pendingUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        pendingUri = savedInstanceState.getParcelable("ARG_URI_WITHOUT_JWT")
    }

    /**
     * The job is cancelled before super.onDestroy, so coroutines on this scope stop before
     * teardown continues.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * For signed-out theme-park users it checks whether a food and beverage order finished. After
     * a return from the food and beverage custom tab it clears the flag and refreshes order
     * history once, but only when that feature is on and a user is signed in.
     */
    override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()
        if (BaseApplication.getInstance().defaultsModuleConfig.isThemePark && !UserPreferencesRepository.isUserSignedIn) {
            foodAndBeverageViewModel.checkForOrderComplete()
        }
        if (mCustomTabsFoodAndBevOpened && RemoteConfigRepository.isOrderHistoryEnabled() && UserPreferencesRepository.isUserSignedIn) {
            mCustomTabsFoodAndBevOpened = false
            CommerceRepository.clearAndRefreshOrderHistoryData()
        }
    }

    /**
     * Three independent checks, one per request code. Codes that match none of them are left to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ChooseLocationActivity.REQUEST_CODE) {
            ChooseLocationActivity.onActivityResultGetSelectedPoiId(
                requestCode, resultCode, data
            )?.also { poiId ->
                startActivity(WalkingDirectionsActivity.createIntent(applicationContext, poiId))
            }
        }
        // The stored link opens only if sign-in actually succeeded. A missing pendingUri at that
        // point throws IllegalStateException.
        if (requestCode == SIGN_IN_FOR_FAST_TRACK_REQUEST_CODE) {
            (application as? RefApplication)?.authManager?.let { authManager ->
                if (authManager.isUserSignedIn) {
                    navigateToFastTrackUrl(
                        pendingUri ?: throw IllegalStateException("Uri not set before being accessed")
                    )
                }
            }
        }
        // The nonce and display string are passed on even when the drop-in result is null. Device
        // data is set only when the module can extract it.
        if (requestCode == BrainTreeRepository.BRAINTREE_ACTIVITY_RESULT) {
            val bTreeDropInResult = BrainTreeRepository.onActivityResult(resultCode, data)
            vqCheckoutViewModel?.setSelectedPaymentNonce(bTreeDropInResult?.paymentNonceString)
            vqCheckoutViewModel?.setSelectedPaymentCardText(bTreeDropInResult?.displayString)
            BrainTreeModule.onActivityResultGetDropInResultDeviceDataOrNull(
                requestCode, resultCode, data
            )?.let { deviceData ->
                vqCheckoutViewModel?.setDeviceData(deviceData)
            }
        }
    }

    // cedar fair plugin or any other season pass plugin.
    private suspend fun setUpCedarFairPluginModules() {
        // Suspends until the season-pass module instance is available and its venue data is
        // retrieved. Only then does it start observing the selected legacy passes.
        val seasonPassModule = SeasonPassModule.getInstanceAsync()
        seasonPassModule.retrieveVenueData()
        ticketsViewModel?.selectedLegacyPassesLiveData?.observe(this, CedarFairSeasonPassObserver(this))
    }

    /**
     * Opens the season-pass activity with a slide-in animation and reports the choice as a user
     * option named "Season Passes".
     */
    override fun showSeasonPass() {
        startActivity(SeasonPassesActivity.newIntent(this))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        userOptionSelected("Season Passes", false, null)
    }

    /**
     * The link comes from a string resource and opens in a custom tab. The plugin's title is
     * reported as the selected option.
     */
    override fun showFunPix() {
        val funpixUrl = getString(R.string.funpix_url)
        displayChromeCustomTab(funpixUrl)
        val title = getString(R.string.funpix_plugin_title)
        userOptionSelected(title, false, null)
    }

    /**
     * Pop up a notification that this park guest has a Ride Ready ride
     */
    override fun showRideReadyNotification(
        reservationId: String?,
        venueId: String?,
        poiId: String?,
        message: String?
    ) {
        // runOnUiThread lets callers on background threads use this. The runnable runs at once if
        // the caller is already on the UI thread.
        runOnUiThread(RideReadyNotificationRunnable(this, venueId, poiId, reservationId, message))
    }

    /**
     * Refreshes the virtual queue state when the update is for the selected venue.
     */
    override fun updateVQEventsInfo(reservationId: String?, venueId: String?, poiId: String?) {
        // Updates for any other venue are ignored. Null POI or reservation ids are turned into
        // empty strings before the reservation lookup.
        if (selectedVenueId == venueId) {
            mapsModuleViewModel.getVirtualQueueState()
            poiModuleViewModel.getVirtualQueueState()
            virtualQueueManagementViewModel?.getReservationInfo(
                VQNotificationConfig(poiId ?: "", reservationId ?: "")
            )
            mHomeVenueViewModel.getHomeVirtualQueueState(BaseApplication.getInstance().authManager)
        }
    }

    /**
     * Shows the reservation expiration in-app message.
     */
    override fun showExpirationInAppMessage(
        venueId: String,
        reservationId: String,
        poiId: String,
        message: String
    ) {
        // Like the ride-ready notification, it switches to the UI thread before showing the
        // message.
        runOnUiThread(
            ExpirationInAppMessageRunnable(
                this, venueId, poiId, reservationId, message
            )
        )
    }

    /**
     * Dismissing the sign-in prompt does not consume the press: handling goes on with the
     * container's fragment. Every branch except the home branch ends by refreshing the options
     * menu.
     */
    override fun onBackPressed() {
        if (signInPromptDelegate.isVisible) {
            signInPromptDelegate.dismissSignInPrompt(this)
        }
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        // From home, a multi-venue task root first opens the venue list, so the user lands there
        // instead of leaving the app. The activity then always finishes.
        if (currentFragment is HomeFragment) {
            if (isTaskRoot && BaseApplication.getInstance().isMultiVenue) {
                val intent = Intent(this, MultiVenueHomeActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            finish()
            return
        }
        // When the events module does not consume Back, the app returns home. When it does, the
        // toolbar stays hidden while categories or search are showing and is restored otherwise.
        if (currentFragment is EventsModuleFragment) {
            if (!currentFragment.handleBackPressed()) {
                mHomeVenueViewModel.showHome()
                popBackStack()
            } else {
                if (currentFragment.isEventsCategoriesFragmentShown || events2ViewModel.isEventsSearchShown) {
                    hideAppToolbarInActivity()
                } else {
                    appBarLayout?.visibility = View.VISIBLE
                    toolbar?.visibility = View.VISIBLE
                    setSupportActionBar(toolbar)
                }
            }
        } else if (currentFragment is EventsDetailsFragment) {
            popBackStack()
            mHomeVenueViewModel.showHome()
        } else if (currentFragment is OrderHistoryFragment) {
            // When order history does not consume Back, its entry is popped and the user section
            // is shown again.
            if (!currentFragment.handleBackPressed(this)) {
                popBackStack()
                showUser()
            }
        } else if (currentFragment is DiningFragment) {
            if (!currentFragment.handleBackPress()) {
                popBackStack()
                showHome(true)
            }
        } else if (currentFragment is InfoModuleFragment) {
            if (!currentFragment.handleBackPress()) {
                popBackStack()
                showHome(true)
            }
        } else if (currentFragment is NavHostFragment) {
            var returnedFromMapFragment = false
            val childFragmentManager = currentFragment.getChildFragmentManager()
            val lastFragment = childFragmentManager.fragments.lastOrNull()
            if (lastFragment is EditProfileFragment) {
                lastFragment.allowBackPress()
            } else if (lastFragment is EditPreferenceFragment) {
                if (!lastFragment.handleBackPressed(this)) {
                    currentFragment.navController.popBackStack()
                }
            } else if ((lastFragment is PreSignInFragment) || (lastFragment is AccountOverviewFragment)) {
                showHome(true)
            } else if (lastFragment is MapXFragment) {
                returnedFromMapFragment = lastFragment.handleBack()
                if (!returnedFromMapFragment) {
                    showHome(true)
                }
            } else if (!currentFragment.navController.popBackStack()) {
                showHome(true)
            }
            // Skipped when the map consumed Back, so the map's own toolbar state is not
            // overwritten.
            if (!returnedFromMapFragment) {
                setupVenueTitle(7)
            }
        } else if (currentFragment is MessagesListFragment) {
            // Leaving the messages list goes home and shows the venue title row again for
            // multi-venue apps.
            popBackStack()
            mHomeVenueViewModel.showHome()
            if (BaseApplication.getInstance().isMultiVenue) {
                venueTitleLayout?.visibility = View.VISIBLE
            }
        } else if (currentFragment is EditPreferenceFragment) {
            if (!currentFragment.handleBackPressed(this)) {
                popBackStack()
            }
        } else if (currentFragment is StoreFragment) {
            // The store uses the default Back behaviour and then shows home.
            super.onBackPressed()
            showHome(true)
        } else if (currentFragment is VqCheckoutFragment) {
            // The default Back behaviour pops checkout, and then the checkout state is cleared so
            // the next purchase starts fresh.
            super.onBackPressed()
            vqCheckoutViewModel?.clear()
        } else if (popBackStack()) {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is EditPreferenceFragment) {
                if (currentFragment !is MessagesListFragment) {
                    setShowMessagesAction(true)
                    getToolbarDelegate()?.showTitle(
                        getString(R.string.edit_user_preferences), true
                    )
                }
            } else if (fragment is OrderHistoryFragment) {
                setShowMessagesAction(true)
                getToolbarDelegate()?.showTitle(getString(R.string.order_history), true)
            } else if (fragment is OrderHistoryDetailFragment) {
                setShowMessagesAction(true)
                getToolbarDelegate()?.showTitle(
                    getString(R.string.order_history_detail), true
                )
            } else if (fragment is ParkHoursFragment) {
                if (currentFragment !is MessagesListFragment) {
                    setShowMessagesAction(true)
                    getToolbarDelegate()?.showTitle(
                        getString(R.string.park_hour_toolbar_title), true
                    )
                }
            } else if (fragment is LiftsTrailsMainFragment) {
                if (currentFragment !is MessagesListFragment) {
                    setShowMessagesAction(true)
                    getToolbarDelegate()?.showTitle(
                        getString(R.string.home_lift_trails_title), true
                    )
                }
            } else if (fragment is HomeFragment) {
                mHomeVenueViewModel.showHome()
            }
        } else {
            // With nothing left to pop, the default behaviour runs, which finishes the activity.
            super.onBackPressed()
        }
        invalidateOptionsMenu()
    }
    override fun showBottomNavigation(shouldShowBottomNavigation: Boolean) {
        bottomNavigationView?.visibility = if (shouldShowBottomNavigation) View.VISIBLE else View.GONE
    }

    /**
     * Each car-finder callback sends one Google Analytics event in category "Carfinder" with its
     * own action and no label.
     */
    override fun onSaveLocationClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Save Location", null)
    }

    override fun onChangeLocationClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Forget Saved Location", null)
    }

    override fun onLocationViewed() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "View Saved Location", null)
    }

    override fun onDirectionsClicked() {
        BaseApplication.instance.googleAnalytics.sendGAEvent("Carfinder", "Directions", null)
    }

    /**
     * Base module setup runs first, and then the home fragment and its observers are prepared.
     */
    override fun setupModules() {
        super.setupModules()
        setupHome()
    }

    /**
     * Acts only on a BaseNavigationActivity. The car finder fragment is unwrapped with !!, so a
     * null fragment throws here.
     */
    override fun showCarFinder(activity: AppCompatActivity) {
        if (activity is BaseNavigationActivity) {
            FragmentUtil.replaceFragment(activity, AppCarFinderManager.getCarFinderFragment()!!, 0, true)
            activity.userOptionSelected(activity.getString(R.string.ga_carfinder), true, activity.getString(R.string.car_finder))
        }
    }

    override fun resetUserModuleFragment() {
        showUser()
    }

    /**
     * Creates the home fragment and attaches a lifecycle observer to it. Each time it starts, the
     * observer restores the venue switcher and messages action, hides map search, shows the bottom
     * bar and checks the home item when home is the selected item. The observers below use the
     * activity as owner and react to home tile clicks.
     */
    private fun setupHome() {
        val homeFragment = HomeFragment.newInstance()
        homeFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                showVenueSwitcher()
                showMessagesAction = true
                mapSearchVisible = false

                invalidateOptionsMenu()
                bottomNavigationView?.also {
                    it.visibility = View.VISIBLE
                    invalidateOptionsMenu()

                    if (selectedMenuItemId == R.id.action_nav_home) {
                        val menuItem = it.menu.findItem(R.id.action_nav_home)
                        if (menuItem.isCheckable && !menuItem.isChecked) {
                            menuItem.isChecked = true
                        }
                    }
                }
            }
        })
        // Stored for showHome. When the venue changes, showHome swaps in a plain new instance that
        // does not have the lifecycle observer added above.
        this.homeFragment = homeFragment
        mHomeVenueViewModel.also { vm ->
            // Reports which home tile was tapped
            val trackHomeTile: (String) -> Unit = { tileName ->
                BaseApplication.instance.googleAnalytics.sendGAEvent("Home", tileName, null)
            }

            vm.eventWrapperSelectedLiveData.observe(this, Observer { event ->
                event?.also {
                    val eventId = event.id
                    events2ViewModel.setSelectedEventFromActivity(eventId)
                }
            })

            vm.messageSelectedLiveData.observe(this, EventObserver { message ->
                message?.let { onMessageSelected(it) }
            })

            vm.openingHoursSelectedLiveData.observe(this, Observer { openingHours ->
                openingHours?.also {
                    onOpeningHoursSelected()
                }
            })

            // Only a true value opens lifts and trails. False and null do nothing.
            vm.liftsTrailsSelectedLiveData.observe(this, Observer { isLiftSelected ->
                isLiftSelected?.also {
                    if (it) openLiftsTrailsFragment()
                }
            })

            // Calls onBackPressed while home is showing. In a multi-venue task root that opens the
            // venue list and finishes this activity.
            vm.onAllVenuesTileClick.observe(this@NavigationActivity, Observer {
                onBackPressed()
                trackHomeTile("All Destinations Tile")
            })

            vm.onEventTileClick.observe(this@NavigationActivity, Observer {
                showEvents()
                googleAnalytics.eventListPageViewed()
                trackHomeTile("Events and Activities Tile")
            })

            vm.onDiningTileClick.observe(this@NavigationActivity, Observer {
                showDining()
                trackHomeTile("Dining Locations Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(this@NavigationActivity, HomeNavigationAnalyticsItem.HomeDining, selectedVenueId, isUserInVenue(), "")
            })

            vm.onWaitTimesTileClick.observe(this@NavigationActivity, Observer {
                showRideWaitTimes()
                trackHomeTile("Ride Wait Times Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(this@NavigationActivity, HomeNavigationAnalyticsItem.HomeRWT, selectedVenueId, isUserInVenue(), "")
            })

            vm.onBuyTicketsTileClick.observe(this@NavigationActivity, Observer {
                showCommerce(false)
                trackHomeTile("Buy Tickets and More Tile")
                HomeNavigationAnalytics.sendHomeAnalyticsItem(this@NavigationActivity, HomeNavigationAnalyticsItem.HomeStore, selectedVenueId, isUserInVenue(), "")
            })

            vm.onHomeMapImageClick.observe(this@NavigationActivity, Observer {
                showMaps()
            })

            // The venue type picks the destination and the matching bottom-nav item: ski resorts
            // go to info, theme parks to commerce, and all others to dining.
            vm.onHomeDefaultCardClick.observe(this@NavigationActivity, Observer {
                selectedMenuItemId = when {
                    BaseApplication.instance.defaultsModuleConfig.isSkiResort -> {
                        showInfo()
                        R.id.action_nav_info
                    }
                    BaseApplication.instance.defaultsModuleConfig.isThemePark -> {
                        showCommerce(false)
                        R.id.action_nav_commerce
                    }
                    else -> {
                        showDining()
                        R.id.action_nav_dining
                    }
                }
                trackHomeTile("Home Default Card Tapped")
            })

            // The one venue id compared here opens the map list filtered to the "INFO" category
            // instead of the info screen.
            vm.onVenuInfoTileClick.observe(this@NavigationActivity, Observer {
                selectedMenuItemId = R.id.action_nav_info
                if (selectedVenueId == "VRTP_AOS") {
                    showMaps(null, true, "INFO")
                } else {
                    showInfo()
                }
            })

            vm.onTrailMapTileClick.observe(this@NavigationActivity, Observer {
                showTrailMap()
            })

            vm.onFodAndBevOrderBannerClick.observe(this@NavigationActivity, Observer {
                // The !! means the banner click must carry a non-null value.
                FoodAndBevActivity.startActivityFromBanner(this@NavigationActivity, it!!)
            })

            vm.onHomeVirtualQueueClick.observe(this@NavigationActivity, Observer {
                // The value is the string resource id the tile was showing: sign-in restarts the
                // prompt, reserve opens the map list, and buy opens queue management with
                // BuyConfig. Any other value is ignored.
                when (it) {
                    R.string.home_virtual_queue_sign_in_now -> signInPromptDelegate.restart()
                    R.string.home_virtual_queue_reserve_now -> showMaps(null, true, null)
                    R.string.home_virtual_queue_buy_now -> showVirtualQueueManagement(BuyConfig)
                }
            })

            vm.onHomeActiveVirtualQueueClick.observe(this@NavigationActivity, Observer {
                // An active reservation opens queue management with its POI id and reservation id.
                showVirtualQueueManagement(
                    FromHomeConfig(
                        it.reservations.poiId,
                        it.reservations.reservationId
                    )
                )
            })

            vm.onHomeUpSellCTAClick.observe(this@NavigationActivity, Observer {
                showVirtualQueueManagement(UpSellConfig(null, it.reservations.poiId))
            })

            // Opens manual ticket entry and checks the user item in the bottom bar, since that
            // screen belongs to the user section.
            vm.onHomeAddTicketsCTAClick.observe(this@NavigationActivity, EventObserver {
                goToAddTicketManual()
                bottomNavigationView?.menu?.findItem(R.id.action_nav_user)?.also {
                    if (it.isCheckable && !it.isChecked) {
                        it.isChecked = true
                    }
                }
            })

            vm.showVirtualQueueBadgeLiveData.observe(this@NavigationActivity, EventObserver {
                // The queue badge sits at index 0, apart from the preferences badge at
                // INDEX_WITH_BADGE.
                bottomNavigationView?.also { bnv ->
                    if (it) {
                        BottomNavigationQueueBadge.showBadge(bnv, this@NavigationActivity, resources)
                    } else {
                        BottomNavigationQueueBadge.removeBadge(bnv, 0)
                    }
                }
            })
        }
    }

    /**
     * The preferences badge is cleared first. Entitlements and missing preferences are then
     * checked on the main-thread scope, for signed-in users only. Exceptions are printed and
     * logged instead of rethrown.
     */
    fun loadUserPreferencesVenueData() {
        bottomNavigationView?.also {
            // Clears the badge at bottom-bar index INDEX_WITH_BADGE before preferences are reloaded.
            BottomNavigationBadgeView.removeBadge(it, INDEX_WITH_BADGE)
        }
        launch {
            try {
                Log.d("NavigationActivity", "user preferences successfully loaded")
                if (BaseApplication.instance.authManager.isUserSignedIn) {
                    //retrieve current users entitlements if signed in
                    userPreferencesPluginViewModel.checkForEntitlements()
                    userPreferencesPluginViewModel.checkMissingPreferences()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("NavigationActivity", "user preferences failed to load")
            }
        }
    }

    /**
     * The in-app notification LiveData may be null, and the base view model may be absent too; in
     * either case nothing is observed for it.
     */
    private fun setUpViewModelObservers() {
        // General
        baseNavigationActivityViewModel?.also { bnavVM ->
            bnavVM.inAppNotificationLiveData?.also { inAppNotificationLiveData ->
                inAppNotificationLiveData.observe(this, Observer<Message> { message ->
                    message?.also { onMessageSelected(it) }
                })
            }
        }
        // User sign-in observers are registered only when identity is enabled.
        if (BaseApplication.instance.defaultsModuleConfig.isIdentityEnabled) {
            observeUserViewModel()
        }

        if (RemoteConfigRepository.isTicketingEnabled()) {
            mTicketsViewModel = ViewModelProviders.of(this).get(TicketsViewModel::class.java).apply {
                observeTicketsViewModel(this)
            }
        }
        observePoiViewModel()
        observeMapsModuleViewModel()
        observeVenueOpeningTimes()

        observeCommerceViewModels()
        observeEvents2ViewModel()
        observeFoodAndBevOrderComplete()
        observeFastTrackViewModel()
    }
    private fun observeTicketsViewModel(ticketsViewModel: TicketsViewModel) {
        // The helper receives two callbacks: the first returns to the user section, and the second
        // opens manual entry for the ticket type that was chosen.
        TicketsViewModelObservers(this, ticketsViewModel, {
            showUser()
        }, { addTicketChosenTicketType ->
            goToAddTicketManual(addTicketChosenTicketType)
        }, null)

        // On success, any message is kept for the add-ticket snackbar shown when the account
        // overview resumes. The user section opens, and one client flavor also asks for a store
        // review. On failure the pending text is cleared.
        ticketsViewModel.addTicketResponseLiveData.observe(this, Observer { (success, message) ->
            if (success) {
                sendGAEvent("Me - Add Ticket", "Add Ticket Success", null)
                message?.let {
                    showAddTicketSnackBar = it
                }
                showUser()
                if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP)) askForReview()
            } else {
                showAddTicketSnackBar = ""
                sendGAEvent("Me - Add Ticket", "Add Ticket Failure", null)
            }
        })

        ticketsViewModel.selectedTicketLiveData.observe(this, Observer {
            TicketPagerFragment.attachFragment(supportFragmentManager, R.id.container)
            // The !! requires a non-null selected ticket. Its display name becomes part of the
            // analytics action.
            sendGAEvent("Me - My Tickets", "View ${it!!.productDetails?.displayName}", null)
        })

        ticketsViewModel.selectedShopTicketsLiveData.observe(this, Observer {
            showCommerce(false)
            sendGAEvent("Me - My Tickets", "Shop Tickets", null)
        })

        ticketsViewModel.selectedDontSeeTicketsLiveData.observe(this, Observer {
            TooltipDontSeeTicketHelpFragment().show(supportFragmentManager, TooltipDontSeeTicketHelpFragment::class.java.simpleName)
            sendGAEvent("Me - Don't See Tickets", "Open", null)
        })

        ticketsViewModel.selectedAddTicketsLiveData.observe(this, Observer {
            addScanTicketFragment()
            sendGAEvent("Me - Don't See Tickets", "Add Ticket", null)
        })

        ticketsViewModel.takePhotoClickedLiveData.observe(this, EventObserver { photoReference ->
            showTakePhotoOrChoosePhoto(true, photoReference)
        })

        ticketsViewModel.choosePhotoClickedLiveData.observe(this, EventObserver { photoReference ->
            showTakePhotoOrChoosePhoto(false, photoReference)
        })

        ticketsViewModel.dismissTakePhotoFragmentLiveData.observe(this, EventObserver {
            onBackPressed()
        })

        // The preview title uses the primary color, and the bottom bar is hidden while the preview
        // shows.
        ticketsViewModel.previewPhotoShownLiveData.observe(this, EventObserver {
            showTitleWithColor(getString(R.string.ticket_preview_photo), true, colorPrimary)
            bottomNavigationView?.visibility = View.GONE
        })

        ticketsViewModel.passPhotoEventLiveData.observe(this, Observer {
            sendGAEvent(it.eventCategory, it.eventAction.actionName, it.eventLabel)
        })

    }

    /**
     * Map navigation events go through MapsModuleNavigationObserver. Screen-name events set the
     * current Firebase Analytics screen, and location checks and queue-badge changes are handled
     * as well.
     */
    private fun observeMapsModuleViewModel() {
        val mapsModuleNavigationEventLiveData = mapsModuleViewModel.mapsModuleNavigationEventLiveData
        mapsModuleNavigationEventLiveData.observe(this, MapsModuleNavigationObserver(this))
        mapsModuleViewModel.screenFirebaseAnalyticsEventLiveData.observe(this, EventObserver { screenName ->
            firebaseAnalytics.setCurrentScreen(this, screenName, null)
        })
        mapsModuleViewModel.locationCheckRequestedLiveData.observe(this, EventObserver { options ->
            locationCheck(this, options)
        })

        mapsModuleViewModel.showVirtualQueueBadgeLiveData.observe(this, EventObserver {
            bottomNavigationView?.let { nav ->
                if (it) {
                    BottomNavigationQueueBadge.showBadge(nav, this, resources)
                } else {
                    BottomNavigationQueueBadge.removeBadge(nav, 0)
                }
            }
        })
    }

    /**
     * Dismisses the tooltip once activation returns. Full success runs the callback; partial and
     * failed activation each show a dialog with a dismiss button and their own listener. Any other
     * status only dismisses.
     */
    suspend fun handleVirtualQueueActivation(entitlementsIdsToActivate: List<ActivateSessionModalDTO>, function: () -> Unit) {
        val activationStatus = QSmartModule.activateVirtualQueue(entitlementsIdsToActivate, QSmartModule.venueId)
        virtualQueueActivateToolTipDialogFragment?.dismiss()
        if (activationStatus == SuccessfulActivation) {
            function()
        } else if (activationStatus == PartialActivation) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.virtual_queue_partially_activated_error_message))
                    .setPositiveButton(getString(R.string.dismiss), VirtualQueueActivationListenerA(this))
                    .show()
        } else if (activationStatus == FailedActivation) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_loading_messages_failure))
                    .setPositiveButton(getString(R.string.dismiss), VirtualQueueActivationListenerB(this))
                    .show()
        }
    }

    /**
     * Does nothing before QSmart is initialized. Signed-in users open the ride link at once.
     * Others sign in first while the link waits in pendingUri.
     */
    override fun handleOnFastTrackSelected(rideId: String) {
        if (!QSmartModule.isInitialized) {
            return
        }

        // The scheme is forced to https and the fragment set to rides/<id>. For ride id r7 the
        // link ends in #rides/r7, whatever scheme the configured URL had.
        val uri = Uri.parse(QSmartModule.getFastTrackUrl(this.selectedVenueId))
                .buildUpon()
                .scheme("https")
                .encodedFragment("rides/$rideId")
                .build()

        if ((application as? RefApplication)?.authManager?.isUserSignedIn == true) {
            navigateToFastTrackUrl(uri)
        } else {
            // Remember the ride URL so it can be opened once the user has signed in
            pendingUri = uri
            val intent = Intent(this, SignInActivity::class.java).apply {
                putExtra("ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title))
            }
            startActivityForResult(intent, SIGN_IN_FOR_FAST_TRACK_REQUEST_CODE)
        }

    }

    /**
     * The token is appended only here, at open time, so pendingUri and the saved state keep the
     * token-free link.
     */
    private fun navigateToFastTrackUrl(urlWithoutJWT: Uri) {

        val authManager = (application as BaseApplication).authManager

        if (authManager.isUserSignedIn) {

            val urlWithJWT = urlWithoutJWT.buildUpon()
                    .appendQueryParameter("te2_session", authManager.fetchCachedAccessToken())
                    .build()

            val urlStringWithJWT = urlWithJWT.toString()

            displayChromeCustomTab(this, urlStringWithJWT)

        } else {
            // When nobody is signed in, nothing opens; the exception is created only to print a
            // stack trace and is never thrown.
            IllegalStateException("navigateToFastTrackUrl called without being signed in!").printStackTrace()
        }
    }

    // Wires up the view models of the commerce features and reacts to their events.
    private fun observeCommerceViewModels() {
        // These observers have empty bodies: their values are received and ignored.
        getDiningFragmentViewModel().onDiningFilterApplied.observe(
            this, Observer { }
        )
        getDiningFragmentViewModel().reportFoodAndBevClosedTooltipShown.observe(
            this, Observer { }
        )
        getDiningFragmentViewModel().reportFoodAndBevDiningListClicked.observe(
            this, Observer { }
        )

        // When the menu chooser opens, the toolbar shows the order title with a back arrow. The
        // event is acted on only if it has not been handled yet.
        getStoreViewModel().poiMenuChooseFragmentOpenedLiveData.observe(this, object :
            Observer<Event<Unit>> {
            override fun onChanged(event: Event<Unit>?) {
                event?.getContentIfNotHandled()?.let {
                    getToolbarDelegate()?.showTitle(
                        resources.getString(R.string.food_and_bev_dining_list_order_string),
                        true
                    )
                }
            }
        })

        // Opens sign-in with the fast-track title. It is not started for a result, so nothing
        // reacts when sign-in finishes.
        getStoreViewModel().productLoginRequiredLiveData.observe(this, EventObserver {
            val signInIntent = Intent(this, SignInActivity::class.java)
            signInIntent.putExtra(
                "ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title)
            )
            startActivity(signInIntent)
        })

        getStoreViewModel().openProductInBrowserLiveData.observe(this, EventObserver { product ->
            var activityLink = product.purchaseLink
            // Fill the current auth token into the link's session parameter when it has none yet
            if (activityLink.contains("te2_session=") && Uri.parse(activityLink).getQueryParameter("te2_session").isNullOrEmpty()) {
                activityLink = activityLink.replace(
                    "te2_session=",
                    "te2_session=${BaseApplication.instance.authToken}"
                )
            }
            BaseApplication.instance.googleAnalytics.onProductSelected(product)
            displayChromeCustomTab(activityLink)
        })
    }
    // Wires the events view model's live data to analytics, toolbar changes and navigation.
    private fun observeEvents2ViewModel() {
        events2ViewModel.run {
            // Filter index 0 reports Today, 1 reports Trending and 2 reports day selection, each
            // with its matching home analytics item. Other indices report nothing.
            onEventFilterSelectedLiveData.observe(this@NavigationActivity, Observer {
                when (it?.peekContent()) {
                    0 -> {
                        BaseApplication.getInstance().googleAnalytics.eventsFilterApplied("Today")
                        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                            this@NavigationActivity,
                            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventList,
                            getSelectedVenueId(),
                            isUserInVenue(),
                            ""
                        )
                    }
                    1 -> {
                        BaseApplication.getInstance().googleAnalytics.eventsFilterApplied("Trending")
                        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                            this@NavigationActivity,
                            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventListTrending,
                            getSelectedVenueId(),
                            isUserInVenue(),
                            ""
                        )
                    }
                    2 -> {
                        BaseApplication.getInstance().googleAnalytics.eventsFilterApplied("Day Selection")
                        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                            this@NavigationActivity,
                            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventCal,
                            getSelectedVenueId(),
                            isUserInVenue(),
                            ""
                        )
                    }
                }
            })
            reportEventItemClickedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.todayEventTapped(it) } })
            reportSelectedDateEventItemClickedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.selectedDateEventTapped(it) } })
            reportNoEventsForSelectedDateLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.selectedDateNoEventToShow(it) } })
            reportSelectedDateLoadingFailedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.selectedDateLoadingFailed(it) } })
            reportNoEventsForTodayLiveData.observe(this@NavigationActivity, Observer { if (it?.getContentIfNotHandled() == true) googleAnalytics.todayNoEventToShow() })
            onReportTrendingEventItemClicked.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.trendingEventTapped(it) } })
            onReportNoTrendingEventsShown.observe(this@NavigationActivity, Observer { if (it?.getContentIfNotHandled() == true) googleAnalytics.trendingEventsNotShown() })
            // The date is formatted as two-digit month and day and then a four-digit year,
            // separated by slashes. Locale.US keeps the digits independent of the device locale.
            selectedCalendarDate.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    val selectedDate = formatter.format(it)
                    googleAnalytics.calendarSelectedDate(selectedDate)
                }
            })
            onEventSelectedLiveData.observe(this@NavigationActivity, Observer { eventId ->
                eventId?.peekContent()?.let { hideAppToolbarInActivity() }
            })
            onSelectedDateEventSelectedLiveData.observe(this@NavigationActivity, Observer { event ->
                event?.peekContent()?.let { hideAppToolbarInActivity() }
            })
            // Selecting an event from outside the events module opens events at that id and hides
            // the activity's toolbar.
            onEventSelectedFromActivityLiveData.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    showEvents(it)
                    hideAppToolbarInActivity()
                }
            })
            onEventDetailsPageViewedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.eventDetailPageViewed(it) } })
            onFeaturedEventTappedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.featuredEventTapped(it) } })
            isFeaturedEventShownLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.featuredEventDetailPageShown(it) } })
            onMultipleLocationDetailsShowPrompt.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.multiLocationDetailShowPrompt(it) } })
            onMultipleLocationDetails.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.multiLocationDetails(it) } })
            onLocationDetails.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.locationDetails(it) } })
            reportLocationDirectionTapped.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.locationDirections(it) } })
            reportMultipleLocationDirectionsTapped.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.multipleLocationDirections(it) } })
            showPoiDetail.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    BaseApplication.getInstance().showPoiDetail(this@NavigationActivity, it)
                }
            })

            // The CTA is reported and opened only when it exists and has a link. Its label and the
            // event title go to analytics before the link opens in a custom tab.
            onCTAClicked.observe(this@NavigationActivity, Observer { completeEvent ->
                completeEvent?.getContentIfNotHandled()?.let { event ->
                    event.callToAction?.run {
                        link?.let {
                            val cta = label
                            val title = event.title
                            googleAnalytics.eventCTATapped(title, cta)
                            showCustomTab(it)
                        }
                    }
                }
            })
            onSearchPressedLiveData.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    hideAppToolbarInActivity()
                    getGoogleAnalytics().eventsSearchTapped()
                }
            })
            reportEventCategoryClickedLiveData.observe(this@NavigationActivity, Observer { category ->
                category?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventCategoryClicked(it)
                    getAppBarLayout()?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            })
            reportNoEventCategoryDataLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventCategoryNoData()
                }
            })
            categoryEventsListFragmentShowTitleLiveData.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    getToolbarDelegate()?.showTitle(it, true)
                }
            })
            reportEventSearchClickedLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventSearchClicked((it))
                }
            })
            reportNoEventSearchDataLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventSearchNoData()
                }
            })
            reportClearSearchResultDataLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventClearSearch()
                }
            })
            reportSearchQueryLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let { query ->
                    getGoogleAnalytics().eventSearchQueryTyped(query)
                }
            })

            // A POI without an id opens nothing. Otherwise walking directions start for that POI.
            showPoiWalkingPathLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    it.id?.let {
                        val intent = WalkingDirectionsActivity.createIntent(applicationContext, it)
                        startActivity(intent)
                    }
                }
            })
            onAddToCalendarTapped.observe(this@NavigationActivity, Observer {
                getGoogleAnalytics().eventAddToCalendarTapped()
            })
            onAddToCalendarError.observe(this@NavigationActivity, Observer {
                it?.let { getGoogleAnalytics().eventAddToCalendarError(it) }
            })

        }
    }

    // Forwards the park's opening hours to the activity whenever they change.
    private fun observeVenueOpeningTimes() {
        // When there is no hours view model, no observer is registered and home never receives
        // opening hours from it.
        hoursViewModel?.apply {
            parkHoursDataLiveData?.observe(this@NavigationActivity,
                Observer {
                    setOpeningHours(it)
                })
        }
    }
    /**
     * Forwards opening hours to the home view model, which drives the home screen's hours display.
     */
    fun setOpeningHours(openingHours: Response<DayHours>) {
        mHomeVenueViewModel.setOpeningHours(openingHours)
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        mHomeVenueViewModel.setOrderCompleteBanner(isPending, orderId, poiName)
    }

    fun dismissOrderCompleteBanner() {
        mHomeVenueViewModel.dismissOrderCompleteBanner()
    }

    /**
     * The banner appears only when order id, pending flag and menu name are all non-null. A
     * dismiss event from the commerce repository removes it.
     */
    private fun observeFoodAndBevOrderComplete() {
        getFoodAndBeverageViewModel().orderCompleteLiveData.observe(this, EventObserver {
            val orderId = it.orderId
            val isPending = it.isPending
            val poiMenuName = it.poiMenuName
            if (orderId != null && isPending != null && poiMenuName != null) {
                setOrderCompleteBanner(isPending, orderId, poiMenuName)
            }
        })

        CommerceRepository.dismissOrderCompleteLiveData.observe(this, EventObserver { shouldDismiss ->
            if (shouldDismiss) {
                dismissOrderCompleteBanner()
            }
        })
    }

    /**
     * Each feature-gating prompt sends one analytics event whose label is the page where the
     * prompt appeared.
     */
    private fun observePoiViewModel() {
        getPoiModuleViewModel().locationServicesPromptShownLiveData.observe(this, object : Observer<String> {
            override fun onChanged(pageName: String) {
                sendGAEvent(
                    "Feature Gating",
                    "RWT Location Services Disabled Prompt Shown",
                    pageName
                )
            }
        })
        getPoiModuleViewModel().outOfVenuePromptLiveData.observe(this, object : Observer<String> {
            override fun onChanged(pageName: String) {
                sendGAEvent(
                    "Feature Gating",
                    "RWT Out of Venue Prompt Shown",
                    pageName
                )
            }
        })
        getPoiModuleViewModel().anonymousUserPromptShownLiveData.observe(this, object : Observer<String> {
            override fun onChanged(pageName: String) {
                sendGAEvent(
                    "Feature Gating",
                    "RWT Anonymous User Prompt Shown",
                    pageName
                )
            }
        })
        getPoiModuleViewModel().poiMenuTapLiveData.observe(this, PoiMenuTapObserver(this))
        getPoiModuleViewModel().screenFirebaseAnalyticsEventLiveData.observe(this, EventObserver {
            firebaseAnalytics.setCurrentScreen(this, it, null)
        })

        // A menu is opened automatically only when food and beverage is enabled, the menu is
        // present and the pair's second value is false.
        getPoiModuleViewModel().poiMenuLiveData.observe(this, object : Observer<Pair<ApiPoiMenu?, Boolean>?> {
            override fun onChanged(pair: Pair<ApiPoiMenu?, Boolean>?) {
                if (CoreModule.isFoodAndBeverageEnabled() && pair?.first != null && !pair.second) {
                    getPoiModuleViewModel().poiMenuTap(pair.first!!)
                }
            }
        })
    }

    private fun observeUserViewModel() {
        // One event sender is shared by all sign-in related observers below.
        val sendSignInEvent: SendSignInEvent = SendSignInEvent(this)
        getUserModuleViewModel().let {
            it.dismissSignInNotificationLiveData.observe(this, object : Observer<Void> {
                override fun onChanged(aVoid: Void?) {
                    sendSignInEvent("Dismiss Notification")
                }
            })

            it.displaySignInNotificationLiveData.observe(this, object : Observer<Void>{
                override fun onChanged(t: Void?) {
                    sendSignInEvent("Display Sign In Notification")
                }
            })

            it.signUpSuccessLiveData.observe(this, object : Observer<Void> {
                override fun onChanged(aVoid: Void?) {
                    sendSignInEvent("Sign Up Success")

                    // After sign-up, preferences and entitlements for the venue are loaded again.
                    loadUserPreferencesVenueData()
                }
            })

            it.signInSuccessLiveData.observe(this, SignInSuccessObserver(this, sendSignInEvent))

            // Sign-out clears the cached preferences, tells QSmart, resets the queue checkout and
            // removes the queue badge at index 0.
            it.signOutLiveData.observe(this, EventObserver<Boolean> {
                UserPreferencesRepository.clearCache()
                QSmartModule.notifyUserIsSignedOut()
                // VQ: clear checkout flow
                getVqCheckoutViewModel()?.clear()
                // VQ: remove badge
                getBottomNavigationView()?.let { bottomNavigationView ->
                    BottomNavigationQueueBadge.removeBadge(bottomNavigationView, 0)
                }
            })

            launch {
            }
        }
    }

    private var doorToastShown: Boolean = false
    private var enterCarFinderOnStart = false
    private var carFinderEnteredCount = 0

    private var qsHeaderRoomToolTipView: View? = null

    private var isWaitTimeTooltipShown: Boolean = false

    /**
     * With no module config, qSmartConfig becomes null. In a single-venue app both the queue and
     * tooltip flags are true. In a multi-venue app the queue flag requires the VIRTUAL_QUEUE
     * offering and the tooltip flag requires FAST_TRACK, so they cannot both be true.
     */
    override fun onFastTrackPluginProvided() {
        qSmartConfig = QSmartModule.moduleConfig?.let {
            QSmartConfig(
                isEnableVirtualQueue = (!BaseApplication.instance.isMultiVenue || (BaseApplication.instance.isMultiVenue && PreferencesUtils.getSelectedPOIOffering() == PreferencesUtils.POIOffering.VIRTUAL_QUEUE)),
                isExtendedSignIn = it.isExtendedSignIn,
                isShowToolTip = (!BaseApplication.instance.isMultiVenue || (BaseApplication.instance.isMultiVenue && PreferencesUtils.getSelectedPOIOffering() == PreferencesUtils.POIOffering.FAST_TRACK)),
                isFastTrackTicketValidation = it.isFastTrackTicketValidation,
                isEnableSnackNotificationLifePass = it.isEnableSnackNotificationLifePass,
                appRestrictDialogContent = pluginViewModel.getRestrictDialogContent()
            )
        }
        // extendedSignInEnabled is updated only when a module config exists, and otherwise keeps
        // its earlier value.
        QSmartModule.moduleConfig?.isExtendedSignIn?.let { extendedSignInEnabled = it }

        // Registers the fast-track observers now that the plugin exists. The same method also runs
        // from setUpViewModelObservers.
        observeFastTrackViewModel()
    }

    private fun observeFastTrackViewModel() {
        // Each view model may be null, and a null view model skips its whole block, so none of its
        // events are handled.
        fastTrackPluginViewModel?.run {
            fastTrackHelpToolTipClickedLiveData?.observe(this@NavigationActivity, EventObserver {
                // When ticket validation is enabled, the validation tooltip is shown; otherwise
                // the help tooltip is. Both use the same tag.
                if (QSmartModule.moduleConfig?.isFastTrackTicketValidation == true) {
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


            // Opens the entitlement detail at the clicked position. The active-session handler
            // below always opens position 0.
            onEntitlementClickedLiveData?.observe(this@NavigationActivity, EventObserver { position ->
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                    addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                    replace(R.id.container, EntitlementDetailFragment.newInstance(position))
                }.commit()
            })

            onActiveSessionClickedLiveData?.observe(this@NavigationActivity, EventObserver {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                    addToBackStack(EntitlementDetailFragment::class.java.simpleName)
                    replace(R.id.container, EntitlementDetailFragment.newInstance(0))
                }.commit()
            })

            // An empty or null list marks the user as having no entitlements. Signed-in users then
            // recheck entitlements in the preferences plugin.
            entitlementsPassesLiveData?.observe(this@NavigationActivity, Observer<List<FastTrackView>> { fastTrackViewList ->
                UserPreferencesRepository.setHasEntitlements(!fastTrackViewList.isNullOrEmpty())
                if (BaseApplication.instance.getAuthManager().isUserSignedIn) {
                    userPreferencesPluginViewModel.checkForEntitlements()
                }
            })
        }

        virtualQueueManagementViewModel?.run {

            reserveVirtualQueueClickedLiveData?.observe(this@NavigationActivity, EventObserver {

                // Reserving opens the map list view with no POI and no category.
                showMaps(null, true, null)
            })

            successfullyTransferLiveData?.observe(this@NavigationActivity, EventObserver { successMessage ->
                val coordinatorLayout: ViewGroup? = findViewById(R.id.navigation_coordinator_layout)
                        ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?

                basicModalFragment?.dismiss()
                onBackPressed()
                coordinatorLayout?.let {
                    snackNotificationBar.show(it, successMessage)
                }
            })

            transferSessionClickedLiveData?.observe(this@NavigationActivity, EventObserver {
                // A new modal is created on every click and replaces the stored reference.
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

        // Builds an expiration notification and schedules it through AlarmManager to be posted
        // later by NotificationPublisher, instead of showing it now.
        QSmartModule.validateUseByTimeReservationLiveData.observe(this@NavigationActivity, EventObserver { expirationNotification ->
            val notificationChannelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                OutOfAppNotificationUtils.createNotificationChannel(this, MessageType.VQ_RIDE_READY) else packageName

            // The plural form is chosen by guestCount. guestCount, POI name and expiration time
            // fill the format arguments in that order.
            val message: String = resources.getQuantityString(
                R.plurals.expiration_notification_reservation_message,
                expirationNotification.guestCount,
                expirationNotification.guestCount,
                expirationNotification.poiName,
                expirationNotification.expirationTime
            )

            // The channel passed to the constructor is replaced by setChannelId below. On Android
            // O and later, the channel's own settings override the sound and vibration set here.
            val builder = NotificationCompat.Builder(this, MessageType.VQ_RIDE_READY.name)
                .run {
                    setContentText(message)
                    setSmallIcon(R.drawable.park_logo)
                    setColor(ContextCompat.getColor(this@NavigationActivity, R.color.colorPrimary))
                    setAutoCancel(true)
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    // In a vibration pattern the first value is the delay before vibrating, so
                    // this waits 500 ms and then vibrates for 500 ms.
                    setVibrate(longArrayOf(500, 500))
                    setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    setChannelId(notificationChannelId)
                    this
                }

            // Tapping the notification opens the queue-management screen for this reservation
            // through the same intent handleUri understands.
            val destinationIntent = NavigationActivity.startVQManagementScreenIntent(
                this, expirationNotification.venueId, expirationNotification.poiId, expirationNotification.reservationId
            )

            // Derived from the reservation id, so each reservation's notification opens its own
            // reservation.
            val requestID = expirationNotification.reservationId.hashCode()

            // pass the Intent that should be launched when the user opens the notification
            val stackBuilder = TaskStackBuilder.create(this)
            if (BaseApplication.instance.isMultiVenue) {
                // For multi-venue apps, the parent activities declared for MultiVenueHomeActivity
                // are placed under the destination, so Back from the notification leads into that
                // hierarchy.
                stackBuilder.addParentStack(MultiVenueHomeActivity::class.java)
            }
            stackBuilder.addNextIntent(destinationIntent)

            // FLAG_ONE_SHOT lets this content intent be used only once.
            builder.setContentIntent(
                stackBuilder.getPendingIntent(
                    requestID,
                    PendingIntent.FLAG_ONE_SHOT
                )
            )

            val notification = builder.build()
            // The publisher receives the finished notification, its id and the reservation details
            // it needs.
            val notificationIntent = Intent(this, NotificationPublisher::class.java).run {
                // The notification ID is derived from the reservation id, so each reservation
                // gets its own notification.
                putExtra(NotificationPublisher.NOTIFICATION_ID, expirationNotification.reservationId.hashCode())
                putExtra(NotificationPublisher.NOTIFICATION, notification)

                putExtra(NotificationPublisher.NOTIFICATION_RESERVATION_ID, expirationNotification.reservationId)
                putExtra(NotificationPublisher.NOTIFICATION_VENUE_ID, expirationNotification.venueId)
                putExtra(NotificationPublisher.NOTIFICATION_POI_ID, expirationNotification.poiId)
                putExtra(NotificationPublisher.NOTIFICATION_MESSAGE, message)
                this
            }

            // The same reservation always produces the same request code. With
            // FLAG_CANCEL_CURRENT, scheduling again for that reservation cancels the previous
            // broadcast intent, so only the newest alarm fires.
            val requestCodeUnique = expirationNotification.reservationId.hashCode()
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                requestCodeUnique,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT)

            // Elapsed-realtime time includes deep sleep, and WAKEUP wakes the device. A delay of
            // 60000 fires about a minute after scheduling. Since API 19, set is inexact and the
            // system may shift the time.
            val futureInMillis = SystemClock.elapsedRealtime() + expirationNotification.notificationDelay
            (getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent)
        })

    }

    /** Opens ticket validation in the container; Back returns to the passes. */
    private fun validateTicketObserver(): (Unit) -> Unit = {
        supportFragmentManager.beginTransaction()
            .addToBackStack(ValidateTicketFragment::class.java.simpleName)
            .replace(R.id.container, ValidateTicketFragment())
            .commit()
    }

    /**
     * Activation clicks go to VirtualQueueActivateTooltipHandler, which receives this activity.
     */
    private fun activateSessionObserver(): (List<ActivateSessionModalDTO>) -> Unit = VirtualQueueActivateTooltipHandler(this)

    private fun cancelEntitlementObserver(): (CancelEntitlementModal) -> Unit = VirtualQueueCancelHandler(this)

    /**
     * The overlay opens the map list view, optionally focused on the POI and filtered to the
     * target.
     */
    override fun onEwtOverlayClick(poiId: String?, filterTarget: String?) {
        showMaps(poiId, showListView = true, filterTarget)
    }
    /**
     * Hides any transient snackbar and selects the commerce item before building the store
     * fragment with the current remote-config values.
     */
    override fun showCommerce(continueToChooseAMenu: Boolean) {
        transientBottomSnackBar?.view?.visibility = View.GONE
        setSelectedMenuItemId(R.id.action_nav_commerce)
        val fragment = setupCommerce(continueToChooseAMenu)
        when {
            // A store fragment not yet added is pushed under its class name. The header switches
            // to the logo and the title row is updated.
            !fragment.isAdded -> {
                showLogo(false)
                supportFragmentManager.beginTransaction()
                        .addToBackStack(StoreFragment::class.java.simpleName)
                        .replace(R.id.container, fragment)
                        .commit()

                setShowMessagesAction(true)
                invalidateOptionsMenu()
                setupVenueTitle(View.GONE)
            }
            fragment.isAdded -> {
                supportFragmentManager.beginTransaction().show(fragment)
            }
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Store,
                selectedVenueId,
                isUserInVenue(),
                ""
        )
    }

    /**
     * Every store option comes from remote config at call time, so a new fragment reflects the
     * latest fetched values.
     */
    private fun setupCommerce(continueToChooseAMenu: Boolean = false): StoreFragment {
        val reserveDiningEnabled = RemoteConfigRepository.isReserveDiningEnabled()
        val foodAndBevUserSignInRequired = RemoteConfigRepository.isFoodAndBevUserSignInRequired()
        val foodAndBevStoreBaseURL = RemoteConfigRepository.getFoodAndBevStoreBaseURL()
        val diningReservationBaseURL = RemoteConfigRepository.getDiningReservationBaseURL()

        val fragment = StoreFragment.newInstance(
                RemoteConfigRepository.isFoodAndBeverageEnabled(),
                continueToChooseAMenu,
                reserveDiningEnabled,
                foodAndBevStoreBaseURL,
                diningReservationBaseURL,
                foodAndBevUserSignInRequired)

        // The fragment gets a lifecycle observer that holds both the fragment and this activity.
        fragment.lifecycle.addObserver(StoreFragmentLifecycleObserver(fragment, this))
        return fragment
    }

    /**
     * Runs the base messages navigation, then hides any transient snackbar and reports the
     * messages list view.
     */
    override fun showMessages() {
        super.showMessages()
        transientBottomSnackBar?.view?.visibility = View.GONE
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.MessagesList,
                selectedVenueId,
                isUserInVenue(),
                ""
        )
    }

    /**
     * Entering slides in while home fades. Back slides the map out, and the returning screen has
     * no animation.
     */
    private fun showTrailMap() {
        val fragment = TrailMapFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out_anim,
                        0, R.anim.slide_out_right)
                .addToBackStack(TrailMapFragment::class.java.name)
                .replace(R.id.container, fragment, "TrailMapFragment")
                .commit()
    }

    override fun getRemoteIsFastTrackEnabled(): Boolean {
        return RemoteConfigRepository.isFastTrackEnabled()
    }

    /**
     * The POI id, list flag and category are added to the navigation host's own arguments bundle
     * before the host is pushed under the MapXFragment class name. The toolbar is switched to map
     * mode last.
     */
    override fun showMaps(poiId: String?, showListView: Boolean, targetCategory: String?) {
        transientBottomSnackBar?.view?.visibility = View.GONE
        setSelectedMenuItemId(R.id.action_nav_map)

        val host = NavHostFragment.create(R.navigation.map_module_navigation)
        host.arguments?.run {
            this.putString("target_category", targetCategory)
            this.putString("poi_id", poiId)
            this.putBoolean("show_list_view", showListView)
        }
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim,
                        R.anim.fade_in_anim, R.anim.fade_out_anim)
                .addToBackStack(MapXFragment::class.java.name)
                .replace(R.id.container, host, "MapXFragment")
                .commit()
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Map,
                selectedVenueId,
                isUserInVenue(),
                ""
        )
        toolbarDelegate?.setupMapsToolbar()
    }

    /**
     * Acts only while the map host is visible. The map half-expands its sheet, while a POI detail
     * screen handles it as its own Back.
     */
    override fun halfExpandBottomSheetMap() {
        (supportFragmentManager.findFragmentByTag("MapXFragment") as NavHostFragment?)?.let { navhost ->
            if (navhost.isVisible) {
                when (val currentFrag = navhost.childFragmentManager.primaryNavigationFragment) {
                    is MapXFragment -> {
                        if (currentFrag.isVisible) currentFrag.halfExpandBottomSheetMap()
                    }
                    is PoiDetailFragment -> {
                        if (currentFrag.isVisible) currentFrag.onBackPressedPoiDetail()
                    }
                }
            }
        }
    }

    /**
     * Runs the base info navigation, then hides any transient snackbar and reports the info view.
     */
    override fun showInfo() {
        super.showInfo()
        transientBottomSnackBar?.view?.visibility = View.GONE
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Info,
                selectedVenueId,
                isUserInVenue(),
                ""
        )
    }

    /**
     * False when the current venue value is null. Otherwise true only for boundaryTransition ENTER.
     */
    private fun isUserInVenue() = CurrentVenueIdLiveData.instance.value?.boundaryTransition == CurrentVenueIdLiveData.ENTER

    override fun showUserModuleScreen(screen: UserModuleScreen) {
        getUserModuleNavigationDelegate()?.showScreen(screen)
    }

    /**
     * Clears the preferences badge, records the view and pushes the user navigation graph under
     * the splash fragment's name. commitAllowingStateLoss lets this run from observers even after
     * state has been saved, at the risk of losing the transaction if the activity is restored. The
     * venue is then marked as having had its me-section seen.
     */
    override fun showUser() {
        setSelectedMenuItemId(R.id.action_nav_user)
        bottomNavigationView?.let {
            BottomNavigationBadgeView.removeBadge(it, INDEX_WITH_BADGE)
        }
        BaseApplication.instance.googleAnalytics.mePageViewed()
        toolbarInfoLayout?.visibility = View.VISIBLE
        setupVenueTitle(7)
        // Both splash arguments are false.
        val host = NavHostFragment.create(R.navigation.user_module_navigation, UserModuleSplashFragmentArgs(false, false).toBundle())
        host.lifecycle.addObserver(ShowUserObserver(host, this))
        supportFragmentManager.beginTransaction()
                .addToBackStack(UserModuleSplashFragment::class.java.simpleName)
                .setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim,
                        R.anim.fade_in_anim, R.anim.fade_out_anim)
                .replace(R.id.container, host)
                .commitAllowingStateLoss()
        UserPreferencesPluginViewModel.hasSeenMeSection(selectedVenueId)
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.User,
                selectedVenueId,
                isUserInVenue(),
                ""
        )
    }

    /**
     * After the base behaviour, the Firebase Analytics screen is set to "dining_details".
     */
    override fun showDiningDetails(poi: Poi, showSlideTransition: Boolean) {
        super.showDiningDetails(poi, showSlideTransition)
        firebaseAnalytics.setCurrentScreen(this, "dining_details", null)
    }

    /**
     * After the base behaviour, the Firebase Analytics screen is set to "Webview".
     */
    override fun showCustomTab(urlToShow: String) {
        super.showCustomTab(urlToShow)
        firebaseAnalytics.setCurrentScreen(this, "Webview", null)
    }

    /**
     * Marks incomplete preferences as dismissed instead of opening a preferences screen.
     */
    override fun showMeModulePreferences() {
        UserPreferencesModule.incompleteUserPreferencesDismissed(true, this)
    }

    /**
     * Multi-venue apps get the full branded toolbar with the title and venue rows. Theme parks
     * also get a white-tinted navigation icon whose tap acts as Back. Single-venue apps show the
     * plain logo with no navigation icon.
     */
    override fun showVenueSwitcher() {
        if (BaseApplication.instance.isMultiVenue) {
            toolbar?.setBackgroundColor(colorPrimary)
            setSupportActionBar(toolbar)
            appBarLayout?.visibility = View.VISIBLE
            toolbar?.visibility = View.VISIBLE
            bottomNavigationView?.visibility = View.VISIBLE
            supportActionBar?.let { actionBar ->
                actionBar.show()
                actionBar.setDisplayHomeAsUpEnabled(false)
                actionBar.setDisplayShowTitleEnabled(false)
            }
            toolbarLogo?.visibility = View.VISIBLE
            toolbarInfoLayout?.visibility = View.VISIBLE
            venueTitleLayout?.visibility = View.VISIBLE

            if (BaseApplication.instance.defaultsModuleConfig.isThemePark) {
                // One client flavor uses its own icon and everyone else uses the home icon.
                // Tinting happens before the icon is assigned.
                val baseDrawable = ContextCompat.getDrawable(this,
                        if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP))
                            R.drawable.ic_vrtp_24
                        else
                            R.drawable.ic_home_alt_24)

                baseDrawable?.run { DrawableCompat.setTint(this, getColor(R.color.colorWhite)) }
                toolbar?.navigationIcon = baseDrawable
                toolbar?.setNavigationOnClickListener { onBackPressed() }
                if (BaseApplication.instance.isMultiVenue && !BaseApplication.instance.defaultsModuleConfig.isThemePark) {
                    val name = MultiVenueDataInteractor.getVenueName(BaseApplication.instance, BaseApplication.instance.selectedVenueId)
                    venueTitleText?.text = name
                }
            }

        } else {
            showLogo(false)
            toolbar?.navigationIcon = null
        }
    }

    /**
     * Applies only to multi-venue theme parks with a logo view. Each known venue id has its own
     * logo, and any other id falls back to the default park logo.
     */
    override fun setMultiVenueToolbarLogo() {
        if (toolbarLogo != null && BaseApplication.instance.isMultiVenue && BaseApplication.instance.defaultsModuleConfig.isThemePark) {
            val resourceId = when (BaseApplication.instance.selectedVenueId) {
                "VRTP_MW" -> R.drawable.logo_wbmw
                "VRTP_PC" -> R.drawable.logo_pc
                "VRTP_SW" -> R.drawable.logo_sw
                "VRTP_WW" -> R.drawable.logo_wnw
                "VRTP_AOS" -> R.drawable.logo_aos
                else -> R.drawable.park_logo
            }
            toolbarLogo?.setImageDrawable(resources.getDrawable(resourceId, theme))
        }
    }
    /**
     * Clears the back stack, puts the home fragment in the container and checks the home item. It
     * then refreshes badges, may start the sign-in prompt, reports the view and tells the home
     * view model home is showing.
     */
    override fun showHome(shouldAnimate: Boolean) {
        transientBottomSnackBar?.view?.visibility = View.GONE
        setSelectedMenuItemId(R.id.action_nav_home)

        // After a venue switch, the application's selected venue and the data providers are
        // refreshed and a new home fragment is made, so home shows the new venue's content.
        if (venueHasChanged) {
            venueHasChanged = false
            BaseApplication.instance.selectedVenueId = selectedVenueId
            messagesDataProvider = BaseApplication.instance.messagesDataProvider
            mapsDataProvider = BaseApplication.instance.mapsDataProvider
            infoDataProvider = BaseApplication.instance.mInfoDataProvider

            homeFragment = HomeFragment.newInstance()

            if (BaseApplication.instance.isMultiVenue) {
                if (!BaseApplication.instance.defaultsModuleConfig.isThemePark)
                    venueTitleText?.text =
                            MultiVenueDataInteractor.getVenueName(
                                    BaseApplication.instance as Application, selectedVenueId)
            }
        }

        // A mismatch between the application's venue and the intent's venue_id extra also forces a
        // new home fragment.
        if (BaseApplication.instance.selectedVenueId != intent.getStringExtra("venue_id")) {
            homeFragment = HomeFragment.newInstance()
        }

        val container = supportFragmentManager.findFragmentById(R.id.container)
        // Home is put in place when the stored instance is not added or when the container holds
        // something else. If no home instance is stored, the only trigger is another fragment in
        // the container.
        if ((homeFragment?.isAdded == false) || container !is HomeFragment) {
            // Clear the whole back stack, starting from its first entry, before showing home.
            if (supportFragmentManager.backStackEntryCount > 0) {
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(0)
                val tag = backStackEntry.name
                supportFragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            homeFragment?.let {
                val transaction = supportFragmentManager.beginTransaction()
                if (shouldAnimate) {
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                }
                transaction.replace(R.id.container, it)
                transaction.commit()
            }
        }

        // The item is checked only when it is checkable and not already checked.
        bottomNavigationView?.menu?.findItem(R.id.action_nav_home)?.apply {
            if (isCheckable && !isChecked) {
                isChecked = true
            }
        }
        updateBadgeCounter()
        // The sign-in prompt starts only in single-venue apps that are configured to show it.
        if (BaseApplication.instance.isShowSignInPrompt && !BaseApplication.instance.isMultiVenue) {
            startSignInPrompt()
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this, HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Home, selectedVenueId, isUserInVenue(), "")
        mHomeVenueViewModel.showHome()
    }

    /**
     * This overridden onAttachFragment activated from the [NavigationActivity] listens for when
     * fragments are added to the [FragmentManager] and, (based on the fragment),
     * can run different methods on it
     *
     * @param fragment the fragment that was attached via a fragmentManager and is visible on the current navigation container
     */
    override fun onAttachFragment(fragment: Fragment) {
        // Called for each fragment attached to the activity's own FragmentManager. Toolbar, bottom
        // bar and messages-action styling is chosen by the type of fragment attached.
        updateBadgeCounter()

        // Bottom sheets keep any showing snack notification. Every other fragment dismisses it.
        if (fragment !is BottomSheetDialogFragment) {
            snackNotificationBar.dismiss()
        }

        setBottomNavCheckable(true)
        when (fragment) {
            is NavHostFragment -> {
                // Fragments inside a navigation host do not come here directly, so the host's last
                // child is styled instead. A host with no children yet ends the method at once,
                // which skips the menu refresh and the isShowingMap reset at the bottom.
                onAttachFragment(fragment.childFragmentManager.fragments.lastOrNull() ?: return)
            }

            is HomeFragment -> {
                runOnUiThread {
                    showVenueSwitcher()
                    setShowMessagesAction(true)
                    setMapSearchVisible(false)
                    bottomNavigationView?.visibility = View.VISIBLE
                }
                // Theme parks fetch opening hours for the selected venue whenever home attaches,
                // and nothing is fetched while no venue is selected.
                if (BaseApplication.instance.defaultsModuleConfig.isThemePark) {
                    BaseApplication.instance.selectedVenueId?.let { venueId -> fetchVenueOpeningHours(venueId) }
                }

                // The sign-in prompt runs while home is resumed in single-venue apps that allow
                // it, and stops when home pauses.
                fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            if (BaseApplication.instance.isShowSignInPrompt && !BaseApplication.instance.isMultiVenue) startSignInPrompt()
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            signInPromptDelegate.stop()
                        }
                        else -> {
                        }
                    }
                })
            }

            is MessagesDetailFragment -> {
                // Message detail takes the whole screen, so the bottom bar, the app bar and the
                // messages action are hidden.
                runOnUiThread {
                    bottomNavigationView?.visibility = View.GONE
                    appBarLayout?.visibility = View.GONE
                    setShowMessagesAction(false)
                }
            }
            is PreSignInFragment -> {
                // When the pre-sign-in screen was opened from the sign-in prompt, the toolbar is
                // left as it is.
                if (!fragment.isFromSignInPrompt) {
                    showLogoWithBellIfNotOnMessageList(false)
                }
            }
            is AccountOverviewFragment -> {
                // Each resume checks for a pending add-ticket snackbar. The observer removes
                // itself on destroy, so a destroyed fragment keeps no reference to it.
                fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                checkAddTicketToolTip()
                            }
                            Lifecycle.Event.ON_DESTROY -> {
                                // Remove the observer when the fragment is destroyed
                                Log.d("NavigationActivity", "AccountOverviewFragment removed lifecycle observer")
                                fragment.lifecycle.removeObserver(this)
                            }
                            else -> {
                                // ignore other lifecycle events.
                            }
                        }
                    }
                })

                showLogoWithBellIfNotOnMessageList(false)
            }
            is ErrorFragment, is InfoListFragment, is StoreFragment, is DiningFragment -> {
                showLogoWithBellIfNotOnMessageList(false)
            }
            is ValidateTicketFragment -> showLogoWithBellIfNotOnMessageList(true)
            is PoiDetailFragment -> {
                runOnUiThread {
                    hideAppToolbarInActivity()
                }
            }
            is EditProfileFragment -> {
                runOnUiThread {
                    setShowMessagesAction(true)
                }
            }
            is EditPreferenceFragment -> {
                runOnUiThread {
                    showTitle(getString(R.string.edit_user_preferences), true)
                    setShowMessagesAction(true)
                }
            }
            is EventsDetailsFragment, is TicketDetailsFragment, is TicketPagerFragment, is TooltipDeleteTicketFragment,
            is MarketingInfoFragment, is AddPassPhotoBottomSheetDialogFragment ->
                runOnUiThread {
                    setShowMessagesAction(false)
                    appBarLayout?.visibility = View.GONE
                    bottomNavigationView?.visibility = View.VISIBLE
                }
            is SingleCategoryFragment -> {
                runOnUiThread {
                    showTitle(getString(R.string.rides), true)
                    setShowMessagesAction(true)
                }
            }
            is TrailMapFragment -> {
                runOnUiThread {
                    showTitle(getString(R.string.trail_map_toolbar_title), true)
                    setShowMessagesAction(true)
                }
            }
            is EventsModuleFragment -> {
                runOnUiThread {
                    setShowMessagesAction(false)
                    toolbarDelegate?.showTitle(null, true)
                }
            }
            is ParkHoursFragment -> {
                runOnUiThread {
                    setShowMessagesAction(true)
                    showTitle(getString(R.string.park_hour_toolbar_title), true)
                }
            }
            is EntitlementDetailFragment -> {
                runOnUiThread {
                    setShowMessagesAction(false)
                    showTitle("", true)
                }
            }
            is LiftsTrailsMainFragment -> {
                runOnUiThread {
                    setShowMessagesAction(true)
                    showTitle(getString(R.string.lifts_trails_status), true)
                }
            }
            is ScanTicketsFragment -> {
                // The analytics event is sent each time the scan screen attaches.
                sendGAEvent("Me - Add Ticket","Scan Ticket Code Dismiss",null)
                runOnUiThread {
                    appBarLayout?.visibility = View.GONE
                }
            }
            is AddManualTicketFragment, is AddManualTicketFragmentLegacy -> {
                runOnUiThread {
                    bottomNavigationView?.visibility = View.GONE
                }
            }
            is MapXFragment -> {
                // The map uses its own toolbar, so the activity's toolbar is hidden.
                toolbarDelegate?.hideToolbar()
            }
        }
        runOnUiThread { invalidateOptionsMenu() }
        isShowingMap = false
    }

    /**
     * Only non-empty text produces a snackbar. It prefers the coordinator layout and otherwise
     * uses the first child of the content view. When neither is found, the text stays pending for
     * a later resume.
     */
    private fun checkAddTicketToolTip() {
        if (!showAddTicketSnackBar.isNullOrEmpty()) {
            val text = showAddTicketSnackBar ?: return

            var layout = findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
            if (layout == null) {
                layout = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?
            }

            if (layout != null) {
                snackNotificationBar.show( layout, text)
            }
        }
    }

    /**
     * Leaves the toolbar alone while the messages list is in the container. Otherwise it shows the
     * logo, with a back button when requested, and the messages action.
     */
    private fun showLogoWithBellIfNotOnMessageList(showBackButton: Boolean) {
        if (supportFragmentManager.findFragmentById(R.id.container) !is MessagesListFragment) {
            runOnUiThread {
                showLogo(showBackButton)
                setShowMessagesAction(true)
            }
        }
    }

    /**
     * Shows the app screen named by [target]; only the menu list target is handled
     *
     * @param target the section of the app wanting to show
     * @param message the incoming message to the app that lead it to show a specific fragment or screen
     */
    override fun showAppScreen(target: String, message: Message) {
        when (target) {
            "MENU_LIST" -> showCommerce(true)
        }
    }

    /**
     * CTA fast-track selections follow the same path as ride selections.
     */
    override fun handleCTAFastTrackSelected(rideId: String) {
        handleOnFastTrackSelected(rideId)
    }
    /**
     * A link in the tag's app-navigation field is parsed into a deep link: web links open in a
     * custom tab with PDF handling, fast-track marketing opens the marketing screen, and every
     * other kind shows the unsupported dialog. Kinds outside the three named ones are also
     * recorded as a non-fatal exception. Tags without such a link go to supportNonAppNavLink.
     * Every call ends with an analytics event.
     */
    override fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        val module = tag.action?.appNav
        if (module != null) {
            when (val deepLink = DeepLinkFactory.createDeepLinkFromUrlString(module)) {
                is DeepLink.WebLink -> {
                    showCustomTab(ContentUtil.checkAndCreatePdfUrl(deepLink.url))
                }
                is DeepLink.UNSUPPORTED -> {
                    showUnsupportedLinkDialog()
                }
                is DeepLink.FastTrackMarketing -> {
                    navigateToFastTrackMarketing(containerViewId, module, supportFragmentManager)
                }
                else -> {
                    showUnsupportedLinkDialog()
                    val msg = "Unsupported link clicked link: $module"
                    Log.e(TAG, msg)

                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(IllegalArgumentException(msg))
                }
            }
        } else {
            supportNonAppNavLink(tag, containerViewId, supportFragmentManager)
        }

        // The action joins "CTA" with the activity's title, and the label is the POI name. Both
        // fall back to empty text when null.
        sendGAEvent("POI", "CTA${title ?: ""}", poi.name ?: "")
    }

    private fun navigateToFastTrackMarketing(containerId: Int, link: String, fragmentManager: FragmentManager) {
        // A container id of 0 means the activity's own container.
        val viewId = if (containerId == 0) R.id.container else containerId
        val detailsFragment = MarketingInfoFragment.newInstance(link)
        fragmentManager.beginTransaction()
                .addToBackStack(MarketingInfoFragment::class.java.simpleName)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(viewId, detailsFragment)
                .commitAllowingStateLoss()

        // INVISIBLE keeps the info row's space in the layout while the marketing screen shows.
        toolbarInfoLayout?.visibility = View.INVISIBLE
    }

    /**
     * Without an action or options nothing happens. On one flavor, a fast-track marketing URL
     * opens the marketing screen. A "webview" action opens its URL in a custom tab only when it
     * was not handled that way, and a missing URL opens nothing.
     */
    private fun supportNonAppNavLink(tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        tag.action?.let { action ->
            var needsUnsupported = true
            action.options?.let { options ->
                val url = options[Option.URL.value]
                if (FlavorManager.isTargetFlavor(FlavorManager.Flavor.VRTP) && url != null) {
                    when (DeepLinkFactory.createDeepLinkFromUrlString(url)) {
                        is DeepLink.FastTrackMarketing -> {
                            navigateToFastTrackMarketing(containerViewId, url, supportFragmentManager)
                            needsUnsupported = false
                        }
                        else -> {
                        }
                    }
                }
                if (action.module == "webview" && needsUnsupported) {
                    val urlToShow = if (url != null) {
                        ContentUtil.checkAndCreatePdfUrl(url)
                    } else
                        null

                    urlToShow?.let {
                        showCustomTab(it)
                    }
                }
            }
        }
    }

        /**
         * The photo screen slides up and is pushed under its class name. Its lifecycle observer
         * gets the take-or-choose mode.
         */
        private fun showTakePhotoOrChoosePhoto(isTakePhoto: Boolean, uri: PhotoRef?) {
            val takePhotoFragment = TakePhotoFragment.newInstance(
                isTakePhoto,
                uri
            ).also {
                it.lifecycle.addObserver(TakePhotoLifecycleObserver(it, this, isTakePhoto))
            }

            supportFragmentManager.beginTransaction()
                    .addToBackStack(TakePhotoFragment::class.java.name)
                    .setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_down)
                    .replace(R.id.container, takePhotoFragment as Fragment)
                    .commit()
        }

    /**
     * Logs the URI's parts and then picks one of two routes. URIs starting with the payment scheme
     * go to the payment handling. Any other URI with at least two path segments is routed by its
     * first segment. The options menu is refreshed whenever a URI was given.
     */
    override fun handleUri(appUri: Uri?, extras: Bundle?) {
        Log.v(TAG, "handleIntent: uri = $appUri")
        if (appUri != null && appUri.pathSegments != null) {
            val pathSegmentList = appUri.pathSegments
            val accessoPaymentScheme = getAccessoPaymentScheme(this)

            for (pathSegment in pathSegmentList) {
                Log.v(TAG, "handleIntent: path segment = $pathSegment")
            }

            val query = appUri.query
            query?.let {
                Log.v(TAG, "handleIntent: query = $query")
            }

            val uriStr = appUri.toString()
            if (uriStr.startsWith(accessoPaymentScheme)) {
                val isHierarchical = appUri.isHierarchical
                val authId = appUri.getQueryParameter("authId")
                val action = appUri.getQueryParameter("action")
                // A completed payment needs a hierarchical URI, an authId and the action
                // PaymentComplete. The action Cancel reopens food and beverage. Anything else only
                // shows its parts in a dialog.
                if (isHierarchical && authId != null && action == "PaymentComplete") {
                    FoodAndBevActivity.startActivityToCompleteOrder(this, authId)
                } else if (action == "Cancel") {
                    FoodAndBevActivity.startActivity(this)
                } else {
                    val lastPathSegment = appUri.lastPathSegment
                    showDialog(this, "data is $appUri path is ${appUri.path}; \nhierarchical = $isHierarchical; \n" +
                            "query is = ${appUri.query}; \n" +
                            "lastPathSegment = $lastPathSegment; \n")
                }
            } else if (appUri.pathSegments.size >= 2) {
                var firstSegment = pathSegmentList[0]
                var secondSegment = pathSegmentList[1]

                // A first segment that is not a known route counts as a prefix when there are
                // three or more segments, and the next two segments are used instead. Path V1,
                // message, 42 becomes first message and second 42. With only two segments there is
                // no shift, so an unknown first segment reaches the logging branch.
                if (firstSegment != null && firstSegment != "map" && firstSegment != "event" && firstSegment != "product" && firstSegment != "message" && firstSegment != "vq_management_screen") {
                    if (pathSegmentList.size >= 3) {
                        val thirdSegment = pathSegmentList[2]

                        // Skip a leading prefix segment
                        firstSegment = secondSegment
                        secondSegment = thirdSegment
                    }
                }

                when (firstSegment ?: "") {
                    "map" -> {
                        // The second segment is used as the POI id, with the map in its normal
                        // view.
                        showMaps(secondSegment, false, null)
                    }
                    "event" -> {
                        showEvents(secondSegment)
                    }
                    "product" -> {
                        showProductView(secondSegment)
                    }
                    "message" -> {
                        // Only the message carried in the extras is opened; the id in the path is
                        // not read. A message from another venue switches the selected venue, both
                        // here and in the application, before its detail opens.
                        if (extras !== null) {
                            val message = extras.getParcelable<Message>("INTENT_EXTRA_MESSAGE_ID")
                            message?.let {
                                message.venueId?.let { venueId ->
                                    if (venueId != getSelectedVenueId()) {
                                        setVenueHasChanged(true)
                                    }
                                    setSelectedVenueId(venueId)
                                    BaseApplication.getInstance().setSelectedVenueId(venueId)
                                }

                                if ((BaseApplication.getInstance()).isMultiVenue && !BaseApplication.getInstance().defaultsModuleConfig.isThemePark) {
                                    getVenueTitleText()?.text = MultiVenueDataInteractor.getVenueName(BaseApplication.getInstance(), message.venueId)
                                }
                                onMessageSelected(message)
                            }
                        }
                        Log.d(TAG, "handleIntent: first segment: $firstSegment")
                    }
                    "vq_management_screen" -> {
                        // A missing reservation id or POI id becomes an empty string.
                        val reservationId = if (extras != null) extras.getString("INTENT_EXTRA_RESERVATION_ID") ?: "" else ""
                        val poiId = if (extras != null) extras.getString("INTENT_EXTRA_POI_ID") else null
                        showVirtualQueueManagement(VQNotificationConfig(poiId ?: "", reservationId))
                    }
                    else -> {
                        Log.d(TAG, "handleIntent: first segment: $firstSegment")
                    }
                }
            }
            invalidateOptionsMenu()
        }
    }

    /**
     * A reservation extra opens queue management. A message extra is stored in MessageHolder and
     * opened, and a different venue marks the venue as changed. When both are present, both
     * screens are pushed in that order.
     */
    private fun handleIfPushMessage() {
        if (intent.extras != null) {
            val rId = intent.extras?.getString("INTENT_EXTRA_RESERVATION_ID")
            if (rId != null) {
                val poiId = intent.extras?.getString("INTENT_EXTRA_POI_ID")
                showVirtualQueueManagement(VQNotificationConfig(poiId ?: "", rId))
            }
        }

        val extras = intent.extras
        if (extras != null) {
            val message = extras.getParcelable<Message>("INTENT_EXTRA_MESSAGE_ID")
            if (message != null) {
                if (message.venueId != getSelectedVenueId()) {
                    setVenueHasChanged(true)
                }
                MessageHolder.setMessage(message)
                onMessageSelected(message)
            }
        }
    }

    /**
     * Message detail is pushed without animation under its class name. onAttachFragment then hides
     * the bars for it.
     */
    override fun onMessageSelected(message: Message) {
        supportFragmentManager.beginTransaction()
                .also {
                    it.addToBackStack(MessagesDetailFragment::class.java.name)
                    it.replace(R.id.container, MessagesDetailFragment.newInstance(message))
                    it.commit()
                }
    }

    override fun openLiftsTrailsFragment() {
        val liftsTrailsMainFragment = LiftsTrailsMainFragment.newInstance()
        // The two-argument animation call sets only enter and exit, so popping has no animation.
        // The fragment is tagged with its class name and kept in liftsTrailsFragment.
        supportFragmentManager.beginTransaction()
                .addToBackStack(liftsTrailsMainFragment.javaClass.simpleName)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.container, liftsTrailsMainFragment, liftsTrailsMainFragment.javaClass.simpleName)
                .commit()

        liftsTrailsFragment = liftsTrailsMainFragment
        toolbarDelegate?.showTitle(getString(R.string.park_hour_toolbar_title), true)
    }

    /**
     * Fast-track view models are created only when remote config enables it. Otherwise they keep
     * their earlier values and the observers guarded by null checks do nothing.
     */
    override fun initializeFastTrackPluginViewModel() {
        if (RemoteConfigRepository.isFastTrackEnabled()) {
            ViewModelProviders.of(this).get(FastTrackPluginViewModel::class.java).let {
                fastTrackPluginViewModel = it
            }
            ViewModelProviders.of(this).get(VirtualQueueManagementViewModel::class.java).let {
                virtualQueueManagementViewModel = it
            }
            ViewModelProviders.of(this).get(VqCheckoutViewModel::class.java).let {
                vqCheckoutViewModel = it
            }
            // The repository's brand-level flag is set to false before all QSmart POIs are
            // requested for home.
            FastTrackRepository.brandLevelPlugin = false
            mHomeVenueViewModel.getQSmartAllPois()
        }
    }

    private fun ConnectivityViewModel.observeConnectivityViewModel(observer: LifecycleOwner) {
        // Bad-connection values reach the callback through ConnectivitySnackBar's delayed
        // observer, which is given a 2000 ms delay.
        ConnectivitySnackBar.DelayedBooleanTrueObserver(observer, displayBadConnectionLiveData, 2000, ConnectivityBadConnectionCallback(this@NavigationActivity))
    }

    /**
     * Adds the preferences badge and shows the incomplete-preferences snackbar. Both callbacks
     * remove the badge, and the first also marks the me-section as seen for the selected venue.
     */
    private fun showMissingPreferences() {
        bottomNavigationView?.let {
            BottomNavigationBadgeView.showBadge(it, this, resources)
        }

        IncompleteUserPreferencesNotificationSnackBar.showIncompletePreferencesNotification(this, findViewById(R.id.container),
                {
                    bottomNavigationView?.let { bottomNav ->
                        BottomNavigationBadgeView.removeBadge(bottomNav, INDEX_WITH_BADGE)
                    }
                    UserPreferencesPluginViewModel.hasSeenMeSection(getSelectedVenueId())
                })
                {
                    bottomNavigationView?.let { bottomNav ->
                        BottomNavigationBadgeView.removeBadge(bottomNav, INDEX_WITH_BADGE)
                    }
                }
    }

    //region Toolbar delegate

    override fun setupToolBarDelegate(
            activity: AppCompatActivity,
            appBarLayout: AppBarLayout?,
            toolbar: Toolbar?,
            toolbarInfoLayout: LinearLayout?,
            bottomNavigationView: BottomNavigationView?,
            toolbarLogo: ImageView?,
            venueTitleLayout: LinearLayout?,
            venueTitleText: TextView?,
            multiVenueToolbarLogo: ImageView?,
            colorPrimary: Int
    ): BaseNavigationActivity.ToolBarDelegate {

        // Stores the new delegate as this activity's delegate before returning it.
        return ToolBarDelegateImpl(
                activity,
                appBarLayout,
                toolbar,
                toolbarInfoLayout,
                bottomNavigationView,
                toolbarLogo,
                venueTitleLayout,
                venueTitleText,
                multiVenueToolbarLogo,
                colorPrimary
        ).also {
            this.toolbarDelegate = it
        }
    }

    //endregion

    override fun isUrlAFoodAndBevUrl(urlToShow: String): Boolean {
        // Decides by comparing the parsed URL with the food and beverage store base URL from
        // remote config.
        return isToShowFoodAndBevCustomTab(Uri.parse(urlToShow), Uri.parse(RemoteConfigRepository.getFoodAndBevStoreBaseURL()))
    }


    /**
     * The request runs asynchronously. Until the listener fires, reviewInfo stays null and
     * askForReview does nothing.
     */
    private fun initReviews() {
        reviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = task.result
            } else {
                reviewInfo = null
            }
        }
    }

    /**
     * Waits 1000 ms on the calling thread's looper, which is the main thread here, and launches
     * the review flow only if review info was obtained.
     */
    private fun askForReview() {
        Handler().postDelayed({
        reviewInfo?.let {
            reviewManager.launchReviewFlow(this, it)
        }
    }, 1000)
    }

    /**
     * Builds the same text as the companion's private helper, so the intent builders and handleUri
     * agree on the prefix.
     */
    override fun getAccessoPaymentScheme(context: Context): String {
        return "${context.resources.getString(R.string.accessoPayScheme)}://"
    }

    private fun setupMessagesModule() {
        // A null action is ignored. Otherwise it goes to the shared message-action handler.
        messagesViewModel.messageTriggeredActionLiveData.observe(this,  {
            val incomingMessageAction = it ?: return@observe
            onMessageActionClick(incomingMessageAction)
        })
        // The coupon action is posted to the tracker module only the first time the event is
        // handled. A null tracker module drops it.
        messagesViewModel.messageOfferRedeemedClickedLiveData.observe(this,  {
            it.getContentIfNotHandled()?.let { couponAction ->
                trackerModule?.postCouponAction(couponAction)
            }
        })
        messagesViewModel.analyticsOnOfferRedeemNowTappedLiveData.observe(this, Observer { })
        // Only true values prompt, for background and foreground location respectively.
        messagesViewModel.showBackgroundLocationPermissionPromptLiveData.observe(this, EventObserver {
            if (it) requestBackgroundLocationPermission()
        })
        messagesViewModel.showForegroundLocationPermissionPromptLiveData.observe(this, EventObserver {
            if (it) {showPermission()}
        })
    }


    /**
     * Request background location permission on a Android Q+
     */
    internal fun requestBackgroundLocationPermission() {
        // Requests background location with request code 1002. Any permission result callback has
        // to match that code.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            1002
        )
    }

    /**
     * Styles the shared toolbar for each screen: titles, back or close icons, colors and
     * bottom-bar visibility. Construction makes the toolbar the support action bar.
     */
    class ToolBarDelegateImpl(val activity: AppCompatActivity,
                              var appBarLayout: AppBarLayout? = null,
                              private val toolbar: Toolbar?,
                              private val toolbarInfoLayout: LinearLayout? = null,
                              private val bottomNavigationView: BottomNavigationView? = null,
                              private val toolbarLogo: ImageView? = null,
                              private val venueTitleLayout: LinearLayout? = null,
                              private val venueTitleText: TextView? = null,
                              private var multiVenueToolbarLogo: ImageView? = null,
                              @ColorRes val colorPrimary: Int = 0) :
        BaseNavigationActivity.ToolBarDelegate {
            /**
             * Fetched from the activity's view-model store, so it is the same instance the
             * activity and its fragments see.
             */
            private val appBarViewModel = ViewModelProviders.of(activity).get(AppBarViewModel::class.java)
        /**
         * Requires a non-null toolbar. Otherwise supportActionBar is null and !! throws. Titles
         * stay hidden until showTitleWithColor turns them on.
         */
        init {
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        /**
         * Lets the app-bar view model switch to map mode and then hides the toolbar, because the
         * map uses its own.
         */
        override fun setupMapsToolbar() {
            appBarViewModel.setupMapsToolbar()
            hideToolbar()
        }

        /**
         * Hides the info row and uses the primary color for the title bar.
         */
        override fun showTitle(title: String, showBack: Boolean, showBottomNavigationBar: Boolean, showClose:Boolean) {
            toolbarInfoLayout?.visibility = View.GONE
            showTitleWithColor(title = title, showBack = showBack,
                colorRes = colorPrimary, showBottomNavigationBar = showBottomNavigationBar, showClose = showClose)
        }

        /**
         * A colorRes of 0 falls back to colorPrimary. The close icon is used when showClose is set
         * or when the messages list or photo screen is showing, and it appears if either showBack
         * or showClose is true. Otherwise the back arrow follows showBack. The logo is hidden at
         * the end.
         */
        override fun showTitleWithColor(title: String, showBack: Boolean,
                                        @ColorRes colorRes: Int, showBottomNavigationBar: Boolean, showClose: Boolean) {
            setNavigationIconAsBackArrow()
            toolbar?.let {
                it.setBackgroundColor(if (colorRes == 0) colorPrimary else colorRes)
                activity.setSupportActionBar(it)
                // The toolbar is made visible only when a logo view exists.
                toolbarLogo?.let { _ ->
                    it.visibility = View.VISIBLE
                }
            }
            appBarLayout?.visibility = View.VISIBLE
            bottomNavigationView?.let {
                if (showBottomNavigationBar) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }

            val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.container)
            if (showClose || currentFragment is MessagesListFragment || currentFragment is TakePhotoFragment) {
                showCloseButton(showBack || showClose)
            } else {
                showBackButton(showBack)
            }

            activity.supportActionBar?.let {
                it.show()
                it.setDisplayShowTitleEnabled(true)
                it.title = title
            }
            toolbarLogo?.visibility = View.GONE
        }

       /**
        * Applies only to multi-venue apps and runs on the UI thread. Menu id 1 shows the venue
        * title and any other id hides it. Menu id 2 makes the logo invisible and any other id
        * shows it, so 7 hides the title and shows the logo. Both views must be non-null because of
        * !!.
        */
       override fun setupVenueTitle(menuId: Int) {
            if (BaseApplication.getInstance().isMultiVenue) {
                activity.runOnUiThread {
                    when (menuId) {
                        1 -> {
                            venueTitleText!!.visibility = View.VISIBLE
                        }
                        else -> {
                            venueTitleText!!.visibility  = View.GONE
                        }
                    }
                    when (menuId) {
                        2 -> {
                            multiVenueToolbarLogo!!.visibility = View.INVISIBLE
                        }
                        else -> {
                            multiVenueToolbarLogo!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        /**
         * Hides both the app bar layout and the toolbar itself.
         */
        override fun hideToolbar() {
            appBarLayout?.visibility = View.GONE
            toolbar?.visibility = View.GONE
        }

        /**
         * Single-venue apps lose the venue title row here. The back arrow is tinted white with
         * SRC_ATOP, which recolors only its opaque pixels.
         */
        private fun setNavigationIconAsBackArrow() {
            if (venueTitleLayout != null && !BaseApplication.getInstance().defaultsModuleConfig.isMultiVenue) {
                venueTitleLayout.visibility = View.GONE
            }

            val backArrowIcon = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_24)!!
            backArrowIcon.setColorFilter(ContextCompat.getColor(activity,
                R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
            toolbar?.navigationIcon = backArrowIcon

        }

        /**
         * When requested, sets a white close icon. Otherwise it removes the navigation icon.
         */
        private fun showCloseButton(displayHome: Boolean) {
            if (displayHome) {
                val closeIcon = ContextCompat.getDrawable(activity, R.drawable.ic_close_24)
                closeIcon?.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                toolbar?.navigationIcon = closeIcon
            } else {
                toolbar?.navigationIcon = null
            }
        }

        /**
         * When requested, sets a white back arrow. Otherwise it removes the navigation icon.
         */
        private fun showBackButton(displayHome: Boolean) {
            if (displayHome) {
                val closeIcon = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_24)
                closeIcon?.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                toolbar?.navigationIcon = closeIcon
            } else {
                toolbar?.navigationIcon = null
            }
        }
    }
}
