/*
 * Injects the controller and analytics manager into a BaseSupportFragment from two providers.
 * Unlike the dialog injector, it assigns directly to the instance's fields, so those fields must
 * stay accessible from this package; making them private would stop this class from compiling.
 */
package com.renvodex.android.te2.user.fragment;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSupportFragment_MembersInjector implements MembersInjector<BaseSupportFragment> {
  private final Provider<UserModuleController> userModuleControllerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BaseSupportFragment_MembersInjector(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.userModuleControllerProvider = userModuleControllerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<BaseSupportFragment> create(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new BaseSupportFragment_MembersInjector(userModuleControllerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(BaseSupportFragment instance) {
    // Each injectMembers call fetches fresh values from both providers, controller first.
    injectUserModuleController(instance, userModuleControllerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectUserModuleController(BaseSupportFragment instance,
      UserModuleController userModuleController) {
    // A plain field write; no setter or other code runs on injection.
    instance.userModuleController = userModuleController;
  }

  public static void injectAnalyticsManager(BaseSupportFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
