package com.renvodex.te2.core.analytics

/**
 * Kinds of the events [AnalyticsHelper] logs (the older analytics path, beside the module
 * streams of com.renvodex.te2.core.AnalyticsEvent).
 */
enum class AnalyticsEvent {
    PAGE_VIEW, CLICK
}
