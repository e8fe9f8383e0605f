/*
 * Builds the home screen's state and turns its clicks into LiveData signals for the screen to
 * observe. It loads weather and lift/trail conditions, virtual-queue status, order banners and
 * opening hours into one HomeItemsLiveData. Coroutines run on the main dispatcher under a single
 * job, which onCleared cancels. The virtual-queue path is a chain. getHomeVirtualQueueState checks
 * the session and the site, then loads POIs and guest event info. Forever-observers match
 * reservations to POIs once both values are present and pass the result to
 * setHomeVirtualQueueState, which shows either active-reservation tiles or one status prompt.
 */
package io.te2.refapp.home

import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingReservation
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.maps.isBuyNow
import com.renvodex.android.te2.maps.isReserveNow
import com.renvodex.android.te2.maps.matchAllReservationsWithPoi
import com.renvodex.android.te2.maps.reMapToPoiNameAndReservation
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.model.openinghours.OpeningHours

import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModule
import io.te2.qsmart.QSmartModule
import io.te2.refapp.R

import java.time.ZonedDateTime

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import te2.io.commerce.CommerceAnalytics
import te2.io.home.HomeModule
import te2.io.home.HomeRepository

class HomeVenueViewModel : ViewModel(), CoroutineScope {
    companion object {
        val TAG: String = HomeVenueViewModel::class.java.simpleName
    }

    /**
     * Parent of every coroutine this scope launches. Because it is a plain Job and not a
     * SupervisorJob, an uncaught exception in one child cancels it and every sibling, and
     * coroutines launched after that are cancelled at once.
     */
    val job: CompletableJob = Job()

    /**
     * Plain launch blocks therefore start on the main thread. The only block that moves to another
     * thread is the reservation mapping, which asks for Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job also cancels coroutines that are still running.
        job.cancel()
    }

    /**
     * Fetches the conditions once and feeds the same result to both the weather tile and the
     * lift/trail tile. On any exception both setters get null plus a true flag, so the two tiles
     * always change together.
     */
    fun getWeatherInformation() {
        launch {
            try {
                val mountainConditions = HomeRepository.getWeatherConditions()

                homeItems.setSkiResortWeatherConditions(mountainConditions)
                homeItems.setSkiResortLiftTrailsConditions(mountainConditions)
            } catch (e: Exception) {
                homeItems.setSkiResortWeatherConditions(null, true)
                homeItems.setSkiResortLiftTrailsConditions(null, true)
                Log.d(TAG, e.toString())
            }
        }
    }

