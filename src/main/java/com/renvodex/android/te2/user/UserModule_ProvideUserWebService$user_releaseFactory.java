/*
 * Wraps UserModule's web-service method as a Factory. get goes through provideInstance to the
 * proxy method, which calls the module and rejects null.
 */
package com.renvodex.android.te2.user;

import com.renvodex.android.te2.user.api.webservice.UserWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserWebService$user_releaseFactory implements Factory<UserWebService> {
  private final UserModule module;

  public UserModule_ProvideUserWebService$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserWebService get() {
    return provideInstance(module);
  }

  public static UserWebService provideInstance(UserModule module) {
    return proxyProvideUserWebService$user_release(module);
  }

  public static UserModule_ProvideUserWebService$user_releaseFactory create(UserModule module) {
    return new UserModule_ProvideUserWebService$user_releaseFactory(module);
  }

  /**
   * Each call asks the module again. A null result throws NullPointerException with the message
   * below rather than handing null to a dependent.
   */
  public static UserWebService proxyProvideUserWebService$user_release(UserModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserWebService$user_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
