/*
 * Completes an existing HandDrawPresenter by assigning the lifecycle provider and context taken
 * from the providers it was created with. The work is delegated to the static setters on
 * BasePresenter_MembersInjector, and a new value is requested from each provider per call.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HandDrawPresenter_MembersInjector implements MembersInjector<HandDrawPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public HandDrawPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<HandDrawPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new HandDrawPresenter_MembersInjector(lifecycleProvider, contextProvider);
  }

  @Override
  public void injectMembers(HandDrawPresenter instance) {
    // If getting the lifecycle provider throws, the context line is never reached and stays unset.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
