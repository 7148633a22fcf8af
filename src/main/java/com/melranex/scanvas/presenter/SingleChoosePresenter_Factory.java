/*
 * Builds SingleChoosePresenter objects. The get and provideInstance route constructs a presenter
 * and immediately writes its lifecycle provider and context from the stored providers. The
 * newSingleChoosePresenter route only constructs it, and the main component injects the fields
 * afterwards from its ActivityComponent.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleChoosePresenter_Factory implements Factory<SingleChoosePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public SingleChoosePresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SingleChoosePresenter get() {
    return provideInstance(lifecycleProvider, contextProvider);
  }

  public static SingleChoosePresenter provideInstance(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    // Construction comes first because the static setters need an existing instance to write into.
    SingleChoosePresenter instance = new SingleChoosePresenter();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    // At this point both base fields hold whatever the providers returned; null is not checked
    // here.
    return instance;
  }

  public static SingleChoosePresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new SingleChoosePresenter_Factory(lifecycleProvider, contextProvider);
  }

  /**
   * Returns a presenter whose lifecycle provider and context are still null until injected.
   */
  public static SingleChoosePresenter newSingleChoosePresenter() {
    return new SingleChoosePresenter();
  }
}
