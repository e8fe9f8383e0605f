/*
 * Dagger factory that builds PluginProvider with its no-argument constructor. get(),
 * provideInstance() and newPluginProvider() each return a new PluginProvider on every call.
 */
package com.renvodex.android.te2.user.plugin;

import dagger.internal.Factory;

/**
 * Dagger factory for PluginProvider, which needs nothing to be built.
 */
public final class PluginProvider_Factory implements Factory<PluginProvider> {
  /**
   * The factory holds no state, so create() hands back this one shared object every time.
   */
  private static final PluginProvider_Factory INSTANCE = new PluginProvider_Factory();

  @Override
  public PluginProvider get() {
    return provideInstance();
  }

  public static PluginProvider provideInstance() {
    return new PluginProvider();
  }

  public static PluginProvider_Factory create() {
    return INSTANCE;
  }

  public static PluginProvider newPluginProvider() {
    return new PluginProvider();
  }
}
