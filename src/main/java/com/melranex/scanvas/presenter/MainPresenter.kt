/*
 * Presenter for the main screen, adding nothing to BasePresenter.
 */
package com.melranex.scanvas.presenter

import com.melranex.scanvas.presenter.view.MainView
import javax.inject.Inject

class MainPresenter @Inject constructor() : BasePresenter<MainView>()
