/*
 * Gives a CanvasActivity its MainPresenter. The provider passed to create or to the constructor is
 * stored, and injectMembers later pulls one presenter from it.
 */
package com.melranex.scanvas;

import com.melranex.scanvas.presenter.MainPresenter;
import com.melranex.scanvas.ui.activity.BaseMvpActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CanvasActivity_MembersInjector implements MembersInjector<CanvasActivity> {
  private final Provider<MainPresenter> mPresenterProvider;

  public CanvasActivity_MembersInjector(Provider<MainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CanvasActivity> create(Provider<MainPresenter> mPresenterProvider) {
    return new CanvasActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CanvasActivity instance) {
    // The field is set through the base activity injector that all the activities here share. Each
    // call asks the provider anew.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
