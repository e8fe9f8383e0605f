/*
 * Injects the three services of BaseDialogFragment. Each instance holds one Provider per service.
 * injectMembers asks each provider for a value at call time, in the order controller, layout
 * provider, analytics manager, and hands it to the fragment's package-private setter. The static
 * inject methods are public so injectors for subclasses can reuse them, as
 * ThankYouFragment_MembersInjector does.
 */
package com.renvodex.android.te2.user.fragment;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<UserModuleController> userModuleControllerProvider;

  private final Provider<UserLayoutProvider> userLayoutProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BaseDialogFragment_MembersInjector(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<UserLayoutProvider> userLayoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.userModuleControllerProvider = userModuleControllerProvider;
    this.userLayoutProvider = userLayoutProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Stores the providers without calling them; values are fetched only in injectMembers.
   */
  public static MembersInjector<BaseDialogFragment> create(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<UserLayoutProvider> userLayoutProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new BaseDialogFragment_MembersInjector(userModuleControllerProvider, userLayoutProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // Provider.get runs on each injection, so each fragment gets whatever the provider returns at
    // that moment.
    injectSetUserModuleController(instance, userModuleControllerProvider.get());
    injectSetUserLayoutProvider(instance, userLayoutProvider.get());
    injectSetAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectSetUserModuleController(BaseDialogFragment instance,
      UserModuleController userModuleController) {
    // Goes through the setter because the field it fills is private.
    instance.setUserModuleController(userModuleController);
  }

  public static void injectSetUserLayoutProvider(BaseDialogFragment instance,
      UserLayoutProvider userLayoutProvider) {
    instance.setUserLayoutProvider(userLayoutProvider);
  }

  public static void injectSetAnalyticsManager(BaseDialogFragment instance,
      AnalyticsManager analyticsManager) {
    instance.setAnalyticsManager(analyticsManager);
  }
}
