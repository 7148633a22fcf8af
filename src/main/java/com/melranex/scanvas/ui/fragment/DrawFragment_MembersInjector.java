/*
 * Supplies a DrawFragment with its presenter. Each injectMembers call fetches one DrawPresenter
 * from the provider and hands it to BaseMvpFragment_MembersInjector.
 */
package com.melranex.scanvas.ui.fragment;

import com.melranex.scanvas.presenter.DrawPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawFragment_MembersInjector implements MembersInjector<DrawFragment> {
  private final Provider<DrawPresenter> mPresenterProvider;

  public DrawFragment_MembersInjector(Provider<DrawPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DrawFragment> create(
      Provider<DrawPresenter> mPresenterProvider) {
    return new DrawFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DrawFragment instance) {
    // The presenter lands in the mPresenter field that DrawFragment inherits from BaseMvpFragment,
    // replacing any earlier one.
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
