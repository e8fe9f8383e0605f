package io.te2.refapp

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.BuyConfig
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.UpSellConfig
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.defaults.util.FragmentUtil
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.analytics.HomeNavigationAnalytics.HomeNavigationAnalyticsItem
import io.te2.refapp.home.HomeFragment
import io.te2.refapp.remote_config.RemoteConfigRepository
import io.te2.refapp.user.AppCarFinderManager
import io.te2.tickets.TicketsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {

    private var homeFragment: HomeFragment? = null
    private var mTicketsViewModel: TicketsViewModel? = null

    override fun showBottomNavigation(shouldShowBottomNavigation: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar frees its layout space.
        bottomNavigationView?.visibility = if (shouldShowBottomNavigation) View.VISIBLE else View.GONE
    }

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

    override fun setupModules() {
        // The base modules are set up before the home observers are registered.
        super.setupModules()
        setupHome()
    }

    override fun showCarFinder(activity: AppCompatActivity) {
        if (activity is BaseNavigationActivity) {
            // Throws if the car finder manager has no fragment. Activities that are not a
            // BaseNavigationActivity are ignored.
            FragmentUtil.replaceFragment(activity, AppCarFinderManager.getCarFinderFragment()!!, 0, true)
            activity.userOptionSelected(activity.getString(R.string.ga_carfinder), true, activity.getString(R.string.car_finder))
        }
    }

    override fun resetUserModuleFragment() {
        showUser()
    }

    private fun setupHome() {
        val homeFragment = HomeFragment.newInstance()
        // Runs on every start of the home fragment, not just the first, so returning to home
        // restores the venue switcher, the messages action, the hidden map search and a visible
        // bottom bar.
        homeFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                showVenueSwitcher()
                showMessagesAction = true
                mapSearchVisible = false

                invalidateOptionsMenu()
                bottomNavigationView?.also {
                    it.visibility = View.VISIBLE
                    invalidateOptionsMenu()

                    // The home item is ticked only when home is the recorded selection and it is
                    // still unchecked, so a selection made elsewhere is left alone.
                    if (selectedMenuItemId == R.id.action_nav_home) {
                        val menuItem = it.menu.findItem(R.id.action_nav_home)
                        if (menuItem.isCheckable && !menuItem.isChecked) {
                            menuItem.isChecked = true
                        }
                    }
                }
            }
        })
        // The local fragment shadows the field, so the observer is attached before the fragment is
        // stored.
        this.homeFragment = homeFragment
        // Every observer below is tied to this activity's lifecycle, so updates stop once the
        // activity is destroyed.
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
                onMessageSelected(message)
            })

            vm.openingHoursSelectedLiveData.observe(this, Observer { openingHours ->
                openingHours?.also {
                    onOpeningHoursSelected()
                }
            })

            // Both null and false are ignored; only true opens lifts and trails.
            vm.liftsTrailsSelectedLiveData.observe(this, Observer { isLiftSelected ->
                isLiftSelected?.also {
                    if (it) openLiftsTrailsFragment()
                }
            })

            vm.onAllVenuesTileClick.observe(this@NavigationActivity, Observer {
                // The all-destinations tile navigates back rather than opening a new screen.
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

            vm.onHomeDefaultCardClick.observe(this@NavigationActivity, Observer {
                // The card opens a screen by venue type and records the matching tab. isSkiResort
                // is tested before isThemePark, so a config with both flags opens info. With
                // neither flag set, it falls back to dining.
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

            vm.onVenuInfoTileClick.observe(this@NavigationActivity, Observer {
                // The info tab is recorded even when the venue "VRTP_AOS" shows the map instead of
                // the info screen.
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
                // Throws if the banner emits null.
                FoodAndBevActivity.startActivityFromBanner(this@NavigationActivity, it!!)
            })

            vm.onHomeVirtualQueueClick.observe(this@NavigationActivity, Observer {
                // Each string resource id maps to one action; any other id is ignored.
                when (it) {
                    R.string.home_virtual_queue_sign_in_now -> signInPromptDelegate.restart()
                    R.string.home_virtual_queue_reserve_now -> showMaps(null, true, null)
                    R.string.home_virtual_queue_buy_now -> showVirtualQueueManagement(BuyConfig)
                }
            })

            vm.onHomeActiveVirtualQueueClick.observe(this@NavigationActivity, Observer {
                showVirtualQueueManagement(
                    FromHomeConfig(
                        it.reservations.poiId,
                        it.reservations.reservationId
                    )
                )
            })

            vm.onHomeUpSellCTAClick.observe(this@NavigationActivity, Observer {
                // The up-sell flow passes only the POI id; its first argument is always null here.
                showVirtualQueueManagement(UpSellConfig(null, it.reservations.poiId))
            })

            vm.onHomeAddTicketsCTAClick.observe(this@NavigationActivity, EventObserver {
                goToAddTicketManual()
                // The manual add-ticket flow belongs to the user tab, so that tab is ticked, but
                // only when it is checkable and not already checked.
                bottomNavigationView?.menu?.findItem(R.id.action_nav_user)?.also {
                    if (it.isCheckable && !it.isChecked) {
                        it.isChecked = true
                    }
                }
            })

            // true shows the queue badge and false removes the badge at index 0. Nothing happens
            // if there is no bottom bar.
            vm.showVirtualQueueBadgeLiveData.observe(this@NavigationActivity, EventObserver {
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

    fun loadUserPreferencesVenueData() {
        bottomNavigationView?.also {
            // Clears the badge at bottom-bar index 3 before preferences are reloaded.
            BottomNavigationBadgeView.removeBadge(it, 3)
        }
        // Runs in this activity's coroutine scope. Any exception is caught and logged here, so a
        // failed preferences check never reaches the caller.
        launch {
            try {
                Log.d("NavigationActivity", "user preferences successfully loaded")
                // Guests get no entitlement or missing-preference check.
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

    private fun setUpViewModelObservers() {
        // General
        baseNavigationActivityViewModel?.also { bnavVM ->
            bnavVM.inAppNotificationLiveData?.also { inAppNotificationLiveData ->
                inAppNotificationLiveData.observe(this, Observer<Message> { message ->
                    message?.also { onMessageSelected(it) }
                })
            }
        }
        // The user view model is observed only when identity is enabled.
        if (BaseApplication.instance.defaultsModuleConfig.isIdentityEnabled) {
            observeUserViewModel()
        }

        if (RemoteConfigRepository.isTicketingEnabled) {
            // Scoped to this activity through ViewModelProviders. When ticketing is disabled,
            // mTicketsViewModel stays null.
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
}
