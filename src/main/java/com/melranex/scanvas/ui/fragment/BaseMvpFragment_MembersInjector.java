/*
 * Sets the presenter field of a BaseMvpFragment from a provider typed to the fragment's presenter
 * type T. The static injectMPresenter is the single place that writes that field. The concrete
 * fragment injectors call it too, so every fragment's presenter lives in the base class.
 */
package com.melranex.scanvas.ui.fragment;

import com.melranex.scanvas.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpFragment_MembersInjector<T extends BasePresenter<?>> implements MembersInjector<BaseMvpFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseMvpFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BasePresenter<?>> MembersInjector<BaseMvpFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseMvpFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<T> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Direct assignment that overwrites any earlier presenter, and null is stored as given. It
   * relies on mPresenter being visible within this package.
   */
  public static <T extends BasePresenter<?>> void injectMPresenter(BaseMvpFragment<T> instance,
      T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
