package com.renvodex.android.te2.user.analytics;

import com.renvodex.te2.core.AnalyticsEvent;

import javax.inject.Inject;

import io.reactivex.subjects.Subject;

/**
 * Puts the module's page views, clicks and callbacks on the analytics stream that the app reads
 * through UserModule.getAnalyticsObservable().
 */
public class AnalyticsManager {
    private final Subject<AnalyticsEvent> analyticsEventSubject;

    @Inject
    public AnalyticsManager(Subject<AnalyticsEvent> analyticsEventSubject) {
        this.analyticsEventSubject = analyticsEventSubject;
    }

    public void registerPageViewEvent(String eventKey, UsersPayload payload) {
        register(eventKey, AnalyticsEvent.AnalyticsEventType.PAGE_VIEW, payload);
    }

    public void registerClickEvent(String eventKey) {
        register(eventKey, AnalyticsEvent.AnalyticsEventType.CLICK, null);
    }

    public void registerCallbackSuccessEvent(String eventKey) {
        register(eventKey, AnalyticsEvent.AnalyticsEventType.CALLBACK_SUCCESS, null);
    }

    /**
     * AnalyticsEvent takes no null property, so an event without a payload carries an empty one.
     */
    private void register(String eventKey, AnalyticsEvent.AnalyticsEventType type, UsersPayload payload) {
        analyticsEventSubject.onNext(AnalyticsEvent.create(eventKey, type,
                payload != null ? payload : UsersPayload.builder().build()));
    }
}
