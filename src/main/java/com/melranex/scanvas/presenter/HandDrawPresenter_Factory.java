/*
 * Creates HandDrawPresenter objects. The get path constructs a presenter and fills its lifecycle
 * provider and context from the two stored providers in one step. newHandDrawPresenter only
 * constructs one, so the caller, such as the main component, must fill those fields itself.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandDrawPresenter_Factory implements Factory<HandDrawPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public HandDrawPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HandDrawPresenter get() {
    return provideInstance(lifecycleProvider, contextProvider);
  }

  public static HandDrawPresenter provideInstance(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    // Providers are asked once per presenter, so two calls may receive different values if the
    // providers return different objects.
    HandDrawPresenter instance = new HandDrawPresenter();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static HandDrawPresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new HandDrawPresenter_Factory(lifecycleProvider, contextProvider);
  }

  /**
   * The returned presenter has neither a context nor a lifecycle provider yet.
   */
  public static HandDrawPresenter newHandDrawPresenter() {
    return new HandDrawPresenter();
  }
}
