package com.renvodex.android.te2.maps.dataprovider

import android.graphics.drawable.Drawable
import androidx.core.util.Pair
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.poi.PoiEventsResponse
import com.renvodex.android.te2.maps.sdk.MapDecision
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.RetrofitApiBuilder
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import io.te2.poi.PoiModule
import io.te2.poi.util.ImageUtils
import io.te2.qsmart.QSmartModule
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The maps module's data: categories, POIs, their changing statuses, the venue and the map
 * decision from the app server (POIs, categories and the decision through MapsModuleCache), and
 * the virtual-queue data through QSmartModule. It is also the POI module's data bridge.
 */
class MapsDataProvider(private val config: MapsModuleConfig) : PoiModule.PoiModuleDataBridge {

    internal interface MapsService {
        @GET("maps/{venueId}/categories")
        fun getCategories(@Path("venueId") venueId: String): Call<List<Category>>

        @GET("maps/{venueId}/pois")
        fun getPois(@Path("venueId") venueId: String): Call<List<Poi>>

        @GET("maps/{venueId}/pois/status")
        fun getPoiStatus(@Path("venueId") venueId: String): Call<List<Poi>>

        @GET("maps/{venueId}/venue")
        fun getVenue(@Path("venueId") venueId: String): Call<Venue>

        @GET("maps/{venueId}/decision")
        fun getMapDecision(@Path("venueId") venueId: String): Call<MapDecision>

        @GET
        fun download(@Url url: String): Call<ResponseBody>

        @GET
        fun getMenus(@Url url: String): Call<List<Menu>>

        @GET("maps/{venueId}/pois/{poiId}/events")
        fun getPoiEvents(@Path("venueId") venueId: String, @Path("poiId") poiId: String): Call<PoiEventsResponse>
    }

    internal val service: MapsService = RetrofitApiBuilder.getInstance()
        .addCredential(config.baseSettings.baseUrl, config.baseSettings.username, config.baseSettings.password)
        .build(config.baseSettings.baseUrl)
        .build()
        .create(MapsService::class.java)

    private val executor = Executors.newCachedThreadPool()

    var pendingSelectedPoi: Poi? = null
    var lastSelectedPoiWrapper: MapPoiWrapper? = null

    val currentVenueId: String?
        get() = config.baseSettings.venueId

    val cache: MapsModuleCache
        get() = config.mapsModuleCache

    init {
        setVenueId(config.baseSettings.venueId)
    }

    /**
     * Switches the module to another venue; the bundled map of that venue (its id and version from
     * the config) is what a downloaded map is compared with.
     */
    fun setVenueId(venueId: String) {
        config.baseSettings.venueId = venueId
        val (mapId, mapVersion) = config.venuesMapIdAndMapVersion[venueId]
            ?: (config.defaultMapId to config.defaultMapVersion)
        cache.setVenueId(venueId, mapId, mapVersion)
    }

    fun fetchMapImageUrls(): MapUrls {
        val venueId = currentVenueId!!
        return MapUrls(cache.fetchMapImagePreviewUri(venueId), cache.getMapImageUri(venueId))
    }

    fun fetchTrailMapImageUrls(): MapUrls {
        val uri = cache.getTrailMapImageUri(currentVenueId!!)
        return MapUrls(uri, uri)
    }

    /**
     * Cached categories while their time to live lasts, else the server's, which are cached for the
     * configured time to live.
     */
    override fun fetchCategories(): Task<List<Category>> {
        val venueId = currentVenueId!!
        return cache.getCachedCategoriesTask(venueId).continueWith(executor) { cached ->
            cached.result ?: execute(service.getCategories(venueId)).also {
                cache.cacheCategories(venueId, it, cache.categoriesTtlOrDefaultTtl)
            }
        }
    }

    /**
     * Cached POIs while their time to live lasts, else the server's, which are cached.
     */
    fun fetchPoisTask(venueId: String): Task<List<Poi>> =
        cache.getCachedPoisTask(venueId).continueWith(executor) { cached ->
            cached.result ?: execute(service.getPois(venueId)).also { cache.cachePois(venueId, it, cache.poisTtlOrDefaultTtl) }
        }

