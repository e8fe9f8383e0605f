/*
 * Builds the app's user, messages, tickets, Poi, events and info modules or their configs from a
 * BaseModuleConfig, pulling shared state from BaseApplication.instance. Network modules get
 * Retrofit services from RetrofitApiBuilder, fed a header map, server credentials and JSON
 * converters, with Moshi given an RFC 3339 adapter for Date. The create functions do not call each
 * other, but createUserModule also starts an analytics pipeline that merges the user module's
 * events with the app's and hands processed output to trackers. The category map is filled while
 * the object initialises, so BaseApplication.instance must be set before ModuleManager is first
 * used.
 */
package io.te2.defaults.modules

import android.content.Context
import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.infos.configuration.AboutInfoConfig
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.messages.MessagesModule
import com.renvodex.android.te2.messages.MessagesModuleConfig
import com.renvodex.android.te2.messages.MessagesModuleDelegate
import com.renvodex.android.te2.messages.tracker.MessagesModuleTracker
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleDelegate
import com.renvodex.android.te2.user.api.webservice.UserRetrofitApi
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.analytics.processor.AnalyticsProcessor
import com.renvodex.te2.core.analytics.processor.AnalyticsStep
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.RetrofitApiBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import io.reactivex.Observable
import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.R
import io.te2.defaults.analytics.AnalyticsStepGsonAdapter
import io.te2.defaults.user.DefaultsUserModuleDelegate
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleConfig
import io.te2.tickets.TicketsConfig
import io.te2.tickets.TicketsModule
import io.te2.tickets.config.TicketServerConfig
import io.te2.tickets.remote.TicketsService

import java.io.InputStreamReader
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Helper that creates and configures the app's modules.
 */
object ModuleManager {
    private const val TAG = "ModuleManager"
    /**
     * Maps localised category names to drawable ids for the events filters, and general and events
     * share one icon. Keys are resolved once, in the locale active at initialisation. If two names
     * translate to the same text, the later pair overwrites the earlier one.
     */
    private val eventCategoriesWithImage = hashMapOf(
            getString(R.string.general) to R.drawable.ic_add_ticket_24,
            getString(R.string.events) to R.drawable.ic_add_ticket_24,
            getString(R.string.food_and_drinks) to R.drawable.ic_bar_alt_24,
            getString(R.string.entertainment) to R.drawable.ic_entertainment_alt_24,
            getString(R.string.wellness) to R.drawable.ic_wellness_24,
            getString(R.string.kids) to R.drawable.ic_kids_alt_24,
            getString(R.string.activities) to R.drawable.ic_activities_24
    )

    /**
     * Depends on BaseApplication.instance being set, including while eventCategoriesWithImage is
     * built.
     */
    private fun getString(id: Int): String = BaseApplication.instance.getString(id)

    /**
     * This is the header set for the tickets builder. Accept-Language is always sent as the bare
     * language code, for example "en" for en_US. The device, user, customer and app ids are added
     * only when appUserId is non-null, so a config without one yields a one-entry map.
     */
    private fun getRetrofitHeaderMap(baseConfig: BaseModuleConfig): HashMap<String?, String?> {
        val headers: HashMap<String?, String?> = HashMap()
        headers.put("Accept-Language", Locale.getDefault().language)
        if (baseConfig.appUserId != null) {
            headers.put("X-Device-ID", baseConfig.appUserId!!)
            headers.put("app-user-id", baseConfig.appUserId!!)
            headers.put("X-Customer-ID", baseConfig.venueId)
            headers.put("appId", baseConfig.appId)
        }
        return headers
    }

    /**
     * This variant is for the identity service. The device and user ids still depend on appUserId,
     * but X-Customer-ID and appId are always sent, taken from singleVenueId and appIdForServer
     * instead of from baseConfig.
     */
    private fun getRetrofitHeaderMap(
            defaultsModuleConfig: DefaultsModuleConfig,
            baseConfig: BaseModuleConfig
    ): HashMap<String?, String?> {
        val headers: HashMap<String?, String?> = HashMap()
        headers.put("Accept-Language", Locale.getDefault().language)
        baseConfig.appUserId?.let {
            headers.put("X-Device-ID", it)
            headers.put("app-user-id", it)
        }
        headers.put("X-Customer-ID", defaultsModuleConfig.singleVenueId)
        headers.put("appId", defaultsModuleConfig.appIdForServer)
        return headers
    }

    /**
     * Starts from RetrofitApiBuilder.getInstance() with the auth manager, the first header variant
     * and credentials for baseConfig.baseUrl. Callers add the base URL and any further credentials
     * before building.
     */
    private fun getRetrofitApiBuilder(
            config: BaseModuleConfig,
            authManager: AuthManager
    ): RetrofitApiBuilder {
        return RetrofitApiBuilder.getInstance()
                .authManager(authManager)
                .headerData(getRetrofitHeaderMap(config))
                .addCredential(config.baseUrl, config.username, config.password)
    }

