/*
 * Bootstraps the app from resource settings. onCreate turns the resources into one
 * DefaultsModuleConfig, then builds an AuthManager, a persistent installation id and a
 * BaseModuleConfig from it. It then starts the core, feature, payment and commerce modules in
 * order and registers the account-screen plugins. After start-up, setSelectedVenueId keeps the
 * modules' venue ids in step, push payloads go to the registered NavigationListener, and private
 * objects built at construction supply the analytics, interactor and commerce callbacks.
 */
package io.te2.refapp

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.work.Configuration
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.SeasonPassModuleConfig
import biz.te2.seasonpasses.custom.SeasonPassAnalyticsListener
import biz.te2.seasonpasses.database.AppDatabaseHolder
import biz.te2.seasonpasses.model.SeasonPass
import com.google.firebase.FirebaseApp
import com.raizlabs.android.dbflow.config.FlowManager
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleAnalytics
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.dataprovider.MapsModuleInteractor
import com.renvodex.android.te2.tracker.location.beacon.BeaconTracker
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.plugin.PluginProvider
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.BaseModuleConfig
import io.reactivex.subjects.PublishSubject
import io.te2.accessopayment.AccessoPaymentModule
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.modules.MessagesModuleInteractorImpl
import io.te2.defaults.modules.ModuleManager
import io.te2.qsmart.QSmartConfig
import io.te2.qsmart.QSmartModule
import io.te2.refapp.remote_config.RemoteConfigRepository
import io.te2.tickets.TicketsConfig
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import te2.io.braintree.BrainTreeModule
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceModuleConfig
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryPluginViewModel
import te2.io.home.HomeConfig
import te2.io.home.HomeModule
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.sign_up.PreferencesSignUpActivity

/**
 * The app: builds its settings from the resources, starts every module with them, and hands the
 * push and alarm events that need a screen on to the navigation screen that shows.
 */
class RefApplication : BaseApplication(), Configuration.Provider {

    /**
     * TAG labels log lines, while FILE_NAME and KEY_APP_USER_ID locate the stored installation id
     * in SharedPreferences.
     */
    companion object {
        private const val TAG = "RefApplication"
        private const val FILE_NAME = "RefApplication"
        private const val KEY_APP_USER_ID = "app_user_id"

        /**
         * The cast throws ClassCastException if the running application is any BaseApplication
         * other than this class.
         */
        fun getInstance(): RefApplication = BaseApplication.getInstance() as RefApplication
    }

    /** The navigation screen showing now; it registers itself in onStart. */
    var navigationListener: NavigationListener? = null

    /**
     * It is assigned once in onCreate, and the private setter keeps other code from replacing it.
     * setSelectedVenueId changes its venueId in place.
     */
    lateinit var baseModuleConfig: BaseModuleConfig
        private set

