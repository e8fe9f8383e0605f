/*
 * Keeps the home screen's sections in fixed slots and flattens them into the ordered list of rows
 * the screen shows. Callers fill the slots, call toList to get the rows, and call clear to reset
 * every slot. Messages and events appear only when at least one of them exists; otherwise a single
 * default row takes their place.
 */
package io.te2.refapp.home

import io.te2.refapp.R

class HomeItems {
    var orderComplete: HomeItem? = null
    var welcomeItem: HomeItem? = null
    var navigationTiles: HomeItem? = null
    var openingHours: List<HomeItem> = emptyList()
    var messageLabel: HomeItem? = null
    var defaultItem: HomeItem? = null
    var events: List<HomeItem> = emptyList()
    var messages: List<HomeItem> = emptyList()
    var liftTrails: HomeItem? = null
    var weather: HomeItem? = null
    var virtualQueue: HomeItem? = null
    var activeVirtualQueue: List<HomeItem>? = null

    /**
     * Builds a new list on each call in a fixed order: order, welcome, tiles, queue rows, hours,
     * lifts, weather and label, then the content or the default row.
     */
    fun toList(): List<HomeItem> {
        val items = arrayListOf<HomeItem>()

        orderComplete?.let { items.add(it) }
        welcomeItem?.let { items.add(it) }
        navigationTiles?.let { items.add(it) }
        if (virtualQueue != null) {
            virtualQueue?.let { items.add(it) }
        } else if (items.contains(HomeItemFactory.newInstance(HomeVirtualQueueConfig(R.string.loading)))) {
            items.remove(HomeItemFactory.newInstance(HomeVirtualQueueConfig(R.string.loading)))
        }
        if (activeVirtualQueue != null) {
            activeVirtualQueue?.let { items.addAll(it) }
        } else {
            items.removeAll { it.activeVirtualQueue != null }
        }
        items.addAll(openingHours)
        liftTrails?.let { items.add(it) }
        weather?.let { items.add(it) }
        messageLabel?.let { items.add(it) }

        // For example, with no messages and no events, only defaultItem follows the label; with
        // one message, messages and then events follow and defaultItem is left out.
        if (useDefaultItem()) {

            defaultItem?.let { items.add(it) }
        } else {
            items.addAll(messages)
            items.addAll(events)
        }

        return items
    }

    fun clear() {
        orderComplete = null
        welcomeItem = null
        navigationTiles = null
        openingHours = emptyList()
        messageLabel = null
        defaultItem = null
        events = emptyList()
        messages = emptyList()
        liftTrails = null
        weather = null
        virtualQueue = null
        activeVirtualQueue = null
    }

    private fun useDefaultItem(): Boolean {
        return events.isEmpty() && messages.isEmpty()
    }
}