    fun createUserModule(
            baseConfig: BaseModuleConfig,
            defaultsModuleConfig: DefaultsModuleConfig,
            authManager: AuthManager,
            appAnalyticsObservable: Observable<AnalyticsEvent?>,
    ): UserModule {
        val context = BaseApplication.instance
        val applicationContext: Context = BaseApplication.instance.applicationContext
        val userModuleDelegate: UserModuleDelegate = DefaultsUserModuleDelegate(context, authManager)
        // Read from the application's own defaultsModuleConfig rather than the parameter, while
        // credentials below are registered for defaultsModuleConfig.baseUrl.
        val identityBaseUrl = BaseApplication.instance.defaultsModuleConfig.identityBaseUrl
        val apiBuilder: RetrofitApiBuilder = RetrofitApiBuilder.getInstance()
                .authManager(authManager)
                .headerData(
                        getRetrofitHeaderMap(
                                defaultsModuleConfig,
                                baseConfig
                        )
                )
                .timeout(6, TimeUnit.SECONDS)
                .addCredential(
                        defaultsModuleConfig.baseUrl,
                        defaultsModuleConfig.appServerUserName,
                        defaultsModuleConfig.appServerPassword
                )
        // Retrofit offers each type to converter factories in the order they were added, so Moshi,
        // with its null-safe Date adapter, is tried before Gson.
        val moshiBuilder = Moshi.Builder()
        moshiBuilder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        val identityService: UserRetrofitApi = apiBuilder
                .build(identityBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshiBuilder.build()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserRetrofitApi::class.java)
        // Several flags are fixed here. Exactly one of athleteRelationships and
        // visitorRelationships is true, chosen by isSkiResort.
        val userModuleConfig = UserModuleConfig(
                showTermsOfService = true,
                enableFullPasswordRecovery = false,
                enableLabeledPasswordReset = false,
                showUserEmailOptin = defaultsModuleConfig.isIdentityEmailOptInEnabled,
                showFacebookSignin = BaseApplication.instance.defaultsModuleConfig.isIdentityFacebookSignInEnabled,
                showFederatedSignin = defaultsModuleConfig.isIdentityFederatedSignInEnabled,
                showPasswordVerificationField = defaultsModuleConfig.isIdentityPasswordVerificationEnabled,
                showPreferences = defaultsModuleConfig.isUserPreferencesEnabled,
                showPhonePreference = defaultsModuleConfig.isPhoneNumberForUserRequired,
                showBirthday = defaultsModuleConfig.isDOBRequired,
                idleUserTimeoutAfter = 60_000,
                athleteRelationships = defaultsModuleConfig.isSkiResort,
                visitorRelationships = !defaultsModuleConfig.isSkiResort
        )
        val userModule = UserModule.createUserModule(
                BaseApplication.instance, userModuleConfig, userModuleDelegate, identityService, baseConfig
        )
        // Analytics are wired before the module is returned. A failure there is only logged, so
        // the module is still returned without the pipeline.
        setupUserModuleAnalytics(userModule, applicationContext, appAnalyticsObservable)
        return userModule
    }

    /**
     * The application instance doubles as the messages delegate, so the cast throws
     * ClassCastException if the application does not implement MessagesModuleDelegate. The tracker
     * shares the module's config.
     */
    fun createMessagesModule(baseConfig: BaseModuleConfig): MessagesModule {
        val config = MessagesModuleConfig(MessagesModuleInteractorImpl(), baseConfig)
        val messagesModule = MessagesModule(BaseApplication.instance, config)
        messagesModule.messagesModuleDelegate =
            BaseApplication.instance as MessagesModuleDelegate
        messagesModule.setMessagesModuleTracker(MessagesModuleTracker(config))
        return messagesModule
    }

    @JvmStatic
    fun createTicketsModule(
            baseConfig: BaseModuleConfig,
            authManager: AuthManager,
            appDb: AppDatabase,
            ticketsConfig: TicketsConfig,
            appId: String
    ): TicketsModule {
        // The ticket server sits beside the app server's "/rest/": ".../api/rest/" becomes
        // ".../api/", keeping the trailing slash that Retrofit requires. A base without "/rest/" is
        // used unchanged.
        val ticketServerBase: String = baseConfig.baseUrl.replace("/rest/", "/")
        Log.d(TAG, "TICKETS_BASE_URL: $ticketServerBase")
        val moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()
        // The same username and password are registered for both baseConfig.baseUrl, through
        // getRetrofitApiBuilder, and the derived ticket base. Only the Moshi converter is
        // attached.
        val service: TicketsService = getRetrofitApiBuilder(baseConfig, authManager)
                .addCredential(ticketServerBase, baseConfig.username, baseConfig.password)
                .build(ticketServerBase)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(TicketsService::class.java)
        val serverConfig = TicketServerConfig.getInstance(
                appId, appDb, service, ticketsConfig.showExpiredTickets
        )
        return TicketsModule.initialize(ticketsConfig, serverConfig)
    }

