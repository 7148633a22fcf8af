/*
 * Fills the injected fields of a SingleChoosePresenter that already exists. It keeps a provider
 * for a lifecycle provider and one for an Android Context. On each injectMembers call it takes one
 * value from each provider and passes it to the shared BasePresenter setters. It never constructs
 * the presenter, so the caller must create it first.
 */
package com.melranex.scanvas.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleChoosePresenter_MembersInjector implements MembersInjector<SingleChoosePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public SingleChoosePresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SingleChoosePresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider) {
    return new SingleChoosePresenter_MembersInjector(lifecycleProvider, contextProvider);
  }

  @Override
  public void injectMembers(SingleChoosePresenter instance) {
    // Each call draws fresh values from the providers, so whether two presenters share a value
    // depends on the provider's scope. The lifecycle provider is set before the context, and
    // neither setter reads the other field.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
  }
}
