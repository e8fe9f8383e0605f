/*
 * Builds AnalyticsManager objects around an analytics event subject, either through get(), which
 * asks the provider for a subject and constructs a new manager on every call, or through
 * newAnalyticsManager when the caller already holds a subject.
 */
package com.renvodex.android.te2.user.analytics;

import com.renvodex.te2.core.AnalyticsEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class AnalyticsManager_Factory implements Factory<AnalyticsManager> {
  private final Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider;

  public AnalyticsManager_Factory(
      Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider) {
    this.analyticsEventSubjectProvider = analyticsEventSubjectProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(analyticsEventSubjectProvider);
  }

  public static AnalyticsManager provideInstance(
      Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider) {
    // Nothing is cached here, so each call asks the provider again; DaggerUserComponent keeps one
    // shared manager by wrapping this factory in DoubleCheck.
    return new AnalyticsManager(analyticsEventSubjectProvider.get());
  }

  public static AnalyticsManager_Factory create(
      Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider) {
    return new AnalyticsManager_Factory(analyticsEventSubjectProvider);
  }

  public static AnalyticsManager newAnalyticsManager(
      Subject<AnalyticsEvent> analyticsEventSubject) {
    return new AnalyticsManager(analyticsEventSubject);
  }
}