    /**
     * Both flags are captured into PoiModuleConfig when the module is created.
     */
    @JvmStatic
    fun createPoiModule(baseConfig: BaseModuleConfig,
                        isUserSignedIn: Boolean,
                        isFastTrackEnabled: Boolean): PoiModule {
        val config = PoiModuleConfig(baseConfig, isUserSignedIn, isFastTrackEnabled)
        return PoiModule.create(config)
    }

    /**
     * Each call builds a new EventsModuleConfig. The filters come from the category map built at
     * object initialisation, and the day limit comes from baseConfig.eventDayLimit.
     */
    @JvmStatic
    fun createEventsModuleConfig(baseConfig: BaseModuleConfig): EventsModuleConfig {
        val config = EventsModuleConfig()
        config.hasPromotedEvents = BaseApplication.instance.hasPromotedEvents()
        config.baseSettings = baseConfig
        config.eventsModuleInteractor = EventModuleInteractorImpl()
        config.dayLimit = baseConfig.eventDayLimit
        config.thumborFullURL = "https://img.thumbor.example/unsafe"
        config.eventFilters = eventCategoriesWithImage
        return config
    }

    /**
     * The default module set id comes from a string resource, and the about screen gets the app
     * name, launcher icon and fixed credit lines.
     */
    fun createInfoDataProvider(
            baseConfig: BaseModuleConfig,
            appDataBase: AppDatabase,
            appBuildNumber: String?,
            appName: String?
    ): InfoDataProvider {
        val config = InfoModuleConfig(baseConfig, InfoModuleInteractorImpl())
        config.defaultModuleSetId = BaseApplication.instance.getString(R.string.module_id)
        config.appDatabase = appDataBase
        // Each listed module id is written into the moduleInfo map with the value "release",
        // replacing any earlier value for that key.
        val moduleMap = config.moduleInfo
        moduleMap["te2:core"] = "release"
        moduleMap["te2:events"] = "release"
        moduleMap["te2:infos"] = "release"
        moduleMap["te2:maps"] = "release"
        moduleMap["te2:messages"] = "release"
        moduleMap["te2:tracker"] = "release"
        moduleMap["te2:te2-sdk-map"] = "release"

        // A null build number leaves the config's existing appBuildNumber in place, whereas
        // appName is assigned even when null.
        if (appBuildNumber != null) {
            config.appBuildNumber = appBuildNumber
        }

        val aboutInfoConfig = AboutInfoConfig()
        aboutInfoConfig.appName = appName
        aboutInfoConfig.appIcon = R.mipmap.ic_launcher
        aboutInfoConfig.buildBy = "Built by © Acme Apps®"
        aboutInfoConfig.poweredBy = "Powered by Live Branded Map®"
        config.aboutInfoConfig = aboutInfoConfig
        return InfoDataProvider(config)
    }

    /**
     * The application's googleAnalytics is the only tracker. Step patterns are parsed from a raw
     * JSON resource, and an AnalyticsProcessor reads the merged user-module and app event streams
     * and emits to AnalyticsConsumer.
     */
    private fun setupUserModuleAnalytics(
            userModule: UserModule, context: Context,
            appAnalyticsObservable: Observable<AnalyticsEvent?>,
    ) {
        val analyticsTrackers = ArrayList<AnalyticsTracking>()
        analyticsTrackers.add(BaseApplication.instance.googleAnalytics)
        try {
            // use closes the reader whether parsing succeeds or throws. The TypeToken keeps the
            // list's element type, so Gson applies AnalyticsStepGsonAdapter to each step.
            val journeys = InputStreamReader(
                    context.resources.openRawResource(R.raw.analytics_patterns)
            ).use { reader ->
                GsonBuilder()
                        .registerTypeAdapter(AnalyticsStep::class.java, AnalyticsStepGsonAdapter())
                        .create()
                        .fromJson<MutableList<AnalyticsStep>>(
                                reader, object : TypeToken<MutableList<AnalyticsStep>>() {}.type
                        )
            }
            val processor = AnalyticsProcessor(journeys)
            processor.registerAnalyticsInput(
                    Observable.merge(userModule.analyticsObservable, appAnalyticsObservable)
            )
            processor.observable.subscribe(AnalyticsConsumer(userModule, appAnalyticsObservable, analyticsTrackers))
        } catch (e: Throwable) {
            // Any failure, such as a missing or malformed pattern resource, is logged and
            // swallowed, leaving the user module without analytics.
            Log.e(TAG, e.message, e)
        }
    }
}
