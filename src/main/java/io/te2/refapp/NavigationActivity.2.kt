package io.te2.refapp

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.user.UserModule
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.qsmart.purchase.VqPurchaseCompleteFragment
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.remote_config.RemoteConfigRepository
import io.te2.tickets.TicketsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryPluginViewModel
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.edit_answers.EditPreferenceFragment

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {


    private var mTicketsViewModel: TicketsViewModel? = null

    lateinit var connectivityViewModel: ConnectivityViewModel

    private var toolbarDelegate: ToolBarDelegate? = null

    private val questionsAreMissingAnAnswerObserver: EventObserver<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {

        // The trace spans the whole setup block, so its duration covers every step below; stop()
        // at the end closes it, and new setup steps belong before that call.
        FirebasePerformance.startTrace("NavActivityOnCreateTrace").run {
            // super.onCreate runs before anything here touches the inherited views and view models
            // used below, such as toolbar and bottomNavigationView.
            super.onCreate(savedInstanceState)
            initReviews()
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
            if (venueTitleText != null && BaseApplication.instance.isMultiVenue &&
                !BaseApplication.instance.defaultsModuleConfig.isThemePark
            ) {
                venueTitleText?.apply {
                    visibility = View.VISIBLE
                    text = BaseApplication.instance.mSelectedVenueName
                }
            }
            // On a restore the fragment manager rebuilds the previous back stack, so home is
            // pushed only on a fresh start.
            if (savedInstanceState == null) {
                // Default to home if not restored
                showHome(false)
            }

            // mTicketsViewModel stays null when ticketing is disabled, so every use of it must
            // null-check.
            if (RemoteConfigRepository.isTicketingEnabled()) {
                mTicketsViewModel =
                    ViewModelProviders.of(this@NavigationActivity).get(TicketsViewModel::class.java)
            }

            setUpViewModelObservers()

            connectivityViewModel = ViewModelProviders
                .of(this@NavigationActivity)
                .get(ConnectivityViewModel::class.java).apply {
                    observeConnectivityViewModel(
                        this,
                        this@NavigationActivity
                    )
                }

            // Order history is refreshed only when the feature is enabled and a user is signed in.
            if (RemoteConfigRepository.isOrderHistoryEnabled() && UserPreferencesRepository.isUserSignedIn) {
                CommerceRepository.clearAndRefreshOrderHistoryData()
            }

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

            userPreferencesPluginViewModel.launchEditPreferenceFragmentLiveData.observe(
                this@NavigationActivity,
                EventObserver { question ->
                    supportFragmentManager.beginTransaction().apply {
                        // Adding the transaction to the back stack lets Back remove the edit
                        // screen and restore the previous fragment in the container.
                        addToBackStack(EditPreferenceFragment::class.java.simpleName)
                        // The four arguments are enter, exit, pop-enter and pop-exit; the two
                        // zeros mean the outgoing fragment has no animation on push, and the
                        // returning one has none on pop.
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
                            BottomNavigationBadgeView.removeBadge(it, 3)
                        }
                    }
                })


            // Both order-history view models send completed-order clicks to the same detail screen
            // and pending-order clicks to the same food and beverage launch. A click therefore
            // behaves the same whichever screen raised it.
            ViewModelProviders.of(this@NavigationActivity).get(
                OrderHistoryPluginViewModel::class.java
            ).apply {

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



            handleIfPushMessage()

            if (savedInstanceState == null) {
                // launchWhenResumed suspends until the activity is resumed, so the account check
                // runs only once the screen is visible. Gating it on a null savedInstanceState
                // means it runs once per fresh launch, not after a configuration change.
                lifecycle.coroutineScope.launchWhenResumed {
                    UserModule.instance.ensureUserAccountIsComplete(this@NavigationActivity)
                }
            }

            // The safe calls mean that when either VQ view model is null, its observers are never
            // registered and those events are ignored.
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

            vqCheckoutViewModel?.completePurchaseClickedLiveData?.observe(
                this@NavigationActivity,
                EventObserver {
                    // The checkout entry is popped synchronously before the completion screen is
                    // pushed, so Back from the completion screen does not return to checkout. The
                    // new entry reuses the "VqCheckoutFragment" name.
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

            if (FlavorManager.isTargetClient(FlavorManager.Client.CEDARFAIR)) {
                // The coroutine runs in this activity's own CoroutineScope. Exceptions from plugin
                // setup are logged and recorded in Crashlytics rather than propagated.
                launch {
                    try {
                        setUpCedarFairPluginModules()
                    } catch (ex: Exception) {
                        Log.e("NavigationActivity", "setUpCedarFairPluginModules", ex)
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }
            }

            // Loading is deferred until the activity is resumed. The cache load is enqueued before
            // the defaults load.
            lifecycleScope.launchWhenResumed {
                // load cached data
                BaseApplication.instance.defaultsModuleConfig.userPreferencesRepository.let {
                    UserPreferencesWorkProcessor(it).apply {
                        enqueueLoadCache()
                        enqueueLoadDefault(context = this@NavigationActivity)
                    }
                }
            }


            // This ends the trace started at the top of the block and must stay the last step.
            stop()
        }
    }
}
