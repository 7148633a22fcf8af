/*
 * Fills an existing CombinePresenter's lifecycle provider and context from the two providers
 * stored at creation. It adds nothing beyond the base presenter injection and delegates each
 * assignment to BasePresenter_MembersInjector. Each provider is asked for a fresh value on every
 * call.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CombinePresenter_MembersInjector implements MembersInjector<CombinePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public CombinePresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CombinePresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new CombinePresenter_MembersInjector(lifecycleProvider, contextProvider);
  }

  @Override
  public void injectMembers(CombinePresenter instance) {
    // The lifecycle provider is set first and then the context, matching the base injector's
    // order.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
