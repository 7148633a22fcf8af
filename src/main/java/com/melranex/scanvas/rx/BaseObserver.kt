/*
 * Base RxJava Observer whose only active behavior is error handling: it hides the view's loading
 * indicator and passes the throwable's text to the view's onError.
 */
package com.melranex.scanvas.rx

import com.melranex.scanvas.presenter.view.BaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 自定义Observer
 */
abstract class BaseObserver<T>(private val baseView: BaseView) : Observer<T> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        baseView.hideLoading()
        baseView.onError(e.toString())
    }
}
