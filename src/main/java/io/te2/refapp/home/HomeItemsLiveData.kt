package io.te2.refapp.home

import androidx.lifecycle.LiveData
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.maps.UiModelActiveReservation
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import te2.io.home.model.MountainConditions

/**
 * The home feed: each setter changes one part of [HomeItems] and posts the rows again, so it may
 * be called from any thread.
 */
class HomeItemsLiveData : LiveData<List<HomeItem>>() {
    private val homeItems = HomeItems()

    private fun publish() {
        synchronized(homeItems) { postValue(homeItems.toList()) }
    }

    /** The parts that do not load: welcome and section labels, the three tiles, the default card. */
    fun setHomeContent(welcome: String?, tiles: List<HomeNavigationTileConfig>, messageLabel: String?, defaultCard: HomeMapTileConfig?) {
        synchronized(homeItems) {
            homeItems.welcomeItem = welcome?.let { HomeItemFactory.newInstance(it) }
            homeItems.navigationTiles = HomeItemFactory.newInstance(tiles)
            homeItems.messageLabel = messageLabel?.let { HomeItemFactory.newInstance(it) }
            homeItems.defaultItem = defaultCard?.let { HomeItemFactory.newInstance(it) }
        }
        publish()
    }

    fun setMessages(messages: List<Message>) {
        synchronized(homeItems) { homeItems.messages = messages.map { HomeItemFactory.newInstance(it) } }
        publish()
    }

    fun setEvents(events: List<CompleteEvent>) {
        synchronized(homeItems) { homeItems.events = events.map { HomeItemFactory.newInstance(it) } }
        publish()
    }

    /** Null conditions show the loading row, or the unavailable row when [failed]. */
    fun setSkiResortWeatherConditions(conditions: MountainConditions?, failed: Boolean = false) {
        val weather = if (conditions == null) HomeWeatherConfig(isLoading = !failed, isWeatherEmpty = failed)
        else HomeWeatherConfig(temp = conditions.currentTemperature, base = conditions.baseDepth, next24 = conditions.newSnow24h)
        synchronized(homeItems) { homeItems.weather = HomeItemFactory.newInstance(weather) }
        publish()
    }

    fun setSkiResortLiftTrailsConditions(conditions: MountainConditions?, failed: Boolean = false) {
        val liftTrails = if (conditions == null) HomeLiftTrailsConfig(isLoading = !failed, isLiftsTrailsEmpty = failed)
        else HomeLiftTrailsConfig(
            isLiftsTrailsEmpty = conditions.lifts.isEmpty() && conditions.trails.isEmpty(),
            openLifts = conditions.lifts.count { it.open }.toString(),
            openTrails = conditions.trails.count { it.open }.toString(),
            totalLifts = conditions.lifts.size,
            totalTrails = conditions.trails.size
        )
        synchronized(homeItems) { homeItems.liftTrails = HomeItemFactory.newInstance(liftTrails) }
        publish()
    }

    /** A status (a string resource id) replaces the reservation cards; null removes the row. */
    fun setVirtualQueueStatus(status: Int?, showAddTicketsCTA: Boolean = false) {
        synchronized(homeItems) {
            homeItems.virtualQueue = status?.let { HomeItemFactory.newInstance(HomeVirtualQueueConfig(it, showAddTicketsCTA)) }
            homeItems.activeVirtualQueue = null
        }
        publish()
    }

    fun setVirtualActiveReservation(reservations: List<UiModelActiveReservation>) {
        synchronized(homeItems) {
            homeItems.virtualQueue = null
            homeItems.activeVirtualQueue = reservations.map { HomeItemFactory.newInstance(HomeActiveVirtualQueueConfig(it)) }
        }
        publish()
    }

    /** One row for the day; a failed load gives the row that says the hours are not available. */
    fun setOpeningHours(openingHours: Response<DayHours>) {
        synchronized(homeItems) {
            homeItems.openingHours = listOf(HomeItemFactory.newInstance(HoursItem(openingHours.data?.openingHours, true, true)))
        }
        publish()
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        synchronized(homeItems) { homeItems.orderComplete = HomeItemFactory.newInstance(isPending, orderId, poiName) }
        publish()
    }

    fun dismissOrderCompleteBanner() {
        synchronized(homeItems) { homeItems.orderComplete = null }
        publish()
    }
}
