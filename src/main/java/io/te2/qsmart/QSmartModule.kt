/*
 * Holds the app-wide state of the virtual-queue feature and wraps the com.solleto.queueing
 * services behind suspend functions. init must run first: it stores the config, auth manager and
 * application, creates the client manager and reads the per-site base URL table from resources.
 * Most calls then resolve a base URL for a site, build a QueueingConfig, obtain a logon token
 * through getQueueingSession (cached per site), and make one service request. Caches of sessions,
 * site info, the last event info and the last POI info are shared across calls and serve as
 * fallbacks when a request fails. Setting dataRetriever loads the venue, which updates venueId,
 * which reloads site info once initialised.
 */
package io.te2.qsmart

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solleto.queueing.QueueingClient
import com.solleto.queueing.QueueingConfig
import com.solleto.queueing.QueueingContentService
import com.solleto.queueing.QueueingERService
import com.solleto.queueing.QueueingGuestEventInfoService
import com.solleto.queueing.QueueingGuestService
import com.solleto.queueing.QueueingGuestServiceHelper
import com.solleto.queueing.QueueingLogonService
import com.solleto.queueing.QueueingReservationHelper
import com.solleto.queueing.QueueingReservationService
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingAddOnPriceInfo
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyDoneResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingDayInfo
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementType
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingLocale
import com.solleto.queueing.dto.QueueingPaymentType
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiQueueInfo
import com.solleto.queueing.dto.QueueingPoiStateChangeEvent
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationInfo
import com.solleto.queueing.dto.QueueingReservationState
import com.solleto.queueing.dto.QueueingSession
import com.solleto.queueing.dto.QueueingSiteInfo
import com.solleto.queueing.dto.QueueingTransferResult
import com.example.qsmart.R
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.BaseModuleConfig

import io.te2.qsmart.model.ExpirationNotification
import io.te2.qsmart.utils.getReservationExpirationTime

import java.text.NumberFormat
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * The object is its own CoroutineScope, so launches made through it run on Dispatchers.Default
 * under the single job below.
 */
object QSmartModule : CoroutineScope {
    const val TAG = "QSmartModule"
    private var baseModuleConfig: BaseModuleConfig? = null
    /**
     * Maps a site id to a queueing base URL and is filled by initFastTrackURL; as a lateinit,
     * reading it before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var fastTrackUrlMap: Map<String, String>
    internal lateinit var fastTrackDefaultUrl: String
    private var authToken: String = ""
    /**
     * Becomes true only at the end of init; notifyVenueIdChanged and notifyUserIsSignedOut check
     * it before touching state that init sets up.
     */
    var isInitialized = false
    private lateinit var virtualQueueDefaultSession: QueueingSession
    /**
     * Assigning a bridge starts notifyDataRetrieverChanged in the background, so venue and venueId
     * change some time after this setter returns, not during it. Assigning null changes neither.
     */
    var dataRetriever: QSmartModuleAppRepositoryBridge? = null
        set(value) {
            field = value
            GlobalScope.launch { notifyDataRetrieverChanged(value) }
        }
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * The site used by calls that take no siteId. Every assignment, even of the same value,
     * launches a site-info reload through notifyVenueIdChanged.
     */
    var venueId: String = ""
        set(value) {
            field = value
            GlobalScope.launch { notifyVenueIdChanged(value) }
        }

    /**
     * The setter notifies FastTrackRepository on every assignment, then copies a non-empty id into
     * venueId only when it differs. For example, a venue with id "A" while venueId is "" sets
     * venueId to "A" and starts a reload; assigning the same venue again does not.
     */
    internal var venue: Venue? = null
        set(value) {
            field = value
            FastTrackRepository.onVenueChanged()
            val id = field?.id
            if (!id.isNullOrEmpty() && id != venueId)
                venueId = id
        }

