/*
 * Callbacks each presenter-driven screen implements for loading state and error messages.
 */
package com.melranex.scanvas.presenter.view

interface BaseView {
    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 停止加载
     */
    fun hideLoading()

    /**
     * 操作出错
     */
    fun onError(text: String)
}
