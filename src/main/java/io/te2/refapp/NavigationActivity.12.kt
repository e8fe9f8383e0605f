package io.te2.refapp

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.maps.fragment.MarketingInfoFragment
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.te2.core.MessageHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.VQNotificationConfig
import com.renvodex.te2.core.tickets.entity.PhotoRef
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.notifications.IncompleteUserPreferencesNotificationSnackBar
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.defaults.util.isToShowFoodAndBevCustomTab
import io.te2.qsmart.FastTrackPluginViewModel
import io.te2.qsmart.FastTrackRepository
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import io.te2.refapp.connectivity.ConnectivitySnackBar
import io.te2.refapp.connectivity.ConnectivityViewModel
import io.te2.refapp.remote_config.RemoteConfigRepository
import io.te2.tickets.ticketDetails.TakePhotoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.util.ContentUtil
import te2.io.home.view.LiftsTrailsMainFragment
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope by MainScope() {

    companion object {

        const val TAG = "NavigationActivity"
        const val INDEX_WITH_BADGE = 3
    }

    override fun callToActionClicked(poi: Poi, tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        // An appNav link takes priority; the action's options are only consulted when appNav is
        // absent.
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

        // The analytics event is sent for every CTA, whatever the link outcome; a null title gives
        // the label "CTA".
        sendGAEvent("POI", "CTA${title ?: ""}", poi.name ?: "")
    }

    private fun navigateToFastTrackMarketing(containerId: Int, link: String, fragmentManager: FragmentManager) {
        // A container id of 0 means the caller gave none, so the activity's main container is
        // used.
        val viewId = if (containerId == 0) R.id.container else containerId
        val detailsFragment = MarketingInfoFragment.newInstance(link)
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost of
        // losing the transaction if the activity is recreated.
        fragmentManager.beginTransaction()
                .addToBackStack(MarketingInfoFragment::class.java.simpleName)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(viewId, detailsFragment)
                .commitAllowingStateLoss()

        // INVISIBLE hides the toolbar info while keeping its space in the layout.
        toolbarInfoLayout?.visibility = View.INVISIBLE
    }

    private fun supportNonAppNavLink(tag: Tag, containerViewId: Int, supportFragmentManager: FragmentManager) {
        // A tag with no action, or an action with no options, does nothing.
        tag.action?.let { action ->
            var needsUnsupported = true
            action.options?.let { options ->
                val url = options[Option.URL.value]
                // Only the VRTP flavor tries to open an options URL as fast-track marketing; when
                // that succeeds, the web view branch is skipped.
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
                // Only the "webview" module opens a custom tab; any other module falls through
                // silently.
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

        private fun showTakePhotoOrChoosePhoto(isTakePhoto: Boolean, uri: PhotoRef?) {
            val takePhotoFragment = TakePhotoFragment.newInstance(
                isTakePhoto,
                uri
            ).also {
                // The observer is attached before the transaction, so it sees every lifecycle
                // event of the fragment.
                it.lifecycle.addObserver(TakePhotoLifecycleObserver(it, this, isTakePhoto))
            }

            supportFragmentManager.beginTransaction()
                    .addToBackStack(TakePhotoFragment::class.java.name)
                    .setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_down)
                    .replace(R.id.container, takePhotoFragment as Fragment)
                    .commit()
        }

    override fun handleUri(appUri: Uri?, extras: Bundle?) {
        Log.v(TAG, "handleIntent: uri = $appUri")
        // A null URI or null segment list skips all handling, including the options menu refresh
        // at the end.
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
            // Payment return URIs are checked before path routing, so a URI under the payment
            // scheme never reaches the map, event or message branches below.
            if (uriStr.startsWith(accessoPaymentScheme)) {
                val isHierarchical = appUri.isHierarchical
                val authId = appUri.getQueryParameter("authId")
                val action = appUri.getQueryParameter("action")
                // Completion needs a hierarchical URI, an authId and action "PaymentComplete";
                // "Cancel" reopens the store without an authId; anything else shows the URI
                // details in a dialog.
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

                // A first segment that is not a known route is treated as a prefix when at least
                // three segments exist, so /app/map/42 routes as "map" with id "42". With only two
                // segments such a URI matches no route and is just logged.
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
                        showMaps(secondSegment, false, null)
                    }
                    "event" -> {
                        showEvents(secondSegment)
                    }
                    "product" -> {
                        showProductView(secondSegment)
                    }
                    "message" -> {
                        if (extras !== null) {
                            val message = extras.getParcelable<Message>("INTENT_EXTRA_MESSAGE_ID")
                            message?.let {
                                // The venue-changed flag is raised only when the id differs, and
                                // the new id is then stored on both the activity and the
                                // application.
                                message.venueId?.let { venueId ->
                                    if (venueId != getSelectedVenueId()) {
                                        setVenueHasChanged(true)
                                    }
                                    setSelectedVenueId(venueId)
                                    BaseApplication.getInstance().setSelectedVenueId(venueId)
                                }

                                // The toolbar venue name is only updated for multi-venue setups
                                // that are not theme parks.
                                if ((BaseApplication.getInstance()).isMultiVenue && !BaseApplication.getInstance().defaultsModuleConfig.isThemePark) {
                                    getVenueTitleText()?.text = MultiVenueDataInteractor.getVenueName(BaseApplication.getInstance(), message.venueId)
                                }
                                onMessageSelected(message)
                            }
                        }
                        Log.d(TAG, "handleIntent: first segment: $firstSegment")
                    }
                    "vq_management_screen" -> {
                        // A missing reservation id becomes an empty string, while a missing POI id
                        // stays null.
                        val reservationId = if (extras != null) extras.getString("INTENT_EXTRA_RESERVATION_ID") ?: "" else ""
                        val poiId = if (extras != null) extras.getString("INTENT_EXTRA_POI_ID") else null
                        showVirtualQueueManagement(VQNotificationConfig(reservationId, poiId))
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
     * A reservation id and a message can both be present, in which case the virtual queue screen
     * and then the message detail are both opened.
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
                // The message is kept in MessageHolder here, which the deep-link "message" route
                // does not do.
                MessageHolder.setMessage(message)
                onMessageSelected(message)
            }
        }
    }

    /**
     * Added without custom animations, unlike the other detail screens.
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
        supportFragmentManager.beginTransaction()
                .addToBackStack(liftsTrailsMainFragment.javaClass.simpleName)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.container, liftsTrailsMainFragment, liftsTrailsMainFragment.javaClass.simpleName)
                .commit()

        // The reference is kept so the activity can reach the lifts and trails screen later.
        liftsTrailsFragment = liftsTrailsMainFragment
        toolbarDelegate?.showTitle(getString(R.string.park_hour_toolbar_title), true)
    }

    override fun initializeFastTrackPluginViewModel() {
        // The view models are only created when remote config enables fast track; otherwise the
        // fields keep whatever they held before.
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
            FastTrackRepository.brandLevelPlugin = false
            mHomeVenueViewModel.getQSmartAllPois()
        }
    }

    private fun ConnectivityViewModel.observeConnectivityViewModel(observer: LifecycleOwner) {
        ConnectivitySnackBar.DelayedBooleanTrueObserver(observer, displayBadConnectionLiveData2, 2000, ConnectivityBadConnectionCallback(this@NavigationActivity))
    }

    private fun showMissingPreferences() {
        bottomNavigationView?.let {
            BottomNavigationBadgeView.showBadge(it, this, resources)
        }

        // Both callbacks remove the badge at INDEX_WITH_BADGE, but only the first also records
        // that the Me section was seen.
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
            // Stored so methods such as openLiftsTrailsFragment can reach the toolbar.
            this.toolbarDelegate = it
        }
    }

    //endregion

    override fun isUrlAFoodAndBevUrl(urlToShow: String): Boolean {
        // The URL counts as food and beverage based on its comparison with the store base URL from
        // remote config.
        return isToShowFoodAndBevCustomTab(Uri.parse(urlToShow), Uri.parse(RemoteConfigRepository.foodAndBevStoreBaseURL))
    }
}
