package io.te2.refapp.home

import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.te2.core.model.Message

/**
 * Every overload sets type inside apply, after the payload, so the item returned is complete.
 * Types 1 to 11 are each assigned exactly once across the overloads.
 */
object HomeItemFactory {

    /**
     * Construct Home Item from Complete Event
     */
    fun newInstance(event: CompleteEvent): HomeEventItem = HomeEventItem(event).apply {
        this.type = HomeRecyclerViewAdapter.EVENTS_TYPE
    }

    /**
     * Construct Home Item from Message
     */
    fun newInstance(message: Message): HomeMessageItem = HomeMessageItem().apply {
        this.message = message
        this.type = HomeRecyclerViewAdapter.MESSAGES_TYPE
    }

    /**
     * Construct Home Item from Opening Hours
     */
    fun newInstance(openingHours: HoursItem): HomeItem = HomeItem().apply {
        this.openingHours = openingHours
        this.type = HomeRecyclerViewAdapter.OPENING_HOURS_TYPE
    }

    /**
     * Construct Home Item from Navigation Tiles
     */
    fun newInstance(homeNavigationOptions: List<HomeNavigationTileConfig>): HomeItem = HomeItem().apply {
        this.homeNavigationOptions = homeNavigationOptions
        this.type = HomeRecyclerViewAdapter.HOME_NAVIGATION_TILES_TYPE
    }

    /**
     * Construct Home Item from Label
     */
    fun newInstance(label: String): HomeItem = HomeItem().apply {
        this.label = label
        this.type = HomeRecyclerViewAdapter.LABEL_TYPE
    }

    /**
     * The return type is inferred as HomeItem, like the overloads that declare it.
     */
    fun newInstance(homeMapTileConfig: HomeMapTileConfig) = HomeItem().apply {
        this.homeMapTileConfig = homeMapTileConfig
        this.type = HomeRecyclerViewAdapter.MAP_TYPE
    }

    /**
     * Always stores a non-null isPending, although the field itself is nullable, and sets no
     * payload config.
     */
    fun newInstance(isPending: Boolean, orderId: String, poiName: String) = HomeItem().apply {
        this.isPending = isPending
        this.orderId = orderId
        this.poiName = poiName
        type = HomeRecyclerViewAdapter.ORDER_COMPLETE
    }

    /**
     * Construct Home Item from Lift Trails
     */
    fun newInstance(liftTrails: HomeLiftTrailsConfig): HomeItem = HomeItem().apply {
        this.liftTrails = liftTrails
        this.type = HomeRecyclerViewAdapter.LIFTS_TRAILS_CONDITIONS_TYPE
    }

    /**
     * Construct Home Item from Weather
     */
    fun newInstance(weather: HomeWeatherConfig): HomeItem = HomeItem().apply {
        this.weather = weather
        this.type = HomeRecyclerViewAdapter.WEATHER_CONDITIONS_TYPE
    }

    /**
     * Construct Home Item from Virtual Queue
     */
    fun newInstance(vQueue: HomeVirtualQueueConfig): HomeItem = HomeItem().apply {
        this.virtualQueue = vQueue
        this.type = HomeRecyclerViewAdapter.VIRTUAL_QUEUE_TYPE
    }

    /**
     * Construct Home Item from Active Virtual Queue
     */
    fun newInstance(vQueue: HomeActiveVirtualQueueConfig): HomeItem = HomeItem().apply {
        this.activeVirtualQueue = vQueue
        this.type = HomeRecyclerViewAdapter.ACTIVE_VIRTUAL_QUEUE_TYPE
    }
}
