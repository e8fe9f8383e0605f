package io.te2.defaults.modules;

import com.renvodex.te2.core.AnalyticsEvent;

/**
 * A destination of the app's analytics: each event that matched one of the journeys of
 * R.raw.analytics_patterns is handed to every tracker (ModuleManager.setupUserModuleAnalytics).
 */
public interface AnalyticsTracking {
    void trackEvent(AnalyticsEvent event);
}
