/*
 * A Dagger factory that supplies the UserModuleConfig held by a UserModule, which the controller
 * factory and injector write into the userModuleConfig field of UserModuleController.
 */
package com.renvodex.android.te2.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserModuleConfig$user_releaseFactory implements Factory<UserModuleConfig> {
  private final UserModule module;

  public UserModule_ProvideUserModuleConfig$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserModuleConfig get() {
    return provideInstance(module);
  }

  public static UserModuleConfig provideInstance(UserModule module) {
    return proxyProvideUserModuleConfig$user_release(module);
  }

  public static UserModule_ProvideUserModuleConfig$user_releaseFactory create(UserModule module) {
    return new UserModule_ProvideUserModuleConfig$user_releaseFactory(module);
  }

  public static UserModuleConfig proxyProvideUserModuleConfig$user_release(UserModule instance) {
    // Every get() calls the module again; a null config is rejected here with a
    // NullPointerException rather than being written into a controller.
    return Preconditions.checkNotNull(instance.provideUserModuleConfig$user_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