    /**
     * Order matters here: the defaults config comes first, AuthManager and the installation id
     * come before BaseModuleConfig, and BaseModuleConfig comes before every module call that takes
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        // What Firebase's merged-manifest provider (FirebaseInitProvider) does at start.
        FirebaseApp.initializeApp(this)
        val config = createDefaultsModuleConfig()
        defaultsModuleConfig = config
        navigationActivityClass = NavigationActivity::class.java
        // This assignment goes through the overridden setSelectedVenueId before baseModuleConfig
        // is assigned, and that setter's isInitialized check covers this first call.
        selectedVenueId = config.singleVenueId
        // Every Remote Config getter waits for this.
        RemoteConfigRepository.init(config, this)

        // Token requests use the token base URL and the token service's own username and password
        // from the resources, not the app server credentials.
        val authManager = AuthManager(
            this, config.tokenBaseUrl,
            AuthTokenServiceInterceptorConfig(getString(R.string.token_service_username), getString(R.string.token_service_password))
        )
        this.authManager = authManager
        // The id is read or created before BaseModuleConfig, the tickets module and the
        // season-pass config, and all three receive the same id.
        val appUserId = appUserId()
        val baseConfig = BaseModuleConfig(
            this, config.baseUrl, config.appServerUserName, config.appServerPassword, config.appIdForServer,
            config.singleVenueId, appUserId, config.serverContentVersion, eventDayLimit = config.eventDayLimit,
            themePark = config.isThemePark, isSkiResort = config.isSkiResort
        )
        baseModuleConfig = baseConfig
        CoreModule.application = this
        CoreModule.baseModuleConfig = baseConfig
        CoreModule.foodAndBeverageEnabled = config.isFoodAndBeverageEnabled
        // Two databases are set up: the core AppDatabase, which the tickets module and info
        // provider below share, and DBFlow's FlowManager with the season-pass holder.
        val appDatabase = AppDatabase.create(this)
        appDB = appDatabase
        FlowManager.init(this, AppDatabaseHolder())

        // The user module gets a new PublishSubject for analytics events, and no reference to it
        // is kept here.
        ModuleManager.createUserModule(baseConfig, config, authManager, PublishSubject.create<AnalyticsEvent?>())
        val messagesModule = ModuleManager.createMessagesModule(baseConfig)
        messagesDataProvider = messagesModule.messagesDataProvider
        // The messages provider starts on the single venue id, and setSelectedVenueId moves it to
        // any later pick.
        messagesDataProvider.setCurrentVenue(config.singleVenueId)
        ModuleManager.createTicketsModule(
            baseConfig, authManager, appDatabase,
            TicketsConfig(showExpiredTickets = false, isTakePhotoChoosePhotoEnabled = config.isTakePhotoChoosePhotoEnabled, showLegacyPasses = true),
            appUserId
        )
        if (config.isTicketModuleEnabled) {
            // The account screen shows the tickets plugin view (it loads the activity's tickets itself).
            UserModule.instance.pluginProvider.addPlugin(PluginProvider.Plugin(getString(R.string.my_tickets), layout = R.layout.ticket_plugin_view) {})
        }
        // Per-venue map ids and versions are passed empty, leaving only the default map id and
        // version from the resources. Fast track on the map follows the brand fast-track flag.
        val mapsModule = MapsModule.create(
            this, MapsModuleConfig(
                baseConfig, mapsAnalytics, mapsInteractor, isWaitTimesEnabled = true, isAnonymousRWTGated = config.isAnonymousRWTGated,
                defaultMapId = getString(R.string.default_map_id), defaultMapVersion = resources.getInteger(R.integer.default_map_version),
                venuesMapIdAndMapVersion = emptyMap(), authManager = authManager, authToken = null,
                isFastTrackEnabled = config.isBrandFastTrackEnabled
            )
        )
        mapsModule.isShuttleEnabled = config.isShuttleEnabled
        mapsDataProvider = mapsModule.mapsDataProvider
        // The guest's place on the venue map tells whether they are in the venue (home, messages, food ordering).
        mapsModule.mapsModuleRepository.getInVenueLiveData().observeForever { MessagesModuleInteractorImpl.setInVenue(selectedVenueId ?: config.singleVenueId, it) }
        // The POI module receives the sign-in state once, as it stands at application start, and
        // takes its data from the maps provider.
        ModuleManager.createPoiModule(baseConfig, authManager.isUserSignedIn(), config.isBrandFastTrackEnabled)
            .setDataBridge(mapsModule.mapsDataProvider)
        eventsModuleConfig = ModuleManager.createEventsModuleConfig(baseConfig)
        // The info provider gets the CI build number and the app name. The queueing bridge below
        // reads its venue through this field when asked.
        mInfoDataProvider = ModuleManager.createInfoDataProvider(baseConfig, appDatabase, BuildConfig.CI_BUILD_NUMBER, getString(R.string.app_name))

        // The queueing module gets the base config and AuthManager here, and the QSmartConfig
        // defaults fill the rest, such as virtual queue and tooltips on.
        QSmartModule.init(
            this, QSmartConfig(
                baseConfig, authManager = authManager, isExtendedSignIn = false,
                isFastTrackTicketValidation = config.isFastTrackTicketValidation
            )
        )
        // This sets the single venue after init, and setSelectedVenueId keeps it in step
        // afterwards.
        QSmartModule.venueId = config.singleVenueId
        // The app's bridge: the queueing session follows the app's sign-in (nothing set it: the anonymous
        // user's guest, fetched before sign-in, stayed the session of the account signed in later).
        QSmartModule.dataRetriever = object : QSmartModule.QSmartModuleAppRepositoryBridge {
            // The state is asked on each call rather than captured, so the bridge follows sign-in
            // and sign-out as they happen.
            override fun isUserSignedIn() = authManager.isUserSignedIn()
            override suspend fun fetchVenue(): Venue = mInfoDataProvider.getVenue()
        }
        // The first payment module takes its enable flags, AuthManager and base URL. Its
        // repository takes the venue and the device language code, e.g. "en" for an English
        // locale.
        BrainTreeModule.init(config.isBrainTreeEnabled, authManager, config.baseUrl, config.isGooglePayEnabled, this)
        BrainTreeRepository.initFields(config.singleVenueId, Locale.getDefault().language)
        // The hosted payment module is configured through static fields. Its venueId starts at the
        // single venue, and setSelectedVenueId updates it once baseModuleConfig exists.
        AccessoPaymentModule.merchantId = config.accessoPayMerchantId
        AccessoPaymentModule.accessoPayScheme = config.accessoPayScheme
        AccessoPaymentModule.accessoPayInitUrl = config.accessoPayInitUrl
        AccessoPaymentModule.venueId = config.singleVenueId
        // The hosted payment page takes the signed-in user's token as its identity.
        AccessoPaymentModule.accessoPaymentDataProvider = object : AccessoPaymentModule.AccessoPaymentDataProvider {
            // The value AuthManager returns, including null, passes straight through to the
            // payment module.
            override suspend fun getIdentityJwtToken(): String? = authManager.fetchCachedAccessToken()
        }
        // The three per-venue maps are empty and the third positional argument is null.
        // commerceDataProvider is already built here, because property initializers run at
        // construction, before onCreate.
        CommerceModule.init(
            this, CommerceModuleConfig(
                baseConfig, authManager, null, config.isStripeEnabled, config.isBrainTreeEnabled, config.isFoodAndBeverageEnabled,
                config.isFoodAndBeverageDiscountsEnabled, config.isFoodAndBeverageDiningPlansEnabled,
                config.isFoodAndBeverageLocationVerificationEnabled, config.isFoodAndBeverageShowSalesTax,
                config.isFoodAndBeverageShowSubtotal, isOrderHistoryEnabled = config.isOrderHistoryEnabled,
                isGooglePayEnabled = config.isGooglePayEnabled, isAccessoPayEnabled = config.isAccessoPayEnabled,
                venuePhoneNumberMap = emptyMap(), venueDeliveryTimeMap = emptyMap(), venueDeliveryDescriptionMap = emptyMap(),
                isReserveDiningEnabled = config.isReserveDiningEnabled
            ), commerceDataProvider
        )
        // Season passes get the app server URL and credentials directly, plus the installation id,
        // rather than the BaseModuleConfig.
        SeasonPassModule.initModule(
            this, config.singleVenueId,
            SeasonPassModuleConfig(config.baseUrl, config.appServerUserName, config.appServerPassword, config.singleVenueId, appUserId),
            seasonPassAnalytics
        )
        // The home config is a plain assignment, not an init call. It carries the token base URL
        // and whether home shows the add-tickets call to action.
        HomeModule.moduleConfig = HomeConfig(baseConfig, authManager, null, config.tokenBaseUrl, config.showVirtualQueueAddTicketsHomeCTA)
        UserPreferencesModule.init(this, baseConfig, authManager)
        // The preferences plugin opens the sign-up screen from the hosting fragment and passes
        // whether the app is multi-venue.
        if (config.isUserPreferencesEnabled) {
            UserModule.instance.pluginProvider.addPlugin(PluginProvider.Plugin(getString(R.string.preferences_plugin_title)) { fragment ->
                fragment.startActivity(PreferencesSignUpActivity.createIntent(fragment.requireContext(), isMultiVenue))
            })
        }
        // The ViewModel is scoped to the activity, so the click reaches the same
        // OrderHistoryPluginViewModel instance that activity holds.
        if (config.isOrderHistoryEnabled) {
            // The account screen's "Order history" is the "See all" that NavigationActivity turns into the order list.
            UserModule.instance.pluginProvider.addPlugin(PluginProvider.Plugin(getString(R.string.order_history)) { fragment ->
                androidx.lifecycle.ViewModelProvider(fragment.requireActivity()).get(OrderHistoryPluginViewModel::class.java).seeAllOrdersClicked()
            })
        }
        // addToBackStack(null) lets Back return to the account screen, and the plain Fragment only
        // carries the layout.
        if (config.isBrandFastTrackEnabled) {
            // The fast-track plugin (passes, active session) has no host layout: it fills the screen's container.
            UserModule.instance.pluginProvider.addPlugin(PluginProvider.Plugin(getString(R.string.fast_track_label)) { fragment ->
                fragment.requireActivity().supportFragmentManager.beginTransaction().addToBackStack(null)
                    .replace(R.id.container, Fragment(R.layout.fast_track_plugin_view)).commit()
            })
        }
        // The car finder is the navigation screen's (showCarFinder), reached from the account screen.
        UserModule.instance.pluginProvider.addPlugin(PluginProvider.Plugin(getString(R.string.car_finder), false) { fragment ->
            (fragment.activity as? BaseNavigationActivity)?.let { it.showCarFinder(it) }
        })
    }

    /** The settings of res/values (settings*.xml): the stand-in backend's addresses, every feature on. */
    private fun createDefaultsModuleConfig(): DefaultsModuleConfig {
        // One boolean resource drives every feature flag below, so flipping it turns all of them
        // on or off together.
        val on = resources.getBoolean(R.bool.all_features_enabled)
        return DefaultsModuleConfig(
            baseUrl = getString(R.string.base_url),
            appIdForServer = getString(R.string.app_id_for_server),
            customerId = getString(R.string.customer_id),
            appServerUserName = getString(R.string.app_server_username),
            appServerPassword = getString(R.string.app_server_password),
            venueIdList = resources.getStringArray(R.array.venue_ids).toList(),
            singleVenueId = getString(R.string.venue_id),
            enableLogger = on,
            isMultiVenue = resources.getBoolean(R.bool.is_multi_venue),
            isThemePark = resources.getBoolean(R.bool.is_theme_park),
            isSkiResort = resources.getBoolean(R.bool.is_ski_resort),
            showTrailsAndWeather = on,
            isIdentityEnabled = on,
            isTakeoverEnabled = on,
            isEnhancedHomeEnabled = on,
            isDeleteTicketEnabled = on,
            isTicketDualityModeEnabled = on,
            isIdentityEmailOptInEnabled = on,
            isIdentityFacebookSignInEnabled = on,
            shouldRetrieveShows = on,
            shouldRetrieveEvents = on,
            hasPromotedEvents = on,
            isIdentityPasswordVerificationEnabled = on,
            isTicketModuleEnabled = on,
            eventDayLimit = resources.getInteger(R.integer.event_day_limit),
            tokenBaseUrl = getString(R.string.token_base_url),
            identityBaseUrl = getString(R.string.identity_base_url),
            identityUserName = getString(R.string.app_server_username),
            identityUserPassword = getString(R.string.app_server_password),
            takeOverUrl = getString(R.string.takeover_url),
            multiVenueUrl = getString(R.string.multi_venue_url),
            serverContentVersion = getString(R.string.server_content_version),
            isShuttleEnabled = on,
            isAnonymousRWTGated = on,
            isLocationRWTGated = on,
            isFoodAndBeverageEnabled = on,
            isUserPreferencesEnabled = on,
            versionName = BuildConfig.VERSION_NAME,
            isStripeEnabled = on,
            isBrainTreeEnabled = on,
            isFoodAndBeverageDiscountsEnabled = on,
            isFoodAndBeverageDiningPlansEnabled = on,
            isFoodAndBeverageLocationVerificationEnabled = on,
            isFoodAndBeverageShowSalesTax = on,
            isFoodAndBeverageShowSubtotal = on,
            isOrderHistoryEnabled = on,
            isGooglePayEnabled = on,
            isTakePhotoChoosePhotoEnabled = on,
            photoPassBaseUrl = getString(R.string.photo_pass_base_url),
            buildNumber = BuildConfig.CI_BUILD_NUMBER,
            isBrandFastTrackEnabled = on,
            entitlementsBaseUrl = getString(R.string.entitlements_base_url),
            isFastTrackTicketValidation = on,
            isFastTrackTicketBarcodeScanner = on,
            isIdentityFederatedSignInEnabled = on,
            isPhoneNumberForUserRequired = on,
            isDOBRequired = on,
            isHomeDefaultMessageShown = on,
            isReserveDiningEnabled = on,
            foodAndBevStoreBaseURL = getString(R.string.food_and_bev_store_base_url),
            diningReservationBaseURL = getString(R.string.dining_reservation_base_url),
            beaconScanningEnabled = on,
            showVirtualQueueAddTicketsHomeCTA = on,
            isAccessoPayEnabled = on,
            accessoPayInitUrl = getString(R.string.accesso_pay_init_url),
            accessoPayMerchantId = getString(R.string.accesso_pay_merchant_id),
            accessoPayScheme = getString(R.string.accessoPayScheme)
        )
    }

