/*
 * Produces ready-to-use UnitPresenter objects. get delegates to provideInstance, which builds a
 * presenter with the no-argument constructor. It then writes the lifecycle provider and the
 * Context through the BasePresenter setters. create wraps the two providers in a factory, and
 * newUnitPresenter skips injection entirely.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitPresenter_Factory implements Factory<UnitPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public UnitPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UnitPresenter get() {
    return provideInstance(lifecycleProvider, contextProvider);
  }

  public static UnitPresenter provideInstance(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    // The fields are set only after construction, so UnitPresenter's constructor sees them unset
    // and must not depend on them.
    UnitPresenter instance = new UnitPresenter();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static UnitPresenter_Factory create(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    return new UnitPresenter_Factory(lifecycleProvider, contextProvider);
  }

  /**
   * The returned presenter has neither field set. It must go through
   * UnitPresenter_MembersInjector, or the BasePresenter setters, before code reads its lifecycle
   * provider or context.
   */
  public static UnitPresenter newUnitPresenter() {
    return new UnitPresenter();
  }
}
