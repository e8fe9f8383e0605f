/*
 * A Dagger factory that supplies the Context from a UserModule, the type UserCache_Factory and the
 * controller factories read from their context providers; each get() calls the module again.
 */
package com.renvodex.android.te2.user;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideContext$user_releaseFactory implements Factory<Context> {
  private final UserModule module;

  public UserModule_ProvideContext$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(UserModule module) {
    return proxyProvideContext$user_release(module);
  }

  public static UserModule_ProvideContext$user_releaseFactory create(UserModule module) {
    return new UserModule_ProvideContext$user_releaseFactory(module);
  }

  public static Context proxyProvideContext$user_release(UserModule instance) {
    // A null Context from the module fails here with a NullPointerException instead of reaching
    // the objects built from it.
    return Preconditions.checkNotNull(instance.provideContext$user_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
