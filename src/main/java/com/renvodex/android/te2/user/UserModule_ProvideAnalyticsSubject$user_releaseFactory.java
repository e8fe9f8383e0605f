/*
 * A Dagger factory that asks a UserModule for the Subject of AnalyticsEvent values, the same type
 * UserModule_MembersInjector writes into UserModule. Each get() calls the module method again, so
 * whether callers share one subject depends on what that method returns.
 */
package com.renvodex.android.te2.user;

import com.renvodex.te2.core.AnalyticsEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

public final class UserModule_ProvideAnalyticsSubject$user_releaseFactory implements Factory<Subject<AnalyticsEvent>> {
  private final UserModule module;

  public UserModule_ProvideAnalyticsSubject$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public Subject<AnalyticsEvent> get() {
    return provideInstance(module);
  }

  public static Subject<AnalyticsEvent> provideInstance(UserModule module) {
    return proxyProvideAnalyticsSubject$user_release(module);
  }

  public static UserModule_ProvideAnalyticsSubject$user_releaseFactory create(UserModule module) {
    return new UserModule_ProvideAnalyticsSubject$user_releaseFactory(module);
  }

  public static Subject<AnalyticsEvent> proxyProvideAnalyticsSubject$user_release(UserModule instance) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if the
    // module returns null.
    return Preconditions.checkNotNull(instance.provideAnalyticsSubject$user_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
