/*
 * Kotlin extensions: execute subscribes an Observable on the io scheduler, delivers results on the
 * Android main thread and ends the stream with the given lifecycle. The onClick overloads set a
 * click listener and return the same View for chaining.
 */
package com.melranex.scanvas.ext

import android.view.View
import com.melranex.scanvas.rx.BaseObserver
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.execute(observer: BaseObserver<T>, lifecycleProvider: LifecycleProvider<*>) {
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
}

fun View.onClick(listener: View.OnClickListener): View {
    this.setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit): View {
    this.setOnClickListener {
        method()
    }
    return this
}
