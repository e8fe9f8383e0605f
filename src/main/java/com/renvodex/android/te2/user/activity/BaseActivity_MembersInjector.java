/*
 * Fills BaseActivity's four collaborators through its setters: the module controller, layout
 * provider, fragment provider and analytics manager. injectMembers asks each provider for a value
 * and hands it to the matching static inject method, which just calls the setter. The static
 * methods also let other code set one member without a full injector. Members are set in a fixed
 * order, so a setter that depends on another member sees only those set before it.
 */
package com.renvodex.android.te2.user.activity;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.provider.UserFragmentProvider;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers, not values, are held, so each injectMembers call fetches values anew and one
   * injector can serve many activities.
   */
  private final Provider<UserModuleController> userModuleControllerProvider;

  private final Provider<UserLayoutProvider> userLayoutProviderProvider;

  private final Provider<UserFragmentProvider> userFragmentProviderProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BaseActivity_MembersInjector(Provider<UserModuleController> userModuleControllerProvider,
      Provider<UserLayoutProvider> userLayoutProviderProvider,
      Provider<UserFragmentProvider> userFragmentProviderProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.userModuleControllerProvider = userModuleControllerProvider;
    this.userLayoutProviderProvider = userLayoutProviderProvider;
    this.userFragmentProviderProvider = userFragmentProviderProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<UserLayoutProvider> userLayoutProviderProvider,
      Provider<UserFragmentProvider> userFragmentProviderProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new BaseActivity_MembersInjector(userModuleControllerProvider, userLayoutProviderProvider, userFragmentProviderProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Order matters for setters that read other members: the controller comes first and the
    // analytics manager last. If a provider throws, the later members stay unset.
    injectSetUserModuleController(instance, userModuleControllerProvider.get());
    injectSetUserLayoutProvider(instance, userLayoutProviderProvider.get());
    injectSetUserFragmentProvider(instance, userFragmentProviderProvider.get());
    injectSetAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Injection goes through the setter rather than a field, so any logic in the setter runs on
   * injection.
   */
  public static void injectSetUserModuleController(BaseActivity instance,
      UserModuleController userModuleController) {
    instance.setUserModuleController(userModuleController);
  }

  public static void injectSetUserLayoutProvider(BaseActivity instance,
      UserLayoutProvider userLayoutProvider) {
    instance.setUserLayoutProvider(userLayoutProvider);
  }

  public static void injectSetUserFragmentProvider(BaseActivity instance,
      UserFragmentProvider userFragmentProvider) {
    instance.setUserFragmentProvider(userFragmentProvider);
  }

  public static void injectSetAnalyticsManager(BaseActivity instance,
      AnalyticsManager analyticsManager) {
    instance.setAnalyticsManager(analyticsManager);
  }
}
