/*
 * Supplies a SingleChooseActivity with its presenter. Every injectMembers call fetches one
 * SingleChoosePresenter from the provider and hands it to the base activity's setter.
 */
package com.melranex.scanvas.ui.activity;

import com.melranex.scanvas.presenter.SingleChoosePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleChooseActivity_MembersInjector implements MembersInjector<SingleChooseActivity> {
  private final Provider<SingleChoosePresenter> mPresenterProvider;

  public SingleChooseActivity_MembersInjector(
      Provider<SingleChoosePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SingleChooseActivity> create(
      Provider<SingleChoosePresenter> mPresenterProvider) {
    return new SingleChooseActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SingleChooseActivity instance) {
    // The value goes into the mPresenter field inherited from BaseMvpActivity. Repeated calls
    // replace the presenter with a fresh provider result.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
