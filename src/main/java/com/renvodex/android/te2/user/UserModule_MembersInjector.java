/*
 * Sets three fields on an existing UserModule: its UserModuleController, the Subject that carries
 * AnalyticsEvent values, and a plugin provider. injectMembers pulls one value from each provider
 * in that order and writes it through the static inject methods, which can also be called alone.
 * The same UserModule is the object whose provide methods the module factories below call, so it
 * both receives injected values and supplies them.
 */
package com.renvodex.android.te2.user;

import com.renvodex.android.te2.user.plugin.PluginProvider;
import com.renvodex.te2.core.AnalyticsEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class UserModule_MembersInjector implements MembersInjector<UserModule> {
  private final Provider<UserModuleController> userModuleControllerProvider;

  private final Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider;

  private final Provider<PluginProvider> pluginProvider;

  public UserModule_MembersInjector(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider,
      Provider<PluginProvider> pluginProvider) {
    this.userModuleControllerProvider = userModuleControllerProvider;
    this.analyticsEventSubjectProvider = analyticsEventSubjectProvider;
    this.pluginProvider = pluginProvider;
  }

  public static MembersInjector<UserModule> create(
      Provider<UserModuleController> userModuleControllerProvider,
      Provider<Subject<AnalyticsEvent>> analyticsEventSubjectProvider,
      Provider<PluginProvider> pluginProvider) {
    return new UserModule_MembersInjector(userModuleControllerProvider, analyticsEventSubjectProvider, pluginProvider);
  }

  @Override
  public void injectMembers(UserModule instance) {
    // The controller is requested first, so whatever its provider does to build one happens before
    // the subject and plugin provider are fetched.
    injectUserModuleController(instance, userModuleControllerProvider.get());
    injectAnalyticsEventSubject(instance, analyticsEventSubjectProvider.get());
    injectPluginProvider(instance, pluginProvider.get());
  }

  public static void injectUserModuleController(UserModule instance,
      UserModuleController userModuleController) {
    instance.userModuleController = userModuleController;
  }

  public static void injectAnalyticsEventSubject(UserModule instance,
      Subject<AnalyticsEvent> analyticsEventSubject) {
    // Stored by reference; a later injectMembers call replaces it.
    instance.analyticsEventSubject = analyticsEventSubject;
  }

  public static void injectPluginProvider(UserModule instance, PluginProvider pluginProvider) {
    instance.pluginProvider = pluginProvider;
  }
}
