/*
 * A Dagger factory for UserModuleController that combines constructor injection with field
 * injection. provideInstance first builds the controller from a repository, a delegate and a
 * cache, then hands it to the static methods of UserModuleController_MembersInjector to set its
 * context, config and plugin provider. Every get() builds a new controller and calls each of the
 * six providers once. create wraps the providers, while newUserModuleController takes the three
 * constructor values directly.
 */
package com.renvodex.android.te2.user;

import android.content.Context;

import com.renvodex.android.te2.user.plugin.PluginProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserModuleController_Factory implements Factory<UserModuleController> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserModuleDelegate> userModuleDelegateProvider;

  private final Provider<UserCache> userCacheProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserModuleConfig> userModuleConfigProvider;

  private final Provider<PluginProvider> pluginProvider;

  public UserModuleController_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserModuleDelegate> userModuleDelegateProvider,
      Provider<UserCache> userCacheProvider,
      Provider<Context> contextProvider,
      Provider<UserModuleConfig> userModuleConfigProvider,
      Provider<PluginProvider> pluginProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userModuleDelegateProvider = userModuleDelegateProvider;
    this.userCacheProvider = userCacheProvider;
    this.contextProvider = contextProvider;
    this.userModuleConfigProvider = userModuleConfigProvider;
    this.pluginProvider = pluginProvider;
  }

  @Override
  public UserModuleController get() {
    return provideInstance(userRepositoryProvider, userModuleDelegateProvider, userCacheProvider, contextProvider, userModuleConfigProvider, pluginProvider);
  }

  public static UserModuleController provideInstance(Provider<UserRepository> userRepositoryProvider, Provider<UserModuleDelegate> userModuleDelegateProvider, Provider<UserCache> userCacheProvider, Provider<Context> contextProvider, Provider<UserModuleConfig> userModuleConfigProvider, Provider<PluginProvider> pluginProvider) {
    // Fields can only be set once the instance exists, so the constructor call comes first; its
    // three providers are read left to right, repository first.
    UserModuleController instance = new UserModuleController(userRepositoryProvider.get(), userModuleDelegateProvider.get(), userCacheProvider.get());
    UserModuleController_MembersInjector.injectContext(instance, contextProvider.get());
    UserModuleController_MembersInjector.injectUserModuleConfig(instance, userModuleConfigProvider.get());
    // After this step all three injected fields hold the provider values, set in the order
    // context, config, plugin provider.
    UserModuleController_MembersInjector.injectPluginProvider(instance, pluginProvider.get());
    return instance;
  }

  public static UserModuleController_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserModuleDelegate> userModuleDelegateProvider,
      Provider<UserCache> userCacheProvider,
      Provider<Context> contextProvider,
      Provider<UserModuleConfig> userModuleConfigProvider,
      Provider<PluginProvider> pluginProvider) {
    return new UserModuleController_Factory(userRepositoryProvider, userModuleDelegateProvider, userCacheProvider, contextProvider, userModuleConfigProvider, pluginProvider);
  }

  /**
   * Only the constructor runs here; the context, config and plugin provider fields are left for
   * UserModuleController_MembersInjector to set.
   */
  public static UserModuleController newUserModuleController(UserRepository userRepository, UserModuleDelegate userModuleDelegate, UserCache userCache) {
    return new UserModuleController(userRepository, userModuleDelegate, userCache);
  }
}
