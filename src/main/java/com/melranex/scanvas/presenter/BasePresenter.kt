/*
 * Shared presenter base: the screen assigns mView and Dagger injects context and
 * lifecycleProvider; reading any of these before it is set throws.
 */
package com.melranex.scanvas.presenter

import android.content.Context
import com.melranex.scanvas.presenter.view.BaseView
import com.trello.rxlifecycle2.LifecycleProvider
import javax.inject.Inject

open class BasePresenter<T : BaseView> {

    lateinit var mView: T

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var lifecycleProvider: LifecycleProvider<*>

}
