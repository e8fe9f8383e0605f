/*
 * Builds UserRepository objects from four providers: a cache, the web service, the module delegate
 * and the config. Each get resolves every provider once, in constructor order, and builds a new
 * repository. Every call yields a new repository, and this class keeps none. newUserRepository
 * skips the providers for callers that already hold the four values.
 */
package com.renvodex.android.te2.user;

import com.renvodex.android.te2.user.api.webservice.UserWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  /**
   * The providers are stored, not resolved, so the dependencies are fetched on each get rather
   * than when the factory is built.
   */
  private final Provider<UserCache> userCacheProvider;

  private final Provider<UserWebService> userWebServiceProvider;

  private final Provider<UserModuleDelegate> userModuleDelegateProvider;

  private final Provider<UserModuleConfig> configProvider;

  public UserRepository_Factory(Provider<UserCache> userCacheProvider,
      Provider<UserWebService> userWebServiceProvider,
      Provider<UserModuleDelegate> userModuleDelegateProvider,
      Provider<UserModuleConfig> configProvider) {
    this.userCacheProvider = userCacheProvider;
    this.userWebServiceProvider = userWebServiceProvider;
    this.userModuleDelegateProvider = userModuleDelegateProvider;
    this.configProvider = configProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(userCacheProvider, userWebServiceProvider, userModuleDelegateProvider, configProvider);
  }

  public static UserRepository provideInstance(Provider<UserCache> userCacheProvider,
      Provider<UserWebService> userWebServiceProvider,
      Provider<UserModuleDelegate> userModuleDelegateProvider,
      Provider<UserModuleConfig> configProvider) {
    // Arguments are fetched in the order cache, web service, delegate, config. A provider that
    // throws stops construction before the repository exists.
    return new UserRepository(userCacheProvider.get(), userWebServiceProvider.get(), userModuleDelegateProvider.get(), configProvider.get());
  }

  public static UserRepository_Factory create(Provider<UserCache> userCacheProvider,
      Provider<UserWebService> userWebServiceProvider,
      Provider<UserModuleDelegate> userModuleDelegateProvider,
      Provider<UserModuleConfig> configProvider) {
    return new UserRepository_Factory(userCacheProvider, userWebServiceProvider, userModuleDelegateProvider, configProvider);
  }

  public static UserRepository newUserRepository(UserCache userCache, UserWebService userWebService,
      UserModuleDelegate userModuleDelegate, UserModuleConfig config) {
    return new UserRepository(userCache, userWebService, userModuleDelegate, config);
  }
}
