/*
 * Produces DrawPresenter objects. get delegates to provideInstance, which creates the presenter
 * and then writes the lifecycle provider and context pulled from the stored providers.
 * newDrawPresenter skips that step, and the main component uses it before injecting the fields
 * itself.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrawPresenter_Factory implements Factory<DrawPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public DrawPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DrawPresenter get() {
    return provideInstance(lifecycleProvider, contextProvider);
  }

  public static DrawPresenter provideInstance(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    // Each call makes a new presenter; nothing is cached between calls.
    DrawPresenter instance = new DrawPresenter();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static DrawPresenter_Factory create(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    return new DrawPresenter_Factory(lifecycleProvider, contextProvider);
  }

  /**
   * Both base fields stay unset until something injects them.
   */
  public static DrawPresenter newDrawPresenter() {
    return new DrawPresenter();
  }
}
