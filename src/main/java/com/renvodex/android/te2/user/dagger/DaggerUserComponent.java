/*
 * Wires the user library's objects from one UserModule: initialize assigns a provider for each
 * binding and wraps each one in DoubleCheck, which creates the object on the first get() and
 * returns that same object on later calls for the life of this component. DoubleCheck defers every
 * creation until getLayoutProvider or an inject method calls get(). The inject methods fill fields
 * on activities, fragments, view models, the controller and the module, so all of them share one
 * controller, analytics manager, layout provider and analytics subject.
 */
package com.renvodex.android.te2.user.dagger;

import android.content.Context;

import com.google.gson.Gson;
import com.renvodex.android.te2.user.UserCache;
import com.renvodex.android.te2.user.UserCache_Factory;
import com.renvodex.android.te2.user.UserModule;
import com.renvodex.android.te2.user.UserModuleConfig;
import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.UserModuleController_Factory;
import com.renvodex.android.te2.user.UserModuleController_MembersInjector;
import com.renvodex.android.te2.user.UserModuleDelegate;
import com.renvodex.android.te2.user.UserModule_MembersInjector;
import com.renvodex.android.te2.user.UserModule_ProvideAnalyticsSubject$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProvideContext$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProvideGson$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProvideUserModuleConfig$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProvideUserModuleDelegate$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProvideUserWebService$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProviderFragmentProvider$user_releaseFactory;
import com.renvodex.android.te2.user.UserModule_ProviderUserLayoutProvider$user_releaseFactory;
import com.renvodex.android.te2.user.UserRepository;
import com.renvodex.android.te2.user.UserRepository_Factory;
import com.renvodex.android.te2.user.activity.BaseActivity;
import com.renvodex.android.te2.user.activity.BaseActivity_MembersInjector;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.analytics.AnalyticsManager_Factory;
import com.renvodex.android.te2.user.api.webservice.UserWebService;
import com.renvodex.android.te2.user.base.BaseViewModel;
import com.renvodex.android.te2.user.base.BaseViewModel_MembersInjector;
import com.renvodex.android.te2.user.fragment.BaseDialogFragment;
import com.renvodex.android.te2.user.fragment.BaseDialogFragment_MembersInjector;
import com.renvodex.android.te2.user.fragment.BaseSupportFragment;
import com.renvodex.android.te2.user.fragment.BaseSupportFragment_MembersInjector;
import com.renvodex.android.te2.user.fragment.ThankYouFragment;
import com.renvodex.android.te2.user.plugin.PluginProvider;
import com.renvodex.android.te2.user.plugin.PluginProvider_Factory;
import com.renvodex.android.te2.user.provider.UserFragmentProvider;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;
import com.renvodex.te2.core.AnalyticsEvent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class DaggerUserComponent implements UserComponent {
  private Provider<UserLayoutProvider> providerUserLayoutProvider$user_releaseProvider;

  private Provider<Context> provideContext$user_releaseProvider;

  private Provider<Gson> provideGson$user_releaseProvider;

  private Provider<UserCache> userCacheProvider;

  private Provider<UserWebService> provideUserWebService$user_releaseProvider;

  private Provider<UserModuleDelegate> provideUserModuleDelegate$user_releaseProvider;

  private Provider<UserModuleConfig> provideUserModuleConfig$user_releaseProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<PluginProvider> pluginProvider;

  private Provider<UserModuleController> userModuleControllerProvider;

  private Provider<UserFragmentProvider> providerFragmentProvider$user_releaseProvider;

  /**
   * The same subject object goes both to AnalyticsManager and to the UserModule's analytics event
   * field.
   */
  private Provider<Subject<AnalyticsEvent>> provideAnalyticsSubject$user_releaseProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Reachable only through Builder.build(), which ensures that builder.userModule is non-null
   * before initialize reads it.
   */
  private DaggerUserComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a provider passed into another factory must already be assigned, or the factory
   * stores the field's default null and fails only later, on get(). For example, context and Gson
   * are wired before userCacheProvider, and the cache, web service, delegate and config are all
   * wired before userRepositoryProvider.
   */
  private void initialize(final Builder builder) {

    this.providerUserLayoutProvider$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProviderUserLayoutProvider$user_releaseFactory.create(builder.userModule));

    this.provideContext$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProvideContext$user_releaseFactory.create(builder.userModule));

    this.provideGson$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProvideGson$user_releaseFactory.create(builder.userModule));

    // UserCache depends on the Context and Gson providers above; because of DoubleCheck, the
    // repository and the controller below receive the same cache object.
    this.userCacheProvider =
        DoubleCheck.provider(UserCache_Factory.create(provideContext$user_releaseProvider, provideGson$user_releaseProvider));

    this.provideUserWebService$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProvideUserWebService$user_releaseFactory.create(builder.userModule));

    this.provideUserModuleDelegate$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProvideUserModuleDelegate$user_releaseFactory.create(builder.userModule));

    this.provideUserModuleConfig$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProvideUserModuleConfig$user_releaseFactory.create(builder.userModule));

    this.userRepositoryProvider =
        DoubleCheck.provider(UserRepository_Factory.create(userCacheProvider, provideUserWebService$user_releaseProvider, provideUserModuleDelegate$user_releaseProvider, provideUserModuleConfig$user_releaseProvider));

    // PluginProvider_Factory takes no dependencies, so its position in the order does not matter;
    // it is still cached, so the controller and the module share one plugin provider.
    this.pluginProvider =
        DoubleCheck.provider(PluginProvider_Factory.create());

    // The controller receives the same repository, delegate, cache, context, config and plugin
    // provider objects already wired above, not separate copies.
    this.userModuleControllerProvider =
        DoubleCheck.provider(UserModuleController_Factory.create(userRepositoryProvider, provideUserModuleDelegate$user_releaseProvider, userCacheProvider, provideContext$user_releaseProvider, provideUserModuleConfig$user_releaseProvider, pluginProvider));

    this.providerFragmentProvider$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProviderFragmentProvider$user_releaseFactory.create(builder.userModule));

    this.provideAnalyticsSubject$user_releaseProvider =
        DoubleCheck.provider(UserModule_ProvideAnalyticsSubject$user_releaseFactory.create(builder.userModule));

    // AnalyticsManager_Factory alone would build a new manager on every get(); the DoubleCheck
    // wrapper keeps one manager for every injected screen.
    this.analyticsManagerProvider =
        DoubleCheck.provider(AnalyticsManager_Factory.create(provideAnalyticsSubject$user_releaseProvider));
  }

  @Override
  public UserLayoutProvider getLayoutProvider() {
    // Returns the same cached layout provider on every call; only the first call creates it.
    return providerUserLayoutProvider$user_releaseProvider.get();
  }

  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(BaseSupportFragment fragment) {
    injectBaseSupportFragment(fragment);
  }

  @Override
  public void inject(BaseDialogFragment fragment) {
    injectBaseDialogFragment(fragment);
  }

  @Override
  public void inject(ThankYouFragment fragment) {
    injectThankYouFragment(fragment);
  }

  @Override
  public void inject(BaseViewModel viewModel) {
    injectBaseViewModel(viewModel);
  }

  @Override
  public void inject(UserModuleController userModuleController) {
    injectUserModuleController(userModuleController);
  }

  @Override
  public void inject(UserModule userModule) {
    injectUserModule(userModule);
  }

  /**
   * Getting the controller for the first time may set off creation of the whole chain behind it:
   * repository, cache, web service, delegate, config and plugin provider.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSetUserModuleController(
        instance, userModuleControllerProvider.get());
    BaseActivity_MembersInjector.injectSetUserLayoutProvider(
        instance, providerUserLayoutProvider$user_releaseProvider.get());
    BaseActivity_MembersInjector.injectSetUserFragmentProvider(
        instance, providerFragmentProvider$user_releaseProvider.get());
    BaseActivity_MembersInjector.injectSetAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Support fragments get only the controller and the analytics manager, not the layout provider
   * that activities and dialog fragments receive.
   */
  private BaseSupportFragment injectBaseSupportFragment(BaseSupportFragment instance) {
    BaseSupportFragment_MembersInjector.injectUserModuleController(
        instance, userModuleControllerProvider.get());
    BaseSupportFragment_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private BaseDialogFragment injectBaseDialogFragment(BaseDialogFragment instance) {
    BaseDialogFragment_MembersInjector.injectSetUserModuleController(
        instance, userModuleControllerProvider.get());
    BaseDialogFragment_MembersInjector.injectSetUserLayoutProvider(
        instance, providerUserLayoutProvider$user_releaseProvider.get());
    BaseDialogFragment_MembersInjector.injectSetAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * ThankYouFragment receives exactly the BaseDialogFragment set of fields through that class's
   * injector methods, which the language allows only because ThankYouFragment is assignable to
   * BaseDialogFragment.
   */
  private ThankYouFragment injectThankYouFragment(ThankYouFragment instance) {
    BaseDialogFragment_MembersInjector.injectSetUserModuleController(
        instance, userModuleControllerProvider.get());
    BaseDialogFragment_MembersInjector.injectSetUserLayoutProvider(
        instance, providerUserLayoutProvider$user_releaseProvider.get());
    BaseDialogFragment_MembersInjector.injectSetAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * View models get only the Context, the same cached object that the cache and the controller
   * use.
   */
  private BaseViewModel injectBaseViewModel(BaseViewModel instance) {
    BaseViewModel_MembersInjector.injectSetContext(instance, provideContext$user_releaseProvider.get());
    return instance;
  }

  /**
   * Fills in context, config and plugin provider on a controller passed in by the caller; that
   * object is not stored here and does not replace the controller cached by
   * userModuleControllerProvider.
   */
  private UserModuleController injectUserModuleController(UserModuleController instance) {
    UserModuleController_MembersInjector.injectContext(
        instance, provideContext$user_releaseProvider.get());
    UserModuleController_MembersInjector.injectUserModuleConfig(
        instance, provideUserModuleConfig$user_releaseProvider.get());
    UserModuleController_MembersInjector.injectPluginProvider(instance, pluginProvider.get());
    return instance;
  }

  /**
   * Gives a UserModule the component's shared controller, analytics subject and plugin provider;
   * these are cached objects, so injecting again hands over the same ones.
   */
  private UserModule injectUserModule(UserModule instance) {
    UserModule_MembersInjector.injectUserModuleController(
        instance, userModuleControllerProvider.get());
    UserModule_MembersInjector.injectAnalyticsEventSubject(
        instance, provideAnalyticsSubject$user_releaseProvider.get());
    UserModule_MembersInjector.injectPluginProvider(instance, pluginProvider.get());
    return instance;
  }

  public static final class Builder {
    /**
     * The only required input; build() rejects a builder in which it was never set.
     */
    private UserModule userModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException naming UserModule when userModule(...) was never
     * called, so initialize never receives a null module.
     */
    public UserComponent build() {
      if (userModule == null) {
        {
          throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
        }
      }
      return new DaggerUserComponent(this);
    }

    public Builder userModule(UserModule userModule) {
      // Rejects null at once through Preconditions.checkNotNull, which throws
      // NullPointerException, so the error appears where the module is passed in rather than at
      // build().
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }
  }
}
