/*
 * A Dagger factory that supplies a Gson from a UserModule, the value UserCache_Factory passes into
 * each new UserCache.
 */
package com.renvodex.android.te2.user;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideGson$user_releaseFactory implements Factory<Gson> {
  private final UserModule module;

  public UserModule_ProvideGson$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(UserModule module) {
    return proxyProvideGson$user_release(module);
  }

  public static UserModule_ProvideGson$user_releaseFactory create(UserModule module) {
    return new UserModule_ProvideGson$user_releaseFactory(module);
  }

  public static Gson proxyProvideGson$user_release(UserModule instance) {
    // Calls the module on every get(); a null result throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideGson$user_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
