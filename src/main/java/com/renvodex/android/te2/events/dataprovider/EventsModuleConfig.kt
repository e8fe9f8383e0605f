package com.renvodex.android.te2.events.dataprovider

import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Settings of the events module, filled in by the app (ModuleManager.createEventsModuleConfig) and
 * handed to EventsModuleFragment.newInstance.
 */
class EventsModuleConfig {
    /** Whether the list shows a featured (promoted) event above the tabs. */
    var hasPromotedEvents: Boolean = false

    /** Server address, credentials and venue of the events feed. */
    lateinit var baseSettings: BaseModuleConfig

    /** What the module asks of the app: the user's location for distances. */
    var eventsModuleInteractor: EventsModuleInteractor? = null

    /** Number of days, from today, that the Today and Trending lists load. */
    var dayLimit: Int = 7

    /** Image server prefix; an event's image path is appended to it. */
    var thumborFullURL: String = ""

    /** Category name (as the events carry it) to the drawable of its filter icon. */
    var eventFilters: HashMap<String, Int> = HashMap()

    /** The app, which gives the config again to a screen the system made again without it. */
    interface Provider {
        fun provideEventsModuleConfig(): EventsModuleConfig?
    }
}
