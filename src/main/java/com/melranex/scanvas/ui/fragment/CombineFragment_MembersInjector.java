/*
 * Supplies a CombineFragment with its presenter. Every injectMembers call takes one
 * CombinePresenter from the provider and stores it through the base fragment's injectMPresenter.
 */
package com.melranex.scanvas.ui.fragment;

import com.melranex.scanvas.presenter.CombinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CombineFragment_MembersInjector implements MembersInjector<CombineFragment> {
  private final Provider<CombinePresenter> mPresenterProvider;

  public CombineFragment_MembersInjector(Provider<CombinePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CombineFragment> create(
      Provider<CombinePresenter> mPresenterProvider) {
    return new CombineFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CombineFragment instance) {
    // CombineFragment is passed as a BaseMvpFragment, so the presenter is stored in the inherited
    // mPresenter field.
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