    /**
     * Beacon scanning, when the settings turn it on (beaconScanningEnabled) and Bluetooth is on:
     * the tracker monitors the beacons of the venue's POIs once the map data is there.
     */
    fun startBeaconScanning() {
        val venueId = selectedVenueId
        // The method returns without starting when scanning is off, no venue is selected, or
        // Bluetooth is off. A device without an adapter gives null, which also fails the != true
        // test.
        if (!defaultsModuleConfig.beaconScanningEnabled || venueId == null || BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) return
        val tracker = BeaconTracker.getInstance(this)
        // Once the tracker is running, repeat calls return here, so start() is not called on a
        // running tracker.
        if (tracker.isStarted) return
        tracker.start()
        // Beacons are registered only when the POI fetch succeeds. Every POI's beacon list is
        // flattened into one, e.g. two POIs with three and two beacons give five.
        mapsDataProvider.fetchPoisTask(venueId).addOnSuccessListener { pois -> tracker.registerBeacons(pois.flatMap { it.beacons }) }
    }

    /** This installation's id for the app server, made once. */
    private fun appUserId(): String {
        val preferences = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // On first launch nothing is stored, so a random UUID is made, written with apply() in the
        // background and returned. Later launches read the same string back.
        return preferences.getString(KEY_APP_USER_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_APP_USER_ID, it).apply()
        }
    }

    /** The modules of a venue follow the venue the user picks. */
    override fun setSelectedVenueId(venueId: String?) {
        // The base class stores the venue first, and a null venue stops there, leaving every
        // module on its previous venue.
        super.setSelectedVenueId(venueId)
        if (venueId == null) return
        // This is skipped during onCreate's early assignment, before baseModuleConfig exists.
        // Later, the existing object's venueId is changed in place rather than rebuilt.
        if (this::baseModuleConfig.isInitialized) {
            baseModuleConfig.venueId = venueId
            AccessoPaymentModule.venueId = venueId
        }
        // The ?. is needed because onCreate assigns the messages provider after its first venue
        // assignment.
        messagesDataProvider?.setCurrentVenue(venueId)
        QSmartModule.venueId = venueId
    }

    override fun showRideReadyNotification(data: JSONObject, message: String?) {
        // optString yields an empty string for a missing key, so the listener receives "" rather
        // than null. With no registered screen, the push is dropped.
        navigationListener?.showRideReadyNotification(
            data.optString("reservationId"), data.optString("venueId"), data.optString("poiId"), message
        )
    }

    override fun updateVQEventsInfo(data: JSONObject) {
        navigationListener?.updateVQEventsInfo(data.optString("reservationId"), data.optString("venueId"), data.optString("poiId"))
    }

    override fun refreshFastTrackPasses() {
        // GlobalScope lets the refresh outlive any screen. Any exception is logged at debug level
        // and swallowed, so the caller never sees it.
        GlobalScope.launch {
            try {
                QSmartModule.refreshFastTrackPasses()
            } catch (e: Exception) {
                Log.d(TAG, "refreshFastTrackPasses failed: $e")
            }
        }
    }

    /** WorkManager starts on demand with these settings (no merged-manifest initializer here). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * Each walking-path request on the map sends a Maps event labelled with the POI name.
     */
    private val mapsAnalytics = object : MapsModuleAnalytics {
        override fun onPoiWalkingPath(poi: Poi) {
            googleAnalytics.sendGAEvent("Maps", "Walking Path", poi.name)
        }
    }

    /**
     * Event details requested from the map open through the base application's showEventDetail.
     */
    private val mapsInteractor = object : MapsModuleInteractor {
        override fun launchEventDetails(activity: android.app.Activity, eventId: String) = showEventDetail(activity, eventId)
    }

    /**
     * Season-pass callbacks become analytics events in one category, and viewing pass details
     * sends no label.
     */
    private val seasonPassAnalytics = object : SeasonPassAnalyticsListener {
        override fun seasonPassViewPassDetails(seasonPass: SeasonPass) {
            googleAnalytics.sendGAEvent("Season Passes", "View Pass Details", null)
        }

        override fun seasonPassSendErrorEvent(message: String) {
            googleAnalytics.sendGAEvent("Season Passes", "Error", message)
        }

        override fun seasonPassSendScreenHit(screenName: String) {
            googleAnalytics.sendGAEvent("Season Passes", "Screen", screenName)
        }
    }

    /** What the commerce module asks of the app; the venue's place comes from the default module. */
    private val commerceDataProvider = object : CommerceModule.CommerceDataProvider {
        // One LiveData is shared by every caller of isInVenueLiveData, and it starts with no
        // value.
        private val inVenue = MutableLiveData<Boolean?>()

        // Each call posts the current in-venue state and returns the same LiveData. postValue
        // delivers on the main thread later, so the new value is not there yet when this returns.
        override fun isInVenueLiveData() = inVenue.also { it.postValue(isUserInVenue()) }

        override fun isUserInVenue(): Boolean = io.te2.defaults.DefaultsModule.instance.isUserInVenue()

        // The tracker module and the maps module may each be absent, and the safe calls skip
        // whichever is missing.
        override fun startTrackerModule() {
            trackerModule?.start()
            MapsModule.getInstance()?.mapsModuleRepository?.startLocationUpdates(this@RefApplication)
        }

        // Commerce gets the device's default time zone as the venue's time zone.
        override fun getCurrentVenueTimeZone(): TimeZone = TimeZone.getDefault()

        // This opens walking directions to the given POI from the calling activity.
        override fun launchWalkingManActivity(activity: android.app.Activity, poiId: String) {
            activity.startActivity(com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity.createIntent(activity, poiId))
        }
    }
}
