/*
 * Builds CombinePresenter objects in two ways. get and provideInstance create a presenter and fill
 * its lifecycle provider and context from the stored providers. newCombinePresenter returns a bare
 * presenter with both fields unset, and the caller injects them, as the main component does.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CombinePresenter_Factory implements Factory<CombinePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public CombinePresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CombinePresenter get() {
    return provideInstance(lifecycleProvider, contextProvider);
  }

  public static CombinePresenter provideInstance(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    // Each call makes a separate presenter and asks both providers again.
    CombinePresenter instance = new CombinePresenter();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CombinePresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new CombinePresenter_Factory(lifecycleProvider, contextProvider);
  }

  /**
   * Leaves both base fields null, so the caller must inject them before the presenter is used.
   */
  public static CombinePresenter newCombinePresenter() {
    return new CombinePresenter();
  }
}
