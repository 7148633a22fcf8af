/*
 * Presenter for hand drawing, adding nothing beyond BasePresenter's fields.
 */
package com.melranex.scanvas.presenter

import com.melranex.scanvas.presenter.view.HandDrawView
import javax.inject.Inject

class HandDrawPresenter @Inject constructor() : BasePresenter<HandDrawView>()