    /**
     * createManager is called on this client in init and again after sign-out.
     */
    private var queueingClient: QueueingClient = QueueingClient()
    /**
     * Logon session per site id, filled by getQueueingSession and emptied by
     * notifyUserIsSignedOut. ConcurrentHashMap lets coroutines on different threads read and write
     * it; it accepts no null keys or values.
     */
    private var virtualQueueSessionMap: MutableMap<String, QueueingSession> = ConcurrentHashMap()
    /**
     * The last event info fetched successfully; getAllEventInfo returns it when a later fetch
     * throws, and sign-out clears it.
     */
    private var localQueueingGuestEventInfo: QueueingGuestEventInfo? = null
    /**
     * Site info per site id, written by isSiteOpen and refreshFastTrackUrls; isSiteOpen reads it
     * before going to the network.
     */
    private var virtualQueueSiteInfo: MutableMap<String, QueueingSiteInfo> = ConcurrentHashMap()
    internal lateinit var authManager: AuthManager
    /**
     * Holds whichever of getPoiWithId or fetchAllPois last succeeded, so its contents depend on
     * call order. It is the fallback for both and the source of the on-hold state, te2 POI id and
     * name in validateUseByTimeReservation.
     */
    private var localQueueingPoiInfo: QueueingPoiInfo? = null

    internal lateinit var application: Application
    var moduleConfig: QSmartConfig? = null
        internal set

    /**
     * Set only from validateUseByTimeReservation; wrapping each notification in Event lets an
     * observer handle it once.
     */
    private val validateUseByTimeReservationMutableLiveData = MutableLiveData<Event<ExpirationNotification>>()
    val validateUseByTimeReservationLiveData: LiveData<Event<ExpirationNotification>>
        get() = validateUseByTimeReservationMutableLiveData

    //region -------------------- Public APIs/Functions  ---------------------

    fun init(application: Application, moduleConfig: QSmartConfig) {
        this.application = application
        this.moduleConfig = moduleConfig
        baseModuleConfig = moduleConfig.baseModuleConfig
        authToken = moduleConfig.authToken ?: ""
        authManager = moduleConfig.authManager
        queueingClient.createManager()
        initFastTrackURL(
            this.application.resources,
            R.array.fast_track_purchase_url_map,
            R.string.fast_track_purchase_default_url
        )
        isInitialized = true
    }

    // Force a refresh of user's Fast Track Passes
    suspend fun refreshFastTrackPasses() {
        FastTrackRepository.refreshFastTrackPasses()
    }

    /**
     * Each array entry is split on commas: the first field, trimmed, is the site id and the
     * second, trimmed, is its base URL, so "S1 , u1" maps S1 to u1. Fields after the second are
     * ignored, and an entry without a comma throws IndexOutOfBoundsException from list[1]. The map
     * is built locally and assigned in one step after the default URL is read.
     */
    internal fun initFastTrackURL(
        resources: Resources,
        fastTrackUrlMapResourceId: Int,
        fastTrackDefaultUrlResourceId: Int
    ) {

        val newMap = mutableMapOf<String, String>()
        for (urlMapItem in resources.getStringArray(fastTrackUrlMapResourceId)) {
            val list = urlMapItem.split(",")
            newMap[list[0].trim()] = list[1].trim()
        }
        fastTrackDefaultUrl = resources.getString(fastTrackDefaultUrlResourceId)
        fastTrackUrlMap = newMap

        // Launch this on a coroutine so as not to block this function caller
        launch {
            refreshFastTrackUrls()
        }

    }

    /**
     * A null siteId, or one absent from the resource table, resolves to the default URL.
     */
    fun getFastTrackUrl(siteId: String?): String {
        if (siteId != null) {
            return fastTrackUrlMap[siteId] ?: fastTrackDefaultUrl
        }
        return fastTrackDefaultUrl

    }

    /**
     * Builds a language-country tag such as "en-US"; a locale with no country gives "en-".
     */
    private fun getQueueingLocale(): String {
        return "${Locale.getDefault().language}-${Locale.getDefault().country}"
    }

    /**
     * Returns a session with an empty token when the bridge reports no signed-in user, siteId is
     * null, no access token is cached, or the logon throws. A bridge is only consulted when set.
     * Otherwise the first session obtained for a site is reused until sign-out clears the map.
     */
    suspend fun getQueueingSession(siteId: String?): QueueingSession {

        val emptySession = QueueingSession("", "", "", "", "", "", "", null, emptyMap())
        dataRetriever?.let { dataRetrieverNN ->
            if (!dataRetrieverNN.isUserSignedIn()) return emptySession
        }

        if (siteId == null) {
            return emptySession
        }
        return try {

            // The return inside let leaves the function with the value of withContext(...).also,
            // so the new session is stored in the map before it is returned.
            virtualQueueSessionMap[siteId] ?: authManager.fetchCachedAccessToken()?.let { token ->
                return withContext(Dispatchers.IO) {
                    fetchSessionForSite(token, siteId)
                }.also {
                    virtualQueueSessionMap[siteId] = it
                }
            } ?: emptySession

        } catch (e: Exception) {
            emptySession
        }
    }

