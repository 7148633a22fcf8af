/*
 * Supplies a UnitActivity with its presenter. Each injectMembers call takes one UnitPresenter from
 * the provider and stores it through BaseMvpActivity_MembersInjector.
 */
package com.melranex.scanvas.ui.activity;

import com.melranex.scanvas.presenter.UnitPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnitActivity_MembersInjector implements MembersInjector<UnitActivity> {
  private final Provider<UnitPresenter> mPresenterProvider;

  public UnitActivity_MembersInjector(Provider<UnitPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<UnitActivity> create(
      Provider<UnitPresenter> mPresenterProvider) {
    return new UnitActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(UnitActivity instance) {
    // The presenter is written to the mPresenter field inherited from BaseMvpActivity. Whether it
    // is a new object each time depends on the provider.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
