package io.te2.refapp.home

import com.renvodex.android.te2.events.events2.CompleteEvent

/**
 * A home feed row for one event.
 */
class HomeEventItem(val event: CompleteEvent) : HomeItem()
