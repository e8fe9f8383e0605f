/*
 * A Dagger factory that builds a UserCache from a Context and a Gson taken from two providers.
 * get() and provideInstance build a new cache on every call, pulling fresh values from both
 * providers; newUserCache takes the two values directly.
 */
package com.renvodex.android.te2.user;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserCache_Factory implements Factory<UserCache> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public UserCache_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UserCache get() {
    return provideInstance(contextProvider, gsonProvider);
  }

  public static UserCache provideInstance(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    // The Context is fetched before the Gson, as Java evaluates arguments left to right.
    return new UserCache(contextProvider.get(), gsonProvider.get());
  }

  public static UserCache_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new UserCache_Factory(contextProvider, gsonProvider);
  }

  public static UserCache newUserCache(Context context, Gson gson) {
    return new UserCache(context, gson);
  }
}
