/*
 * Immutable value holding an analytics event's key, type and payload; AutoValue generates the
 * implementing class with value-based equality.
 */
package com.renvodex.te2.core;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AnalyticsEvent {
    public static AnalyticsEvent create(String eventKey, AnalyticsEventType eventType, AnalyticsPayload payload) {
        // The generated constructor rejects null for any of the three arguments with a
        // NullPointerException.
        return new AutoValue_AnalyticsEvent(eventKey, eventType, payload);
    }

    public abstract String getEventKey();

    public abstract AnalyticsEventType getEventType();

    public abstract AnalyticsPayload getPayload();

    public enum AnalyticsEventType {
        PAGE_VIEW, CLICK, CALLBACK_SUCCESS, INTERNAL
    }

    public interface AnalyticsPayload {
    }
}
