package io.te2.defaults.modules

import com.renvodex.android.te2.user.UserModule
import com.renvodex.te2.core.AnalyticsEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Hands each event that matched a journey to every tracker, in the order of the list. The user
 * module and the app's stream are the processor's inputs; they are kept with the trackers that
 * their events reach.
 */
class AnalyticsConsumer(
        val userModule: UserModule,
        val appAnalyticsObservable: Observable<AnalyticsEvent?>,
        private val trackers: ArrayList<AnalyticsTracking>
) : Consumer<AnalyticsEvent> {
    override fun accept(event: AnalyticsEvent) {
        for (tracker in trackers) {
            tracker.trackEvent(event)
        }
    }
}
