/*
 * Injects the lifecycle provider and the Android Context into a UnitPresenter that already exists.
 * These are the same two field writes that UnitPresenter_Factory.provideInstance makes after it
 * constructs the presenter. It suits presenters that were created without that factory.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnitPresenter_MembersInjector implements MembersInjector<UnitPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public UnitPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UnitPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new UnitPresenter_MembersInjector(lifecycleProvider, contextProvider);
  }

  @Override
  public void injectMembers(UnitPresenter instance) {
    // One get() per provider on every call, so injecting the same presenter twice overwrites both
    // fields with whatever the providers return the second time.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
