package io.te2.refapp

import android.net.Uri
import androidx.activity.viewModels
import androidx.navigation.NavController
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.tickets.TicketsViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {

    private lateinit var connectivityViewModel: ConnectivityViewModel
    private var userModuleNavController: NavController? = null

    var basicModalFragment: BasicModalFragment? = null

    /**
     * A getter rather than a stored value, so it reads `job` only when first used, even though
     * `job` is declared further down. Coroutines started here run on the main thread, and
     * cancelling `job` cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private lateinit var reviewManager: ReviewManager

    companion object {
        const val SIGN_IN_FOR_FAST_TRACK_REQUEST_CODE = 1
        const val TAG_ACTION_WEBVIEW = "webview"

        const val ARG_URI_WITHOUT_JWT = "ARG_URI_WITHOUT_JWT"
        const val TAG = "NavigationActivity"
        const val INTENT_EXTRA_RESERVATION_ID = "INTENT_EXTRA_RESERVATION_ID"
        const val INTENT_EXTRA_MESSAGE_ID = "INTENT_EXTRA_MESSAGE_ID"
        const val INTENT_EXTRA_POI_ID = "INTENT_EXTRA_POI_ID"
        const val APP_SCREEN_MENU_LIST = "MENU_LIST"
        const val INFO_CATEGORY = "INFO"
    }

    /**
     * Builds a new delegate on every call. Returns null until `userModuleNavController` has been
     * assigned.
     */
    private fun getUserModuleNavigationDelegate(): UserModuleNavigationDelegate? =
        userModuleNavController?.let { UserModuleNavigationDelegate(it) }

    private var homeFragment: HomeFragment? = null

    private var mTicketsViewModel: TicketsViewModel? = null

    var transientBottomSnackBar: Snackbar? = null
    private var reviewInfo: ReviewInfo? = null

    var virtualQueueActivateToolTipDialogFragment: VirtualQueueActivateTooltipFragment? = null

    private var showAddTicketSnackBar = ""
    private var isShowingMap = false
    private var toolbarDelegate: ToolBarDelegate? = null

    /**
     * Parent of every coroutine launched through this activity's scope. Once completed or
     * cancelled, any later launch in this scope will not run.
     */
    val job: CompletableJob = Job()

    // Firebase Analytics
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(application)

    private val mHomeVenueViewModel: HomeVenueViewModel by viewModels()

    private var pendingUri: Uri? = null

    val snackNotificationBar =
        SnackNotificationBar({ transientBottomSnackBar = it }, {
            showAddTicketSnackBar = ""

            transientBottomSnackBar = null
        })

    /**
     * True shows the missing-preferences prompt. False hides any incomplete-preferences
     * notification already showing.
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

}
