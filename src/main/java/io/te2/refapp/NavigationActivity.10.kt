package io.te2.refapp

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.android.te2.maps.fragment.TrailMapFragment
import com.renvodex.android.te2.maps.mapx.MapXFragment
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.user.UserModuleSplashFragment
import com.renvodex.android.te2.user.UserModuleSplashFragmentArgs
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.model.Poi

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.remote_config.RemoteConfigRepository
import kotlinx.coroutines.CoroutineScope
import te2.io.commerce.fragment.StoreFragment
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * Swaps each top-level section into R.id.container, hiding any transient snackbar and logging a
 * home-navigation analytics event when a section opens.
 */
class NavigationActivity : BaseNavigationActivity(),
        NavigationListener,
        CarFinderListener,
        CoroutineScope {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    internal var transientBottomSnackBar: Snackbar? = null

    override fun showCommerce(continueToChooseAMenu: Boolean) {
        // Hidden rather than dismissed, so the snackbar object stays referenced in
        // transientBottomSnackBar.
        transientBottomSnackBar?.view?.visibility = View.GONE
        setSelectedMenuItemId(R.id.action_nav_commerce)
        val fragment = setupCommerce(continueToChooseAMenu)
        when {
            !fragment.isAdded -> {
                showLogo(false)
                // The back-stack entry is named by the simple class name. Popping this entry by
                // name must use that same form, not the fully qualified name used for the map and
                // trail-map entries.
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
        // Logged on both branches, so re-selecting the store also counts as a visit.
        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                this,
                HomeNavigationAnalytics.HomeNavigationAnalyticsItem.Store,
                selectedVenueId,
                isUserInVenue(),
                ""
        )
    }

    private fun setupCommerce(continueToChooseAMenu: Boolean = false): StoreFragment {
        val reserveDiningEnabled = RemoteConfigRepository.isReserveDiningEnabled
        val foodAndBevUserSignInRequired = RemoteConfigRepository.isFoodAndBevUserSignInRequired
        val foodAndBevStoreBaseURL = RemoteConfigRepository.getFoodAndBevStoreBaseURL()
        val diningReservationBaseURL = RemoteConfigRepository.getDiningReservationBaseURL()

        val fragment = StoreFragment.newInstance(
                RemoteConfigRepository.isFoodAndBeverageEnabled,
                continueToChooseAMenu,
                reserveDiningEnabled,
                foodAndBevStoreBaseURL,
                diningReservationBaseURL,
                foodAndBevUserSignInRequired)

        // The observer is attached before the fragment is returned, so it receives that fragment's
        // lifecycle events from the start.
        fragment.lifecycle.addObserver(SetupCommerceObserver(fragment, this))
        return fragment
    }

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
        return RemoteConfigRepository.isFastTrackEnabled
    }

    override fun showMaps(poiId: String?, showListView: Boolean, targetCategory: String?) {
        transientBottomSnackBar?.view?.visibility = View.GONE
        setSelectedMenuItemId(R.id.action_nav_map)

        // The map graph is hosted in a NavHostFragment, so map screens navigate inside its child
        // fragment manager, not in this activity's manager.
        val host = NavHostFragment.create(R.navigation.map_module_navigation)
        // The keys are added to the bundle that create() built. If arguments were null, the block
        // is skipped and poi_id, target_category and show_list_view are dropped.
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

    override fun halfExpandBottomSheetMap() {
        (supportFragmentManager.findFragmentByTag("MapXFragment") as NavHostFragment?)?.let { navhost ->
            if (navhost.isVisible) {
                when (val currentFrag = navhost.childFragmentManager.primaryNavigationFragment) {
                    is MapXFragment -> {
                        if (currentFrag.isVisible) currentFrag.halfExpandBottomSheetMap()
                    }
                    is PoiDetailFragment -> {
                        // From POI details, the same request backs out of the detail screen
                        // instead of resizing the sheet.
                        if (currentFrag.isVisible) currentFrag.onBackPressedPoiDetail()
                    }
                }
            }
        }
    }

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
     * False when the current venue value is null. Otherwise true only for boundaryTransition 616.
     */
    private fun isUserInVenue() = CurrentVenueIdLiveData.instance.value?.boundaryTransition == 616

    override fun showUserModuleScreen(screen: UserModuleScreen) {
        userModuleNavigationDelegate?.showScreen(screen)
    }

    override fun showUser() {
        setSelectedMenuItemId(R.id.action_nav_user)
        bottomNavigationView?.let {
            BottomNavigationBadgeView.removeBadge(it, 3)
        }
        BaseApplication.instance.googleAnalytics.mePageViewed()
        toolbarInfoLayout?.visibility = View.VISIBLE
        setupVenueTitle(7)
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

    override fun showDiningDetails(poi: Poi, showSlideTransition: Boolean) {
        super.showDiningDetails(poi, showSlideTransition)
        firebaseAnalytics.setCurrentScreen(this, "dining_details", null)
    }

    override fun showCustomTab(urlToShow: String) {
        super.showCustomTab(urlToShow)
        firebaseAnalytics.setCurrentScreen(this, "Webview", null)
    }

    override fun showMeModulePreferences() {
        UserPreferencesModule.incompleteUserPreferencesDismissed(true, this)
    }

    override fun showVenueSwitcher() {
        // Single-venue apps skip toolbar setup entirely and only hide the logo and clear the
        // navigation icon.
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
                // Only theme-park configs get a navigation icon: the VRTP client uses its own icon
                // and every other client uses the home icon.
                val baseDrawable = ContextCompat.getDrawable(this,
                        if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP))
                            R.drawable.ic_vrtp_24
                        else
                            R.drawable.ic_home_alt_24)

                baseDrawable?.run { DrawableCompat.setTint(this, getColor(R.color.colorWhite)) }
                toolbar?.navigationIcon = baseDrawable
                // The tinted navigation icon acts as a back button.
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

    override fun setMultiVenueToolbarLogo() {
        // Does nothing unless the logo view exists and the app is both multi-venue and a theme
        // park.
        if (toolbarLogo != null && BaseApplication.instance.isMultiVenue && BaseApplication.instance.defaultsModuleConfig.isThemePark) {
            // Any venue id not listed, including an empty one, falls back to park_logo.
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
}
