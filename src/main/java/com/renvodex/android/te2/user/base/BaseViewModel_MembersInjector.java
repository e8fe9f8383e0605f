/*
 * Sets the Context on a BaseViewModel: injectMembers asks the provider for a Context on every call
 * and passes it to injectSetContext, which the component also calls directly with its own cached
 * Context.
 */
package com.renvodex.android.te2.user.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<Context> contextProvider;

  public BaseViewModel_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BaseViewModel> create(Provider<Context> contextProvider) {
    return new BaseViewModel_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    injectSetContext(instance, contextProvider.get());
  }

  public static void injectSetContext(BaseViewModel instance, Context context) {
    instance.setContext(context);
  }
}
