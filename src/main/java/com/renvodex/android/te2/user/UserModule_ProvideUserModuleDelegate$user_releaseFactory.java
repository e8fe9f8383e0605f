/*
 * A Dagger factory that supplies the UserModuleDelegate from a UserModule, the second constructor
 * argument UserModuleController_Factory passes when it builds a controller.
 */
package com.renvodex.android.te2.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserModuleDelegate$user_releaseFactory implements Factory<UserModuleDelegate> {
  private final UserModule module;

  public UserModule_ProvideUserModuleDelegate$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserModuleDelegate get() {
    return provideInstance(module);
  }

  public static UserModuleDelegate provideInstance(UserModule module) {
    return proxyProvideUserModuleDelegate$user_release(module);
  }

  public static UserModule_ProvideUserModuleDelegate$user_releaseFactory create(
      UserModule module) {
    return new UserModule_ProvideUserModuleDelegate$user_releaseFactory(module);
  }

  public static UserModuleDelegate proxyProvideUserModuleDelegate$user_release(UserModule instance) {
    // Each get() calls the module method again, and a null delegate throws a NullPointerException
    // with this message before any controller is built with it.
    return Preconditions.checkNotNull(instance.provideUserModuleDelegate$user_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
