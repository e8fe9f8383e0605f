/*
 * Backs the map screens by holding the LiveData that the map UI observes and filling it from
 * MapsDataProvider and MapsModuleRepository. That LiveData covers points of interest, categories,
 * ride wait times, virtual-queue state, walking paths, map image URLs and navigation events.
 * Categories and virtual-queue wait times reload themselves every five minutes. Observers set up
 * in init chain the data: new guest event info or wait times recompute the reservation-by-POI list
 * and the badge flag, and guest event info also signals a CTA refresh. One-shot UI actions leave
 * as Event wrappers, and most navigation goes through one shared navigation LiveData.
 * startVqCTAinPoiDetailFragment reads the wait-time and reservation LiveData, so it posts nothing
 * until wait times have loaded.
 */
package com.renvodex.android.te2.maps

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.PointF
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.poi.ActiveReservationCTAPoi
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.poi.PoiEvent
import com.renvodex.android.te2.maps.poi.PoiStatusLiveData
import com.renvodex.android.te2.maps.poi.PoiVirtualQueueStatusLiveData
import com.renvodex.android.te2.maps.view.MapLoadingState
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.te2.core.ActivateVirtualQueue
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.auth.cache.UserAuthCache
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.livedata.AutoRefreshingMutableLiveData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.permissions.PermissionsRepository
import io.te2.poi.PoiModuleRepository
import io.te2.poi.util.WaitTimeUtils
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Works as its own CoroutineScope, and implements ActivateVirtualQueue by passing the request on
 * to the data provider.
 */
class MapsModuleViewModel(application: Application) : AndroidViewModel(application), CoroutineScope, ActivateVirtualQueue {

    /**
     * The getter reads job each time it is called, so every bare launch runs on the main thread
     * under job, and onCleared cancels all of them together. job is initialized before the init
     * block launches anything, because property initializers run in declaration order.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val job = Job()
    /**
     * Stays null until refreshPoisLiveData first creates it, which happens on the first
     * getPoiLiveData call.
     */
    private var poiListLiveData: MutableLiveData<List<Poi>>? = null
    /**
     * Created on the first getVenueTimeZoneLiveData call.
     */
    private var timeZoneMutableLiveData: MutableLiveData<TimeZone>? = null
    private val mMapsModule = MapsModule.getInstance()
    internal val mapsModuleRepository: MapsModuleRepository = MapsModuleRepository.getInstance()
    val mapsDataProvider: MapsDataProvider = MapsModule.getInstance().mapsDataProvider

    /**
     * Reloads through refreshCategories every 5 minutes (300,000 ms). The init observer watches it
     * to set the POIs-ready half of the loading state.
     */
    private val categoriesMutableLiveData: AutoRefreshingMutableLiveData<List<Category>> =
        AutoRefreshingMutableLiveData(
            TimeUnit.MINUTES.toMillis(5L),
            ::refreshCategories
        )
    val categoriesLiveData: LiveData<List<Category>> = categoriesMutableLiveData

    /**
     * Reloads through refreshVirtualQueueWaitTimes on the same 5-minute interval. Its te2PoiIdMap
     * is where the POI-detail CTA looks up the queueing POI.
     */
    private val virtualQueuePoiWaitTimesMutableLiveData: AutoRefreshingMutableLiveData<QueueingPoiInfo> =
        AutoRefreshingMutableLiveData(
            TimeUnit.MINUTES.toMillis(5L),
            ::refreshVirtualQueueWaitTimes
        )
    val virtualQueuePoiWaitTimesLiveData: LiveData<QueueingPoiInfo> =
        virtualQueuePoiWaitTimesMutableLiveData

    private val virtualQueueGuestEventInfoMutableLiveData: MutableLiveData<QueueingGuestEventInfo> =
        MutableLiveData()
    val virtualQueueGuestEventInfoLiveData: LiveData<QueueingGuestEventInfo> =
        virtualQueueGuestEventInfoMutableLiveData

    /**
     * Each pair is a POI id and the reservation matched to it. null is posted whenever wait times
     * or guest event info is missing.
     */
    private val virtualQueueReservationByPoiIdMutableLiveData: MutableLiveData<List<Pair<String, QueueingReservation>>> =
        MutableLiveData()
    val virtualQueueReservationByPoiIdLiveData: LiveData<List<Pair<String, QueueingReservation>>> =
        virtualQueueReservationByPoiIdMutableLiveData

    /**
     * One shared instance, built by getPoiStatusLiveData. modifyCategoryData reads its polled wait
     * times, so until the UI first asks for it, categories fall back to the POIs' own statuses.
     */
    private var poiStatusLiveData: PoiStatusLiveData? = null
    private val highlightedPoiLiveData: MutableLiveData<List<Poi>> = MutableLiveData()

    private val checkIsInVenueMutableLivedata: MutableLiveData<Boolean> = MutableLiveData()
    val checkIsInVenue: LiveData<Boolean> = checkIsInVenueMutableLivedata

    private val selectedPoiMutableLiveData: MutableLiveData<MapPoiWrapper> = MutableLiveData()
    val selectedPoiLiveData: LiveData<MapPoiWrapper> = selectedPoiMutableLiveData

    private val hideReOpenPoiPeekMutableLiveData: MutableLiveData<Event<Boolean>> =
        MutableLiveData()

    val hideReOpenPoiPeekLiveData: LiveData<Event<Boolean>> = hideReOpenPoiPeekMutableLiveData

    private val mapImageUrlsLiveData: MutableLiveData<MapUrls> = MutableLiveData()

