/*
 * Follows the same three-step chain as the other UserModule factories, here for the
 * UserLayoutProvider: get, then provideInstance, then the proxy method that calls the module.
 */
package com.renvodex.android.te2.user;

import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProviderUserLayoutProvider$user_releaseFactory implements Factory<UserLayoutProvider> {
  private final UserModule module;

  public UserModule_ProviderUserLayoutProvider$user_releaseFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserLayoutProvider get() {
    return provideInstance(module);
  }

  public static UserLayoutProvider provideInstance(UserModule module) {
    return proxyProviderUserLayoutProvider$user_release(module);
  }

  public static UserModule_ProviderUserLayoutProvider$user_releaseFactory create(UserModule module) {
    return new UserModule_ProviderUserLayoutProvider$user_releaseFactory(module);
  }

  /**
   * A null from the module fails fast with NullPointerException and this message, so a dependent
   * never receives a missing layout provider. This method keeps nothing between calls.
   */
  public static UserLayoutProvider proxyProviderUserLayoutProvider$user_release(UserModule instance) {
    return Preconditions.checkNotNull(
        instance.providerUserLayoutProvider$user_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
