/*
 * Exposes UserModule's fragment-provider method as a Factory that holds the module it was created
 * with. get passes through provideInstance to the proxy method, which makes the real call.
 */
package com.renvodex.android.te2.user;

import com.renvodex.android.te2.user.provider.UserFragmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProviderFragmentProvider$user_releaseFactory implements Factory<UserFragmentProvider> {
  private final UserModule module;

  public UserModule_ProviderFragmentProvider$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserFragmentProvider get() {
    return provideInstance(module);
  }

  public static UserFragmentProvider provideInstance(UserModule module) {
    return proxyProviderFragmentProvider$user_release(module);
  }

  public static UserModule_ProviderFragmentProvider$user_releaseFactory create(UserModule module) {
    return new UserModule_ProviderFragmentProvider$user_releaseFactory(module);
  }

  /**
   * Calls the module on every request, so any caching is up to the module. A null return raises
   * NullPointerException with the message below instead of injecting null.
   */
  public static UserFragmentProvider proxyProviderFragmentProvider$user_release(UserModule instance) {
    return Preconditions.checkNotNull(
        instance.providerFragmentProvider$user_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
