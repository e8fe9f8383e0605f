package io.te2.refapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.activities.SeasonPassesActivity
import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.infos.InfoModuleFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.model.VQNotificationConfig
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.remote_config.RemoteConfigRepository
import kotlinx.coroutines.CoroutineScope
import te2.io.braintree.BrainTreeModule
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.fragment.DiningFragment
import te2.io.commerce.fragment.StoreFragment
import te2.io.home.view.LiftsTrailsMainFragment
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.edit_answers.EditPreferenceFragment

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener,
    CoroutineScope {

    /** 
     * Displays the completed order detail fragment with the provided orderId.
     */
    private fun showOrderHistoryCompletedDetailFragment(orderId: String) {
        // Back-stack entry lets back return to the fragment being replaced instead of leaving the
        // container empty.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("OrderHistoryDetailFragment")
        // The four animations are enter, exit, pop-enter and pop-exit; they must be set before
        // replace() because they only apply to operations added after them.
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

    private fun launchFoodAndBevActivity(order: OrderHistory) {
        val intent = Intent(this, FoodAndBevActivity::class.java)
        // True only for PENDING orders; every other status sends false.
        intent.putExtra(
            "FOOD_AND_BEV_ORDER_BANNER_IS_PENDING",
            order.status == OrderHistory.OrderStatus.PENDING
        )
        intent.putExtra("FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID", order.orderId)
        intent.putExtra("FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY", true)
        startActivity(intent)
    }

    /**
     * Held across the sign-in flow so the result for request code 1 can resume navigation; it is
     * saved and restored with the instance state.
     */
    private var pendingUri: Uri? = null

    override fun onStart() {
        // Re-registered on every start so the application always calls back into the visible
        // instance; the cast throws if the application is not a RefApplication.
        super.onStart()
        (application as RefApplication).navigationListener = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated activity still has the URI when the sign-in result arrives.
        outState.putParcelable("ARG_URI_WITHOUT_JWT", pendingUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        pendingUri = savedInstanceState.getParcelable("ARG_URI_WITHOUT_JWT")
    }

    override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()
        if (BaseApplication.getInstance().defaultsModuleConfig.isThemePark && !UserPreferencesRepository.isUserSignedIn) {
            foodAndBeverageViewModel.checkForOrderComplete()
        }
        if (mCustomTabsFoodAndBevOpened && RemoteConfigRepository.isOrderHistoryEnabled && UserPreferencesRepository.isUserSignedIn) {
            // The flag is cleared before refreshing so a return from the custom tab triggers only
            // one order-history refresh.
            mCustomTabsFoodAndBevOpened = false
            CommerceRepository.clearAndRefreshOrderHistoryData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 248) {
            // A null POI id means nothing was chosen, so no directions screen opens.
            ChooseLocationActivity.onActivityResultGetSelectedPoiId(
                requestCode, resultCode, data
            )?.also { poiId ->
                startActivity(WalkingDirectionsActivity.createIntent(applicationContext, poiId))
            }
        }
        // After sign-in, resumes navigation to the saved URI; a missing URI here throws instead of
        // navigating nowhere.
        if (requestCode == 1) {
            (application as? RefApplication)?.authManager?.let { authManager ->
                if (authManager.isUserSignedIn) {
                    navigateToFastTrackUrl(
                        pendingUri ?: throw IllegalStateException("Uri not set before being accessed")
                    )
                }
            }
        }
        if (requestCode == 3001) {
            val bTreeDropInResult = BrainTreeRepository.onActivityResult(resultCode, data)
            // Nonce and card text are overwritten even when the drop-in result is null, which
            // clears any earlier selection.
            vqCheckoutViewModel?.selectedPaymentNonce = bTreeDropInResult?.paymentNonceString
            vqCheckoutViewModel?.selectedPaymentCardText = bTreeDropInResult?.displayString
            // Device data is replaced only when present, so an earlier value survives a result
            // without it.
            BrainTreeModule.onActivityResultGetDropInResultDeviceDataOrNull(
                requestCode, resultCode, data
            )?.let { deviceData ->
                vqCheckoutViewModel?.deviceData = deviceData
            }
        }
    }

    // cedar fair plugin or any other season pass plugin.
    private suspend fun setUpCedarFairPluginModules() {
        val seasonPassModule = SeasonPassModule.getInstanceAsync()
        // Venue data is fetched before observing, so the observer runs against loaded venue data.
        seasonPassModule.retrieveVenueData()
        // Observing with this activity as lifecycle owner ends the observation when the activity
        // is destroyed.
        ticketsViewModel?.selectedLegacyPassesLiveData?.observe(this, CedarFairObserver(this))
    }

    override fun showSeasonPass() {
        startActivity(SeasonPassesActivity.newIntent(this))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        userOptionSelected("Season Passes", false, null)
    }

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
        // Posted to the UI thread because the notification may arrive on another thread and
        // touches views.
        runOnUiThread(RideReadyNotificationRunnable(this, venueId, poiId, reservationId, message))
    }

    /**
     * Refreshes the virtual queue state when the update is for the selected venue.
     */
    override fun updateVQEventsInfo(reservationId: String?, venueId: String?, poiId: String?) {
        // Updates for any other venue are ignored.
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
        runOnUiThread(
            ExpirationInAppMessageRunnable(
                this, venueId, poiId, reservationId, message
            )
        )
    }

    private var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null

    override fun onBackPressed() {
        // Dismissing the prompt does not consume the press; the normal back handling below still
        // runs.
        if (signInPromptDelegate.isVisible) {
            signInPromptDelegate.dismissSignInPrompt(this)
        }
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        // Leaving home finishes the activity; when it is the task root in a multi-venue app, the
        // venue picker is started first so the app does not close.
        if (currentFragment is HomeFragment) {
            if (isTaskRoot && BaseApplication.getInstance().isMultiVenue) {
                val intent = Intent(this, MultiVenueHomeActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            finish()
            // Returns early, so the menu is not invalidated for a finishing activity.
            return
        }
        if (currentFragment is EventsModuleFragment) {
            // False means the events module did not consume back, so navigation falls back to
            // home.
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
            // The last child fragment is the destination currently shown by the nav host.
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
                // True means the map handled back itself, so the venue title is left untouched.
                returnedFromMapFragment = lastFragment.handleBack()
                if (!returnedFromMapFragment) {
                    showHome(true)
                }
            } else if (!currentFragment.navController.popBackStack()) {
                showHome(true)
            }
            if (!returnedFromMapFragment) {
                setupVenueTitle(7)
            }
        } else if (currentFragment is MessagesListFragment) {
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
            // The default back handling pops first, and home is shown afterwards.
            super.onBackPressed()
            showHome(true)
        } else if (currentFragment is VqCheckoutFragment) {
            super.onBackPressed()
            // Checkout state is cleared after leaving the checkout screen so a later checkout
            // starts empty.
            vqCheckoutViewModel?.clear()
        } else if (popBackStack()) {
            // After the pop, the toolbar title is set for the fragment now visible in the
            // container.
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is EditPreferenceFragment) {
                if (currentFragment is MessagesListFragment) {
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
                if (currentFragment is MessagesListFragment) {
                    setShowMessagesAction(true)
                    getToolbarDelegate()?.showTitle(
                        getString(R.string.park_hour_toolbar_title), true
                    )
                }
            } else if (fragment is LiftsTrailsMainFragment) {
                if (currentFragment is MessagesListFragment) {
                    setShowMessagesAction(true)
                    getToolbarDelegate()?.showTitle(
                        getString(R.string.home_lift_trails_title), true
                    )
                }
            } else if (fragment is HomeFragment) {
                mHomeVenueViewModel.showHome()
            }
        } else {
            super.onBackPressed()
        }
        // Runs after every path except leaving home, so the options menu matches the fragment now
        // shown.
        invalidateOptionsMenu()
    }
}
