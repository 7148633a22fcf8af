/*
 * Makes MainPresenter objects. get and provideInstance construct the presenter and then assign the
 * lifecycle provider and context from the stored providers. newMainPresenter returns a presenter
 * with those fields empty, which the main component fills from its ActivityComponent.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public MainPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainPresenter get() {
    return provideInstance(lifecycleProvider, contextProvider);
  }

  public static MainPresenter provideInstance(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    // A new presenter per call, so callers never share one through this factory.
    MainPresenter instance = new MainPresenter();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static MainPresenter_Factory create(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    return new MainPresenter_Factory(lifecycleProvider, contextProvider);
  }

  /**
   * The caller is responsible for injecting both base fields afterwards.
   */
  public static MainPresenter newMainPresenter() {
    return new MainPresenter();
  }
}
