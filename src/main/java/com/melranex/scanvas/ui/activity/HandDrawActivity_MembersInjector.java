/*
 * Supplies a HandDrawActivity with its presenter. Each injectMembers call takes one
 * HandDrawPresenter from the provider and stores it through the base activity's injectMPresenter.
 */
package com.melranex.scanvas.ui.activity;

import com.melranex.scanvas.presenter.HandDrawPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HandDrawActivity_MembersInjector implements MembersInjector<HandDrawActivity> {
  private final Provider<HandDrawPresenter> mPresenterProvider;

  public HandDrawActivity_MembersInjector(Provider<HandDrawPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HandDrawActivity> create(
      Provider<HandDrawPresenter> mPresenterProvider) {
    return new HandDrawActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HandDrawActivity instance) {
    // HandDrawActivity is passed as a BaseMvpActivity, so the presenter lands in the inherited
    // mPresenter field rather than in a field of its own.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