    /**
     * The map decision (which map, its image, terrain grid and markers), cached like the POIs.
     */
    fun fetchMapDecisionTask(venueId: String): Task<MapDecision> =
        cache.getCachedMapDecisionTask(venueId).continueWith(executor) { cached ->
            cached.result ?: execute(service.getMapDecision(venueId)).also {
                cache.cacheMapDecision(venueId, it, 0)
            }
        }

    /**
     * Downloads the decision's map image into the cache and builds its preview, unless that map
     * (id and version) is already the one held.
     */
    fun fetchMapUrlsTask(venueId: String, decision: MapDecision): Task<MapUrls> {
        if (cache.isMapCached(venueId, decision.mapInfo)) {
            return Tasks.forResult(MapUrls(cache.fetchMapImagePreviewUri(venueId), cache.getMapImageUri(venueId)))
        }
        return Tasks.call(executor) {
            val body = execute(service.download(decision.mapImageUrl))
            val file = java.io.File(config.baseSettings.application.cacheDir, cache.getMapImageFileName(venueId))
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.toURI()
        }.continueWithTask { cache.cacheMap(venueId, decision.mapInfo, it.result) }
    }

    suspend fun fetchVenueInfo(): Venue? = withContext(Dispatchers.IO) {
        execute(service.getVenue(currentVenueId!!))
    }

    /**
     * The current wait times and operational statuses (id, status, operationalStatus per POI),
     * always from the server.
     */
    suspend fun fetchPoiStatus(): List<Poi>? = withContext(Dispatchers.IO) {
        execute(service.getPoiStatus(currentVenueId!!))
    }

    /**
     * The menus behind a POI's menu URL.
     */
    fun fetchMenus(url: String): List<Menu> = execute(service.getMenus(url))

    /**
     * The events that take place at a POI.
     */
    fun fetchPoiEventsTask(poiId: String): Task<PoiEventsResponse> {
        val venueId = currentVenueId!!
        return Tasks.call(executor) { execute(service.getPoiEvents(venueId, poiId)) }
    }

    fun loadDrawable(id: String): Pair<String, Drawable> =
        ImageUtils.loadDrawable(config.baseSettings.application, id)

    override suspend fun isParkSystemOpen(): Boolean =
        try {
            QSmartModule.isSiteOpen(currentVenueId)
        } catch (e: Exception) {
            false
        }

    override suspend fun getAllPois(): QueueingPoiInfo =
        QSmartModule.getAllPois(currentVenueId!!) ?: throw IOException("no virtual queue POIs")

    suspend fun fetchPoiVirtualQueueStatus(): QueueingPoiInfo? = QSmartModule.getAllPois(currentVenueId!!)

    override suspend fun getAllEventInfo(): QueueingGuestEventInfo = QSmartModule.getAllEventInfo(currentVenueId!!)

    suspend fun getEntitlementTypeDisplayLabel(entitlementType: String, locale: String): String? =
        QSmartModule.getEntitlementTypeDisplayLabel(entitlementType, locale, currentVenueId!!)

    suspend fun getPoiEntitlements(entitlements: List<QueueingEntitlement>, poi: QueueingPoi?): List<QueueingEntitlement>? =
        QSmartModule.getPoiEntitlements(entitlements, poi)

    /**
     * Blocks the calling thread until the queueing service answers; a failure gives null.
     */
    fun getActiveSession(): QueueingActiveSession? = runBlocking {
        try {
            QSmartModule.getActiveSession()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getUpsellAddons(activeSession: QueueingActiveSession, poi: QueueingPoi): List<QueueingAddOn>? =
        QSmartModule.getUpsellAddons(activeSession, poi)

    suspend fun activateVirtualQueue(entitlementsList: List<ActivateSessionModalDTO>): ActivateVirtualQueueStatus =
        QSmartModule.activateVirtualQueue(entitlementsList, currentVenueId!!)

    private fun <T> execute(call: Call<T>): T {
        val response = call.execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IOException("${call.request().url()}: HTTP ${response.code()}")
        return body
    }
}
