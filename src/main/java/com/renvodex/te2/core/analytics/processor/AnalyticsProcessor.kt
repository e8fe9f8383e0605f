package com.renvodex.te2.core.analytics.processor

import com.renvodex.te2.core.AnalyticsEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Passes on, from every input registered, the events that match one of [steps].
 */
class AnalyticsProcessor(private val steps: MutableList<AnalyticsStep>) {
    private val subject = PublishSubject.create<AnalyticsEvent>()

    val observable: Observable<AnalyticsEvent> = subject

    fun registerAnalyticsInput(input: Observable<AnalyticsEvent?>) {
        input.filter { event -> steps.any { it.matches(event) } }
                .map { it!! }
                .subscribe({ subject.onNext(it) }, { subject.onError(it) })
    }
}
