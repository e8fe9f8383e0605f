/*
 * Injects ThankYouFragment with the same three services as its base class. It keeps one Provider
 * per service and fetches a value from each on every injectMembers call. It passes each value
 * through the static helpers of BaseDialogFragment_MembersInjector, which call the base class's
 * package-private setters. It injects nothing beyond those three services.
 */
package com.renvodex.android.te2.user.fragment;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThankYouFragment_MembersInjector implements MembersInjector<ThankYouFragment> {
  private final Provider<UserModuleController> userModuleControllerProvider;

  private final Provider<UserLayoutProvider> userLayoutProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ThankYouFragment_MembersInjector(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<UserLayoutProvider> userLayoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.userModuleControllerProvider = userModuleControllerProvider;
    this.userLayoutProvider = userLayoutProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ThankYouFragment> create(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<UserLayoutProvider> userLayoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ThankYouFragment_MembersInjector(userModuleControllerProvider, userLayoutProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ThankYouFragment instance) {
    // The order matches the base injector: controller, layout provider, analytics manager.
    BaseDialogFragment_MembersInjector.injectSetUserModuleController(instance, userModuleControllerProvider.get());
    BaseDialogFragment_MembersInjector.injectSetUserLayoutProvider(instance, userLayoutProvider.get());
    BaseDialogFragment_MembersInjector.injectSetAnalyticsManager(instance, analyticsManagerProvider.get());
  }
}