    /**
     * Holds two flags, map ready and POIs ready. setMapReady and setPoisReady each replace one
     * flag and carry over the other from the current value.
     */
    val mapLoadingStateLiveData = MutableLiveData<MapLoadingState>()

    private var poiVirtualQueueStatusLiveData: PoiVirtualQueueStatusLiveData? =
        null

    /**
     * Internal, so other code in the module can post walking paths that showWalkingPath observers
     * will receive.
     */
    internal val _poiWalkingPathLiveData = MutableLiveData<Event<List<Position>>>()
    val poiWalkingPathLiveData: LiveData<Event<List<Position>>>
        get() = _poiWalkingPathLiveData

    val onPoiDirectionsViewedLiveData = MutableLiveData<Poi>()

    private val selectedPois: MutableLiveData<List<Poi>> = MutableLiveData()
    val wrappedPois: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()
    val wrappedHighlightedPois: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()
    val wrappedLandmarkPois: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()

    private val trailMapImageUrlsMutableLiveData: MutableLiveData<MapUrls> = MutableLiveData()

    val trailMapImageUrlsLiveData: MutableLiveData<MapUrls>
        get() = trailMapImageUrlsMutableLiveData

    private val _associatedEventsForPoiLiveData: MutableLiveData<Event<List<PoiEvent>>> =
        MutableLiveData()

    val associatedEventsForPoiLiveData: LiveData<Event<List<PoiEvent>>>
        get() = _associatedEventsForPoiLiveData

    private val mapsModuleNavigationEventMutableLiveData: MutableLiveData<MapsModuleNavigationEvent> =
        MutableLiveData()
    val mapsModuleNavigationEventLiveData: LiveData<MapsModuleNavigationEvent> =
        mapsModuleNavigationEventMutableLiveData

    private val screenFirebaseAnalyticsEventMutableLiveData: MutableLiveData<Event<String>> =
        MutableLiveData()

    val screenFirebaseAnalyticsEventLiveData: LiveData<Event<String>>
        get() = screenFirebaseAnalyticsEventMutableLiveData

    private val currentLocationMutableLiveData: MutableLiveData<Position> = MutableLiveData()
    /**
     * Exposes the repository's user position directly. currentLocationMutableLiveData does not
     * feed it.
     */
    val currentLocationLiveData: LiveData<Position> = mapsModuleRepository.userPositionLiveData

    private val locationOnOffMutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val locationOnOffLiveData: LiveData<Boolean> = locationOnOffMutableLiveData

    /**
     * Set by mapPressedInPoiDetail and consumed once by validateMapPressedInPoiDetail, which turns
     * it into a single Event.
     */
    private var mapPressedInPoiDetail = false
    private val mapPressedInPoiDetailMutableLiveData: MutableLiveData<Event<Unit>> =
        MutableLiveData()
    val mapPressedInPoiDetailLiveData: LiveData<Event<Unit>> = mapPressedInPoiDetailMutableLiveData

    private val activeReservationCTAPoiMutableLiveData: MutableLiveData<Event<ActiveReservationCTAPoi>> =
        MutableLiveData()
    val activeReservationCTAPoiLiveData: LiveData<Event<ActiveReservationCTAPoi>> =
        activeReservationCTAPoiMutableLiveData

    private val virtualQueueCTAMutableLiveData: MutableLiveData<Event<VirtualQueueCTA>> =
        MutableLiveData()
    val virtualQueueCTALiveData: LiveData<Event<VirtualQueueCTA>> = virtualQueueCTAMutableLiveData

    private val refreshVirtualQueueCTAMutableLiveData = MutableLiveData<Event<Unit>>()

    val refreshVirtualQueueCTALiveData: LiveData<Event<Unit>> =
        refreshVirtualQueueCTAMutableLiveData

    private val showVirtualQueueBadgeMutableLiveData: MutableLiveData<Event<Boolean>> =
        MutableLiveData()

    val showVirtualQueueBadgeLiveData: LiveData<Event<Boolean>> =
        showVirtualQueueBadgeMutableLiveData
    /**
     * Restored from the data provider in init, so a selection survives the ViewModel being
     * recreated.
     */
    var pendingSelectedPoi: Poi? = null
    private var lastSelectedPoiWrapper: MapPoiWrapper? = null
    var mapScaleAndCenter: Pair<Float, PointF>? = null

    init {
        // Both flags start false. postValue delivers this asynchronously, so .value is still null
        // for the rest of init.
        mapLoadingStateLiveData.postValue(MapLoadingState(false, false))
        pendingSelectedPoi = mapsDataProvider.pendingSelectedPoi
        lastSelectedPoiWrapper = mapsDataProvider.lastSelectedPoiWrapper
        // The provider's synchronous URLs are shown first. The repository result launched below
        // replaces them only if it is non-null.
        mapImageUrlsLiveData.postValue(mapsDataProvider.fetchMapImageUrls())
        // A non-empty category list marks POIs ready. A null or empty list, including a failed
        // refresh, marks them not ready.
        categoriesLiveData.observeForever {
            if (!it.isNullOrEmpty()) {
                setPoisReady(true)
            } else {
                setPoisReady(false)
            }
        }

        // Every new guest event info, null included, remaps reservations to POIs and tells the CTA
        // views to refresh.
        virtualQueueGuestEventInfoLiveData.observeForever {
            getVirtualQueueReservationByPoiId() // map reservations to poi ids
            refreshVirtualQueueCTA()
        }

        // Wait times change on their own timer, and matching needs both sources, so a new
        // wait-time value also remaps reservations.
        virtualQueuePoiWaitTimesLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }

        launch {
            // Requires a current venue id, because the !! throws on null.
            val mapImageUrls: MapUrls? = mapsModuleRepository.getMapUrls(mapsDataProvider.currentVenueId!!)
            if (mapImageUrls != null) {
                mapImageUrlsLiveData.postValue(mapImageUrls)
            }
        }
        // Posts true only if the repository already reports in-venue as true at construction time.
        // Otherwise it posts false.
        checkIsInVenue(true)
    }

    /**
     * Reads the refresh interval from an integer resource, so it can be changed per build without
     * code changes.
     */
    fun getPoiStatusLiveData(): PoiStatusLiveData {
        return getPoiStatusLiveData(getApplication<Application>().resources.getInteger(R.integer.ride_wait_time_refresh_interval))
    }

    fun getPoiVirtualQueueStatusLiveData(): PoiVirtualQueueStatusLiveData {
        return getPoiVirtualQueueStatusLiveData(
            getApplication<Application>().resources.getInteger(
                R.integer.ride_wait_time_refresh_interval
            )
        )
    }


    /**
     * Returns the cached instance after updating its refresh delay and its wait-times flag from
     * the current module setting. Only the first call constructs one, so every caller shares a
     * single poller.
     */
    private fun getPoiStatusLiveData(refreshDelay: Int): PoiStatusLiveData {
        var liveData = poiStatusLiveData
        if (liveData != null) {
            liveData.setRefreshDelay(refreshDelay)
            liveData.setIsWaitTimesEnabled(MapsModule.getInstance().isWaitTimesEnabled())
            return liveData
        }
        liveData = PoiStatusLiveData(
            mapsDataProvider,
            refreshDelay,
            MapsModule.getInstance().isWaitTimesEnabled()
        )
        poiStatusLiveData = liveData
        return liveData
    }

    /**
     * Same caching pattern as getPoiStatusLiveData, here for the virtual-queue status poller.
     */
    private fun getPoiVirtualQueueStatusLiveData(refreshDelay: Int): PoiVirtualQueueStatusLiveData {
        var liveData = poiVirtualQueueStatusLiveData
        if (liveData != null) {
            liveData.setRefreshDelay(refreshDelay)
            liveData.setIsWaitTimesEnabled(MapsModule.getInstance().isWaitTimesEnabled())
            return liveData
        }
        liveData = PoiVirtualQueueStatusLiveData(
            mapsDataProvider,
            refreshDelay,
            MapsModule.getInstance().isWaitTimesEnabled()
        )
        poiVirtualQueueStatusLiveData = liveData
        return liveData
    }


    /**
     * Cancelling job stops every coroutine launched through this scope. Work started with
     * viewModelScope is cancelled by the framework instead.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun getVenueTimeZoneLiveData(): LiveData<TimeZone> {
        if (timeZoneMutableLiveData == null) {
            timeZoneMutableLiveData = MutableLiveData()
        }
        // Fetches only while no time zone is stored. A venue without a time zone posts nothing,
        // and an error posts null, so later calls fetch again.
        if (timeZoneMutableLiveData!!.value == null) {
            launch {
                try {
                    // fetchVenueInfo's result is cast to Venue?, so a null result skips posting.
                    val venue = mapsDataProvider.fetchVenueInfo() as Venue?
                    if (venue != null) {
                        venue.timeZone?.let {
                            timeZoneMutableLiveData!!.postValue(
                                TimeZone.getTimeZone(
                                    it
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "onError: ", e)
                    // Posting null keeps .value null, which lets the next call retry the fetch.
                    timeZoneMutableLiveData!!.postValue(null)
                }
            }
        }
        return timeZoneMutableLiveData!!
    }

    fun fetchMapImageLiveData(): LiveData<MapUrls> {
        return mapImageUrlsLiveData
    }

    /**
     * Fetches synchronously on the caller's thread and posts, so observers get the value on the
     * main thread.
     */
    fun fetchTrailMapImageLiveData() {
        val trailMapImageUrls = mapsDataProvider.fetchTrailMapImageUrls()
        trailMapImageUrlsMutableLiveData.postValue(trailMapImageUrls)
    }

    fun getPoiLiveData(poiId: String): LiveData<Poi> {
        Log.d(TAG, "_xxx_getPoiLiveData: ")
        // Both branches refresh, so the list loads whenever it has no value yet. This covers the
        // first call and a previous failure that posted null.
        if (poiListLiveData != null && poiListLiveData!!.value == null) {
            refreshPoisLiveData()
        } else if (poiListLiveData == null) {
            refreshPoisLiveData()
        }

        // poiListLiveData is non-null here because refreshPoisLiveData creates it. Each call
        // returns a new mapped LiveData over the same shared list, emitting null when no POI has
        // the requested id.
        return Transformations.map(poiListLiveData!!) { pois ->
            pois?.firstOrNull { it.id == poiId }
        }
    }

    /**
     * The repository returns minutes. Any failure gives null.
     */
    suspend fun getWalkingTimeMinutes(poiPosition: Position): Long? {
        return try {
            mapsModuleRepository.getWalkingTimeTask(poiPosition) as Long?
        } catch (e: Exception) {
            null
        }
    }

    private fun refreshPoisLiveData() {
        if (poiListLiveData == null) {
            poiListLiveData = MutableLiveData()
        }
        // Requires a current venue id. The result is delivered through task listeners rather than
        // a coroutine.
        mapsDataProvider.fetchPoisTask(mapsDataProvider.currentVenueId!!)
            .addOnSuccessListener {
                Log.d(TAG, "_xxx_refreshPoiLiveData: onData: ")
                poiListLiveData!!.postValue(it)
            }
            .addOnFailureListener {
                // A failure posts null, so getPoiLiveData observers see null and the next
                // getPoiLiveData call reloads.
                poiListLiveData!!.postValue(null)
                Log.e(TAG, "_xxx_onError: ", it.cause)
            }
    }

    fun setHighlightedPoi(poiList: List<Poi>) {
        // The raw list and its wrapped form go to separate LiveData: the raw one serves
        // getHighlightedPoiLiveData, the wrapped one the map markers.
        highlightedPoiLiveData.postValue(poiList)
        wrapPois(poiList, WrappedState.HIGHLIGHTED)
    }

    fun getHighlightedPoiLiveData(): LiveData<List<Poi>> {
        // Each read re-posts the current list with wait times applied according to the gating
        // rules. The returned LiveData receives that update asynchronously, after this method
        // returns.
        highlightedPoiLiveData.value?.let {
            highlightedPoiLiveData.postValue(
                WaitTimeUtils.updateRideWaitTimes(
                    it,
                    shouldShowWaitTimes(it)
                )
            )
        }
        return highlightedPoiLiveData
    }

    /**
     * Republishes landmark markers first, then updates wait times per category. Polled values from
     * poiStatusLiveData are tried first; if none exist or that update returns null, the POIs' own
     * statuses are used. The list instance it received is returned.
     */
    private fun modifyCategoryData(categories: List<Category>): List<Category> {
        extractLandmarkPois(categories)
        for (category in categories) {
            val pois = category.pois
            // Categories with no POIs, or whose POIs fail the wait-time gating, are left
            // unchanged.
            if (pois != null && shouldShowWaitTimes(pois)) {
                val waitTimes = poiStatusLiveData?.value
                if (waitTimes == null || WaitTimeUtils.updateRideWaitTimes(
                        pois,
                        waitTimes,
                        true
                    ) == null
                ) {
                    WaitTimeUtils.updateRideWaitTimes(pois, true)
                }
            }
        }
        return categories
    }

    fun refreshCategoryData() {
        // Re-applies wait times and landmark extraction to the categories already held, without
        // fetching.
        categoriesMutableLiveData.value?.let { categories ->
            categoriesMutableLiveData.postValue(modifyCategoryData(categories))
        }
    }

    /**
     * True only if at least one POI has a non-negative wait time, the user is in the venue,
     * location is turned on, and the sign-in gate passes. For example, with gating on, in the
     * venue, location on and signed out, it returns false. Unlike the public overload, it does not
     * check location permission.
     */
    private fun shouldShowWaitTimes(pois: List<Poi>): Boolean {
        var hasRideWaitTime = false
        for (poi in pois) {
            if (poi.status.let { it != null && it.getWaitTime() >= 0 }) {
                hasRideWaitTime = true
                break
            }
        }
        // When gating is off, the gate falls back to isInVenue, which the return expression
        // already requires.
        val rwtGateCase = if (isAnonymousRWTGated()) isUserSignedIn() else isInVenue()
        return (hasRideWaitTime) && isInVenue() &&
                WaitTimeUtils.isLocationTurnedOn(getApplication<Application>()) && rwtGateCase
    }

    fun setSelectedPoi(mapPoiWrapper: MapPoiWrapper?) {
        // Accepts null, which clears the selection for observers.
        selectedPoiMutableLiveData.postValue(mapPoiWrapper)
    }

    fun updatePoiPeek() {
        // Always posts true. The Event wrapper lets each emission be handled once.
        hideReOpenPoiPeekMutableLiveData.postValue(Event(true))
    }

    fun isInVenue(): Boolean {
        return mapsModuleRepository.isInVenue
    }

    fun setInVenue(inVenue: Boolean) {
        mapsModuleRepository.setInVenue(inVenue)
    }

    fun updateUserPosition(position: Position) {
        mapsModuleRepository.updateUserPosition(position)
    }

    fun setMapReady(ready: Boolean) {
        val arePoisReady: Boolean =
            mapLoadingStateLiveData.value != null && mapLoadingStateLiveData.value!!.arePoisReady
        mapLoadingStateLiveData.postValue(MapLoadingState(ready, arePoisReady))
    }

    private fun setPoisReady(ready: Boolean) {
        // Mirrors setMapReady, keeping the map flag and replacing the POIs flag.
        val isMapReady: Boolean =
            mapLoadingStateLiveData.value != null && mapLoadingStateLiveData.value!!.isMapReady
        mapLoadingStateLiveData.postValue(MapLoadingState(isMapReady, ready))
    }

    fun onPoiWalkingPath(poi: Poi) {
        // Notifies observers and reports analytics for the same POI.
        onPoiDirectionsViewedLiveData.postValue(poi)
        mMapsModule.getMapsModuleAnalytics().onPoiWalkingPath(poi)
    }

    fun setSelectedPois(pois: List<Poi>) {
        selectedPois.postValue(pois)
        // As with highlighted POIs, the raw and wrapped lists are published separately.
        wrapPois(pois, WrappedState.STANDARD)
    }

    /**
     * Collects every POI whose layoutType equals LANDMARK across all categories and publishes them
     * as landmark markers. An empty category list publishes an empty list, which clears existing
     * landmarks.
     */
    private fun extractLandmarkPois(categories: List<Category>) {
        val pois = arrayListOf<Poi>()
        if (categories.isNotEmpty()) {
            // map is used only for its side effect of adding to pois. Categories with null pois
            // contribute nothing.
            categories.map { category ->
                category.pois?.filter {
                    it.layoutType == LANDMARK
                }?.let { pois.addAll(it) }
            }
        }
        wrapPois(pois = pois, state = WrappedState.LANDMARK)
    }

    /**
     * Groups POIs by an image-URL key, then wraps each POI with a drawable loaded from its marker
     * icon id. The posted order follows the hash map's key iteration, not the input order. state
     * picks which of the three wrapped LiveData receives the list.
     */
    private fun wrapPois(pois: List<Poi>, state: WrappedState) {
        val wrappedPois = arrayListOf<MapPoiWrapper>()
        val poisBySticker = hashMapOf<String?, ArrayList<Poi>>()
        pois.forEach { poi ->
            val key = if (poi.sticker != null && poi.image?.url != null) {
                poi.sticker?.image?.url
            } else {
                poi.image?.url
            }
            var list = poisBySticker[key]
            if (list == null) {
                list = arrayListOf()
                poisBySticker[key] = list
            }
            list.add(poi)
        }

        for (key in poisBySticker.keys) {
            poisBySticker[key]?.let { list ->
                val wrappedListBySticker = arrayListOf<MapPoiWrapper>()
                list.forEach { poi ->
                    val poiWrapper = MapPoiWrapper(poi)
                    // A POI without a marker icon id gets a null drawable.
                    val drawable = poi.markerIcon?.id?.let { mapsDataProvider.loadDrawable(it) }
                    poiWrapper.setDrawable(drawable)
                    wrappedPois.add(poiWrapper)
                    wrappedListBySticker.add(poiWrapper)
                }
            }
        }

        when (state) {
            WrappedState.STANDARD -> this.wrappedPois.postValue(wrappedPois)
            WrappedState.HIGHLIGHTED -> this.wrappedHighlightedPois.postValue(wrappedPois)
            WrappedState.LANDMARK -> this.wrappedLandmarkPois.postValue(wrappedPois)
        }
    }

    fun isShuttleEnabled(): Boolean {
        return mMapsModule.isShuttleEnabled
    }

    fun isUserSignedIn(): Boolean {
        // Reads the cached sign-in flag through a new UserAuthCache on every call.
        return UserAuthCache(getApplication<Application>()).fetchUserSignedIn()
    }

    /**
     * Whether ride wait times are only shown to signed-in users.
     */
    fun isAnonymousRWTGated(): Boolean {
        return mMapsModule.isAnonymousRWTGated
    }

    val isFastTrackEnabled: Boolean
        get() = mMapsModule.isFastTrackEnabled

    /**
     * runBlocking blocks whichever thread reads this property until the provider answers,
     * including the main thread when read from onPoiItemSelected or from the CTA coroutine.
     */
    val isParkSystemOpen: Boolean
        get() = runBlocking {
            mapsDataProvider.isParkSystemOpen()
        }

    fun shouldShowWaitTimes(): Boolean {
        // Unlike the private overload, it does not require any POI to have a wait time, and it
        // also requires location permission. It returns false whenever gating is on and the user
        // is signed out.
        return (isInVenue() && WaitTimeUtils.isLocationTurnedOn(getApplication<Application>()) &&
                isLocationPermissionEnabled() &&
                (!isAnonymousRWTGated() || isUserSignedIn()))
    }

    fun isLocationPermissionEnabled(): Boolean {
        // Coarse permission alone is enough. Fine permission is checked only when coarse is not
        // granted.
        return if (ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    val locationCheckRequestedLiveData: LiveData<Event<String>>
        get() = PoiModuleRepository.locationCheckRequestedLiveData

    fun showWalkingPath(poi: Poi?): LiveData<Event<List<Position>>> {
        // A null POI or a POI without a position launches a coroutine that posts nothing. The same
        // LiveData is returned at once and later receives the path if the repository returns one.
        val goalPosition = poi?.position
        launch {
            val walkingPath = goalPosition?.let { mapsModuleRepository.getWalkingPath(it) }
            if (walkingPath != null) {
                _poiWalkingPathLiveData.postValue(Event(walkingPath))
            }
        }
        return _poiWalkingPathLiveData
    }

    fun onPoiItemSelected(poi: Poi) {
        // setValue must be called on the main thread. isParkSystemOpen blocks while the flag is
        // fetched, and the POI goes out paired with it.
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnPoiItemSelected(Event(poi to isParkSystemOpen))
    }

    fun onReserveVirtualQueueSelected(dialogConfig: VQManagementDialogConfig) {
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnVirtualQueueReserveClicked(Event(dialogConfig))
    }

    fun openVirtualQueueWaitTimeToolTipDialog() {
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnVirtualQueueWaitTimeToolTipClicked(Unit)
    }

    fun openVirtualQueueActivateSessionToolTipDialog(
        activateSessionModalDTO: List<ActivateSessionModalDTO>,
        poi: Poi?,
        queueingPoiId: String?
    ) {
        // Each entitlement name is replaced with its display label for the device language, and
        // the original name is kept when no label exists. The event is posted from viewModelScope
        // on the main thread.
        viewModelScope.launch {
            val entitlementTypeDisplayList = activateSessionModalDTO.map {
                val entitlementTypeDisplayName = mapsDataProvider.getEntitlementTypeDisplayLabel(
                    it.entitlementName,
                    Locale.getDefault().language
                )
                if (entitlementTypeDisplayName != null) {
                    it.copy(entitlementName = entitlementTypeDisplayName)
                } else {
                    it
                }
            }
            mapsModuleNavigationEventMutableLiveData.value =
                MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked(
                    entitlementTypeDisplayList,
                    poi,
                    queueingPoiId
                )
        }
    }

    fun openVirtualQueueCancelToolTipClicked(action: () -> Unit) {
        // Only the confirmation action is set. Titles and button texts are null, so the receiver
        // decides what to show.
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked(
                BasicModalDTO(
                    title = null,
                    text = null,
                    confirmationButtonText = null,
                    dismissButtonText = null,
                    confirmationAction = action
                )
            )
    }

    fun openVirtualQueueReplaceToolTipClicked(basicModalDto: BasicModalDTO) {
        // Reuses the cancel tooltip event type, carrying a modal the caller has filled in.
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked(
                basicModalDto
            )
    }

    fun openSingInToolTipDialog() {
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnSingInToolTipClicked(Unit)
    }

    fun getAssociatedEventsForPoi(poiId: String) {
        // A null response, an empty event list and a failure all set null, so observers must
        // handle a null value as well as an Event.
        PoiEventRepository.fetchEventsByPoiId(poiId)
            .addOnSuccessListener { apiResponse ->
                _associatedEventsForPoiLiveData.value = if (apiResponse != null && apiResponse.events.isNotEmpty()) {
                    Event(apiResponse.events)
                } else {
                    null
                }
            }
            .addOnFailureListener { _associatedEventsForPoiLiveData.value = null }
    }

    fun onAssociatedEventClicked(eventId: String, eventName: String, poiName: String) {
        // Two setValue calls in a row on the main thread. Each is dispatched synchronously to
        // active observers, so they see the navigation event first and then the reporting event.
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnPoiAssociatedEventClicked(Event(eventId))
        val poiAssociatedEventClicked = Event(eventName to poiName)
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.ReportPoiAssociatedEventClicked(poiAssociatedEventClicked)
    }

    internal suspend fun refreshCategories(): List<Category>? {
        // Returns processed categories, or null on any failure. The CancellationException imported
        // here is the JVM type that coroutine cancellation throws, so a cancelled refresh is not
        // sent to Crashlytics.
        return try {
            val categories = mapsModuleRepository.getCategories()
            Log.d(
                TAG,
                "_xxx CAT = " + (categories != null && categories.isNotEmpty()).toString()
            )
            categories?.let { modifyCategoryData(it) }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            null
        }
    }

    internal suspend fun refreshVirtualQueueWaitTimes(): QueueingPoiInfo? {
        // Any failure is logged and gives null, which the auto-refreshing LiveData receives like
        // any other result.
        return try {
            val virtualQueueWaitTimes =
                mapsDataProvider.fetchPoiVirtualQueueStatus() as QueueingPoiInfo?
            virtualQueueWaitTimes
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
            null
        }
    }

    fun getVirtualQueueState() {
        launch {
            // Failure posts null. Through the init observer, that clears the reservation mapping
            // and hides the badge.
            try {
                val payload = mapsDataProvider.getAllEventInfo() as QueueingGuestEventInfo?
                virtualQueueGuestEventInfoMutableLiveData.postValue(payload)
            } catch (e: Exception) {
                virtualQueueGuestEventInfoMutableLiveData.postValue(null)
                Log.d(TAG, e.toString())
            }
        }
    }

    fun refreshVQReservations() {
        // Make sure before we call this method we have virtualQueuePoiWaitTimesLiveData
        launch {
            try {
                // Failure posts nothing, so existing reservation data stays. On success the posted
                // payload also triggers the init observer, so mapping runs twice, once with the
                // explicit payload.
                val payload = mapsDataProvider.getAllEventInfo() as QueueingGuestEventInfo?
                virtualQueueGuestEventInfoMutableLiveData.postValue(payload)
                getVirtualQueueReservationByPoiId(payload)
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
            }
        }
    }

    fun getPoiEntitlements(
        entitlements: List<QueueingEntitlement>,
        poi: QueueingPoi?
    ): List<QueueingEntitlement> {
        // Blocks the calling thread until the provider answers. A null result or any failure gives
        // an empty list, which the CTA logic treats as "no entitlements for this POI".
        return runBlocking {
            try {
                mapsDataProvider.getPoiEntitlements(entitlements, poi)
                    ?: emptyList()
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
                FirebaseCrashlytics.getInstance().recordException(e)
                emptyList()
            }
        }
    }

    // Requires payload and virtualQueuePoiWaitTimesLiveData
    private fun getVirtualQueueReservationByPoiId(
        payload: QueueingGuestEventInfo? = null
    ) {
        // An explicit payload takes priority over the LiveData value, because a value just posted
        // by refreshVQReservations is not in .value yet.
        val entitlementQueueWaitTimePayload = virtualQueuePoiWaitTimesLiveData.value
        val payloadValue = payload ?: virtualQueueGuestEventInfoLiveData.value
        val activeSession = mapsDataProvider.getActiveSession()
        // With both sources present, the mapping and the badge flag are posted from a coroutine,
        // where the badge follows hasActiveReservation. Otherwise both are cleared at once.
        if (entitlementQueueWaitTimePayload != null && payloadValue != null) {
            launch {
                virtualQueueReservationByPoiIdMutableLiveData.postValue(
                    matchReservationsWithPoiMappedByPoi(
                        entitlementQueueWaitTimePayload,
                        payloadValue
                    )
                )
                if (payloadValue.hasActiveReservation()) {
                    showVirtualQueueBadgeMutableLiveData.postValue(Event(true))
                } else {
                    showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
                }
            }
        } else {
            virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
            showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
        }
    }

    fun refreshCategoriesNow() {
        // Runs on Dispatchers.IO and skips the 5-minute wait. postValue is safe to call from a
        // background thread.
        launch(Dispatchers.IO) { categoriesMutableLiveData.postValue(refreshCategories()) }
    }

    fun refreshVirtualQueueWaitTimesNow() {
        // Same immediate refresh, for the virtual-queue wait times.
        launch(Dispatchers.IO) {
            virtualQueuePoiWaitTimesMutableLiveData.postValue(
                refreshVirtualQueueWaitTimes()
            )
        }
    }

    fun goToAccount() {
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnGoToAccountSelected
    }

    fun onBuyFastTrackClicked(rideId: String) {
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnFastTrackSelected(rideId)
    }

    fun firebaseAnalyticsScreen(screenName: String) {
        // setValue requires the main thread.
        screenFirebaseAnalyticsEventMutableLiveData.value = Event(screenName)
    }

    fun checkIsInVenue(showRecenterFAB: Boolean) {
        // Posts true only when the repository's in-venue value is exactly true and the caller
        // wants the recenter button. A null value counts as false.
        if (mapsModuleRepository.getInVenueLiveData().value == true && showRecenterFAB) {
            checkIsInVenueMutableLivedata.postValue(true)
        } else {
            checkIsInVenueMutableLivedata.postValue(false)
        }
    }

    fun validateLocationPermissionsEnabled() {
        // Asks for location permission at most once. It needs permission to be missing, more than
        // one app launch (COUNT_LAUNCH above 1), and no request time stored yet. For example, a
        // launch count of 2 and a stored time of 0 requests and stores the current time, while a
        // launch count of 1 does nothing.
        launch {
            val context = getApplication<Application>()
            if (isLocationPermissionEnabled() || context == null) return@launch

            val globalSharedPreferenceCoroutine =
                SharedPreferencesCoroutine.getGlobalSharedPreferencesCoroutine(context)

            val sharedPreferencesCoroutine = SharedPreferencesCoroutine(
                context, TAG
            )

            val appLaunchCount =
                globalSharedPreferenceCoroutine.getLong("COUNT_LAUNCH", 0)
            val lastPermissionRequestTime = sharedPreferencesCoroutine.getLong(
                "lastPermissionRequestTimeKey", 0
            )

            if (appLaunchCount > 1L && lastPermissionRequestTime == 0L) {
                // The time is stored before the request is made, so later calls skip even if the
                // request is dismissed.
                sharedPreferencesCoroutine.putLong(
                    "lastPermissionRequestTimeKey",
                    System.currentTimeMillis()
                )
                PermissionsRepository.requestLocationPermissions(
                    "Maps"
                )
            }
        }
    }


    fun validateMapPressedInPoiDetail(): Boolean {
        // Consumes the flag. Only the first call after mapPressedInPoiDetail returns true and
        // emits the event.
        return if (mapPressedInPoiDetail) {
            mapPressedInPoiDetail = false
            mapPressedInPoiDetailMutableLiveData.postValue(Event(Unit))
            true
        } else {
            false
        }
    }

    fun mapPressedInPoiDetail() {
        mapPressedInPoiDetail = true
    }

    override suspend fun activateVirtualQueue(entitlementsList: List<ActivateSessionModalDTO>): ActivateVirtualQueueStatus {
        // Any exception gives FailedActivation instead of propagating to the caller.
        return try {
            // Any failure maps to FailedActivation.
            mapsDataProvider.activateVirtualQueue(entitlementsList)
        } catch (e: Exception) {
            FailedActivation
        }
    }

    fun showVirtualQueueCTAReservationActiveOnPoiDetail(
        enterTime: String,
        useByTime: String?,
        queueingStateOnHold: Boolean,
        queueingPoi: QueueingPoi?
    ) {
        launch {
            // The up-sell check suspends on provider calls, so the CTA is posted only after it
            // finishes.
            val shouldShowUpSell = shouldShowUpSellCTA(queueingPoi)
            activeReservationCTAPoiMutableLiveData.postValue(
                Event(
                    ActiveReservationCTAPoi(
                        enterTime,
                        useByTime,
                        queueingStateOnHold,
                        queueingPoi,
                        shouldShowUpSell
                    )
                )
            )
        }
    }

    fun refreshVirtualQueueCTA() {
        // Carries no data. Observers rebuild their CTA from current state.
        refreshVirtualQueueCTAMutableLiveData.postValue(Event(Unit))
    }

    @Suppress("CognitiveComplexMethod")
    fun startVqCTAinPoiDetailFragment(mPoi: Poi?) {
        launch {
            // Without wait times nothing is posted, because the queueing POI is looked up from
            // them.
            val waitTimes = virtualQueuePoiWaitTimesLiveData.value ?: return@launch
            // Find details of this POI
            val poi = waitTimes.te2PoiIdMap?.get(mPoi?.id) ?: return@launch
            var eventInfo: QueueingGuestEventInfo? = null

            // Uses the cached reservation pairs when present. Otherwise it fetches event info and
            // matches it here, and keeps that event info for the steps below.
            val activeEntitlements = virtualQueueReservationByPoiIdLiveData.value ?: run {
                eventInfo = mapsDataProvider.getAllEventInfo()
                val wTimes = virtualQueuePoiWaitTimesLiveData.value

                return@run if (wTimes != null && eventInfo != null) {
                    matchReservationsWithPoiMappedByPoi(
                        wTimes,
                        eventInfo!!
                    )
                } else {
                    null
                }
            }
            val hasReservationOnThisPoi = activeEntitlements?.find { mPoi?.id == it.first }
            // No CTA when fast track is off or the POI is full, nearly full, full and closed,
            // closed indefinitely or not operational. A plain CLOSED state passes this check.
            if (!isFastTrackEnabled || poi.state == QueueingPoiState.FULL_AND_CLOSED || poi.state == QueueingPoiState.FULL ||
                poi.state == QueueingPoiState.NEARLY_FULL || poi.state == QueueingPoiState.CLOSED_INDEFINITELY || poi.state == QueueingPoiState.NOT_OPERATIONAL
            ) return@launch

            if (!isParkSystemOpen) return@launch

            // When gating is off and wait times are shown, a signed-out user is sent to sign in
            // before any reservation logic runs.
            if (!isAnonymousRWTGated() && !isUserSignedIn() && shouldShowWaitTimes()) {
                virtualQueueCTAMutableLiveData.postValue(Event(VirtualQueueCTA.SignIn))
                return@launch
            }

            if (hasReservationOnThisPoi == null) {
                // With no reservation here, a CTA is offered only while wait times are shown, and
                // event info is fetched if it was not fetched above.
                if (!shouldShowWaitTimes()) return@launch
                if (eventInfo == null) {
                    eventInfo = mapsDataProvider.getAllEventInfo()
                }
            } else {
                // With a reservation on this POI, the active-reservation CTA is shown, marked on
                // hold for the CLOSED or FULL_AND_CLOSED states.
                virtualQueueCTAMutableLiveData.postValue(
                    Event(
                        VirtualQueueCTA.ActiveReservation(
                            queueingPoiId = poi.id,
                            enterTime = hasReservationOnThisPoi.second.enterTime,
                            useByTime = hasReservationOnThisPoi.second.useByTime,
                            isOnHOld = poi.state == QueueingPoiState.CLOSED || poi.state == QueueingPoiState.FULL_AND_CLOSED,
                            isUpSellCTAVisible = shouldShowUpSellCTA(poi)
                        )
                    )
                )
                return@launch
            }

            // Make sure we have an event info object
            if (eventInfo == null || !isUserSignedIn()) {
                virtualQueueCTAMutableLiveData.postValue(Event(VirtualQueueCTA.SignIn))
                return@launch
            }

            val session = mapsDataProvider.getActiveSession()
            // An active, usable session offers the standard reservation when the user has no
            // active primary reservations, and a replace reservation when they do.
            if (session?.isActiveAndUsable() == true && eventInfo!!.hasActiveAndPrimaryReservations().not()
            ) {
                virtualQueueCTAMutableLiveData.postValue(
                    Event(
                        VirtualQueueCTA.ReserveNowStandard(
                            poi.id
                        )
                    )
                )
                return@launch
            } else if (session?.isActiveAndUsable() == true && eventInfo!!.hasActiveAndPrimaryReservations()
            ) {
                virtualQueueCTAMutableLiveData.postValue(
                    Event(
                        VirtualQueueCTA.ReserveNowReplace(
                            poi.id
                        )
                    )
                )
                return@launch
            }

            // Falls through when the session is not active and usable. Then an empty entitlement
            // list for this POI leads to BuyNow.
            if (session?.isActiveAndUsable() == true || getPoiEntitlements(
                    eventInfo!!.userValidEntitlements(),
                    poi
                ).isEmpty()
            ) {
                if (getPoiEntitlements(eventInfo!!.userValidEntitlements(), poi).isEmpty()) {
                    virtualQueueCTAMutableLiveData.postValue(Event(VirtualQueueCTA.BuyNow))
                    return@launch
                } else {
                    if (eventInfo?.let { it.isBuyNow() } == true) {
                        virtualQueueCTAMutableLiveData.postValue(Event(VirtualQueueCTA.BuyNow))
                        return@launch
                    }
                }
            } else {
                // Offer to activate the user's usable entitlements, grouped by group id
                val entitlements = eventInfo?.run {
                    // Usable entitlements are grouped by groupId, and each group becomes one DTO
                    // named after its first entitlement's type, holding every id in the group. For
                    // example, two usable entitlements in group g1 of type A and one in g2 of type
                    // B give (A, [id1, id2]) and (B, [id3]).
                    this.entitlementMap.values.filter { entitlement -> entitlement.state == QueueingEntitlementState.USABLE }
                        .groupBy { entitlement -> entitlement.groupId }
                        .run {
                            val entitlementTypeList = arrayListOf<ActivateSessionModalDTO>()
                            entries.forEach {
                                if (it.value.isNotEmpty()) {
                                    it.value.first().run {
                                        val entitlementName = this.entitlementType
                                        val entitlementIds = it.value.map { it.id }.toMutableList()
                                        entitlementTypeList.add(
                                            ActivateSessionModalDTO(
                                                entitlementName,
                                                entitlementIds
                                            )
                                        )
                                    }
                                }
                            }

                            this@MapsModuleViewModel.virtualQueueCTAMutableLiveData.postValue(
                                Event(
                                    VirtualQueueCTA.ReserveNowActivate(
                                        poi.id,
                                        entitlementTypeList
                                    )
                                )
                            )
                            // Returns from the launched coroutine itself, not just from the inner
                            // run block.
                            return@launch
                        }
                }
            }
        }
    }

    private suspend fun shouldShowUpSellCTA(poi: QueueingPoi?): Boolean {
        // Without an active session the up-sell is never shown. A null POI or an empty add-on list
        // makes all() true, so the result is false; one add-on with isDisabled false makes it
        // true.
        val activeSession = mapsDataProvider.getActiveSession() ?: return false
        val upsells = poi?.run { mapsDataProvider.getUpsellAddons(activeSession, poi) }
        // Show the up-sell only when at least one add-on is enabled
        return (upsells?.run { all { it.isDisabled } } ?: true).not()
    }

    companion object {
        private const val TAG = "MapsModuleViewModel"
        /**
         * Compared with Poi.layoutType to pick landmark markers.
         */
        private const val LANDMARK = "landmark"
    }

    /**
     * Selects which wrapped LiveData wrapPois posts to.
     */
    enum class WrappedState {
        STANDARD,
        HIGHLIGHTED,
        LANDMARK
    }
}
