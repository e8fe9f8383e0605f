/*
 * Backs the POI module screens with read-only LiveData for the dining list, the wait-time gating
 * prompts and banner, POI menus, analytics screen names and virtual queue data, all fed by
 * PoiModuleRepository, PoiModule and CoreModule configuration. The real-wait-time gating methods
 * check the same conditions in a fixed order: network, fine-location permission, location
 * services, venue presence and sign-in, and each gate applies only when PoiModule enables it.
 * Coroutines run on the main dispatcher under one Job that onCleared cancels. Virtual queue data
 * moves in two streams, POI wait times and guest event info, and each new event info value
 * re-matches active reservations to te2 POI ids, sorted by enter time.
 */
package io.te2.poi

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.livedata.AutoRefreshingMutableLiveData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.service.PoiMenuRepository
import io.te2.poi.util.WaitTimeUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PoiModuleViewModel(
    application: Application
) : AndroidViewModel(application), CoroutineScope {

    /**
     * Parent of every coroutine launched from this scope, so cancelling it stops all pending
     * repository fetches together.
     */
    private val job = Job()
    /**
     * Launches start on the main thread, and the repository calls they make suspend rather than
     * block it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        // Cancelled before super.onCleared() so no launched fetch posts into LiveData after the
        // view model is cleared.
        job.cancel()
        super.onCleared()
    }

    private val poiModuleRepository = PoiModuleRepository
    private val poiModule = PoiModule.instance
    val diningPoiListLiveData: LiveData<List<Poi>> = MutableLiveData<List<Poi>>()

    /**
     * postValue lets any thread set the list, and the value reaches observers on the main thread
     * later.
     */
    fun setDiningPoiList(poiList: List<Poi>?) {
        (diningPoiListLiveData as MutableLiveData).postValue(poiList)
    }

    /**
     * A plain field, not LiveData, so changes notify nobody, and it starts as true.
     */
    private var isMapsViewShowing: Boolean = true

    fun isMapsViewShowing(): Boolean {
        return isMapsViewShowing
    }

    fun setIsMapsViewShowing(isMapsViewShowing: Boolean) {
        this.isMapsViewShowing = isMapsViewShowing
    }

    /**
     * These three prompt streams each emit the label passed to notifyRightWaitTimeBannerShown, and
     * at most one of them fires per call.
     */
    private val _locationServicesPromptShownLiveData = MutableLiveData<String>()
    val locationServicesPromptShownLiveData: LiveData<String> = _locationServicesPromptShownLiveData

    private val _outOfVenuePromptLiveData = MutableLiveData<String>()
    val outOfVenuePromptLiveData: LiveData<String> = _outOfVenuePromptLiveData

    private val _anonymousUserPromptShownLiveData = MutableLiveData<String>()
    val anonymousUserPromptShownLiveData: LiveData<String> = _anonymousUserPromptShownLiveData

    private val _waitTimeBannerMessageLiveData = MutableLiveData<String?>()
    val waitTimeBannerMessageLiveData: LiveData<String?> = _waitTimeBannerMessageLiveData

    /**
     * Holds the matched menu and whether the request came from the POI detail screen, and it is
     * null when food and beverage is disabled, no menu matches or the fetch fails.
     */
    private val poiMenuMutableLiveData = MutableLiveData<Pair<ApiPoiMenu, Boolean>?>()
    val poiMenuLiveData: LiveData<Pair<ApiPoiMenu, Boolean>?> = poiMenuMutableLiveData

    private val poiMenuTapMutableLiveData = MutableLiveData<ApiPoiMenu>()
    val poiMenuTapLiveData: LiveData<ApiPoiMenu> = poiMenuTapMutableLiveData

    val isUserSignedInLiveData: LiveData<Boolean?> =
        PoiModuleRepository.isUserSignedInLiveData()
    val checkIsInVenue: LiveData<Boolean?> = poiModuleRepository.isInVenueLiveData()
    val locationServicesOnLiveData: LiveData<Boolean> =
        poiModuleRepository.locationServicesOnLiveData

    /**
     * Converts a millisecond resource to whole minutes by integer division, e.g. 300000 gives 5
     * and 90000 gives 1, while any value below 60000 gives 0.
     */
    private val minutesToRefresh =
        application.resources.getInteger(R.integer.ride_wait_time_refresh_interval) / 60000

    /**
     * Emits screen name for Firebase Analytics
     */
    private val screenFirebaseAnalyticsEventMutableLiveData = MutableLiveData<Event<String>>()
    val screenFirebaseAnalyticsEventLiveData: LiveData<Event<String>> =
        screenFirebaseAnalyticsEventMutableLiveData

    /**
     * When false, virtual queue wait times are not refreshed
     */
    var isFastTrackEnabled = false

    /**
     * Gets a five-minute interval, 300000 ms, and getVirtualQueueWaitTimes as its loader, so a
     * failed load hands it null.
     */
    private val virtualQueuePoiWaitTimesMutableLiveData =
        AutoRefreshingMutableLiveData(
            TimeUnit.MINUTES.toMillis(5),
            ::getVirtualQueueWaitTimes
        )
    val virtualQueuePoiWaitTimesLiveData =
        virtualQueuePoiWaitTimesMutableLiveData as LiveData<QueueingPoiInfo>

    /**
     * Pairs of te2 POI id and active reservation, and null whenever wait times or event info are
     * missing.
     */
    private val virtualQueueReservationByPoiIdMutableLiveData =
        MutableLiveData<List<Pair<String, QueueingReservation>>?>()
    val virtualQueueReservationByPoiIdLiveData =
        virtualQueueReservationByPoiIdMutableLiveData as LiveData<List<Pair<String, QueueingReservation>>?>

    private val virtualQueueGuestEventInfoMutableLiveData =
        MutableLiveData<QueueingGuestEventInfo?>()
    private val virtualQueueGuestEventInfoLiveData =
        virtualQueueGuestEventInfoMutableLiveData as LiveData<QueueingGuestEventInfo?>

    init {

        // isFastTrackEnabled still holds its initial false here, so this call returns without
        // fetching.
        refreshVirtualQueueWaitTimes()

        // When the guest event info changes re-match the reservations with POIs
        virtualQueueGuestEventInfoLiveData.observeForever { getVirtualQueueReservationByPoiId() }
    }

    /**
     * Checks in priority order and posts only to the first failing gate, so location services off
     * wins over being out of venue, and nothing is posted when every check passes.
     */
    fun notifyRightWaitTimeBannerShown(label: String) {
        if (!WaitTimeUtils.isLocationServicesOn(getApplication())) {
            _locationServicesPromptShownLiveData.postValue(label)
        } else if (!isInVenue() && isLocationRWTGated()) {
            _outOfVenuePromptLiveData.postValue(label)
        } else if (!isUserSignedIn() && isAnonymousRWTGated()) {
            _anonymousUserPromptShownLiveData.postValue(label)
        }
    }

    fun isInVenue(): Boolean {
        return poiModuleRepository.isInVenue()
    }

    fun isUserSignedIn(): Boolean {
        // A null value, before sign-in state is known, counts as signed out.
        return isUserSignedInLiveData.value == true
    }

    fun isAnonymousRWTGated(): Boolean {
        return poiModule.isAnonymousRWTGated
    }

    fun isLocationRWTGated(): Boolean {
        return poiModule.isLocationRWTGated
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant counts as not enabled.
     */
    private val isLocationPermisionEnabled: Boolean
        get() {
            val permission = Manifest.permission.ACCESS_FINE_LOCATION
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                getApplication(),
                permission
            )
        }

    /**
     * Posts null, meaning no banner, unless the network is up and the config is a theme park that
     * is not a ski resort; a null baseModuleConfig therefore also clears the banner.
     */
    fun updateWaitTimeBannerMessage() {

        val themeParkDefaults = CoreModule.baseModuleConfig?.themePark == true
        val isSkiResort = CoreModule.baseModuleConfig?.isSkiResort == true
        if (isNetworkAvailable && themeParkDefaults && !isSkiResort) {
            if (!isLocationPermisionEnabled) {
                _waitTimeBannerMessageLiveData.postValue(
                    getApplication<Application>().resources.getString(
                        R.string.location_permission_msg
                    )
                )
            } else if (!WaitTimeUtils.isLocationServicesOn(getApplication())) {
                _waitTimeBannerMessageLiveData.postValue(
                    getApplication<Application>().resources.getString(
                        R.string.location_services_msg
                    )
                )
            } else if (!isInVenue() && isLocationRWTGated()) {
                // Requires a non-null venueId at this point and picks the VRTP wording when the id
                // contains that substring.
                if (CoreModule.baseModuleConfig?.venueId!!.contains("VRTP")) {
                    _waitTimeBannerMessageLiveData.postValue(
                        getApplication<Application>().resources.getString(
                            R.string.wait_times_msg_vrtp
                        )
                    )
                } else {
                    _waitTimeBannerMessageLiveData.postValue(
                        getApplication<Application>().resources.getString(
                            R.string.wait_times_msg
                        )
                    )
                }
            } else if (!isUserSignedIn() && isAnonymousRWTGated()) {
                _waitTimeBannerMessageLiveData.postValue(
                    getApplication<Application>().resources.getString(
                        R.string.sign_in_msg
                    )
                )
            } else {
                // Every requirement is met, so the banner is cleared.
                _waitTimeBannerMessageLiveData.postValue(null)
            }
        } else {
            _waitTimeBannerMessageLiveData.postValue(null)
        }
    }

    /**
     * True when the network is up but at least one requirement for real wait times fails; e.g.
     * permission granted, services on, out of venue with location gating makes the inner
     * conjunction false, so it returns true, and with no network it always returns false.
     */
    fun shouldShowRideStatus(): Boolean {
        return (isNetworkAvailable
                && !(isLocationPermisionEnabled && WaitTimeUtils.isLocationServicesOn(
            getApplication()
        ) && (isInVenue() || !isLocationRWTGated()) &&
                (isUserSignedIn() || !isAnonymousRWTGated())))
    }

    /**
     * False when there is no active network at all, and true only when the active one reports
     * connected.
     */
    private val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    val poiDataProvider: PoiDataProvider
        get() = poiModule.poiDataProvider

    val refreshTimeLiveData = RefreshTimeLiveData(
        60000L, minutesToRefresh
    )

    fun restartUpdateWaitTimeTimer() {
        refreshTimeLiveData.restart()
    }

    fun shouldShowWaitTimes(poiList: List<Poi>): Boolean {
        // A null status or waitTime maps to -1 and does not count, so the list [null, 0] is
        // available via index 1 while an empty list is not.
        val rideStatusAvailable = poiList.indexOfFirst { poi -> (poi.status?.waitTime ?: -1) >= 0 } != -1
        // Anonymous gating takes precedence: when both gates are on, only sign-in is checked here,
        // though the return still requires being in venue.
        val userIsRWTQualified =
            if (isAnonymousRWTGated()) isUserSignedIn() else if (isLocationRWTGated()) isInVenue() else true
        return isInVenue() && rideStatusAvailable && userIsRWTQualified && WaitTimeUtils.isLocationTurnedOn(
            getApplication()
        )
    }

    fun poiSelected(poi: Poi) {
        poiModuleRepository.poiSelected(poi)
    }

    fun categorySelected(category: Category) {
        poiModuleRepository.categorySelected(category)
    }

    fun locationCheck(activity: FragmentActivity?, screenPoiList: String) {
        poiModuleRepository.locationCheck(screenPoiList)
    }

    fun poiListPageViewed() {
        poiModuleRepository.poiListPageViewed()
    }

    fun getPoiMenu(poiId: String, isComingFromPoiDetailFragment: Boolean = false) {
        // With food and beverage off, null is posted at once so observers still get a result.
        if (CoreModule.isFoodAndBeverageEnabled()) {
            // Requires currentVenueId to be set; success posts the menu matching poiId or null,
            // and failure posts null.
            PoiMenuRepository.getPoiMenus(
                PoiModule.instance.poiDataProvider.currentVenueId!!, true
            )
                .addOnSuccessListener { apiPoiMenus ->
                    val menu = PoiMenuRepository.doesPoiContainMenu(poiId, apiPoiMenus)
                    if (menu != null) {
                        poiMenuMutableLiveData.postValue(
                            Pair(menu, isComingFromPoiDetailFragment)
                        )
                    } else {
                        poiMenuMutableLiveData.postValue(null)
                    }
                }
                .addOnFailureListener { poiMenuMutableLiveData.postValue(null) }
        } else {
            poiMenuMutableLiveData.postValue(null)
        }
    }

    fun poiMenuTap(poiMenu: ApiPoiMenu) {
        poiMenuTapMutableLiveData.postValue(poiMenu)
    }

    /**
     * Scans every tag, so the last "menuview" tag with a non-null label wins, and null tags, empty
     * tags or no such tag give null.
     */
    fun getMenuCTAText(poiMenu: ApiPoiMenu): String? {
        var ctaText: String? = null
        if (poiMenu.tags != null && poiMenu.tags?.isNotEmpty() == true) {
            for (tag in poiMenu.tags ?: emptyList()) {
                if (tag.action?.module == "menuview" && tag.label != null) {
                    ctaText = tag.label
                }
            }
        }
        return ctaText
    }

    fun firebaseAnalyticsScreen(screenName: String) {
        // Uses setValue, so this must be called on the main thread, unlike the postValue setters
        // above.
        screenFirebaseAnalyticsEventMutableLiveData.value = Event(
            screenName
        )
    }

    /**
     * Ignores labels, so it can return true while getMenuCTAText returns null for the same menu.
     */
    fun showMenuLinkButton(apiPoiMenu: ApiPoiMenu): Boolean {
        if (apiPoiMenu.tags != null && apiPoiMenu.tags?.isNotEmpty() == true) {
            for (tag in apiPoiMenu.tags ?: emptyList()) {
                if (tag.action?.module == "menuview") {
                    return true
                }
            }
        }
        return false
    }

    fun isParkSystemOpen(): Boolean {
        // Blocks the calling thread until the suspending check returns.
        return runBlocking {
            poiDataProvider.isParkSystemOpen()
        }
    }

    /**
     * Any exception, including a failed cast of getAllPois' result, is logged and becomes null,
     * and coroutine cancellation is excluded from Crashlytics reports.
     */
    private suspend fun getVirtualQueueWaitTimes() =
        try {
            poiModuleRepository.getAllPois() as QueueingPoiInfo?
        } catch (e: Exception) {
            Log.e("getVQWaitTimes", e.toString(), e)
            if (e !is CancellationException)
                FirebaseCrashlytics.getInstance().recordException(e)
            null
        }

    fun refreshVirtualQueueWaitTimes() {
        // With the flag off, nothing is launched and the current wait times stay as they are.
        if (!isFastTrackEnabled) {
            return
        }
        launch {
            virtualQueuePoiWaitTimesMutableLiveData.postValue(getVirtualQueueWaitTimes())
        }
    }

    fun getVirtualQueueState() {
        launch {
            try {
                // Posting here triggers the observer registered in init, which re-runs reservation
                // matching.
                virtualQueueGuestEventInfoMutableLiveData.postValue(poiModuleRepository.getAllEventInfo())
            } catch (e: Exception) {
                // Unlike the wait-time loader, every failure, cancellation included, clears the
                // event info and is reported.
                virtualQueueGuestEventInfoMutableLiveData.postValue(null)
                Log.d("PoiModuleViewModel", e.toString())
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Only the event-info observer calls this, so a change to wait times alone does not re-match;
     * the wait times used are whatever value is current at that moment.
     */
    private fun getVirtualQueueReservationByPoiId(guestEventInfo: QueueingGuestEventInfo? = null) {
        val poiInfo = virtualQueuePoiWaitTimesLiveData.value
        val event = guestEventInfo ?: virtualQueueGuestEventInfoLiveData.value
        if (poiInfo == null || event == null) {
            virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
            return
        }
        launch {
            virtualQueueReservationByPoiIdMutableLiveData.postValue(
                matchReservationsWithPoi(poiInfo, event)
            )
        }
    }

    /**
     * Builds its result from getActiveReservationsMapByPoi keys looked up in poiIdMap, dropping
     * unknown POIs and null te2PoiIds; e.g. A with enterTime 30, B with 10 and unmapped C give [B,
     * A].
     */
    fun matchReservationsWithPoi(
        queueingPoiInfo: QueueingPoiInfo,
        queueingGuestEventInfo: QueueingGuestEventInfo
    ): List<Pair<String, QueueingReservation>> {
        val reservationsByPoi: MutableList<Pair<String, QueueingReservation>> = mutableListOf()
        queueingGuestEventInfo.getActiveReservationsMapByPoi().forEach { reservationEntry ->
            val poi = queueingPoiInfo.poiIdMap[reservationEntry.key]
            val poiId = poi?.te2PoiId
            poiId?.let { reservationsByPoi.add(it to reservationEntry.value) }
        }
        if (reservationsByPoi.size > 1)
            // Sorts ascending so the earliest enterTime comes first, and one or zero entries skip
            // the sort.
            reservationsByPoi.sortBy { it.second.enterTime }
        return reservationsByPoi
    }

    /**
     * Get the active (ready or waiting) reservations mapped by poiId; if the guest holds several
     * for the same POI, only the last one is kept.
     */
    fun QueueingGuestEventInfo.getActiveReservationsMapByPoi(): Map<String, QueueingReservation> =
        reservationMap.values.filter {
                    // Only READY and WAITING reservations pass, and for a repeated poiId the one
                    // later in reservationMap.values overwrites the earlier in the map.
                    it.state == QueueingReservationState.READY
                            || it.state == QueueingReservationState.WAITING
                }.map { it.poiId to it }.toMap(mutableMapOf())

    companion object {
        private const val TAG = "PoiModuleViewModel"
    }
}