    /**
     * Uses cached site info when present; otherwise fetches it only if an access token is cached
     * and stores it. A null site, no token, or any exception answers false.
     */
    suspend fun isSiteOpen(siteId: String? = venueId): Boolean {
        if (siteId == null) return false
        return try {
            virtualQueueSiteInfo[siteId]?.let {
                isVirtualQueueSystemOpen(it.dayInfo)
            } ?: authManager.fetchCachedAccessToken()?.let {
                val siteInfo = QueueingGuestService(getQueueingConfig(siteId)).getSiteInfo().also {
                    virtualQueueSiteInfo[siteId] = it
                }
                isVirtualQueueSystemOpen(siteInfo.dayInfo)
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Both bounds are inclusive: with opening at 09:00 and closing at 21:00, a check at exactly
     * 21:00 is still open. The ISO-8601 strings are parsed by Joda-Time on each call.
     */
    private fun isVirtualQueueSystemOpen(dayInfo: QueueingDayInfo): Boolean {
        val currentTime = DateTime()
        return currentTime.compareTo(DateTime(dayInfo.openTimeISO8601)) >= 0 &&
                currentTime.compareTo(DateTime(dayInfo.closingTimeISO8601)) <= 0


    }

    /**
     * A new config is built on every call from the site's base URL and the current default locale.
     */
    internal fun getQueueingConfig(siteId: String?) = QueueingConfig(
        queueingBaseUrl = getFastTrackUrl(siteId),
        locale = getQueueingLocale()
    )

    /**
     * Any exception from activateSessions becomes FailedActivation; the token is read once and
     * shared by every redemption.
     */
    suspend fun activateVirtualQueue(
        entitlementsList: List<ActivateSessionModalDTO>,
        siteId: String
    ): ActivateVirtualQueueStatus {
        val token = getQueueingSession(siteId).token
        return try {
            supervisorScope {
                activateSessions(entitlementsList, siteId, token)
            }
        } catch (exception: Exception) {
            return FailedActivation
        }
    }

    /**
     * No catch here, so exceptions from the session lookup or the transfer reach the caller.
     */
    suspend fun transferGuests(
        siteId: String,
        destinationAddress: String,
        guestsRemaining: Int,
        testTransfer: Boolean
    ): QueueingTransferResult {
        val token = getQueueingSession(siteId).token
        val queueingERService = QueueingERService(getQueueingConfig(siteId))
        return queueingERService.transferGuests(
            token,
            destinationAddress,
            guestsRemaining,
            testTransfer
        )
    }

    /**
     * true means only that dismissEntitlements returned without throwing; any exception yields
     * false.
     */
    suspend fun dismissEntitlements(
        entitlementsList: List<String>,
        siteId: String
    ): Boolean {
        return try {
            val token = getQueueingSession(siteId).token
            val queueingERService = QueueingERService(getQueueingConfig(siteId))
            queueingERService.dismissEntitlements(token, entitlementsList)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Errors are swallowed and give null, the same result as a service that returns no label.
     */
    suspend fun getEntitlementTypeDisplayLabel(
        entitlementType: String,
        locale: String,
        siteId: String
    ): String? {
        var entitlementTypeDisplayLabel: String? = null
        try {
            val queueingContentService = QueueingContentService(getQueueingConfig(siteId))
            entitlementTypeDisplayLabel =
                queueingContentService.getEntitlementTypeDisplayLabel(entitlementType, locale)
        } catch (e: Exception) {
        }
        return entitlementTypeDisplayLabel
    }

    /**
     * Runs on Dispatchers.IO; exceptions reach the caller. Its result is the buyBeginResult that
     * virtualQueueBuyDone needs.
     */
    suspend fun virtualQueueBuyBegin(
        siteId: String,
        buyItemList: List<QueueingBuyItem>,
        paymentType: QueueingPaymentType,
        total: Double
    ): QueueingBuyBeginResult {
        return withContext(Dispatchers.IO) {
            virtualQueueBuyBeginRequest(
                siteId = siteId,
                buyItemList = buyItemList,
                paymentType = paymentType,
                total = total
            )
        }
    }

    suspend fun virtualQueueBuyDone(
        siteId: String,
        buyBeginResult: QueueingBuyBeginResult,
        paymentToken: String,
        deviceData: String
    ): QueueingBuyDoneResult {
        return withContext(Dispatchers.IO) {
            virtualQueueBuyDoneRequest(
                siteId = siteId,
                buyBeginResult = buyBeginResult,
                paymentToken = paymentToken,
                deviceData = deviceData
            )
        }
    }

    /**
     * With an empty token (no session) it returns an empty event info without touching the cache.
     * A successful fetch is cached and then scanned for READY reservations; on any exception the
     * last cached value, or an empty one, is returned.
     */
    suspend fun getAllEventInfo(siteId: String): QueueingGuestEventInfo {
        try {
            val token = getQueueingSession(siteId).token

            if (token.isEmpty()) {
                return QueueingGuestEventInfo(
                    lastUpdateTimestamp = 0,
                    poiQueueInfoMap = linkedMapOf<String, QueueingPoiQueueInfo>(),
                    entitlementTypeMap = linkedMapOf<String, QueueingEntitlementType>(),
                    entitlementMap = linkedMapOf<String, QueueingEntitlement>(),
                    addOnMap = linkedMapOf<String, QueueingAddOn>(),
                    poiStateChangeEvents = mutableListOf<QueueingPoiStateChangeEvent>(),
                    reservationMap = linkedMapOf<String, QueueingReservation>(),
                    dayInfo = QueueingDayInfo("", "", "", 0),
                    localeInfo = QueueingLocale("", "", false, 0.0)
                )
            }

            val queueingConfig = getQueueingConfig(siteId)
            val queueingGuestEventInfoService = QueueingGuestEventInfoService(queueingConfig)

            return queueingGuestEventInfoService.getAllEventInfo(token).apply {
                localQueueingGuestEventInfo = this
                // If this scan throws, the new info has already been stored above, so the catch
                // path returns it as the cached value.
                validateUseByTimeReservation(localQueueingGuestEventInfo!!)
            }

        } catch (e: Exception) {
        }

        return localQueueingGuestEventInfo ?: QueueingGuestEventInfo(
            lastUpdateTimestamp = 0,
            poiQueueInfoMap = linkedMapOf<String, QueueingPoiQueueInfo>(),
            entitlementTypeMap = linkedMapOf<String, QueueingEntitlementType>(),
            entitlementMap = linkedMapOf<String, QueueingEntitlement>(),
            addOnMap = linkedMapOf<String, QueueingAddOn>(),
            poiStateChangeEvents = mutableListOf<QueueingPoiStateChangeEvent>(),
            reservationMap = linkedMapOf<String, QueueingReservation>(),
            dayInfo = QueueingDayInfo("", "", "", 0),
            localeInfo = QueueingLocale("", "", false, 0.0)
        )
    }

    /**
     * Returns null as soon as the add-on list cannot be loaded, before the helper is built.
     */
    suspend fun getBuyItemDependencies(
        siteId: String,
        buyItemList: List<QueueingBuyItem>,
        activeSession: QueueingActiveSession?
    ): List<QueueingBuyItem>? {

        val addonIdMap = getAllAddons(siteId)?.addonIdMap ?: return null

        val queueingGuestServiceHelper = QueueingGuestServiceHelper(getQueueingConfig(siteId))

        return queueingGuestServiceHelper.getBuyItemDependencies(
            buyItemList,
            addonIdMap,
            activeSession
        )
    }

    /**
     * Runs fetchAllPois on Dispatchers.IO; failures give the last cached POI info or null.
     */
    suspend fun getAllPois(siteId: String): QueueingPoiInfo? {
        return withContext(Dispatchers.IO) {
            fetchAllPois(siteId)
        }

    }

    /**
     * Looks the add-on up through queueingClient with the site's config; any exception is logged
     * as a warning and gives null.
     */
    suspend fun getAddonWithId(siteId: String, addonId: String): QueueingAddOn? {
        return try {
            val token = getQueueingSession(siteId).token
            val queueingConfig = getQueueingConfig(siteId)
            queueingClient.getAddonForId(queueingConfig, addonId)
        } catch (e: Exception) {
            Log.w(TAG, "getAddonWithId: error", e)
            null
        }
    }

    /**
     * Any exception is logged as a warning and gives an empty map, so callers cannot tell failure
     * from a site with no add-ons.
     */
    suspend fun getCachedAddonMap(siteId: String): Map<String, QueueingAddOn> {
        return try {
            val token = getQueueingSession(siteId).token
            val queueingConfig = getQueueingConfig(siteId)
            queueingClient.getAllAddons(queueingConfig)
        } catch (e: Exception) {
            Log.w(TAG, "getCachedAddonMap: error", e)
            emptyMap()
        }
    }

    suspend fun getAllAddons(siteId: String): QueueingAddOnInfo? {
        return withContext(Dispatchers.IO) {
            fetchAllAddons(siteId)
        }
    }

    /**
     * Success overwrites the shared POI cache with this single POI's info; failure returns that
     * cache, which may hold the result of fetchAllPois instead.
     */
    suspend fun getPoiWithId(siteId: String, queueingPoiId: String): QueueingPoiInfo? {
        try {
            val token = getQueueingSession(siteId).token
            val queueingGuestService = QueueingGuestService(getQueueingConfig(siteId))
            return queueingGuestService.getPoiWithId(queueingPoiId).apply {
                localQueueingPoiInfo = this
            }
        } catch (e: Exception) {
        }
        return localQueueingPoiInfo
    }

    /**
     * QueueingException is logged and rethrown for the caller to handle; any other exception is
     * logged and the result is null.
     */
    @Throws(QueueingException::class)
    suspend fun beginReservation(
        siteId: String,
        queueingPoiId: String,
        guestCount: Int
    ): QueueingReservationInfo? {
        try {
            val token = getQueueingSession(siteId).token
            val queueingReservationService = QueueingReservationService(getQueueingConfig(siteId))
            return queueingReservationService.beginReservation(
                token,
                queueingPoiId,
                guestCount
            )
        } catch (e: QueueingException) {
            Log.e("beginReservation", e.toString())
            throw e
        } catch (e: Exception) {
            Log.e("beginReservation", e.toString())
        }

        return null

    }

    /**
     * true only when the cancel call returned without throwing.
     */
    suspend fun cancelReservation(siteId: String, reservationId: String): Boolean {
        return try {
            val token = getQueueingSession(siteId).token
            val queueingReservationService = QueueingReservationService(getQueueingConfig(siteId))
            queueingReservationService.cancelReservation(token, reservationId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses venueId for both the session and the base URL, as do the helper calls below that take
     * no site id.
     */
    suspend fun viewReservations(reservationIds: List<String>): Boolean {
        return try {
            val token = getQueueingSession(venueId).token
            val queueingReservationService = QueueingReservationService(getQueueingConfig(venueId))
            queueingReservationService.viewReservations(token, reservationIds)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Any exception, including from the session lookup, gives false.
     */
    suspend fun hasPoiAddon(activeSession: QueueingActiveSession, poi: QueueingPoi): Boolean {
        return try {
            val token = getQueueingSession(venueId).token
            QueueingGuestServiceHelper(getQueueingConfig(venueId)).hasPoiAddon(activeSession, poi)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Premium status comes from QueueingReservationHelper; any exception gives false.
     */
    suspend fun isPremiumReservation(
        reservation: QueueingReservation,
        session: QueueingActiveSession,
        addonMap: Map<String, QueueingAddOn>,
    ): Boolean {
        return try {
            val token = getQueueingSession(venueId).token
            QueueingReservationHelper(getQueueingConfig(venueId)).isPremium(
                reservation,
                session,
                addonMap
            )
        } catch (e: Exception) {
            false
        }
    }

    suspend fun confirmReservation(
        siteId: String,
        confirmationCode: String,
        guestCount: Int
    ): QueueingReservationInfo? {
        return withContext(Dispatchers.IO) {
            confirmReservationRequest(siteId, confirmationCode, guestCount)
        }
    }

    /**
     * A null poiId returns null before the helper is called; any exception also gives null.
     */
    suspend fun getAvailableRideAddOns(
        siteId: String,
        poiId: String?
    ): Pair<QueueingPoiInfo, QueueingAddOnInfo>? {
        return try {
            val token = getQueueingSession(siteId).token
            QueueingGuestServiceHelper(getQueueingConfig(siteId)).getPoiAndAddOnsWithId(poiId ?: return null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The full add-on map is read from queueingClient for venueId and passed to the helper; any
     * exception gives null.
     */
    suspend fun getUpsellAddons(
        activeSession: QueueingActiveSession,
        poi: QueueingPoi
    ): List<QueueingAddOn>? {
        return try {
            val token = getQueueingSession(venueId).token
            QueueingGuestServiceHelper(getQueueingConfig(venueId)).getUpsellAddons(
                activeSession,
                poi,
                queueingClient.getAllAddons(getQueueingConfig(venueId))
            )
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAddonsForPurchase(
        activeSession: QueueingActiveSession?,
        allAddonsMap: Map<String, QueueingAddOn>,
        allPoiMap: Map<String, QueueingPoi>
    ): List<QueueingAddOn>? {
        return try {
            val token = getQueueingSession(venueId).token
            QueueingGuestServiceHelper(getQueueingConfig(venueId)).getAddonsForPurchase(
                activeSession,
                allAddonsMap,
                allPoiMap
            )
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAddOnPrice(
        addon: QueueingAddOn,
        ownedAddons: List<String>,
    ): QueueingAddOnPriceInfo? {
        return try {
            val token = getQueueingSession(venueId).token
            QueueingGuestServiceHelper(getQueueingConfig(venueId)).getAddOnPrice(
                addon,
                ownedAddons
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null poi and any exception both give an empty list.
     */
    suspend fun getPoiEntitlements(entitlements: List<QueueingEntitlement>, poi: QueueingPoi?): List<QueueingEntitlement> {
        try {
            val token = getQueueingSession(venueId).token

            return poi?.let { poi ->
                QueueingGuestServiceHelper(getQueueingConfig(venueId))
                    .getPoiEntitlements(entitlements, poi)
            } ?: emptyList()

        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * Unlike most calls here there is no catch, so exceptions reach the caller.
     */
    suspend fun getActiveSession(): QueueingActiveSession? {
        return queueingClient.getActiveSession(getQueueingConfig(venueId))
    }

    /**
     * Emptying the session map makes the next call log on again. The manager is recreated only
     * after init, since init creates it itself.
     */
    fun notifyUserIsSignedOut() {
        virtualQueueSessionMap.clear()
        localQueueingGuestEventInfo = null
        if (isInitialized) queueingClient.createManager()
    }


    //endregion

    suspend fun getCurrencyCode(): String {
        return try {
            withContext(Dispatchers.IO) {
                fetchCurrencyCode()
            }
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
            "USD"
        }
    }

    /**
     * The currency's symbol and number style come from the locale chosen by getLocaleFromISO.
     */
    fun getPriceWithCurrency(currencyCode: String, price: Double): String {
        return NumberFormat.getCurrencyInstance(getLocaleFromISO(currencyCode))
            .format(price)
    }

    /**
     * Scans every available locale and takes the first whose currency matches, so "EUR" picks
     * whichever euro locale is listed first. An unknown code falls back to the default locale,
     * which then formats with that locale's own currency.
     */
    fun getLocaleFromISO(iso4217code: String): Locale {
        return NumberFormat.getAvailableLocales().firstOrNull { locale ->
            iso4217code == NumberFormat.getCurrencyInstance(locale).currency?.currencyCode
        } ?: Locale.getDefault()
    }

    /**
     * For each reservation, reads the READY state and the per-reservation flag in the preferences
     * file, then computes when to raise the expiry notification. The LiveData value is replaced
     * once per matching reservation, so an observer may only see the last one set during a single
     * scan.
     */
    private fun validateUseByTimeReservation(
        localQueueingGuestEventInfo: QueueingGuestEventInfo
    ) {
        val reservationMap = localQueueingGuestEventInfo.reservationMap
        val sharedPreferences =
            application.applicationContext.getSharedPreferences(
                "QSmartModulePreferences",
                Context.MODE_PRIVATE
            )

        reservationMap.forEach { reservationMapItem ->
            // Reservations whose POI queue is on hold are skipped
            if (localQueueingPoiInfo?.poiIdMap?.get(reservationMapItem.value.poiId)?.isQueueingStateOnHold() != true) {
                // A notification is emitted once per READY reservation: the true flag in
                // "QSmartModulePreferences" records that it was.
                if (reservationMapItem.value.state == QueueingReservationState.READY && !sharedPreferences.getBoolean(
                        reservationMapItem.key,
                        false
                    )
                ) {
                    // The flag is written before the use-by time is parsed, so a reservation whose
                    // time fails to parse is still marked, and the exception stops the scan of the
                    // remaining reservations.
                    sharedPreferences.edit().apply {
                        putBoolean(reservationMapItem.key, true)
                        apply()
                    }

                    val useByTimeTicks: Long
                    val now: Long

                    // API 26 and above parse with java.time, older devices with Joda-Time; both
                    // give epoch milliseconds, and the zone only aligns "now" with the
                    // reservation, not the difference.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val useByTime =
                            ZonedDateTime.parse(reservationMapItem.value.useByTime)
                        val nowDate = ZonedDateTime.now(useByTime.zone)
                        useByTimeTicks = useByTime.toInstant().toEpochMilli()
                        now = nowDate.toInstant().toEpochMilli()
                    } else {
                        val reservationDate =
                            DateTime(reservationMapItem.value.useByTime)
                        val nowDate = DateTime.now().withZone(reservationDate.zone)
                        useByTimeTicks = reservationDate.millis
                        now = nowDate.millis
                    }

                    // Milliseconds left until the use-by time; negative once it has passed.
                    val diff = useByTimeTicks - now

                    // Aim for 15 minutes before expiry, or 15 seconds from now when less remains:
                    // 40 minutes left gives 2,400,000 − 900,000 = 1,500,000 ms; 10 minutes left,
                    // or a past time, gives 15,000 ms.
                    val expirationAlarmTimeInMillis =
                        if (diff <= FIFTEEN_MINUTES_IN_MILLIS) TimeUnit.SECONDS.toMillis(15) else diff - FIFTEEN_MINUTES_IN_MILLIS

                    // POI id and name come from the POI cache and are empty strings when the
                    // reservation's POI is not in it.
                    validateUseByTimeReservationMutableLiveData.value =
                        Event(ExpirationNotification(
                            reservationId = reservationMapItem.key,
                            venueId = venueId,
                            poiId = localQueueingPoiInfo?.poiIdMap?.get(reservationMapItem.value.poiId)?.te2PoiId
                                ?: "",
                            poiName = localQueueingPoiInfo?.poiIdMap?.get(reservationMapItem.value.poiId)?.name
                                ?: "",
                            guestCount = reservationMapItem.value.guestCount,
                            expirationTime = useByTimeTicks.getReservationExpirationTime(),
                            notificationDelay = expirationAlarmTimeInMillis
                        ))
                }
            }
        }
    }

    //region -------------------- Requests behind the public functions ---------------------

    private suspend fun fetchSessionForSite(jwtToken: String, venueId: String) = QueueingLogonService(
        getQueueingConfig(venueId)
    ).logOnWithJwtToken(jwtToken)

    /**
     * Starts one async redemption per entry, all concurrently. supervisorScope keeps one failure
     * from cancelling the others, and joinAll waits for every one without rethrowing. One entry
     * that fails gives FailedActivation; with two or more entries any failure, even of all of
     * them, gives PartialActivation; an empty list gives SuccessfulActivation.
     */
    private suspend fun activateSessions(entitlementsList: List<ActivateSessionModalDTO>, venueId: String, userAuthToken: String): ActivateVirtualQueueStatus = supervisorScope {
        val deferred = mutableListOf<Deferred<*>>()

        entitlementsList.forEach {
            deferred.add(async {
                val service = QueueingERService(getQueueingConfig(venueId))
                service.redeemEntitlement(userAuthToken, it.entitlementsIds)
            })
        }

        deferred.joinAll()
        // A failed redemption leaves its Deferred cancelled
        val hadErrors = deferred.filter { it.isCancelled }

        when {
            hadErrors.isNotEmpty() && entitlementsList.size == 1 -> FailedActivation
            hadErrors.isNotEmpty() -> PartialActivation
            else -> SuccessfulActivation
        }
    }

    /**
     * Looks up the session and config for the site again; exceptions from either call reach
     * virtualQueueBuyBegin's caller.
     */
    private suspend fun virtualQueueBuyBeginRequest(siteId: String, buyItemList: List<QueueingBuyItem>, paymentType: QueueingPaymentType, total: Double): QueueingBuyBeginResult {
        val session = QSmartModule.getQueueingSession(siteId)
        val token = session.token
        val service = QueueingERService(QSmartModule.getQueueingConfig(siteId))
        return service.buyBegin(token, buyItemList, paymentType, total)
    }

    /**
     * Use the venueId given to virtualQueueBuyBegin, as session and config are looked up again here.
     */
    private suspend fun virtualQueueBuyDoneRequest(siteId: String, buyBeginResult: QueueingBuyBeginResult, paymentToken: String, deviceData: String): QueueingBuyDoneResult {
        val session = QSmartModule.getQueueingSession(siteId)
        val token = session.token
        val service = QueueingERService(QSmartModule.getQueueingConfig(siteId))
        return service.buyDone(token, buyBeginResult, paymentToken, deviceData)
    }

    // Loads the site info for the current venue and caches it; failures are only logged.
    private suspend fun refreshFastTrackUrls() {
        try {
            // Called only so that a session for the venue is logged on and cached; the returned
            // session is not used.
            QSmartModule.getQueueingSession(QSmartModule.venueId)

            val queueingService = QueueingGuestService(QSmartModule.getQueueingConfig(QSmartModule.venueId))
            val siteInfo = queueingService.getSiteInfo()

            // isSiteOpen reads this entry before making any request.
            QSmartModule.virtualQueueSiteInfo[QSmartModule.venueId] = siteInfo

        } catch (e: Exception) {
            (Log.d("QSmartModule", e.toString()))
        }
    }

    /**
     * Any exception gives null, so a rejected code and a network failure look the same to the
     * caller.
     */
    private suspend fun confirmReservationRequest(venueId: String,
                                 confirmationCode: String,
                                 guestCount: Int): QueueingReservationInfo? {
        return try {
            val authToken = getQueueingSession(venueId).token
            QueueingReservationService(getQueueingConfig(venueId)).confirmReservation(authToken, confirmationCode, guestCount)
        } catch(ex: Exception) {
            null
        }
    }

    /**
     * Any exception is logged at debug level and gives null, which getBuyItemDependencies treats
     * as failure.
     */
    private suspend fun fetchAllAddons(venueId: String): QueueingAddOnInfo? {
        try {
            val token = getQueueingSession(venueId).token

            val qses = QueueingGuestService(getQueueingConfig(venueId))

            return qses.getAllAddons()

        } catch(ex: Exception) {
            Log.d("QSmartModule", "getAllAddons: error", ex)
            return null
        }
    }

    /**
     * Only the POI half of the helper's pair is kept; it replaces the shared POI cache.
     */
    private suspend fun fetchAllPois(venueId: String): QueueingPoiInfo? {

        try {
            val token = getQueueingSession(venueId).token

            val helper = QueueingGuestServiceHelper(getQueueingConfig(venueId))

            //Check for new Poi Information
            localQueueingPoiInfo = helper.getAllPoisWithAddOns().first

            // Both catch branches below return the cache unchanged, so callers get stale data or
            // null rather than an exception.
            return localQueueingPoiInfo

        } catch (ex: QueueingException) {
            //Fall back to the last known Poi Information
            return localQueueingPoiInfo
        } catch (ex: Exception) {
            //Fall back to the last known Poi Information
            return localQueueingPoiInfo
        }
    }

    /**
     * Exceptions are caught by getCurrencyCode, which supplies the fallback code.
     */
    private suspend fun fetchCurrencyCode(): String {
        return QueueingGuestService(getQueueingConfig(venueId)).getSiteInfo().localeInfo.currency
    }

    /**
     * A new bridge brings the app's current venue, which sets venue and venueId.
     */
    private suspend fun notifyDataRetrieverChanged(dataRetriever: QSmartModuleAppRepositoryBridge?) {
        try {
            // If fetchVenue throws, the error is logged and venue keeps its previous value.
            dataRetriever?.let { venue = it.fetchVenue() }
        } catch (e: Exception) {
            Log.d(TAG, "notifyDataRetrieverChanged: $e")
        }
    }

    /**
     * Another venue: its site info (open hours, currency) is loaded once the module is initialised.
     */
    private suspend fun notifyVenueIdChanged(venueId: String) {
        // Before init nothing is loaded here; init's own launch covers the first load.
        if (isInitialized) refreshFastTrackUrls()
    }

    //endregion

    internal fun getCurrentVenueTimeZone(): TimeZone {
        // With no venue, or an id TimeZone does not recognise, the result falls back to UTC or GMT
        // respectively.
        return TimeZone.getTimeZone(venue?.timeZone ?: "UTC")
    }

    /**
     * 15 × 60 × 1000 ms.
     */
    private const val FIFTEEN_MINUTES_IN_MILLIS = 900000L

    /**
     * isUserSignedIn is read in getQueueingSession before every session lookup; fetchVenue runs
     * each time a new bridge is assigned.
     */
    interface QSmartModuleAppRepositoryBridge {
        fun isUserSignedIn(): Boolean
        suspend fun fetchVenue(): Venue
    }

}
