package com.renvodex.te2.core.analytics.processor;

import com.renvodex.te2.core.AnalyticsEvent;

/**
 * A pattern an analytics event may match.
 */
public interface AnalyticsStep {
    boolean matches(AnalyticsEvent event);
}
