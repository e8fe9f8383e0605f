/*
 * Sets the context, module config and plugin provider fields on a UserModuleController that
 * already exists. injectMembers reads one value from each provider and passes it to the matching
 * static method; those static methods are also what UserModuleController_Factory calls after
 * construction.
 */
package com.renvodex.android.te2.user;

import android.content.Context;

import com.renvodex.android.te2.user.plugin.PluginProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserModuleController_MembersInjector implements MembersInjector<UserModuleController> {
  private final Provider<Context> contextProvider;

  private final Provider<UserModuleConfig> userModuleConfigProvider;

  private final Provider<PluginProvider> pluginProvider;

  public UserModuleController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserModuleConfig> userModuleConfigProvider,
      Provider<PluginProvider> pluginProvider) {
    this.contextProvider = contextProvider;
    this.userModuleConfigProvider = userModuleConfigProvider;
    this.pluginProvider = pluginProvider;
  }

  public static MembersInjector<UserModuleController> create(
      Provider<Context> contextProvider,
      Provider<UserModuleConfig> userModuleConfigProvider,
      Provider<PluginProvider> pluginProvider) {
    return new UserModuleController_MembersInjector(contextProvider, userModuleConfigProvider, pluginProvider);
  }

  @Override
  public void injectMembers(UserModuleController instance) {
    // Each call fetches new values and overwrites whatever the three fields held before.
    injectContext(instance, contextProvider.get());
    injectUserModuleConfig(instance, userModuleConfigProvider.get());
    injectPluginProvider(instance, pluginProvider.get());
  }

  public static void injectContext(UserModuleController instance, Context context) {
    // A plain field write, so the field must be visible from this class in the same package, and
    // the value is not checked for null here.
    instance.context = context;
  }

  public static void injectUserModuleConfig(UserModuleController instance,
      UserModuleConfig userModuleConfig) {
    instance.userModuleConfig = userModuleConfig;
  }

  public static void injectPluginProvider(UserModuleController instance,
      PluginProvider pluginProvider) {
    instance.pluginProvider = pluginProvider;
  }
}
