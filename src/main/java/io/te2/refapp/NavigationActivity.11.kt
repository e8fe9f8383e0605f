package io.te2.refapp

import android.app.Application
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.infos.fragment.InfoListFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.maps.fragment.MarketingInfoFragment
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import com.renvodex.android.te2.maps.fragment.TrailMapFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.model.Message
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.home.HomeFragment
import io.te2.tickets.addTickets.AddManualTicketFragment
import io.te2.tickets.addTickets.AddManualTicketFragmentLegacy
import io.te2.tickets.addTickets.ScanTicketsFragment
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.ticketDetails.AddPassPhotoBottomSheetDialogFragment
import io.te2.tickets.ticketDetails.TicketDetailsFragment
import io.te2.tickets.ticketDetails.TicketPagerFragment
import io.te2.tickets.validation.ValidateTicketFragment
import kotlinx.coroutines.CoroutineScope
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.home.view.LiftsTrailsMainFragment
import te2.io.userpreferences.edit_answers.EditPreferenceFragment

/**
 * The main activity with implementation of the [NavigationListener]
 */
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {
    companion object {
        private const val KEY_TOOLTIP_SHOWED = "key_tooltip_showed"
        const val INTENT_EXTRA_SHOW_ADD_TICKETS = "show_add_tickets"
    }

    /** The home screen fragment shown in the navigation container */
    private var homeFragment: HomeFragment? = null

    private var isShowingMap = false

    override var toolbarDelegate: ToolBarDelegate? = null

    var transientBottomSnackBar: Snackbar? = null

    /**
     * Text of the add ticket snack bar shown when the account overview resumes; nothing is shown when empty
     */
    internal var showAddTicketSnackBar: String? = null
    private val snackNotificationBar: SnackNotificationBar = SnackNotificationBar(this)

    override fun showHome(shouldAnimate: Boolean) {
        // The transient snack bar is hidden rather than dismissed before showing home.
        transientBottomSnackBar?.view?.visibility = View.GONE
        setSelectedMenuItemId(R.id.action_nav_home)

        if (venueHasChanged) {
            // Reset first so later calls reuse the same data providers and HomeFragment until the
            // venue changes again.
            venueHasChanged = false
            BaseApplication.instance.selectedVenueId = selectedVenueId
            messagesDataProvider = BaseApplication.instance.messagesDataProvider
            mapsDataProvider = BaseApplication.instance.mapsDataProvider
            infoDataProvider = BaseApplication.instance.mInfoDataProvider

            homeFragment = HomeFragment.newInstance()

            if (BaseApplication.instance.isMultiVenue) {
                // The venue name goes in the title only for multi-venue apps that are not theme
                // parks.
                if (!BaseApplication.instance.defaultsModuleConfig.isThemePark)
                    venueTitleText?.text =
                            MultiVenueDataInteractor.getVenueName(
                                    BaseApplication.instance as Application, selectedVenueId)
            }
        }

        // Runs after selectedVenueId may have been set above, so this compares against the new
        // venue; whenever it differs from the intent's "venue_id" extra, a fresh HomeFragment is
        // built even if no venue change was flagged.
        if (BaseApplication.instance.selectedVenueId != intent.getStringExtra("venue_id")) {
            homeFragment = HomeFragment.newInstance()
        }

        val container = supportFragmentManager.findFragmentById(R.id.container)
        // Replaces the container when the current home fragment is not added, or when something
        // else is shown. With homeFragment null the first check is false and the later let does
        // nothing.
        if ((homeFragment?.isAdded == false) || container !is HomeFragment) {
            // Clear the whole back stack, starting from its first entry, before showing home.
            if (supportFragmentManager.backStackEntryCount > 0) {
                // Pops by the name of the first entry with POP_BACK_STACK_INCLUSIVE, so that entry
                // and everything above it go in one synchronous call before the replace is
                // committed.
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

        bottomNavigationView?.menu?.findItem(R.id.action_nav_home)?.apply {
            // Only set when the item is checkable and not already checked.
            if (isCheckable && !isChecked) {
                isChecked = true
            }
        }
        updateBadgeCounter()
        // The sign-in prompt is only started for single-venue apps.
        if (BaseApplication.instance.isShowSignInPrompt && !BaseApplication.instance.isMultiVenue) {
            startSignInPrompt()
        }
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this, HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Home, selectedVenueId, isUserInVenue, "")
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
        updateBadgeCounter()

        // Bottom sheets open over the current screen, so a notification bar already showing stays
        // visible under them.
        if (fragment !is BottomSheetDialogFragment) {
            snackNotificationBar.dismiss()
        }

        // Re-enabled on every attach before the per-fragment handling below.
        setBottomNavCheckable(true)
        when (fragment) {
            is NavHostFragment -> {
                // A nav host is resolved to its last child and handled as that child, which
                // repeats the badge, snack bar and checkable steps. With no children it returns at
                // once, so the menu is not invalidated and isShowingMap keeps its value.
                onAttachFragment(fragment.childFragmentManager.fragments.lastOrNull() ?: return)
            }

            is HomeFragment -> {
                runOnUiThread {
                    showVenueSwitcher()
                    setShowMessagesAction(true)
                    setMapSearchVisible(false)
                    bottomNavigationView?.visibility = View.VISIBLE
                }
                if (BaseApplication.instance.defaultsModuleConfig.isThemePark) {
                    // Opening hours are fetched only for theme parks, and only when a venue is
                    // selected.
                    BaseApplication.instance.selectedVenueId?.let { venueId -> fetchVenueOpeningHours(venueId) }
                }

                // A new observer is added each time a HomeFragment attaches. It restarts the
                // sign-in prompt on resume and stops it on pause.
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
                runOnUiThread {
                    bottomNavigationView?.visibility = View.GONE
                    appBarLayout?.visibility = View.GONE
                    setShowMessagesAction(false)
                }
            }
            is PreSignInFragment -> {
                if (!fragment.isFromSignInPrompt) {
                    showLogoWithBellIfNotOnMessageList(false)
                }
            }
            is AccountOverviewFragment -> {
                fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                // The add ticket snack bar text is shown on every resume while it
                                // stays non-empty.
                                checkAddTicketToolTip()
                            }
                            Lifecycle.Event.ON_DESTROY -> {
                                // Remove the observer when the fragment is destroyed
                                Log.d("NavigationActivity", "AccountOverviewFragment removed lifecycle observer")
                                // Uses an object rather than a lambda so the observer can pass
                                // itself to removeObserver.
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
                    // A null title is passed so that only the back button is shown.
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
                // The event is sent every time the scan screen attaches.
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
                toolbarDelegate?.hideToolbar()
            }
        }
        // The options menu is rebuilt after every attach so it matches the toolbar state set
        // above.
        runOnUiThread { invalidateOptionsMenu() }
        isShowingMap = false
    }

    private fun checkAddTicketToolTip() {
        if (!showAddTicketSnackBar.isNullOrEmpty()) {
            // The mutable property cannot be smart-cast after the null-or-empty check, so it is
            // read once into a local.
            val text = showAddTicketSnackBar ?: return

            var layout = findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
            if (layout == null) {
                // Falls back to the first child of the content view; if neither view exists, no
                // snack bar is shown.
                layout = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?
            }

            if (layout != null) {
                snackNotificationBar.show( layout, text)
            }
        }
    }

    private fun showLogoWithBellIfNotOnMessageList(showBackButton: Boolean) {
        // When the messages list is in the container, its toolbar is left as it is.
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
        // Only "MENU_LIST" opens a screen; any other target does nothing.
        when (target) {
            "MENU_LIST" -> showCommerce(true)
        }
    }

    override fun handleCTAFastTrackSelected(rideId: String) {
        handleOnFastTrackSelected(rideId)
    }
}