    /**
     * Keeps authManager for setHomeVirtualQueueState and shows the loading text first. It then
     * picks a status: a sign-in prompt when there is no guest id and the user is signed out,
     * "closed" when the site is shut, and otherwise it starts the two loads that the observers
     * join.
     */
    fun getHomeVirtualQueueState(authManager: AuthManager) {
        this.authManager = authManager
        launch {
            homeItems.setVirtualQueueStatus(R.string.loading)
            try {
                val session = QSmartModule.getQueueingSession(BaseApplication.instance.selectedVenueId)
                val isSiteClosed = !QSmartModule.isSiteOpen(BaseApplication.instance.selectedVenueId)

                // The sign-in prompt takes priority over the closed state. isSiteOpen has already
                // been called, but its result is ignored on this branch.
                if (session.guestId.isEmpty() && !authManager.isUserSignedIn()) {
                    homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_sign_in_now)
                    showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
                } else {
                    if (isSiteClosed) {
                        homeItems.setVirtualQueueStatus(R.string.closed)
                        showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
                    } else {
                        // getQSmartAllPois starts its own coroutine and does not wait, so the POI
                        // list and the event info below can arrive in either order.
                        // getVirtualQueueReservationByPoiId copes with that by acting only when
                        // both are present.
                        getQSmartAllPois()
                        // A null selectedVenueId throws here. The catch below then replaces the
                        // loading text with a null status.
                        val queueingGuestEventInfo = QSmartModule.getAllEventInfo(BaseApplication.instance.selectedVenueId!!)
                        queueingGuestEventInfoMutableLiveData.postValue(queueingGuestEventInfo)
                    }
                }
            } catch (e: Exception) {
                // The badge is left as it was on failure; only the status text is cleared.
                homeItems.setVirtualQueueStatus(null)
                Log.d(TAG, e.toString())
            }
        }
    }

    /**
     * Receives the matched list from the reservation observer, where null has already become an
     * empty list. A non-empty list shows active-reservation tiles and the badge. An empty list
     * hides the badge and chooses a prompt.
     */
    private fun setHomeVirtualQueueState(virtualQueueReservationByPoiId: List<Pair<String, QueueingReservation>>) {
        activeReservationsJob?.cancel()
        if (virtualQueueReservationByPoiId.isNotEmpty()) {
            // The lambda decides per reservation whether the upsell CTA appears, using the POI
            // matched from the loaded POI list. It waits on the session and add-on fetches, so it
            // runs off the main thread; a newer list that comes meanwhile wins.
            activeReservationsJob = launch(Dispatchers.IO) {
                val activeVirtualQueue = virtualQueueReservationByPoiId.reMapToPoiNameAndReservation(qSmartAllPoisMutableLiveData.value) { queueingPoi, reservation -> shouldShowUpSellCTA(queueingPoi, reservation) }
                // The mapping blocks through runBlocking and does not stop when cancelled. This
                // check after it keeps a cancelled, older run from writing its tiles over newer
                // ones.
                ensureActive()
                homeItems.setVirtualActiveReservation(activeVirtualQueue)
                showVirtualQueueBadgeMutableLiveData.postValue(Event(true))
            }
        } else {
            showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
            // If getHomeVirtualQueueState has not run yet, authManager is null and the user counts
            // as signed out.
            val isSignedIn = authManager?.isUserSignedIn() == true
            if (isSignedIn) {
                // Runs the site-open check in a coroutine so the observer callback does not
                // block while the status is chosen.
                launch { if (!QSmartModule.isSiteOpen(BaseApplication.instance.selectedVenueId)) {
                    homeItems.setVirtualQueueStatus(R.string.closed)
                } else {
                    // After the open check, prompts are tried in this order: outside the venue
                    // gives enter park, then buy now, then reserve now, and otherwise null. The
                    // add-tickets flag falls back to false when there is no module config. For
                    // example, a signed-in guest inside an open venue whose event info is
                    // reserve-now but not buy-now gets the reserve-now text with no flag.
                    if (!DefaultsModule.instance.isUserInVenue()) {
                        homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_enter_park, HomeModule.moduleConfig?.showVirtualQueueAddTicketsHomeCTA ?: false)
                    } else {
                        if (queueingGuestEventInfoMutableLiveData.value?.isBuyNow() == true) {
                            homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_buy_now, HomeModule.moduleConfig?.showVirtualQueueAddTicketsHomeCTA ?: false)
                        } else {
                            if (queueingGuestEventInfoMutableLiveData.value?.isReserveNow() == true) {
                                homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_reserve_now)
                            } else {
                                homeItems.setVirtualQueueStatus(null)
                            }
                        }
                    }
                } }
            } else {
                homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_sign_in_now)
            }
        }
    }

    private var authManager: AuthManager? = null
    private var activeReservationsJob: Job? = null

    /**
     * Blocks the calling thread, here the IO thread, until the session and add-on fetches finish.
     * It returns false when there is no active session. The result needs both a future enter time
     * and at least one enabled add-on.
     */
    private fun shouldShowUpSellCTA(queueingPoi: QueueingPoi?, reservation: QueueingReservation) = runBlocking {
        QSmartModule.getActiveSession()?.let {
            val addons = queueingPoi?.let { poi -> QSmartModule.getUpsellAddons(it, poi) }
            // java.time is used on API 26 and above, and Joda-Time below that; both parse the same
            // enterTime string. Moving "now" into the reservation's zone does not change its
            // instant, so the difference in epoch milliseconds does not depend on the zone.
            val timeDifferenceInFuture = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val reservationEnterTime: ZonedDateTime = java.time.ZonedDateTime.parse(reservation.enterTime)
                val currentTimeInVenueTimezone = java.time.ZonedDateTime.now(reservationEnterTime.zone)
                (reservationEnterTime.toInstant().toEpochMilli() - currentTimeInVenueTimezone.toInstant().toEpochMilli())
            } else {
                val reservationEnterTime: org.joda.time.DateTime = org.joda.time.DateTime(reservation.enterTime)
                val currentTimeInVenueTimezone = org.joda.time.DateTime.now().withZone(reservationEnterTime.zone)

                (reservationEnterTime.millis - currentTimeInVenueTimezone.millis)
            }
            // For example, an enter time of 10:30 with the current time 10:00 gives 1,800,000 ms,
            // which is positive, so the reservation is eligible. If there is no POI, addons is
            // null and the result is false. An empty add-on list passes all() as true, so it also
            // gives false.
            val isUpSellCTAShownForThisReservation = timeDifferenceInFuture > 0

            // Without any upsell add-ons the CTA is never shown
            (addons?.all { a -> a.isDisabled })?.let { return@let !it && isUpSellCTAShownForThisReservation } ?: false
        } ?: false
    }

    /**
     * Posting the result, even null, fires the POI observer. A null list stops the matching step,
     * because it needs the POI value.
     */
    fun getQSmartAllPois() {
        launch {
            try {
                val queueingPoiInfo = QSmartModule.getAllPois(BaseApplication.instance.selectedVenueId!!)
                // A failed load gives null (getAllPois catches its errors), and no match replaces
                // the loading status.
                if (queueingPoiInfo == null) homeItems.setVirtualQueueStatus(null)
                qSmartAllPoisMutableLiveData.postValue(queueingPoiInfo)
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
                homeItems.setVirtualQueueStatus(null)
                qSmartAllPoisMutableLiveData.postValue(null)
            }
        }
    }

    fun homePageViewed() {
        BaseApplication.instance.googleAnalytics.homePageViewed()
    }

    /**
     * The selection streams are exposed read-only and cast back to MutableLiveData inside this
     * class to emit.
     */
    val messageSelectedLiveData: LiveData<Event<Message?>> = MutableLiveData<Event<Message?>>()
    val openingHoursSelectedLiveData: LiveData<OpeningHours?> = MutableLiveData<OpeningHours?>()
    val liftsTrailsSelectedLiveData: LiveData<Boolean> = MutableLiveData<Boolean>()
    val eventWrapperSelectedLiveData: LiveData<CompleteEvent?> = MutableLiveData<CompleteEvent?>()

    /**
     * Payload-free click signals: postValue(null) is the event. If two posts happen before the
     * main thread runs, only the last is delivered. An observer that attaches again receives the
     * last value again.
     */
    val onEventTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onWaitTimesTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onBuyTicketsTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onDiningTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onAllVenuesTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onHomeDefaultCardClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onHomeMapImageClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onVenuInfoTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onTrailMapTileClick: LiveData<Void?> = MutableLiveData<Void?>()
    val onShowHome: LiveData<Void?> = MutableLiveData<Void?>()
    /**
     * Carries the string resource id of the virtual-queue status that was tapped.
     */
    val onHomeVirtualQueueClick: LiveData<Int> = MutableLiveData<Int>()
    val onHomeActiveVirtualQueueClick: LiveData<HomeActiveVirtualQueueConfig> = MutableLiveData<HomeActiveVirtualQueueConfig>()
    val onHomeUpSellCTAClick: LiveData<HomeActiveVirtualQueueConfig> = MutableLiveData<HomeActiveVirtualQueueConfig>()
    val onHomeAddTicketsCTAClick: LiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()

    /**
     * Holds the data for every tile. All the loaders above write into it, and the screen observes
     * it.
     */
    val homeItems = HomeItemsLiveData()

    /**
     * setValue delivers the event to observers at once, and the posted null arrives later, so an
     * observer that resubscribes gets null and not the old event. Because setValue is used, this
     * must be called on the main thread.
     */
    fun onEventSelected(event: CompleteEvent) {
        (eventWrapperSelectedLiveData as MutableLiveData<CompleteEvent?>).value = event
        (eventWrapperSelectedLiveData as MutableLiveData<CompleteEvent?>).postValue(null)
    }

    /**
     * Before the message is emitted, it switches the app's selected venue to the message's venue
     * when it has one, and records a READ action.
     */
    fun onMessageSelected(message: Message) {
        message.venueId?.run {
            BaseApplication.instance.selectedVenueId = this
        }
        BaseApplication.instance.trackerModule?.postMessageAction(message, MessageActionState.READ)
        (messageSelectedLiveData as MutableLiveData<Event<Message?>>).postValue(Event(message))
    }

    fun onOpeningHoursSelected(openingHours: OpeningHours) {
        (openingHoursSelectedLiveData as MutableLiveData<OpeningHours?>).value = openingHours
        (openingHoursSelectedLiveData as MutableLiveData<OpeningHours?>).postValue(null)
    }

    /**
     * This follows the same pattern: set true, then post null. Observers therefore also see a null
     * Boolean and must ignore it.
     */
    fun onConditionsSelected() {
        (liftsTrailsSelectedLiveData as MutableLiveData<Boolean>).value = true
        (liftsTrailsSelectedLiveData as MutableLiveData<Boolean>).postValue(null)
    }

    fun setOpeningHours(openingHours: Response<DayHours>) {
        homeItems.setOpeningHours(openingHours)
    }

    fun onHomePageScrolled(percent: Int) {
        BaseApplication.instance.googleAnalytics.onHomePageScrolled(percent)
    }

    /**
     * Only seven deep-link kinds map to a tile signal. Every other kind listed here only logs an
     * error, and nothing is emitted.
     */
    fun navTileClicked(navigationOption: HomeNavigationTileConfig) {
        when (navigationOption.deepLink) {
            DeepLinkFactory.DeepLink.BrandLevelHome -> {
                (onAllVenuesTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.DiningList -> {
                (onDiningTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.EventsAndShow -> {
                (onEventTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.MapsRideList -> {
                (onWaitTimesTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.Store -> {
                (onBuyTicketsTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.Info -> {
                (onVenuInfoTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.TrailMap -> {
                (onTrailMapTileClick as MutableLiveData<Void?>).postValue(null)
            }
            DeepLinkFactory.DeepLink.MapsGraphicalMap -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.MapsGraphicalMap::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.FastTrackMarketing -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.FastTrackMarketing::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.FastTrackQSmart -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.FastTrackQSmart::class.java} is unsupported")
            }
            DeepLinkFactory.DeepLink.UNSUPPORTED -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.UNSUPPORTED::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.PoiLink -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.PoiLink::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.WebLink -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.WebLink::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.EventLink -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.EventLink::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.ProductLink -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.ProductLink::class.java} is unsupported")
            }
            is DeepLinkFactory.DeepLink.AppLink -> {
                Log.e(TAG, "${DeepLinkFactory.DeepLink.AppLink::class.java} is unsupported")
            }
        }
    }

    /**
     * The card click signal is posted before the analytics event is recorded.
     */
    fun defaultHomeCardClicked() {
        (onHomeDefaultCardClick as MutableLiveData<Void?>).postValue(null)
        BaseApplication.instance.googleAnalytics.onEnhancedHPOptionClicked("Home Default Card Displayed")
    }

    fun mapImageClicked() {
        (onHomeMapImageClick as MutableLiveData<Void?>).postValue(null)
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        homeItems.setOrderCompleteBanner(isPending, orderId, poiName)
    }

    fun dismissOrderCompleteBanner() {
        homeItems.dismissOrderCompleteBanner()
    }

    val onFodAndBevOrderBannerClick: LiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * All taps post the pending flag, but only pending orders also report the check-in banner tap
     * to commerce analytics.
     */
    fun orderCompleteBannerClicked(isPending: Boolean) {
        (onFodAndBevOrderBannerClick as MutableLiveData<Boolean>).postValue(isPending)
        if (isPending) {
            CommerceAnalytics.reportCheckinBannerTapped()
        }
    }

    fun reportCheckinBannerDisplayed() {
        CommerceAnalytics.reportCheckinBannerDisplayed()
    }

    fun showHome() {
        (onShowHome as MutableLiveData<Void?>).postValue(null)
    }

    fun onVirtualQueueSelected(vqConfig: HomeVirtualQueueConfig) {
        (onHomeVirtualQueueClick as MutableLiveData<Int>).postValue(vqConfig.status)
    }

    /**
     * The same config type is used for the active-reservation tap and the upsell tap. They are
     * kept apart only by which LiveData receives the value.
     */
    fun onActiveVirtualQueueSelected(vqConfig: HomeActiveVirtualQueueConfig) {
        (onHomeActiveVirtualQueueClick as MutableLiveData<HomeActiveVirtualQueueConfig?>).postValue(vqConfig)
    }

    fun onUpSellCTASelected(vqConfig: HomeActiveVirtualQueueConfig) {
        (onHomeUpSellCTAClick as MutableLiveData<HomeActiveVirtualQueueConfig?>).postValue(vqConfig)
    }

    fun onAddTicketsCTASelected() {
        (onHomeAddTicketsCTAClick as MutableLiveData<Event<Unit>?>).postValue(Event(Unit))
    }

    /**
     * Holds the last POI load, or null after a failure. The reservation mapping reads it directly,
     * including from the IO thread.
     */
    private val qSmartAllPoisMutableLiveData = MutableLiveData<QueueingPoiInfo?>()
    private val qSmartAllPoisLiveData = qSmartAllPoisMutableLiveData as LiveData<QueueingPoiInfo?>

    /**
     * Holds the guest event info from getHomeVirtualQueueState. The matching step and the buy-now
     * and reserve-now checks read it.
     */
    private val queueingGuestEventInfoMutableLiveData = MutableLiveData<QueueingGuestEventInfo?>()

    private val virtualQueueReservationByPoiIdMutableLiveData = MutableLiveData<List<Pair<String, QueueingReservation>>?>()
    private val virtualQueueReservationByPoiIdLiveData: LiveData<List<Pair<String, QueueingReservation>>?> = virtualQueueReservationByPoiIdMutableLiveData

    /**
     * These observers are never removed, so they live as long as this object. No callback fires
     * until a value is posted. Properties declared below this block are set up after it runs, so
     * nothing an observer touches may run during construction.
     */
    init {
        queueingGuestEventInfoMutableLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }

        qSmartAllPoisLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }

        virtualQueueReservationByPoiIdLiveData.observeForever { reservations ->
            setHomeVirtualQueueState(reservations ?: listOf())
        }
    }

    private val showVirtualQueueBadgeMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showVirtualQueueBadgeLiveData: LiveData<Event<Boolean>> = showVirtualQueueBadgeMutableLiveData

    /**
     * Matching needs both values. If there are no POIs, nothing happens. If there are POIs but no
     * event info, null is posted, which becomes an empty list and leads to the prompt path. The
     * match itself runs in a main-dispatcher coroutine and is posted when it is done.
     */
    private fun getVirtualQueueReservationByPoiId() {
        qSmartAllPoisMutableLiveData.value?.let { qSmartAllPois ->
            queueingGuestEventInfoMutableLiveData.value?.let { queueingGuestEventInfo ->
                launch {
                    virtualQueueReservationByPoiIdMutableLiveData.postValue(matchAllReservationsWithPoi(qSmartAllPois, queueingGuestEventInfo))
                }
            } ?: virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
        }
    }
}
