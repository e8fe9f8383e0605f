package io.te2.refapp

import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.qsmart.QSmartModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceRepository
import te2.io.userpreferences.UserPreferencesRepository

@Suppress("TooManyFunctions")
class NavigationActivity : BaseNavigationActivity(), NavigationListener,
    CarFinderListener, CoroutineScope {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(this)

    fun setOpeningHours(openingHours: Response<DayHours>) {
        getMHomeVenueViewModel().setOpeningHours(openingHours)
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        getMHomeVenueViewModel().setOrderCompleteBanner(isPending, orderId, poiName)
    }

    fun dismissOrderCompleteBanner() {
        getMHomeVenueViewModel().dismissOrderCompleteBanner()
    }

    private fun observeFoodAndBevOrderComplete() {
        getFoodAndBeverageViewModel().orderCompleteLiveData.observe(this, EventObserver {
            val orderId = it.orderId
            val isPending = it.isPending
            val poiMenuName = it.poiMenuName
            // The banner needs all three fields, so an order-complete event missing any one of
            // them is dropped without a banner.
            if (orderId != null && isPending != null && poiMenuName != null) {
                setOrderCompleteBanner(isPending, orderId, poiMenuName)
            }
        })

        // Only a true event dismisses the banner. A false event is ignored.
        CommerceRepository.dismissOrderCompleteLiveData.observe(this, EventObserver { shouldDismiss ->
            if (shouldDismiss) {
                dismissOrderCompleteBanner()
            }
        })
    }

    private fun observePoiViewModel() {
        // These observers follow the activity's lifecycle and receive updates only while it is
        // active.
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
            // Passing null for the class override keeps the default screen class name.
            firebaseAnalytics.setCurrentScreen(this, it, null)
        })

        getPoiModuleViewModel().poiMenuLiveData.observe(this, object : Observer<Pair<ApiPoiMenu?, Boolean>?> {
            override fun onChanged(pair: Pair<ApiPoiMenu?, Boolean>?) {
                // The menu opens automatically only when food and beverage is enabled, a menu is
                // present and the pair's flag is false. A null pair or null menu does nothing.
                if (CoreModule.isFoodAndBeverageEnabled() && pair?.first != null && !pair.second) {
                    getPoiModuleViewModel().poiMenuTap(pair.first)
                }
            }
        })
    }

    private fun observeUserViewModel() {
        // One sender instance is shared by every sign-in observer, including the one passed to
        // SignInSuccessObserver.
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

                    // After sign-up, the user's venue preferences data is loaded again.
                    loadUserPreferencesVenueData()
                }
            })

            it.signInSuccessLiveData.observe(this, SignInSuccessObserver(this, sendSignInEvent))

            // Sign-out clears the preferences cache and notifies QSmart first. The checkout and
            // badge steps are skipped when their view model or bottom navigation view is null.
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

}
